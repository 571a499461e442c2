/*
 * Shows the about page in a WebView. bindEvent configures the view, loads a fixed remote page,
 * then calls about. That method fetches HTML from the aboutUs API off the main thread and, back on
 * the main thread, replaces the page with that HTML. If the request fails, the error is only
 * logged and the remotely loaded page stays.
 */
package com.ixvelio.azy.activity.about.about;

import android.os.Bundle;
import android.util.Log;

import com.ixvelio.azy.bean.AboutInfo;
import com.ixvelio.azy.fragment.setting.SettingDataBind;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindFragment;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class AboutFragment extends DataBindFragment<AboutDelegate> {

    private static String TAG = AboutFragment.class.getSimpleName();

    /**
     * Shared instance handed out by newInstance; created on the first call and reused afterwards.
     */
    public static AboutFragment fragment;

    private MultiTypeAdapter settingAdapter;

    public AboutFragment() {}

    /**
     * Checks the field both outside and inside the class lock, so concurrent first calls build
     * only one instance; that instance starts with an empty arguments bundle.
     */
    public static AboutFragment newInstance() {
        if (fragment == null) {
            synchronized (AboutFragment.class) {
                if (fragment == null) {
                    fragment = new AboutFragment();
                    Bundle args = new Bundle();
                    fragment.setArguments(args);
                }
            }
        }
        return fragment;
    }
    @Override
    protected Class<AboutDelegate> getDelegateClass() {
        return AboutDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new SettingDataBind();
    }
    @Override
    protected void bindEvent() {
        super.bindEvent();
        viewDelegate.webView.getSettings().setDefaultTextEncodingName("utf-8"); //设置编码格式
        viewDelegate.webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript and DOM storage apply both to the remote page and to the HTML that about
        // loads later.
        viewDelegate.webView.getSettings().setJavaScriptEnabled(true);
        viewDelegate.webView.getSettings().setDomStorageEnabled(true);
        viewDelegate.webView.getSettings().setLoadsImagesAutomatically(true);
        viewDelegate.webView.loadUrl("https://consult.example/about");
        // Runs after loadUrl, so a successful response overwrites the remote page with the
        // server's HTML.
        about();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public void about(){
        NetHelper.getInstance().getApi().aboutUs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<AboutInfo>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand lets the response be delivered as soon as it arrives.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<AboutInfo> aboutInfoApiResponse) {
                        Log.e(TAG, "aboutUs:  successful" );
                        // With a null base URL the page's base is about:blank, so relative links
                        // in the returned HTML do not resolve against any server.
                        viewDelegate.webView.loadDataWithBaseURL(null, aboutInfoApiResponse.info.info, "text/html", "UTF-8", null);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "aboutUs:  " ,t );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
