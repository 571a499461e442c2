/*
 * View holder for AboutActivity: inflates activity_about and exposes its about_main_container
 * frame, which the activity fills with a fragment.
 */
package com.ixvelio.azy.activity.about;

import android.widget.FrameLayout;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class AboutDelegate  extends BaseDelegate {

    FrameLayout frameLayout;
    @Override
    public void initWidget() {
        super.initWidget();
        frameLayout=get(R.id.about_main_container);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_about;
    }

}
