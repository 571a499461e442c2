/*
 * Supplies the activity_family layout and, after the base widget setup, looks up the
 * family_recyclerView list and the no_data image, keeping them in fields for callers in this
 * package.
 */
package com.ixvelio.azy.activity.family;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class FamilyDelegate extends BaseDelegate {


    RecyclerView  familyRecyclerView;

    ImageView noDateView;

    @Override
    public void initWidget() {
        super.initWidget();

        familyRecyclerView = get(R.id.family_recyclerView);
        noDateView = get(R.id.no_data);


    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_family;
    }
}
