/*
 * Shows one doctor's profile and lets the user follow that doctor. `bindEven` reads a `DoctorInfo`
 * from the launching intent, fills the delegate's views, and renders the doctor's HTML bio in a
 * WebView. It shows or hides two certification labels, then sets up the follow button. When the
 * doctor is not yet followed, a click sends a focus request on the io scheduler; the button is
 * updated on the main thread once a response arrives. The action bar's home item closes the
 * screen.
 */
package com.ixvelio.azy.activity;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

//医生详情页
public class GoodDoctorDetailActivity extends DataBindActivity<GoodDoctorDetailDelegate> {
    /**
     * Its value matches the literal key that `bindEven` reads, and the hospital list puts its
     * extra under the same text as `HSOPITAL`.
     */
    public static String DOCTOR = "doctor";
    public static String HSOPITAL = "hospital";
    private static String TAG = "GoodDoctorDetailActivity";
    @Override
    protected void bindEven() {
        super.bindEven();
        // Precondition: the launching intent must carry a `DoctorInfo` under "doctor". Its fields
        // are read below without a null check. It is final because the click listener captures it.
        final DoctorInfo from = (DoctorInfo) this.getIntent().getSerializableExtra("doctor");
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setTitle("医生详情");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // These settings prepare the WebView for the HTML bio loaded below: UTF-8 text,
        // fit-to-width overview, JavaScript, DOM storage and images.
        viewDelegate.webView.getSettings().setDefaultTextEncodingName("utf-8");
        viewDelegate.webView.getSettings().setLoadWithOverviewMode(true);
        viewDelegate.webView.getSettings().setJavaScriptEnabled(true);
        viewDelegate.webView.getSettings().setDomStorageEnabled(true);
        viewDelegate.webView.getSettings().setLoadsImagesAutomatically(true);
        viewDelegate.img.setImageURI(from.getUser_img());
        viewDelegate.name.setText(from.getUser_name());
        viewDelegate.level.setText(from.getOffices_name() +" "+from.getLevel_name());
        viewDelegate.office.setText(from.getInstitution_name());
        // A null base URL loads the string as a page with no host, so relative links and image
        // paths in the HTML do not resolve to any server.
        viewDelegate.webView.loadDataWithBaseURL(null, from.getUser_info(),
                "text/html", "UTF-8", null);
        // Only the value 2 shows the label. Any other value hides it with INVISIBLE, which keeps
        // its space so the layout does not shift.
        if(from.getIs_ask()==2){
            viewDelegate.cer_1.setText("遗传咨询师认证");
        }else{
            viewDelegate.cer_1.setVisibility(View.INVISIBLE);
        }

        if(from.getIs_doctor() == 2){
            viewDelegate.cer_2.setText("临床医生认证");
        }else{
            viewDelegate.cer_2.setVisibility(View.INVISIBLE);
        }
        // The value 0 makes the button clickable and 1 shows it as already followed. Any other
        // value sets neither text nor listener, so the button keeps what the layout gives it.
        if(from.is_focous == 0){// 关注
            viewDelegate.follow.setText("关注");
            viewDelegate.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body pairs the signed-in user's `tuser_id` with the doctor's `tuser_id`.
                    // `DataCenter`'s `userInfo` must be set by the time of the click.
                    NetHelper.getInstance().getApi()
                            .sendFocus(new NetAllBean.Focus(DataCenter.getInstance().userInfo.tuser_id,from.getTuser_id()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {
                                @Override
                                public void onSubscribe(Subscription s) {
                                    // Asking for `Integer.MAX_VALUE` items removes backpressure
                                    // limits for this single-response call.
                                    s.request(Integer.MAX_VALUE);
                                }

                                @Override
                                public void onNext(ApiResponse<List<String>> response) {
                                    Log.e(TAG,"onNext: "+response.info);
                                    // The label changes only after a response arrives, and the
                                    // listener is removed, as for a doctor already followed.
                                    viewDelegate.follow.setText("已关注");
                                    viewDelegate.follow.setOnClickListener(null);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // On failure the error is only logged. The label and listener
                                    // stay as they were, so the user can tap again.
                                    Log.e(TAG,"onNext: ",t);

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });
        }else if(from.is_focous == 1){
            // No listener is set in the followed state, so this screen offers no way to unfollow.
            viewDelegate.follow.setText("已关注");
        }
    }



    @Override
    protected Class<GoodDoctorDetailDelegate> getDelegateClass() {
        return GoodDoctorDetailDelegate.class;
    }
    /**
     * actionbar返回事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item closes the screen. Every item is still passed to super.
        if(item.getItemId()== android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public DataBinder getDataBinder() {
        // No `DataBinder` is supplied; all views are filled directly in `bindEven`.
        return null;
    }

}
