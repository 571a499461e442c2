/*
 * Loads the image at the qrcode_url of the current user's VIP info into the VIP screen, whose
 * views come from VipDelegate. bindEvent asks the server for VIP info with the user id held in
 * DataCenter. The call runs on an io thread and the result is delivered on the main thread, where
 * the image's URI is set. The subscription captured in onSubscribe is shared with onDestroyView,
 * which cancels it so the pending request stops once the view is gone.
 */
package com.ixvelio.azy.activity.about.vip;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.VipInfo;
import com.ixvelio.azy.fragment.setting.SettingDataBind;
import com.ixvelio.azy.mvp.databind.DataBindFragment;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class VipFragment extends DataBindFragment<VipDelegate> {
    private static String TAG="VipFragment";
    /** The VIP request, cancelled when the view is destroyed. */
    private Subscription subscription;
    /**
     * A new instance with its own arguments on every call.
     *
     * @return VipFragment
     */
    public static VipFragment newInstance() {
        VipFragment fragment = new VipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void bindEvent() {
        super.bindEvent();
        NetHelper.getInstance().getApi()
                .getVip(new NetAllBean.User(DataCenter.getInstance().userInfo.tuser_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<VipInfo>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // Requesting Long.MAX_VALUE lifts backpressure, so the single reply is
                        // passed on as soon as it arrives.
                        s.request(Long.MAX_VALUE);
                    }


                    @Override
                    public void onNext(ApiResponse<VipInfo> vipInfoApiResponse) {
                        // Parses qrcode_url into a Uri and hands it to the drawee view, which
                        // loads the image itself.
                        viewDelegate.img.setImageURI(Uri.parse(vipInfoApiResponse.info.qrcode_url));
                        Log.e(TAG,"onNext: getVip" + vipInfoApiResponse.info.toString());
                    }

                    @Override
                    public void onError(Throwable t) {

                        // Failures are only logged, and the image is left as it was.
                        Log.e(TAG,"onError: getVip",t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    protected Class<VipDelegate> getDelegateClass() {
        return VipDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new SettingDataBind();
    }

    @Override
    public void onDestroyView() {
        // Still null when bindEvent's request has not yet reached onSubscribe.
        if (subscription != null) {
            subscription.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
