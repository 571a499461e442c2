/*
 * Draws one row per order number string, each with a single button. Tapping the button opens
 * BuyGoodsActivity2 with the order number under BuyGoodsActivity.ORDER_NUM, and with FIX3 passed
 * as both the key and the value to mark how the activity was opened. An empty order number shows
 * an error toast instead of opening the activity.
 */
package com.ixvelio.azy.activity.shopcard;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.buy.BuyGoodsActivity2;
import com.ixvelio.azy.multitype.ItemViewBinder;

public class ShoppingCardViewBinder2 extends ItemViewBinder<String,ShoppingCardViewBinder2.ViewHolder> {
    private static String TAG="BottomSheetViewBinder2";
    /**
     * Used as both the extra's key and its value, so the receiver only needs to check that the
     * extra is present.
     */
    public static String FIX3="fix3";
    @NonNull
    @Override
    protected ShoppingCardViewBinder2.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view=inflater.inflate(R.layout.shoppingcard_recyclerview_item2,container,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String orderNum) {
        // The listener is set again on each bind so it captures this row's order number.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), BuyGoodsActivity2.class);
                intent.putExtra(BuyGoodsActivity.ORDER_NUM, orderNum);
                intent.putExtra(FIX3, FIX3);
                // Only an empty string is refused; any other text, even blank spaces, opens the
                // activity.
                if (!orderNum.isEmpty()){
                    view.getContext().startActivity(intent);
                }else {
                    Toast.makeText(view.getContext(),"购物车信息错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds just the row's single button, found by the del_btn id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        Button delete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            delete=itemView.findViewById(R.id.del_btn);
        }
    }
}
