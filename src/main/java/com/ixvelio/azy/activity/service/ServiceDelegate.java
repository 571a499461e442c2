/*
 * Finds the list and the no-data image of activity_service in initWidget, so ServiceActivity can
 * fill the list and toggle the image.
 */
package com.ixvelio.azy.activity.service;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class ServiceDelegate extends BaseDelegate{
    RecyclerView recyclerView;
    ImageView noDateView;

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView = get(R.id.service_recyclerView);
        noDateView = get(R.id.no_data);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_service;
    }
}
