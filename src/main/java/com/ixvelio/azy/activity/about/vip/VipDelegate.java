/*
 * Holds the views of the VIP screen: initWidget fetches the text view and the image view from the
 * vip_fragment layout that getRootLayoutId names.
 */
package com.ixvelio.azy.activity.about.vip;

import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipDelegate extends BaseDelegate {
    TextView title;
    SimpleDraweeView img;
    @Override
    public void initWidget() {
        super.initWidget();
        title =get(R.id.about_str);
        img=get(R.id.about_img);

    }
    @Override
    public int getRootLayoutId() {
        return R.layout.vip_fragment;
    }
}
