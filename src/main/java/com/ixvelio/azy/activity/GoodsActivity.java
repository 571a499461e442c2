/*
 * Shows one goods category: a 4-column grid of all categories when the launching intent's position
 * is -1, or else the goods list for that position value, with a name picker, a web page for the
 * picked item, and chat, consent and buy actions. bindEven reads the intent, wires the views and
 * starts one of two network loads, whose results arrive on the main thread. The picked item is
 * held in isChoose, chooseGoodsId, doctorId and protocolUrl. These are set by loadData's first
 * item, by the picker, or by a GoodsDetail posted on EventBus, and the click handlers read them.
 * The activity registers on EventBus in bindEven and unregisters in onDestroy.
 */
package com.ixvelio.azy.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.addapp.pickers.listeners.OnItemPickListener;

import com.ixvelio.azy.SpinnerHelper;
import com.ixvelio.azy.activity.login.LoginActivity;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.GoodsDetail;
import com.ixvelio.azy.bean.GoodsType;
import com.ixvelio.azy.bean.NetBean;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.fragment.buygoods.BuyFragmentActivity;
import com.ixvelio.azy.fragment.chat.CategoryViewBinder;
import com.ixvelio.azy.fragment.home.HomeGoodsViewBinder;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

public class GoodsActivity extends DataBindActivity<GoodsDelegate> {
    public static String TAG = "GoodsActivity";
    /**
     * Intent extra keys shared with the purchase screens; GOODS_CHOOSE_URL carries protocolUrl and
     * is sent only to BuyFragmentActivity.
     */
    public static String GOODS_CHOOSE_ID = "goodsChooseId";
    public static String GOODS_TYPE_NAME = "goodsTypeName";
    public static String GOODS_CHOOSE_URL = "URL";
    /**
     * Protocol page of the picked item, copied from its protocol_url each time an item is picked.
     */
    public String protocolUrl;
    /**
     * True once any item is picked; while it is false, both purchase handlers show a toast to a
     * logged-in user instead of navigating.
     */
    private boolean isChoose = false;
    /**
     * Stays -1 until an item is picked; the click handlers send it only when isChoose is true.
     */
    private int chooseGoodsId = -1;
    /**
     * Names shown by the picker, in the same order as DataCenter's goodsDetailList, so a picked
     * index maps directly to a GoodsDetail.
     */
    List<String> detailList = new ArrayList<>();
    Items items;
    String name;
    int position;
    MultiTypeAdapter adapter;
    MultiTypeAdapter allAdapter;
    /**
     * Empty means no item is picked yet; the chat button tests this field rather than isChoose.
     */
    String doctorId = "";
    ActionBar actionBar;
    BottomSheetDialog bottomSheetDialog;

    TextView btnCancel;

    TextView btnSure;

    RecyclerView recyclerView;

