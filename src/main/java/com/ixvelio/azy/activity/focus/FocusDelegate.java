/*
 * Supplies the activity_collection layout and, after the base widget setup, looks up its
 * collection_recyclerView list and no_data image under the field names FocusActivity reads.
 */
package com.ixvelio.azy.activity.focus;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class FocusDelegate extends BaseDelegate {

    RecyclerView focusRecyclerView;

    ImageView noDateView;

    @Override
    public void initWidget() {
        super.initWidget();

        focusRecyclerView = get(R.id.collection_recyclerView);
        noDateView = get(R.id.no_data);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_collection;
    }
}
