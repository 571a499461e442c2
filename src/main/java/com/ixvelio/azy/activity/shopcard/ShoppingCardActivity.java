/*
 * Shows one shopping-cart entry or one order fetched from the server, and lets the user edit it,
 * delete it or pay for it. bindEven wires the buttons and the list adapter and registers on
 * EventBus. onResume and CartJump events call loadData for a cart or loadData2 for an order,
 * chosen by the ORDER_FROM_M extra, and both fill the same views and the shared shoppingInfo
 * field. submit confirms the order: paying now signs a PayReq with genAppSign and hands it to
 * IWXAPI, while paying later finishes the screen at once. payInfo is written by submit and read by
 * WXEvent, so that handler assumes submit has already returned.
 */
package com.ixvelio.azy.activity.shopcard;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.GoodsDataBind;
import com.ixvelio.azy.activity.dati.DTActivity;
import com.ixvelio.azy.activity.order.orderfragment.OrderFragmentViewBinder;
import com.ixvelio.azy.activity.order.samplefragment.SampleFragmentViewBinder;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.DoctorCartInfo;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.PayInfo;
import com.ixvelio.azy.bean.shoppingcard.Goods;
import com.ixvelio.azy.bean.shoppingcard.ShoppingInfo;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

/**
 * Screen state lives in fields that the network callbacks fill on the main thread; viewDelegate
 * holds the views of ShoppingCardDelegate, the class returned by getDelegateClass.
 */
public class ShoppingCardActivity extends DataBindActivity<ShoppingCardDelegate> {
    public static String TAG = "FollowActivity";
    /**
     * Intent extra key under which the cart's goods_cart_id is passed, as a string, to
     * BuyGoodsActivity for editing.
     */
    public static String FIX = "fix";
    ActionBar actionBar;
    Items items;
    MultiTypeAdapter adapter;
    MultiTypeAdapter allAdapter;
    /**
     * Last cart or order loaded by loadData or loadData2; the edit and delete handlers read it, so
     * it holds nothing until the first successful load.
     */
    ShoppingInfo shoppingInfo;

    DoctorCartInfo followDoctorInfo = new DoctorCartInfo();


    /**
     * Payment data from the latest submit response; WXEvent reads is_subject and subject_url from
     * it.
     */
    PayInfo payInfo;


