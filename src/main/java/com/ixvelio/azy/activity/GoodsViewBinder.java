/*
 * Renders each GoodsDetail as a row showing its name. A click posts that GoodsDetail on the
 * default EventBus, where GoodsActivity.setGoodsDetails receives it on the main thread. The click
 * then records the clicked position in selectedPosition and redraws the whole list.
 */
package com.ixvelio.azy.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.GoodsDetail;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class GoodsViewBinder extends ItemViewBinder<GoodsDetail, GoodsViewBinder.ViewHolder> {
    int selectedPosition = -1;// 默认没有数据被选中

    @NonNull
    @Override
    protected GoodsViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.goods_recyclerview_item, parent, false);
        return new GoodsViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull GoodsViewBinder.ViewHolder holder, @NonNull GoodsDetail goodsDetail) {
        holder.textView.setText(goodsDetail.getGoods_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(goodsDetail);

                // The position is read at click time, not bind time, so it matches the holder's
                // current place in the adapter.
                selectedPosition = holder.getAdapterPosition();
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Only textView is looked up from the item layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private SimpleDraweeView imageView;
        private TextView textView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
