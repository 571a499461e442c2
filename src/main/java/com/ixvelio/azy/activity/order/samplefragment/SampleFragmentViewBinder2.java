/*
 * Supplies the header row that appears above the sample list on tab 0. The fragment adds one
 * String item there, and this binder inflates a separate layout for it. Binding ignores the
 * string, so the row shows only what the layout itself contains. The holder keeps no view
 * references.
 */
package com.ixvelio.azy.activity.order.samplefragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.multitype.ItemViewBinder;

public class SampleFragmentViewBinder2 extends ItemViewBinder<String, SampleFragmentViewBinder2.ViewHolder> {
    public static String URL = "url";

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is separate from the sample rows' layout, so the header can look different
        // from a sample.
        View root = inflater.inflate(R.layout.order_recyclerview_item2, parent, false);
        return new ViewHolder(root);

    }

    /**
     * The header's content comes from the layout alone, so each bind leaves the row as it was
     * inflated.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String s) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView orderPayed;
        private Button orderPayedStatus;
        private Button orderTestStatus;
        private TextView orderType;
        private TextView orderName;
        private TextView orderNumber;
        private TextView orderData;
        @NonNull
        private TextView contentTitle;
        private TextView orderNumber1;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

        }


    }
}