    ShoppingCardViewBinder shoppingCardViewBinder;
    IWXAPI msgApi;
    /**
     * Read from the BuyGoodsActivity.ORDER_NUM extra; it is sent as the cart number to both
     * lookups and as the order number to submit.
     */
    String orderNumber;
    /**
     * Compared with ORDER_FROM_VALUE and ORDER_FROM_VALUE_BUY to choose order mode; any other
     * value, including null, means cart mode.
     */
    String orderFrom;
    @Override
    protected void bindEven() {
        super.bindEven();
        // The API object is created and registered with the app id before submit sends any PayReq
        // through it.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Pairs with the unregister in onDestroy; CartJump, WXJump and ExitShopping events reach
        // this instance only between the two calls.
        EventBus.getDefault().register(this);
        Intent mIntent = getIntent();
        setupActionBar();
        orderNumber = mIntent.getStringExtra(BuyGoodsActivity.ORDER_NUM);
        orderFrom = mIntent.getStringExtra(OrderFragmentViewBinder.ORDER_FROM_M);
        // Both pay buttons start hidden and appear only after a successful load: loadData shows
        // both, and loadData2 shows btnCurrent only in buy mode.
        viewDelegate.btnCurrent.setVisibility(View.GONE);
        viewDelegate.btnLater.setVisibility(View.GONE);
        viewDelegate.fix_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BuyGoodsActivity.class);
                intent.putExtra(FIX, shoppingInfo.getGoods().getGoods_cart_id()+"");
                // Only a positive cart id opens the edit screen; zero or a negative id shows the
                // cart-information-error toast instead.
                if(shoppingInfo.getGoods().getGoods_cart_id()>0){
                    v.getContext().startActivity(intent);
                }else {
                    Toast.makeText(v.getContext(),"购物车信息错误",Toast.LENGTH_SHORT).show();
                }

            }
        });
        viewDelegate.del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NetAllBean.DelCart delCart = new NetAllBean.DelCart();
                delCart.tuser_id = DataCenter.getInstance().userInfo.tuser_id;
                // The delete targets the whole cart by its cart_no, not a single goods id.
                delCart.cart_no = shoppingInfo.getCart_no();
                // The request runs on the IO scheduler and the callbacks run on the main thread,
                // so they can update toasts and views directly.
                NetHelper.getInstance().getApi().delCart(delCart)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Requests an unbounded number of items so no response is held
                                // back by backpressure.
                                s.request(Long.MAX_VALUE);
                            }
                            @Override
                            public void onNext(ApiResponse<List<String>> response) {
                                Log.e(TAG, "delCart:  successful"+response.info );
                                // Status 0 counts as success; posting CartJump makes this
                                // activity's own CartEvent handler reload the screen with the
                                // current mode.
                                if (response.status==0){
                                    Toast.makeText(v.getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new Event.CartJump());
                                }else {
                                    Toast.makeText(v.getContext(),"删除失败",Toast.LENGTH_SHORT).show();

                                }

                            }
                            @Override
                            public void onError(Throwable t) {
                                Toast.makeText(v.getContext(),"删除失败",Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "delCart:  " ,t);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });


        viewDelegate.contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();

        shoppingCardViewBinder = new ShoppingCardViewBinder();
        // Goods rows use ShoppingCardViewBinder, whose isShow flag the loaders set before each
        // refresh; String rows use ShoppingCardViewBinder2, which is how the cart number appended
        // in loadData is drawn.
        adapter.register(Goods.class, shoppingCardViewBinder);

        adapter.register(String.class, new ShoppingCardViewBinder2());
        viewDelegate.contentRecyclerView.setAdapter(adapter);


        viewDelegate.btnCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit type 1 pays now through the payment SDK; type 2 pays later and only
                // closes or redirects, see submit.
                submit(1,orderNumber);
            }
        });
        viewDelegate.btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(2,orderNumber);
                Toast.makeText(ShoppingCardActivity.this,"稍后支付",Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the data is fetched again after returning from the edit screen.
        // ORDER_FROM_VALUE gives a read-only order, ORDER_FROM_VALUE_BUY the same order with a
        // pay-now button, and anything else the cart view.
        if (OrderFragmentViewBinder.ORDER_FROM_VALUE.equals(orderFrom)){
            actionBar.setTitle("订单详情");
                loadData2(DataCenter.getInstance().userInfo.tuser_id, orderNumber,false);
        }else if(OrderFragmentViewBinder.ORDER_FROM_VALUE_BUY.equals(orderFrom)){
            actionBar.setTitle("订单详情");
            loadData2(DataCenter.getInstance().userInfo.tuser_id, orderNumber,true);
        }else {
            loadData(DataCenter.getInstance().userInfo.tuser_id, orderNumber);
        }
    }

    /**
     * 确认订单接口
     *
     * @param   submitType  提交方式1 立即支付 2 稍后支付
     * @param     orderNo 订单编号
     */
    public void submit(final int submitType , String orderNo ) {

        // Sends the user id, the submit type and the order number; the response carries the
        // PayInfo used below.
        NetAllBean.SubmitOrder submitOrder = new NetAllBean.SubmitOrder(
                DataCenter.getInstance().userInfo.tuser_id, submitType,orderNo);

        NetHelper.getInstance().getApi().submitOrder(submitOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<PayInfo>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<PayInfo> response) {
                        Log.e(TAG, "submitOrder:  successful"+String.valueOf(response.info) );
                        // A response without info is ignored: no toast, no navigation and no
                        // payment request.
                        if (response.info != null) {
                            payInfo = response.info;
                            // Pay-later path: is_subject 1 just closes the screen, and 2 first
                            // opens DTActivity on subject_url. Any other value leaves the screen
                            // open. Both closing branches broadcast Event.Finish before finishing.
                            if (submitType ==2){

                                if (payInfo.is_subject==1){
                                    EventBus.getDefault().post(new Event.Finish());
                                    ShoppingCardActivity.this.finish();
                                }else if (payInfo.is_subject==2){
                                    Intent intent = new Intent( ShoppingCardActivity.this,DTActivity.class);
                                    intent.putExtra(SampleFragmentViewBinder.URL,payInfo.subject_url);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new Event.Finish());
                                    ShoppingCardActivity.this.finish();
                                }

                                return;
                            }
                            // Pay-now path: the server's prepay fields are copied into a PayReq;
                            // packageValue is the fixed text Sign=WXPay rather than a server
                            // value.
                            PayReq req = new PayReq();
                            req.appId = payInfo.appid;
                            req.partnerId = payInfo.partnerid;
                            req.prepayId = payInfo.prepayid;
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr =payInfo.noncestr;
                            req.timeStamp = payInfo.timestamp;


                            // The six fields are added in alphabetical order of their keys, and
                            // genAppSign joins them in list order, so this order is part of the
                            // signed text.
                            LinkedList<NameValuePair> signParams = new LinkedList<NameValuePair>();
                            signParams.add(new NameValuePair("appid", req.appId));
                            signParams.add(new NameValuePair("noncestr", req.nonceStr));
                            signParams.add(new NameValuePair("package", req.packageValue));
                            signParams.add(new NameValuePair("partnerid", req.partnerId));
                            signParams.add(new NameValuePair("prepayid", req.prepayId));
                            signParams.add(new NameValuePair("timestamp", req.timeStamp));

                            req.sign = genAppSign(signParams);
                            // After sending, nothing else happens in this callback; the next step
                            // comes from WXEvent when an Event.WXJump is posted.
                            msgApi.sendReq(req);
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(ShoppingCardActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "submitOrder:  " ,t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * Name and value pair that genAppSign joins as name=value.
     */
    public static class NameValuePair {
        private String name;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        private String value;
        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

    }


    // Payment request signature: upper-case MD5 of "name=value&..." followed by the API key
    public static String genAppSign(LinkedList<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        // Each pair becomes name=value followed by &, so the text ends with & just before the key;
        // for appid=A and noncestr=N it reads appid=A&noncestr=N&key= and then the key. Values are
        // appended as given, without escaping, and a null value appears as the text null.
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_PAY_API_KEY");

        String appSign = getMessageDigest(sb.toString());
        // getMessageDigest yields lower-case hex, so upper-casing gives the final sign: 0a9f
        // becomes 0A9F.
        return appSign.toUpperCase();
    }


    /**
     * Hex-encodes the MD5 digest of the text's bytes in the platform default charset, giving 32
     * characters for the 16-byte digest; it returns null only when MD5 is unavailable.
     */
    public static final String getMessageDigest(String buffer) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer.getBytes());
            byte[] md = mdTemp.digest();
            StringBuffer str = new StringBuffer("");
            for (int i = 0; i < md.length; i++) {
                // Java bytes are signed, so 256 is added to negative values: byte -5 becomes 251,
                // written fb.
                int d = md[i];
                if(d < 0){
                    d += 256;
                }
                // Values below 16 get a leading zero so each byte takes exactly two digits: 10
                // becomes 0a, not a.
                if(d < 16){
                    str.append("0");
                }
                str.append(Integer.toHexString(d));
            }
            return str.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Cart mode: fetches the cart by user id and cart number, fills the views and shows both pay
     * buttons plus the edit and delete buttons.
     */
    private void loadData(int tuser_id, String cart_no) {


        NetHelper.getInstance().getApi().shoppingCardFind(new NetAllBean.ShoppingCardFind(tuser_id, cart_no))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<ShoppingInfo>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<ShoppingInfo> response) {
                        // Only status 0 with both info and its goods present updates the screen;
                        // otherwise the error is logged and the previous content stays as it was.
                        if(response.status == 0&&response.info!=null&& response.info.getGoods()!=null){


                            Log.e(TAG, "shoppingCardFind:  "+String.valueOf(response.info) );
                            shoppingInfo = response.info;
                            viewDelegate.btnCurrent.setVisibility(View.VISIBLE);
                            viewDelegate.btnLater.setVisibility(View.VISIBLE);
                            viewDelegate.buyGoodsTypeName.setText(getStrings(shoppingInfo.getGoods().getGoods_name()));
                            viewDelegate.buyUserName.setText(getStrings(shoppingInfo.getGoods().getUser_name()));
                            viewDelegate.shoppingUserId.setText(shoppingInfo.getGoods().getUser_tel()+"");
                            viewDelegate.buyPrice.setText("小计：￥"+getStrings(shoppingInfo.getGoods().getPrice()));
                            // Any paper_sex other than the text 1, including null, is shown as
                            // female.
                            String sex = "1".equals(shoppingInfo.getGoods().paper_sex)?"男":"女";
                            viewDelegate.sex.setText(sex);
                            viewDelegate.birth.setText(shoppingInfo.getGoods().birthday);
                            viewDelegate.typeName.setText(shoppingInfo.getGoods().goods_type_name);
                            viewDelegate.fix_btn.setVisibility(View.VISIBLE);
                            viewDelegate.del_btn.setVisibility(View.VISIBLE);


                            // The total uses the payment-amount label here, where loadData2 uses
                            // the subtotal label.
                            viewDelegate.allPrice.setText("支付金额：￥"+getStrings(""+shoppingInfo.getAll_price()));
                            // Attached goods fill the list, and the cart number is appended as a
                            // String item so the second binder draws it. isShow is set before
                            // notifyDataSetChanged so the rebound rows see the new value.
                            if (response.info.getGoods_attache()!=null){
                                viewDelegate.testPrice.setText("小计：￥"+getStrings(""+shoppingInfo.getGoods_attache().getPrice()));
                                Items itemss = new Items(shoppingInfo.getGoods_attache().getGoods());
                                itemss.add(cart_no);
                                shoppingCardViewBinder.isShow = true;
                                adapter.setItems(itemss);
                                adapter.notifyDataSetChanged();
                            }
                            // The field is replaced even when doctor_info is null; in that case
                            // the doctor views keep their earlier text and image.
                            followDoctorInfo = response.info.doctor_info;
                            if(followDoctorInfo !=null){
                                viewDelegate.textName.setText(followDoctorInfo.getUser_name());
                                viewDelegate.simpleDraweeView.setImageURI(followDoctorInfo.getUser_img());
                                viewDelegate.textLevel.setText( followDoctorInfo.getOffices_name());
                                viewDelegate.textOffice.setText(followDoctorInfo.getInstitution_name());
                            }


                        }else {
                            Log.e(TAG, "shoppingCardFind:  "+response.error );
                        }

                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "shoppingCardFind:  "  , t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Order mode: same fields, read through orderListFind. isBuy decides whether the pay-now
     * button appears, while pay-later stays hidden and the edit and delete buttons become
     * invisible but keep their space.
     */
    private void loadData2(int tuser_id, String cart_no,boolean isBuy) {


        NetHelper.getInstance().getApi().orderListFind(new NetAllBean.OrderListFind(tuser_id, cart_no))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<ShoppingInfo>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<ShoppingInfo> response) {
                        if(response.status == 0&&response.info!=null&& response.info.getGoods()!=null){


                            Log.e(TAG, "orderListFind:  "+String.valueOf(response.info) );
                            shoppingInfo = response.info;
                            if (isBuy){
                                viewDelegate.btnCurrent.setVisibility(View.VISIBLE);
                            }
                            viewDelegate.buyGoodsTypeName.setText(getStrings(shoppingInfo.getGoods().getGoods_name()));
                            viewDelegate.buyUserName.setText(getStrings(shoppingInfo.getGoods().getUser_name()));
                            viewDelegate.shoppingUserId.setText(shoppingInfo.getGoods().getUser_tel()+"");
                            viewDelegate.buyPrice.setText("小计：￥"+getStrings(shoppingInfo.getGoods().getPrice()));
                            String sex = "1".equals(shoppingInfo.getGoods().paper_sex)?"男":"女";
                            viewDelegate.sex.setText(sex);
                            viewDelegate.birth.setText(shoppingInfo.getGoods().birthday);
                            viewDelegate.typeName.setText(shoppingInfo.getGoods().goods_type_name);
                            viewDelegate.fix_btn.setVisibility(View.INVISIBLE);
                            viewDelegate.del_btn.setVisibility(View.INVISIBLE);


                            viewDelegate.allPrice.setText("小计：￥"+getStrings(""+shoppingInfo.getAll_price()));

                            if (response.info.getGoods_attache()!=null){
                                viewDelegate.testPrice.setText("小计：￥"+getStrings(""+shoppingInfo.getGoods_attache().getPrice()));
                                // Unlike loadData, no cart-number item is appended, and isShow is
                                // false.
                                Items itemss = new Items(shoppingInfo.getGoods_attache().getGoods());
                                shoppingCardViewBinder.isShow = false;
                                adapter.setItems(itemss);
                                adapter.notifyDataSetChanged();
                            }
                            followDoctorInfo = response.info.doctor_info;
                            if(followDoctorInfo !=null){
                                viewDelegate.textName.setText(followDoctorInfo.getUser_name());
                                viewDelegate.simpleDraweeView.setImageURI(followDoctorInfo.getUser_img());
                                viewDelegate.textLevel.setText( followDoctorInfo.getOffices_name());
                                viewDelegate.textOffice.setText(followDoctorInfo.getInstitution_name());
                            }


                        }else {
                            Log.e(TAG, "orderListFind:  "+response.error );
                        }

                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "orderListFind:  "  , t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Maps null and the empty string to an empty string; any other text is returned unchanged.
     */
    public String getStrings(String s){
        if (s == null || s.isEmpty()){
            return "";
        }
        return s;
    }
    private void setupActionBar() {
        actionBar = getSupportActionBar();
        // getSupportActionBar may return null, in which case the title and up arrow are not set
        // here.
        if (actionBar != null) {
            actionBar.setTitle("购物车");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public DataBinder getDataBinder() {
        return new GoodsDataBind();
    }

    @Override
    protected Class<ShoppingCardDelegate> getDelegateClass() {
        return ShoppingCardDelegate.class;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in setupActionBar; it closes this screen, and
        // the item is still passed on to super.
        if (id == android.R.id.home) {
            ShoppingCardActivity.this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FinishEvent(Event.Finish cart) {

    }

    /**
     * Mirrors the pay-later branch of submit, so payInfo must already hold the response from an
     * earlier submit call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WXEvent(Event.WXJump cart) {


        if (payInfo.is_subject==1){
            EventBus.getDefault().post(new Event.Finish());
            this.finish();
        }else if (payInfo.is_subject==2){
            Intent intent = new Intent( this,DTActivity.class);
            intent.putExtra(SampleFragmentViewBinder.URL,payInfo.subject_url);
            startActivity(intent);
            EventBus.getDefault().post(new Event.Finish());
            this.finish();
        }




    }
    /**
     * Posted by this activity's delete handler; it reloads using the same mode choice as onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CartEvent(Event.CartJump cart) {
        Log.e(TAG, "CartEvent: " );

        if (OrderFragmentViewBinder.ORDER_FROM_VALUE.equals(orderFrom)){
            actionBar.setTitle("订单详情");
            loadData2(DataCenter.getInstance().userInfo.tuser_id, orderNumber,false);
        }else if(OrderFragmentViewBinder.ORDER_FROM_VALUE_BUY.equals(orderFrom)){
            actionBar.setTitle("订单详情");
            loadData2(DataCenter.getInstance().userInfo.tuser_id, orderNumber,true);
        }else {
            loadData(DataCenter.getInstance().userInfo.tuser_id, orderNumber);
        }


    }

    /**
     * Overloads the CartJump handler; EventBus dispatches by parameter type, so an ExitShopping
     * event simply closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CartEvent(Event.ExitShopping shopping) {
        Log.e(TAG, "ExitShopping: " );
        this.finish();
    }
}
