/*
 * Shows a web page whose URL arrives in the launching intent. One button closes the screen and the
 * other opens BuyGoodsActivity, carrying the goods type name and goods id. bindEven does all the
 * setup: EventBus registration, action bar, button listeners, and web view settings applied before
 * the page loads. While registered, an Event.Finish posted on the default EventBus closes the
 * screen, and onDestroy unregisters. loadData offers another route: it asks the server for text by
 * type and goods id and loads the returned content into the same web view.
 */
package com.ixvelio.azy.fragment.buygoods;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.GoodsActivity;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.ProtocolInfo;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

public class BuyFragmentActivity extends DataBindActivity<BuyDelegate> {
  public static String TAG = "BuyFragmentActivity";
  public static BuyFragmentActivity fragment;
  ActionBar actionBar;

  /**
   * Returns null, so this screen supplies no DataBinder.
   */
  @Override
  public DataBinder getDataBinder() {
    return null;
  }

  @Override protected void bindEven() {
    super.bindEven();
    // Registering here pairs with the unregister in onDestroy; without it FinishEvent would never
    // receive Event.Finish.
    EventBus.getDefault().register(this);
    setupActionBar();
    // goodsid defaults to 0 when the extra is absent, and the agree button's listener captures it.
    int goodsid = getIntent().getIntExtra(GoodsActivity.GOODS_CHOOSE_ID, 0);
    String url = getIntent().getStringExtra(GoodsActivity.GOODS_CHOOSE_URL);
    viewDelegate.btnUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    viewDelegate.btnAgree.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The type name is read from the launching intent at click time rather than kept in a
        // field.
        String name = getIntent().getStringExtra(GoodsActivity.GOODS_TYPE_NAME);
        Intent intent = new Intent(v.getContext(),BuyGoodsActivity.class);
        intent.putExtra(GoodsActivity.GOODS_TYPE_NAME,name);
        intent.putExtra(GoodsActivity.GOODS_CHOOSE_ID,goodsid);
        v.getContext().startActivity(intent);
      }
    });

    // Settings are applied before loadUrl so the first page load already has JavaScript and DOM
    // storage enabled.
    viewDelegate.webView.getSettings().setDefaultTextEncodingName("utf-8");
    viewDelegate.webView.getSettings().setLoadWithOverviewMode(true);
    viewDelegate.webView.getSettings().setJavaScriptEnabled(true);
    viewDelegate.webView.getSettings().setDomStorageEnabled(true);
    viewDelegate.webView.getSettings().setLoadsImagesAutomatically(true);
    viewDelegate.webView.loadUrl(url);
  }

  /**
   * Fetches on an io thread and delivers on the main thread, where the web view may be touched.
   */
  private void loadData(int type,int goodsid){
    NetHelper.getInstance().getApi().getInfoText(new NetAllBean.InfoText(type,goodsid))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new FlowableSubscriber<ApiResponse<ProtocolInfo>>() {
          @Override public void onSubscribe(Subscription s) {
            // Requests every item at once, so backpressure never throttles the stream.
            s.request(Long.MAX_VALUE);
          }

          @Override public void onNext(ApiResponse<ProtocolInfo>  result) {
            // Status 0 counts as success, and protocol_content is loaded as a URL; any other
            // status only logs the error.
            if (result.status == 0){
              Log.e(TAG, "getInfoText:  "+ result.info);
              viewDelegate.webView.loadUrl(result.info.protocol_content);
            }else {
              Log.e(TAG, "getInfoText:  "+ result.error);
            }
          }

          @Override public void onError(Throwable t) {
            Log.e(TAG, "getInfoText:  ", t);
          }

          @Override public void onComplete() {

          }
        });
  }

  private void setupActionBar() {
    // getSupportActionBar returns null when the theme has no action bar, hence the check.
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle("知情同意书");
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow closes the screen; the call still falls through to super.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected Class<BuyDelegate> getDelegateClass() {
    return BuyDelegate.class;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * ThreadMode.MAIN delivers the event on the main thread, where finish is called.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void FinishEvent(Event.Finish protocolEven) {
    finish();
  }
}
