/*
 * Renders one SampleInfo as a list row. onCreateViewHolder inflates the row and caches its views,
 * and onBindViewHolder fills the text and sets the two buttons from the sample's status and flags.
 * The status button acts only for status 0, when it opens TransActivity with the sample id. The
 * clinical-info button is shown only when is_main is 1 and is_subject is 2, and it opens
 * DTActivity with the subject URL. orderStatusGet turns the status code into the button label.
 */
package com.ixvelio.azy.activity.order.samplefragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.dati.DTActivity;
import com.ixvelio.azy.activity.trans.TransActivity;
import com.ixvelio.azy.bean.SampleInfo;
import com.ixvelio.azy.multitype.ItemViewBinder;

public class SampleFragmentViewBinder extends ItemViewBinder<SampleInfo, SampleFragmentViewBinder.ViewHolder> {
    /**
     * Intent extra keys; the launched activities must read the extras under these same names.
     */
    public static String URL = "url";
    public static String SAMPLE_ID = "sample_id";

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.order_recyclerview_item, parent, false);
        return new ViewHolder(root);

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SampleInfo sampleInfo) {
        holder.contentTitle.setText(sampleInfo.order_no);
        holder.orderNumber1.setText(sampleInfo.getGoods_name());
        // The else branch clears the listener because holders are reused: a row bound first to a
        // status-0 sample and then to a status-2 one would otherwise keep opening TransActivity.
        if (sampleInfo.getSample_status() == 0) {
            holder.orderPayedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击回寄
                    Intent intent = new Intent(v.getContext(), TransActivity.class);
                    intent.putExtra(SAMPLE_ID, sampleInfo.getSample_id());
                    v.getContext().startActivity(intent);

                }
            });
        } else {
            holder.orderPayedStatus.setOnClickListener(null);
        }
        // The label comes from the same status code as the click choice above, so a status-0 row
        // both shows that label and is clickable.
        holder.orderPayedStatus.setText(orderStatusGet(sampleInfo.getSample_status()));
        if (sampleInfo.getSample_status() == 4) {


        }
        // Visibility is set in both branches for the same reuse reason, so a hidden button never
        // stays visible from an earlier sample.
        if (sampleInfo.is_main == 1&&sampleInfo.is_subject ==2) {
            holder.orderTestStatus.setVisibility(View.VISIBLE);
            holder.orderTestStatus.setText("临床信息");
            holder.orderTestStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DTActivity.class);
                    intent.putExtra(URL, sampleInfo.subject_url);
                    v.getContext().startActivity(intent);

                }
            });
        } else {
            holder.orderTestStatus.setVisibility(View.GONE);
        }
        holder.orderName.setText(sampleInfo.getUser_name());
        holder.orderNumber.setText(sampleInfo.getSample_code());
        holder.orderData.setText(sampleInfo.getCreate_time());
        holder.orderType.setText(sampleInfo.goods_type_name);

    }

    /**
     * Matches the code exactly: 0 to 4 and 6 have labels, and any other value, such as 5 or -1,
     * returns the empty string, which leaves the button blank.
     */
    public String orderStatusGet(int order_status) {
        String orderPayedStatus = "";
        if (order_status == 0) {
            orderPayedStatus = "待回寄";
        } else if (order_status == 1) {
            orderPayedStatus = "已回寄";
        } else if (order_status == 2) {
            orderPayedStatus = "已收到";
        } else if (order_status == 3) {
            orderPayedStatus = "样本损坏";
        } else if (order_status == 4) {
            orderPayedStatus = "开始检测";
        } else if (order_status == 6) {
            orderPayedStatus = "已完成";
        }
        return orderPayedStatus;
    }


    /**
     * Looks up each view once per inflated row, so binding a recycled row does no view search.
     */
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
            contentTitle = itemView.findViewById(R.id.content_title);
            orderPayedStatus=itemView.findViewById(R.id.order_payed_status);
            orderTestStatus=itemView.findViewById(R.id.order_test_status);
            orderName=itemView.findViewById(R.id.order_name_str);
            orderNumber=itemView.findViewById(R.id.order_number_str);
            orderData=itemView.findViewById(R.id.order_data_str);
            contentTitle=itemView.findViewById(R.id.content_title);
            orderType=itemView.findViewById(R.id.product_type_str);
            orderNumber1=itemView.findViewById(R.id.order_number_1_str);
        }


    }

}
