/*
 * Draws one cart Goods entry per RecyclerView row. onBindViewHolder copies the entry's fields into
 * the row, shows the delete and edit buttons only while isShow is set, and wires both buttons.
 * Delete sends a delCart request for the current user and, on status 0, posts Event.CartJump on
 * the default EventBus for any listener to act on. Edit opens BuyGoodsActivity2 with the cart id
 * under the FIX2 key. ViewHolder looks up a row's views once, when the row is inflated, and each
 * bind reuses them.
 */
package com.ixvelio.azy.activity.shopcard;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.buy.BuyGoodsActivity2;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.shoppingcard.Goods;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

public class ShoppingCardViewBinder extends ItemViewBinder<Goods,ShoppingCardViewBinder.ViewHolder> {
    private static String TAG="BottomSheetViewBinder";
    /**
     * Intent extra key; its value is the cart id as a string.
     */
    public static String FIX2="fix2";
    /**
     * Read at each bind, so a change shows only on rows bound afterwards, for example after the
     * adapter is notified.
     */
    public boolean isShow=false;
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view=inflater.inflate(R.layout.shoppingcard_recyclerview_item,container,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Goods goods) {
        // Both branches set visibility because rows are recycled and would otherwise keep the
        // previous entry's state; INVISIBLE keeps the buttons' space, so the layout does not
        // shift.
        if (isShow){
            holder.delete.setVisibility(View.VISIBLE);
            holder.fix.setVisibility(View.VISIBLE);
        }else {
            holder.delete.setVisibility(View.INVISIBLE);
            holder.fix.setVisibility(View.INVISIBLE);
        }
        holder.cardName.setText(goods.getUser_name());
        // Only "1" gives 男; any other value, null included, gives 女.
        String sex= "1".equals(goods.paper_sex)?"男":"女";
        holder.cardSex.setText(sex);
        holder.cardBirth.setText(goods.birthday);
        holder.cardRel.setText(goods.relatives_name);
        // The mapping is reversed here: "1" gives 否 and anything else gives 是.
        String same="1".equals(goods.is_com)?"否":"是";
        holder.cardSame.setText(same);
        holder.cardProduct.setText(goods.getGoods_name());
        holder.cardPrice.setText("￥"+goods.getPrice());
        // A null or empty old price hides the view. A value such as "99" shows as "￥99" with a
        // line struck through it.
        if (goods.old_price==null|| goods.old_price.isEmpty()){
            holder.oldPrice.setVisibility(View.INVISIBLE);
        }else {
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPrice.setText("￥"+goods.old_price);
        }

        // Listeners are set again on each bind, so each one captures the Goods currently shown in
        // the recycled row.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetAllBean.DelCart delCart=new NetAllBean.DelCart();
                // Needs DataCenter's userInfo to be set, the same as any other request made for
                // the user.
                delCart.tuser_id= DataCenter.getInstance().userInfo.tuser_id;
                delCart.goods_cart_id=goods.getGoods_cart_id();
                NetHelper.getInstance().getApi().delCart(delCart).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Unbounded demand, so the single reply is delivered without
                                // further request calls.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResponse<List<String>> listApiResponse) {
                                    Log.e(TAG, "delCart:  successful" + listApiResponse.info);
                                // Status 0 counts as success; any other status shows the failure
                                // toast, the same as a network error does.
                                if (listApiResponse.status==0){
                                    Toast.makeText(v.getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new Event.CartJump());
                                }else {
                                    Toast.makeText(v.getContext(),"删除失败",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Toast.makeText(v.getContext(),"删除失败",Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "delCart:  ",t.getCause());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
        holder.fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), BuyGoodsActivity2.class);
                // The id is turned into a string by appending it to "", so 42 becomes "42". The
                // intent is built first, but it is started only when the id is above 0; 0 or a
                // negative id shows the error toast.
                intent.putExtra(FIX2, goods.getGoods_cart_id()+"");
                if (goods.getGoods_cart_id()>0){
                    view.getContext().startActivity(intent);
                }else {
                    Toast.makeText(view.getContext(),"购物车信息错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Caches the row's views, so a bind does not call findViewById again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView cardName;
        TextView cardSex;
        TextView cardBirth;
        TextView cardRel;
        TextView cardSame;
        TextView cardProduct;
        TextView cardPrice;
        TextView oldPrice;
        Button delete;
        Button fix;



        ViewHolder(@NonNull View itemView) {
            super(itemView);

            cardName=itemView.findViewById(R.id.card_name_str);
            cardSex=itemView.findViewById(R.id.card_sex_str);
            cardBirth=itemView.findViewById(R.id.card_birth_str);
            cardRel=itemView.findViewById(R.id.card_rel_str);
            cardSame=itemView.findViewById(R.id.card_same_str);
            cardProduct=itemView.findViewById(R.id.card_product_name_str);
            cardPrice=itemView.findViewById(R.id.card_price_str);
            oldPrice=itemView.findViewById(R.id.old_card_price);
            delete=itemView.findViewById(R.id.del_btn);
            fix=itemView.findViewById(R.id.fix_btn);


        }
    }
}
