/*
 * Holds the home screen's views. getRootLayoutId names the home_fragment layout, and initWidget
 * fills each field by id through get after the base setup runs. The fields are package-private, so
 * HomeFragment in the same package reads them directly, and they stay null until initWidget has
 * run.
 */
package com.ixvelio.azy.fragment.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

public class HomeDelegate extends BaseDelegate {


    Banner banner;
    TextView searchView;
    RecyclerView mainRecyclerView;
    ViewPager mViewPager;
    TabLayout mTabLayout;
    RecyclerView hospitalRecyclerView;
    RecyclerView doctorRecyclerView;
    LinearLayoutCompat hospitalLayout;
    LinearLayoutCompat goodDoctorLayout;
    LinearLayout phoneLayout;
    LinearLayout chatLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    StickyScrollView stickyScrollView;


    @Override
    public void initWidget() {
        super.initWidget();

        // get returns whatever type the field expects, so each id must belong to a view of that
        // type in home_fragment, or the assignment fails with a cast error.
        banner = get(R.id.banner);
        searchView = get(R.id.searchView);
        mainRecyclerView = get(R.id.main_recyclerView);
        mViewPager = get(R.id.viewPager);
        mTabLayout = get(R.id.tableLayout);
        // The hospital list reads main_bottom_recyclerView and the doctor list reads
        // main_good_dr_recyclerView, so the ids do not follow the field names.
        hospitalRecyclerView = get(R.id.main_bottom_recyclerView);
        doctorRecyclerView = get(R.id.main_good_dr_recyclerView);
        hospitalLayout = get(R.id.hospital);
        goodDoctorLayout = get(R.id.goodDoctor);
        phoneLayout = get(R.id.phone_button);
        chatLayout = get(R.id.chat_button);
        swipeRefreshLayout = get(R.id.main_refresh_layout);
        stickyScrollView = get(R.id.nestedScrollView);



    }

    @Override
    public int getRootLayoutId() {
        return R.layout.home_fragment;
    }


}
