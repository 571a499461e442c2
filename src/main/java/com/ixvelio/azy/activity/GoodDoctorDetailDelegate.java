/*
 * Looks up the doctor detail layout's widgets by id and keeps them in package-private fields.
 * `GoodDoctorDetailActivity` reads and writes these fields directly.
 */
package com.ixvelio.azy.activity;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;
import com.facebook.drawee.view.SimpleDraweeView;

public class GoodDoctorDetailDelegate extends BaseDelegate {

    SimpleDraweeView img;
    TextView name;
    TextView level;
    TextView office;
    TextView cer_1;
    TextView cer_2;
    WebView webView;
    Button follow;
    public GoodDoctorDetailDelegate() {
    }

    @Override
    public void initWidget() {
        super.initWidget();
        img = get(R.id.name_img);
        name = get(R.id.name);
        level = get(R.id.level);
        office = get(R.id.office);
        cer_1 = get(R.id.doctor_cer_1);
        cer_2 = get(R.id.doctor_cer_2);
        webView = get(R.id.detail_content);
        follow = get(R.id.button_follow);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_good_doctor_detail;
    }
}
