/*
 * View holder for QuestionFragment: inflates question_fragment and in initWidget looks up
 * about_str as a TextView title and about_img as an image.
 */
package com.ixvelio.azy.activity.about.question;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class QuestionDelegate extends BaseDelegate {

    TextView title;
    ImageView img;
    @Override
    public void initWidget() {
        super.initWidget();
        title=get(R.id.about_str);
        img=get(R.id.about_img);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.question_fragment;
    }

}
