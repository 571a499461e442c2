/*
 * Holds the search screen's views: the result list from activity_search, and a separate title-bar
 * view from search_titlebar that SearchActivity places in the action bar.
 */
package com.ixvelio.azy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class SearchDelegate extends BaseDelegate {
    EditText mInput;
    View searchView;
    View mClearInput;
    RecyclerView recyclerView;


    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.create(inflater, container, savedInstanceState);
        // Inflated with no parent because it becomes the action bar's custom view, not part of the
        // root layout.
        searchView = inflater.inflate(R.layout.search_titlebar, null);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The input lives in the title-bar view, so it is looked up there instead of through get;
        // mClearInput is assigned by SearchActivity.
        mInput = searchView.findViewById(R.id.search_text);
        recyclerView = get(R.id.search_recyclerView);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_search;
    }

}
