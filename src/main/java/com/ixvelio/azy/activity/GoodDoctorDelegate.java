/*
 * Looks up the list and its pull-to-refresh container from activity_good_doctor.
 * GoodDoctorActivity then sets the adapter and the refresh listener on them.
 */
package com.ixvelio.azy.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class GoodDoctorDelegate extends BaseDelegate {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_good_doctor;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView = get(R.id.recyclerView);
        // main_refresh is the SwipeRefreshLayout whose spinner the activity stops after each
        // fetch, whether it succeeds or fails.
        refreshLayout = get(R.id.main_refresh);
    }
}
