/*
 * Provides the views of one order list page: getRootLayoutId names the order_fragment layout, and
 * initWidget looks up the RecyclerView and the empty-state image that OrderFragment drives.
 */
package com.ixvelio.azy.activity.order.orderfragment;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class OrderFragmentDelegate extends BaseDelegate {
    RecyclerView orderRecyclerView;

    ImageView noDateView;

    @Override
    public void initWidget() {
        super.initWidget();
        orderRecyclerView = get(R.id.order_fragment_recyclerView);
        noDateView = get(R.id.no_data);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.order_fragment;
    }
}
