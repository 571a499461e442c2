/*
 * Finds the institution detail layout's logo, name and description views by id. It keeps them in
 * package-private fields for `GoodHospitalDetailActivity` to fill.
 */
package com.ixvelio.azy.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;
import com.facebook.drawee.view.SimpleDraweeView;

public class GoodHospitalDetailDelegate extends BaseDelegate {

    SimpleDraweeView hospitalImg;
    TextView hospitalName;
    WebView hospitalContent;

    public GoodHospitalDetailDelegate() {
    }

    @Override
    public void initWidget() {
        super.initWidget();
        hospitalImg = get(R.id.hospital_name_img);
        hospitalName = get(R.id.hospital_name);
        hospitalContent = get(R.id.hospital_desc);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_good_hospital_detail;
    }
}
