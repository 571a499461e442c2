/*
 * Runs the second step of sending a sample back: it shows the scanned code passed from
 * TransActivity, lets the user pick a courier and type a tracking number, and submits them with
 * the sample and user ids. bindEven calls loadSpinner once; only when that response arrives is the
 * picker wired to the spinner view, and a pick sets express_id. submitExpress refuses while
 * express_id is still 0, then posts the request; on a success status it finishes and posts
 * Event.FinishTrans, which closes this screen and the TransActivity below it, since both are
 * registered on the default EventBus until onDestroy.
 */
package com.ixvelio.azy.activity.trans;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import cn.addapp.pickers.listeners.OnItemPickListener;

import com.ixvelio.azy.SpinnerHelper;
import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.activity.order.samplefragment.SampleFragmentViewBinder;
import com.ixvelio.azy.bean.Company;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.WorkInfo;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class TransActivity2 extends DataBindActivity<TransDelegate2> {
    private static final String TAG = "DTActivity";
    /**
     * Named companies in the order their names appear in the picker; filled by loadSpinner's
     * onNext.
     */
    List<Company> companies = new ArrayList<>();
    /**
     * Scanned code from the TransActivity.SAMPLE_CODE extra; shown in the label and sent unchanged
     * on submit.
     */
    String sample_code;
    int sample_id;
    /**
     * Id of the picked courier; stays 0 until a pick, and submitExpress treats 0 as no courier
     * chosen.
     */
    int express_id;

    @Override
    protected void bindEven() {
        super.bindEven();
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        sample_id = intent.getIntExtra(SampleFragmentViewBinder.SAMPLE_ID, 0);
        sample_code = intent.getStringExtra(TransActivity.SAMPLE_CODE);
        setupActionBar();
        viewDelegate.textCode.setText("样本条形码:" + sample_code);
        loadSpinner();
        viewDelegate.before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes this screen; TransActivity is still on the back stack, so the user
                // returns there to rescan.
                finish();
            }
        });
        viewDelegate.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitExpress();
            }
        });

    }

    public void loadSpinner() {
        NetHelper.getInstance().getApi().getCompany()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<Company>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Under Reactive Streams nothing reaches onNext until demand is requested;
                        // Long.MAX_VALUE asks for everything the call emits.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<Company>> listApiResponse) {
                        Log.e(TAG, "onNext: getCompany");
                        List<String> arrayList = new ArrayList<>();
                        // companies keeps only the named entries, so a picker position is also
                        // their index there.
                        for (Company item : listApiResponse.info) {
                            // For example, info [A, null, B without a name, C] gives companies [A,
                            // C] and names [A, C], so picking position 1 selects C.
                            if (item != null && item.express_c_name != null) {
                                companies.add(item);
                                arrayList.add(item.express_c_name);
                            }
                        }
                        // Wired here rather than in bindEven so the picker always opens with the
                        // loaded names; each tap builds a new SpinnerHelper.
                        viewDelegate.spinner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SpinnerHelper spinnerHelper = new SpinnerHelper();
                                spinnerHelper.initAndClick2(TransActivity2.this, arrayList, viewDelegate.spinner,
                                        new OnItemPickListener<String>() {
                                            @Override
                                            public void onItemPicked(int position, String item) {
                                                // position indexes companies, whose order matches
                                                // arrayList; the picked company's express_c_id
                                                // becomes the id to submit.
                                                express_id = companies.get(position).express_c_id;
                                                viewDelegate.spinner.setText(item);
                                            }
                                        });
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed load is only logged; no picker listener is set from here, so
                        // express_id stays 0 and submit keeps refusing.
                        Log.e(TAG, "onError: getCompany", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void submitExpress() {
        NetAllBean.SubmitExpress submitBean = new NetAllBean.SubmitExpress();
        // DataCenter's userInfo must already be set, as a null there throws before the courier
        // check.
        submitBean.tuser_id = DataCenter.getInstance().userInfo.tuser_id;

        // Checked before any request is built, so no network call happens without a chosen
        // courier.
        if (express_id == 0) {
            Toast.makeText(this, "请选择快递", Toast.LENGTH_SHORT).show();
            return;

        } else {
            submitBean.express_c_id = express_id;
        }
        // A null text becomes an empty string; an empty tracking number is still sent.
        submitBean.express_code = viewDelegate.editText.getText() != null ? viewDelegate.editText.getText().toString() : "";
        submitBean.sample_code = sample_code;
        submitBean.sample_id = sample_id;
        NetHelper.getInstance().getApi().submitExpress(submitBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<WorkInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<WorkInfo>> listApiResponse) {
                        Log.e(TAG, "onNext: submitExpress");
                        // A refused return shows the server's message and keeps the screen open.
                        if (listApiResponse.status != 0) {
                            Toast.makeText(TransActivity2.this, listApiResponse.error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(TransActivity2.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                        // Posted after finish; the event reaches End here and in TransActivity,
                        // closing the whole two-step flow.
                        EventBus.getDefault().post(new Event.FinishTrans());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Transport errors leave the screen open with its inputs, so the user can
                        // tap submit again.
                        Log.e(TAG, "onError: submitExpress", t);
                        Toast.makeText(TransActivity2.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("样本回寄");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }

    @Override
    protected Class<TransDelegate2> getDelegateClass() {
        return TransDelegate2.class;
    }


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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void End(Event.FinishTrans end) {
        finish();
    }

}
