/*
 * Binds the follow-doctor layout and keeps references to its scan button, doctor photo, name,
 * level and institution text views, and confirm button. FollowActivity reads these package-private
 * fields directly once initWidget has looked them up.
 */
package com.ixvelio.azy.activity.doctor;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowDelegate extends BaseDelegate {
    ImageButton scanBtn;
    /**
     * A Fresco view, so FollowActivity can load the doctor's photo straight from a URI.
     */
    SimpleDraweeView simpleDraweeView ;
    TextView textName;
    TextView textLevel;
    TextView textOffice;
    Button submitBtn;

    @Override
    public void initWidget() {
        super.initWidget();
        scanBtn = get(R.id.doctor_scan);
        simpleDraweeView = get(R.id.name_img);
        textName = get(R.id.name);
        textLevel = get(R.id.level);
        textOffice = get(R.id.office);
        submitBtn = get(R.id.button_follow_ok);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_buy_follow;
    }
}
