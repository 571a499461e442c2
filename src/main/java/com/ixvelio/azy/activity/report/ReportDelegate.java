/*
 * Gives the report screen its layout and finds the list and the no-data image by id in initWidget;
 * ReportActivity reads these two fields directly, so initWidget must run first.
 */
package com.ixvelio.azy.activity.report;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class ReportDelegate extends BaseDelegate {
    RecyclerView reportRecyclerView;
    ImageView noDateView;
    TextView reportSearchCancel;
    AppCompatEditText reportSearchEditText;
    @Override
    public void initWidget() {
        super.initWidget();
        reportRecyclerView=get(R.id.report_recyclerView);
        noDateView=get(R.id.no_data);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_report;
    }

}
