/*
 * Data-bind fragment backed by QuestionDelegate's layout; beyond the shared instance from
 * newInstance and the base class's event binding, it adds no behaviour of its own.
 */
package com.ixvelio.azy.activity.about.question;

import android.os.Bundle;

import com.ixvelio.azy.fragment.setting.SettingDataBind;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindFragment;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class QuestionFragment extends DataBindFragment<QuestionDelegate> {

    private static String TAG = QuestionFragment.class.getSimpleName();

    public static QuestionFragment fragment;

    private MultiTypeAdapter settingAdapter;
    public QuestionFragment() {}

    /**
     * Checked again under the class lock, so concurrent first calls create one instance; every
     * later call returns that instance with its empty arguments bundle.
     */
    public static QuestionFragment newInstance() {
        if (fragment == null) {
            synchronized (QuestionFragment.class) {
                if (fragment == null) {
                    fragment = new QuestionFragment();
                    Bundle args = new Bundle();
                    fragment.setArguments(args);
                }
            }
        }
        return fragment;
    }
    @Override
    protected Class<QuestionDelegate> getDelegateClass() {
        return QuestionDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new SettingDataBind();
    }
    @Override
    protected void bindEvent() {
        super.bindEvent();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
