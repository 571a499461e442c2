/*
 * Builds the four pages of the order screen from one source string. The constructor picks the tab
 * titles for the order or sample family. getItem creates a list fragment per page and puts a
 * translated status number in its "position" argument. FragmentPagerAdapter calls getItem once per
 * page and keeps the fragment, so the mapping runs when each tab is first shown.
 */
package com.ixvelio.azy.activity.order;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvelio.azy.activity.order.orderfragment.OrderFragment;
import com.ixvelio.azy.activity.order.samplefragment.SampleFragment;
import com.ixvelio.azy.fragment.setting.SettingFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderPageAdapter extends FragmentPagerAdapter {
    private List<String> titleList = new ArrayList<>();

    String from;


    public OrderPageAdapter(@NonNull FragmentManager fm,String from) {
        super(fm);

        this.from = from;

        // Order tabs are all, awaiting payment, awaiting test and completed. Sample tabs are all,
        // awaiting return, testing and completed. Any other source leaves the title list empty.
        if (from.equals(SettingFragment.SETTING_FROM_ORDER)) {
            titleList.clear();
            titleList.add("全部");
            titleList.add("待付款");
            titleList.add("待检测");
            titleList.add("已完成");
        } else if (from.equals(SettingFragment.SETTING_FROM_SAMPLE)) {
            titleList.clear();
            titleList.add("全部");
            titleList.add("待回寄");
            titleList.add("检测中");
            titleList.add("已完成");
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (from.equals(SettingFragment.SETTING_FROM_ORDER)) {
            OrderFragment orderFragment = new OrderFragment();
            Bundle bundle = new Bundle();
            // Page to argument: 0→-1, 1→0, 2→2, 3→3. The first two pages are shifted down by one
            // and the last two pass through unchanged.
            if (position>1){
                bundle.putInt("position", position);
            }
            else {
                bundle.putInt("position", position-1);
            }

            orderFragment.setArguments(bundle);
            return orderFragment;
        } else if (from.equals(SettingFragment.SETTING_FROM_SAMPLE)) {
            SampleFragment sampleFragment = new SampleFragment();
            Bundle bundle = new Bundle();
            // Page to argument: 0→-1, 1→0, 2→1→4, 3→2→6. The two rewrites run in sequence, but 4
            // never equals 2, so each page is rewritten at most once.
            int index = (position - 1);
            index = (index == 1) ? 4 : index;
            index = (index == 2) ? 6 : index;
            bundle.putInt("position", index);
            sampleFragment.setArguments(bundle);
            return sampleFragment;
        }
        // Any other source gets a fragment without arguments.
        return new OrderFragment();
    }

    @Override
    public int getCount() {
        // Fixed at four, matching the length of both title lists.
        return 4;
    }
}