    /**
     * Reads the display height in pixels from the resources' display metrics.
     */
    private int getWindowHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpEvent(Event.JumpEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoodsMoreEvent(Event.GoodsMoreEvent event) {
        Log.e(TAG, "GoodsMoreEvent: ");
    }

    @Override
    public DataBinder getDataBinder() {
        return new GoodsDataBind();
    }

    @Override
    protected Class<GoodsDelegate> getDelegateClass() {
        return GoodsDelegate.class;
    }

    @Override
    protected void bindEven() {
        super.bindEven();
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        name = intent.getStringExtra("name");
        setupActionBar();
        // UTF-8 default encoding plus JavaScript and DOM storage let the goods_url pages loaded on
        // each pick render their scripts and local storage.
        viewDelegate.webView.getSettings().setDefaultTextEncodingName("utf-8");

        //设置webSetting
        viewDelegate.webView.getSettings().setLoadWithOverviewMode(true);

        //启动JavaScript支持
        viewDelegate.webView.getSettings().setJavaScriptEnabled(true);
        //启动Storage存储空间支持
        viewDelegate.webView.getSettings().setDomStorageEnabled(true);
        viewDelegate.webView.getSettings().setLoadsImagesAutomatically(true);
        viewDelegate.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doctorId stays empty until a pick supplies one, so chat is refused until then.
                if (doctorId.isEmpty()) {
                    Toast.makeText(GoodsActivity.this, "请先选择产品咨询", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(v.getContext(), MessageListActivity.class);
                    intent.putExtra(CategoryViewBinder.CHAT_ID, doctorId);
                    v.getContext().startActivity(intent);
                }
            }
        });
        viewDelegate.contentTitle.setText(name);
        adapter = new MultiTypeAdapter();
        // The per-category content list is laid out as a 3-column grid.
        viewDelegate.contentRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // -1 selects the all-categories grid; any other value hides the grid, shows the detail
        // container and loads that position's goods.
        if (position == -1) {
            getAllProduct();
            Log.e(TAG, "bindEven: position == -1");
        } else {
            viewDelegate.allProductRecyclerView.setVisibility(View.GONE);
            viewDelegate.constraintLayout.setVisibility(View.VISIBLE);
            Log.e(TAG, "getGoodsDetail: - " + position);
            viewDelegate.contentTitleSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpinnerHelper helper = new SpinnerHelper();
                    // The picker offers detailList; if no load has finished yet, it has nothing to
                    // offer.
                    helper.initAndClick2(GoodsActivity.this, detailList, viewDelegate.contentTitleSelect, new OnItemPickListener<String>() {
                        @Override
                        public void onItemPicked(int index, String item) {
                            // loadData fills detailList and DataCenter's list from the same
                            // response in the same order, so the same index fetches the matching
                            // GoodsDetail.
                            setGoodsDetails(DataCenter.getInstance().goodsDetailList.get(index));
                        }
                    });
                }
            });
            loadData(position);
        }
        viewDelegate.agreeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogIn = DataCenter.getInstance().isLogin();
                // Login is checked before the pick: a logged-out user goes to LoginActivity even
                // with nothing picked, and the toast appears only for a logged-in user with no
                // pick.
                if (isLogIn && isChoose) {
                    Intent intent = new Intent(v.getContext(), BuyFragmentActivity.class);
                    intent.putExtra(GOODS_TYPE_NAME, name);
                    intent.putExtra(GOODS_CHOOSE_ID, chooseGoodsId);
                    intent.putExtra(GOODS_CHOOSE_URL, protocolUrl);
                    v.getContext().startActivity(intent);
                } else if (!isLogIn) {
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(intent);
                } else if (!isChoose) {
                    Toast.makeText(GoodsActivity.this, "请先选择产品", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewDelegate.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogIn = DataCenter.getInstance().isLogin();
                if (isLogIn && isChoose) {
                    // Buying also requires the consent checkbox, and unlike the agreement link
                    // this launch passes no protocol URL.
                    if (viewDelegate.checkBox.isChecked()) {
                        Intent intent = new Intent(v.getContext(), BuyGoodsActivity.class);
                        intent.putExtra(GOODS_TYPE_NAME, name);
                        intent.putExtra(GOODS_CHOOSE_ID, chooseGoodsId);
                        v.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(GoodsActivity.this, "请同意产品知情同意书", Toast.LENGTH_SHORT).show();
                    }
                } else if (!isLogIn) {
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(intent);
                } else if (!isChoose) {
                    Toast.makeText(GoodsActivity.this, "请先选择产品", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches the goods list for the given position value. Only status 0 counts as success, and
     * other statuses are only logged. On success the first item, if any, becomes the current pick.
     */
    private void loadData(int position) {
        NetHelper.getInstance().getApi().getGoodsDetail(new NetBean(position))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<GoodsDetail>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded amount so the single response is delivered without
                        // waiting for further demand.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<GoodsDetail>> listApiResponse) {
                        if (listApiResponse.status == 0) {
                            Log.e(TAG, "getGoodsDetail:  " + listApiResponse.info);
                            // DataCenter keeps the full list so picker indices can be resolved
                            // back to GoodsDetail objects later.
                            DataCenter.getInstance().setGoodsDetailList(listApiResponse.info);
                            // Cleared first so a repeated load replaces the names instead of
                            // appending duplicates.
                            detailList.clear();
                            for (GoodsDetail item : listApiResponse.info) {
                                detailList.add(item.getGoods_name());
                            }
                            // Auto-selecting the first item enables buy and chat as soon as the
                            // load succeeds. An empty list leaves nothing picked.
                            if (!listApiResponse.info.isEmpty()) {
                                isChoose = true;
                                chooseGoodsId = listApiResponse.info.get(0).getGoods_id();
                                doctorId = listApiResponse.info.get(0).doctor_id;
                                viewDelegate.contentTitleSelect.setText(listApiResponse.info.get(0).getGoods_name());
                                viewDelegate.webView.loadUrl(listApiResponse.info.get(0).goods_url);
                                protocolUrl = listApiResponse.info.get(0).protocol_url;
                            }
                        } else {
                            Log.e(TAG, "getGoodsDetail:  " + listApiResponse.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getGoodsDetail:  ", t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void setupActionBar() {
        // The action bar is null when the theme has none; title and up button are then skipped.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(name);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen; the call then also goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGoodsDetails(GoodsDetail goodsDetail) {
        isChoose = true;
        chooseGoodsId = goodsDetail.getGoods_id();
        doctorId = goodsDetail.doctor_id;
        viewDelegate.contentTitleSelect.setText(goodsDetail.getGoods_name());
        viewDelegate.webView.loadUrl(goodsDetail.goods_url);
        protocolUrl = goodsDetail.protocol_url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindEven so the bus stops delivering events to, and
        // holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the 4-column category grid in place of the detail container, registers
     * HomeGoodsViewBinder for GoodsType, and fills the grid from getGoodsMore on the main thread.
     */
    protected void getAllProduct() {
        viewDelegate.allProductRecyclerView.setVisibility(View.VISIBLE);
        viewDelegate.constraintLayout.setVisibility(View.GONE);
        allAdapter = new MultiTypeAdapter();
        viewDelegate.allProductRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        allAdapter.register(GoodsType.class, new HomeGoodsViewBinder());
        viewDelegate.allProductRecyclerView.setAdapter(allAdapter);
        FlowableSubscriber<ApiResponse<List<GoodsType>>> subscriber = new FlowableSubscriber<ApiResponse<List<GoodsType>>>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ApiResponse<List<GoodsType>> listApiResponse) {
                Log.e(TAG, "getGoodsMore:  " + listApiResponse.info);
                // Each response replaces the whole item list; the status field is not consulted
                // here.
                items = new Items(listApiResponse.info);
                allAdapter.setItems(items);
                allAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG, "getGoodsMore:  ", t);

            }

            @Override
            public void onComplete() {

            }
        };
        Log.e(TAG, "bindEven: position == -1");
        NetHelper.getInstance().getApi().getGoodsMore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
