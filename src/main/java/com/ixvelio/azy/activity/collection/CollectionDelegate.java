/*
 * Supplies the activity_collection layout and looks up its list and its empty-state image.
 * CollectionActivity fills the list with collected items, or shows the image when there are none.
 */
package com.ixvelio.azy.activity.collection;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class CollectionDelegate extends BaseDelegate {
    RecyclerView collectionRecyclerView;
    ImageView noDateView;

    @Override
    public void initWidget() {
        super.initWidget();
        collectionRecyclerView = get(R.id.collection_recyclerView);
        // noDateView stays in whatever visibility the layout gives it until a response sets it.
        noDateView = get(R.id.no_data);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_collection;
    }
}
