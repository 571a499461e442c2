/*
 * Runs the follow-a-doctor flow. On start it opens the QR scanner. When a scan returns, it asks
 * the server for the doctor behind that code and shows the doctor's name, photo, level and
 * institution. It then submits the link between the current user, that doctor and the incoming
 * order number. A successful submit replaces the order number with the returned cart number, opens
 * the shopping cart with it and closes this screen. Both requests run on the io scheduler and
 * deliver on the main thread so the views can be updated. An EventBus Finish event also closes the
 * screen.
 */
package com.ixvelio.azy.activity.doctor;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.GoodsDataBind;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.OrderNumber;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.skateboard.zxinglib.CaptureActivity;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

/**
 * 关注 --->》扫描 医生二维码 -》展示 医生信息 -> 提交获取 订单号-》 购物车
 */
public class FollowActivity extends DataBindActivity<FollowDelegate> {

    public static String TAG = "FollowActivity";
    ActionBar actionBar;

    // 扫码结果数据
    DoctorInfo followDoctorInfo = new DoctorInfo();

    // 扫码结果
    String QRresult = "";
    // 以上单据单号
    String orderNumber;

    @Override
    protected void bindEven() {
        super.bindEven();

        // Registration here is paired with unregister in onDestroy, so onEventFinish only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        orderNumber = intent.getStringExtra(BuyGoodsActivity.ORDER_NUM);

        setupActionBar();

        // 扫码 并且请求数据
        Intent intentQR = new Intent(FollowActivity.this, CaptureActivity.class);
        // Request code 1001 is the one onActivityResult checks; changing one without the other
        // stops the scan result from being handled.
        startActivityForResult(intentQR, 1001);



        viewDelegate.submitBtn.setOnClickListener(v -> {

        });

    }

    // 获取医生信息
    private void loadData(int tuser_id, String follow_qr_code) {
        NetAllBean.FollowDoctor followDoctor = new NetAllBean.FollowDoctor(tuser_id, follow_qr_code);
        NetHelper.getInstance().getApi()
                .getFollowDoctorInfo(followDoctor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<DoctorInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded number of items, so every emitted response is
                        // delivered without further request calls.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<DoctorInfo>> doctorInfoApiResponse) {
                        // Only status 0 with a non-empty list counts as success; anything else
                        // shows a toast and logs the server's error text.
                        if (doctorInfoApiResponse.status == 0 && !doctorInfoApiResponse.info.isEmpty()) {
                            Log.e(TAG, "getFollowDoctorInfo:  " + String.valueOf(doctorInfoApiResponse.info));
                            // Only the first doctor in the list is used; any further entries are
                            // ignored.
                            followDoctorInfo = doctorInfoApiResponse.info.get(0);
                            viewDelegate.textName.setText(followDoctorInfo.getUser_name());
                            viewDelegate.simpleDraweeView.setImageURI(followDoctorInfo.getUser_img());
                            viewDelegate.textLevel.setText(followDoctorInfo.getLevel_name());
                            viewDelegate.textOffice.setText(followDoctorInfo.getInstitution_name());
                            // A tuser_id of 0 is treated as an invalid doctor, so the views are
                            // filled but nothing is submitted.
                            if (followDoctorInfo.getTuser_id() == 0) {
                                Toast.makeText(FollowActivity.this, "医生信息有误，请重新扫描", Toast.LENGTH_SHORT).show();
                            } else {
                                // The doctor id is sent as a string by concatenating it with an
                                // empty string; for example, id 42 becomes "42".
                                submitFollowData(DataCenter.getInstance().userInfo.tuser_id,
                                        "" + followDoctorInfo.getTuser_id(), orderNumber);
                            }
                        } else {
                            Toast.makeText(FollowActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "getFollowDoctorInfo:  " + doctorInfoApiResponse.error );
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network or mapping failures end here and are only logged.
                        Log.e(TAG, "getFollowDoctorInfo:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 提交关联信息  并跳入下单流程
    private void submitFollowData(int userId, String tuser_id, String inorder_cart_no) {
        NetAllBean.SubmitFollowDoctor followDoctor = new NetAllBean.SubmitFollowDoctor(userId, tuser_id, inorder_cart_no);
        NetHelper.getInstance().getApi()
                .submitFollowDoctorInfo(followDoctor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<OrderNumber>>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<OrderNumber> orderNumberApiResponse) {
                        if (orderNumberApiResponse.status ==0){
                            Log.e(TAG, "submitFollowDoctorInfo:  "+String.valueOf(orderNumberApiResponse.info));
                            // The returned cart number replaces the incoming order number before
                            // it is passed to the cart screen.
                            orderNumber = orderNumberApiResponse.info.cart_no;
                            Intent intent = new Intent(FollowActivity.this, ShoppingCardActivity.class);
                            intent.putExtra(BuyGoodsActivity.ORDER_NUM, orderNumber);
                            startActivity(intent);

                            // Closing this screen after starting the cart means back navigation
                            // from the cart skips the scan screen.
                            finish();
                        }else {
                            // On a non-zero status, the server's error text is shown with a prompt
                            // to go back and retry.
                            Toast.makeText(FollowActivity.this,orderNumberApiResponse.error+" 返回重试", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "submitFollowDoctorInfo:  "+orderNumberApiResponse.error );
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(FollowActivity.this,t.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "submitFollowDoctorInfo:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinish(Event.Finish event) {
        finish();
    }

    private void setupActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("关注医生");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


    }

    @Override
    public DataBinder getDataBinder() {
        return new GoodsDataBind();
    }


    @Override
    protected Class<FollowDelegate> getDelegateClass() {
        return FollowDelegate.class;
    }

    /**
     * Action Bar Home 事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or another request code is ignored, leaving the screen open with empty
        // views.
        if(requestCode == 1001 && resultCode == RESULT_OK) {
            String result = data.getStringExtra(CaptureActivity.KEY_DATA);
            QRresult = result;
            // Looks up the scanned doctor using the logged-in user's id and the raw scanned text.
            loadData(DataCenter.getInstance().userInfo.tuser_id, QRresult);
            Toast.makeText(this,"二维码结果 ： "+QRresult,Toast.LENGTH_LONG).show();
        }
    }
}
