/*
 * Renders one OrderInfo per row in a multi-type list and wires its buttons. Depending on the
 * status label, a click on the row or its status button opens ShoppingCardActivity or starts a
 * WeChat payment. In service mode, extra buttons open a chat or a web page in DTActivity2.
 * onCreateViewHolder picks one of two row layouts by isService and creates the WeChat API handle
 * that Pay later uses. Pay asks the server for prepay data, builds a PayReq from it, signs it with
 * ShoppingCardActivity.genAppSign and sends it to WeChat. orderStatusGet turns the numeric status
 * into the label that decides what a click does.
 */
package com.ixvelio.azy.activity.order.orderfragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.App;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.dati.DTActivity2;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.OrderInfo;
import com.ixvelio.azy.bean.PayInfo;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.fragment.chat.CategoryViewBinder;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;

import org.reactivestreams.Subscription;

public class OrderFragmentViewBinder extends ItemViewBinder<OrderInfo, OrderFragmentViewBinder.ViewHolder> {

    /**
     * Extra key plus its two values. They tell ShoppingCardActivity whether it was opened for a
     * non-pending order or for a pending one that is to be bought.
     */
    public static String ORDER_FROM_M = "订单详情";
    public static String ORDER_FROM_VALUE = "OrderFragment";
    public static String ORDER_FROM_VALUE_BUY = "OrderFragmentBuy";
    public static String TAG = "OrderFragmentViewBinder";


    /**
     * Replaced on each onCreateViewHolder call, and Pay uses the latest one, so at least one
     * holder must exist before Pay runs.
     */
    IWXAPI msgApi;
    /**
     * Fixed at construction. It selects the row layout, the extra buttons ViewHolder looks up and
     * the service-only listeners, so all three stay in agreement.
     */
    boolean isService = false;

    public OrderFragmentViewBinder() {
    }

    public OrderFragmentViewBinder(boolean isService) {
        this.isService = isService;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root;
        if (isService) {
            root = inflater.inflate(R.layout.order_recyclerview_item_2, parent, false);
        } else {
            root = inflater.inflate(R.layout.order_recyclerview_item_1, parent, false);
        }
        // The WeChat SDK needs registerApp to have run before sendReq is called in Pay.
        msgApi = WXAPIFactory.createWXAPI(parent.getContext(), "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        return new ViewHolder(root, isService);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderInfo item) {

        // orderTestStatus1 and orderTestStatus2 are only looked up for service rows, so only this
        // branch touches them.
        if (isService) {
            holder.chat.setVisibility(View.VISIBLE);

            holder.chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), MessageListActivity.class);
                    // Opens a chat keyed by the order's cuser_id; the ask button below uses ask_id
                    // converted to a string instead.
                    intent.putExtra(CategoryViewBinder.CHAT_ID, item.cuser_id);
                    view.getContext().startActivity(intent);
                }
            });

            //编写检测报告点击事件
            holder.orderTestStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both link buttons open DTActivity2 with a URL under the "service" key: the
                    // report URL here and the shipping URL below.
                    Intent intent = new Intent(view.getContext(), DTActivity2.class);
                    intent.putExtra("service", item.subject_url);
                    view.getContext().startActivity(intent);
                }
            });

            //物流信息外部链接
            holder.orderTestStatus1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), DTActivity2.class);
                    intent.putExtra("service", item.ship_url);
                    view.getContext().startActivity(intent);
                }
            });

            //提问
            holder.orderTestStatus2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), MessageListActivity.class);
                    intent.putExtra(CategoryViewBinder.CHAT_ID, String.valueOf(item.ask_id));
                    view.getContext().startActivity(intent);
                }
            });

        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the rest of the row does not
            // shift.
            holder.chat.setVisibility(View.INVISIBLE);
        }

        holder.contentTitle.setText(item.getGoods_name());
        // Status 0 shows "待支付" (pending payment); both click handlers below compare against this
        // same text.
        holder.orderPayedStatus.setText(orderStatusGet(item.getOrder_status()));


        //支付
        holder.orderPayedStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branches on the displayed label, not on the status number. An unknown status
                // gives an empty label and falls through to the detail screen.
                if (holder.orderPayedStatus.getText().equals("待支付")) {

                    Pay(item.getOrder_no());
                } else {
                    Intent intent = new Intent(view.getContext(), ShoppingCardActivity.class);
                    intent.putExtra(BuyGoodsActivity.ORDER_NUM, item.getOrder_no());
                    intent.putExtra(ORDER_FROM_M, ORDER_FROM_VALUE);
                    view.getContext().startActivity(intent);
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open ShoppingCardActivity with the order number; only the source
                // value differs, with ORDER_FROM_VALUE_BUY used for a pending order.
                if (!holder.orderPayedStatus.getText().equals("待支付")) {
                    Intent intent = new Intent(view.getContext(), ShoppingCardActivity.class);
                    intent.putExtra(BuyGoodsActivity.ORDER_NUM, item.getOrder_no());
                    intent.putExtra(ORDER_FROM_M, ORDER_FROM_VALUE);
                    view.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), ShoppingCardActivity.class);
                    intent.putExtra(BuyGoodsActivity.ORDER_NUM, item.getOrder_no());
                    intent.putExtra(ORDER_FROM_M, ORDER_FROM_VALUE_BUY);
                    view.getContext().startActivity(intent);
                }
            }
        });

        holder.orderName.setText(item.getUser_name());
        holder.orderNumber.setText(item.getOrder_no());
        holder.orderData.setText(item.getOrder_addtime());

        // The price is inserted through %s, so it is shown exactly as getPay_price renders it,
        // after a fixed "payment amount" label.
        holder.orderPayed.setText(String.format("支付金额: %s", item.getPay_price()));
    }

    public void Pay(final String order_no) {

        NetAllBean.OrderPay orderPay = new NetAllBean.OrderPay();
        orderPay.order_no = order_no;
        // Reads the user id from the shared DataCenter, so a logged-in user must be present before
        // a payment starts.
        orderPay.tuser_id = DataCenter.getInstance().userInfo.tuser_id;


        NetHelper.getInstance().getApi().orderPay(orderPay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<PayInfo>>() {
                    @Override
                    public void onSubscribe(Subscription s) {

                        // Unbounded demand, so the reply is delivered whenever it arrives.
                        s.request(Long.MAX_VALUE);

                    }

                    @Override
                    public void onNext(ApiResponse<PayInfo> stringApiResponse) {
                        Log.e(TAG, "orderPay:  successful" + stringApiResponse.info);
                        // A reply with null info ends here without any message; only onError shows
                        // the failure toast.
                        if (stringApiResponse.info != null) {
                            PayInfo info = stringApiResponse.info;
                            PayReq req = new PayReq();
                            req.appId = info.appid;
                            req.partnerId = info.partnerid;
                            req.prepayId = info.prepayid;
                            // The package value is the fixed string WeChat uses for app payment;
                            // every other field is copied from the server's PayInfo.
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = info.noncestr;
                            req.timeStamp = info.timestamp;
                            // Six fields in ascending alphabetical key order, each read back from
                            // req, so the signature covers exactly the values sent. genAppSign
                            // receives the list in this order.
                            LinkedList<ShoppingCardActivity.NameValuePair> signParams = new LinkedList<ShoppingCardActivity.NameValuePair>();
                            signParams.add(new ShoppingCardActivity.NameValuePair("appid", req.appId));
                            signParams.add(new ShoppingCardActivity.NameValuePair("noncestr", req.nonceStr));
                            signParams.add(new ShoppingCardActivity.NameValuePair("package", req.packageValue));
                            signParams.add(new ShoppingCardActivity.NameValuePair("partnerid", req.partnerId));
                            signParams.add(new ShoppingCardActivity.NameValuePair("prepayid", req.prepayId));
                            signParams.add(new ShoppingCardActivity.NameValuePair("timestamp", req.timeStamp));

                            req.sign = ShoppingCardActivity.genAppSign(signParams);

                            // Goes through the handle created by the most recent
                            // onCreateViewHolder.
                            msgApi.sendReq(req);
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Uses the application context, so the toast does not depend on any row's
                        // view still being attached.
                        Toast.makeText(App.getInstance(), "支付失败", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "orderPay:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Maps statuses 0 to 3 to pending payment, paid, testing and completed; any other value gives
     * an empty string.
     */
    public String orderStatusGet(int orderStatus) {
        String orderStatusString = "";
        if (orderStatus == 0) {
            //待付款
            orderStatusString = "待支付";
        } else if (orderStatus == 1) {
            orderStatusString = "已支付";
        } else if (orderStatus == 2) {
            orderStatusString = "检测中";
        } else if (orderStatus == 3) {
            orderStatusString = "已完成";
        }
        return orderStatusString;
    }

    /**
     * Maps 0 to testing and 1 to completed; any other value gives an empty string.
     */
    public String testStatusGet(int testStatus) {
        String testStatusString = "";
        if (testStatus == 0) {
            testStatusString = "检测中";
        } else if (testStatus == 1) {
            testStatusString = "已完成";
        }
        return testStatusString;
    }

    /**
     * Holds one row's views; the two extra test buttons stay null unless the row was built for
     * service mode.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private TextView contentTitle;
        private Button orderTestStatus;
        private Button orderTestStatus1;
        private Button orderTestStatus2;
        private Button orderPayedStatus;
        private TextView orderName;
        private TextView orderNumber;
        private TextView orderData;
        private TextView orderPayed;
        private TextView chat;


        ViewHolder(@NonNull View itemView, boolean isService) {
            super(itemView);
            contentTitle = itemView.findViewById(R.id.content_title);
            orderPayedStatus = itemView.findViewById(R.id.order_payed_status);
            orderTestStatus = itemView.findViewById(R.id.order_test_status);
            if (isService) {
                orderTestStatus1 = itemView.findViewById(R.id.order_test_status_1);
                orderTestStatus2 = itemView.findViewById(R.id.order_test_status_2);
            }
            orderName = itemView.findViewById(R.id.order_name_str);
            orderNumber = itemView.findViewById(R.id.order_number_str);
            orderData = itemView.findViewById(R.id.order_data_str);
            contentTitle = itemView.findViewById(R.id.content_title);
            orderPayed = itemView.findViewById(R.id.order_payed);
            // The chat label is the view with id content_title_str.
            chat = itemView.findViewById(R.id.content_title_str);


        }
    }
}
