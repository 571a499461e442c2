/*
 * Runs the home tab. Once the view delegate exists, bindEvent wires the search box, banner,
 * pull-to-refresh and scroll listeners, then starts four network loads: goods categories, banners,
 * news-type tabs and contact details. Each load runs on an io thread and delivers its result on
 * the main thread. There, onNext fills the delegate's views, and for goods, banners and news types
 * it also stores the list in DataCenter. newBannerList is shared between loadBanner, which refills
 * it, and the banner click handler, which indexes it by position. A refresh swipe repeats the same
 * four loads, and showing the fragment again reloads only the banners.
 */
package com.ixvelio.azy.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvelio.azy.activity.DetailActivity;
import com.ixvelio.azy.activity.GoodDoctorActivity;
import com.ixvelio.azy.activity.SearchActivity;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.bean.BannerItemNew;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.DoctorItem;
import com.ixvelio.azy.bean.GoodsType;
import com.ixvelio.azy.bean.HospitalItem;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.NewsDetailsInfo;
import com.ixvelio.azy.bean.NewsItem;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.fragment.chat.CategoryViewBinder;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindFragment;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class HomeFragment extends DataBindFragment<HomeDelegate> {

    /**
     * Holds the latest instance made by newInstance, until that instance is destroyed.
     */
    public static HomeFragment fragment;
    public static String TAG = "HomeFragment";
    /**
     * Goods grid adapter, replaced by a new instance on every successful getGoods response.
     */
    MultiTypeAdapter adapter;
    /**
     * Hospital image adapter, created inside loadHospital before its request is sent.
     */
    MultiTypeAdapter bottomAdapter;
    /**
     * Doctor image adapter, created inside loadGoodDoctor before its request is sent.
     */
    MultiTypeAdapter doctorAdapter;

    /**
     * The goods list from the last response, with the extra trailing entry added by
     * loadMainRecyclerData.
     */
    Items items;
    List<BannerItem> bannerList = new ArrayList<>();
    /**
     * Banner data in display order. The click handler indexes it with the banner position, so
     * entry i must be the banner whose image is at index i.
     */
    List<BannerItemNew> newBannerList = new ArrayList<>();
    SmartPagerAdapter smartPagerAdapter;

    /**
     * Each call creates a new fragment, with an empty arguments bundle, and keeps it in fragment
     * until it is destroyed.
     */
    public static HomeFragment newInstance(){
        fragment =new HomeFragment();
        Bundle args =new Bundle();
        fragment.setArguments(args);
        return  fragment;
    }



    /**
     * Copies a banner's fields into a NewsDetailsInfo for DetailActivity. covermap_name becomes
     * the title, open_status the status, covermap_utime the update time and open_url the news URL.
     * Praise, id and collection count are copied across unchanged.
     */
    public NewsDetailsInfo bannerChangeNews(BannerItemNew bin) {
        NewsDetailsInfo newsDetailsInfo = new NewsDetailsInfo();
        newsDetailsInfo.setNews_praise(bin.news_praise);
        newsDetailsInfo.setNews_status(bin.getOpen_status());

        newsDetailsInfo.setNews_title(bin.getCovermap_name());

        newsDetailsInfo.setNews_updatetime(bin.getCovermap_utime());
        newsDetailsInfo.news_url = bin.getOpen_url();
        newsDetailsInfo.setNews_id(bin.news_id);
        newsDetailsInfo.collection_num = bin.collection_num;
        return newsDetailsInfo;
    }

    /**
     * Every step reads viewDelegate, so it must already be built. Listeners and the banner image
     * loader are set before the first loads start, so they are in place whenever a response
     * arrives.
     */
    @Override
    protected void bindEvent() {
        super.bindEvent();
        Log.e(TAG,"bindEvent:  " );
        viewDelegate.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);

            }
        });


        viewDelegate.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Covers taps that come before loadBanner has filled the list, or after it
                // received an empty list.
                if (newBannerList == null || newBannerList.isEmpty()) {
                    Log.e(TAG,"OnBannerClick: list为空");
                    return;
                }
                // covermap_id picks the target. 1 opens GoodDoctorActivity for DOCTOR, 2 opens it
                // for HSOPITAL, and 3 opens DetailActivity with the position and the converted
                // news; any other value does nothing. For example, a tap at position 2 whose entry
                // has id 3 sends position 2 and that entry's NewsDetailsInfo.
                int type = newBannerList.get(position).getCovermap_id();
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), GoodDoctorActivity.class);
                    intent.putExtra("from", GoodDoctorActivity.DOCTOR);
                    startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(getActivity(), GoodDoctorActivity.class);
                    intent.putExtra("from", GoodDoctorActivity.HSOPITAL);
                    startActivity(intent);
                }else if (type == 3) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("position", position);
                    // putExtra takes this object as a Serializable or Parcelable, so
                    // NewsDetailsInfo has to remain one of those.
                    intent.putExtra("NewsDetailsInfo",
                            bannerChangeNews(newBannerList.get(position)));
                    startActivity(intent);

                }
            }

        });

        viewDelegate.banner.setImageLoader(new HomeImageLoader());
        viewDelegate.banner.setIndicatorGravity(6);



        viewDelegate.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        viewDelegate.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //在这里执行刷新的操作
                loadMainRecyclerData();
                loadBanner();
                loadTalking();
                loadMainIndicator();
                // The spinner is cleared after a fixed 2000 ms, not when the four requests finish.
                // It can stop before slow responses land or stay after fast ones.
                viewDelegate.swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewDelegate.swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);

            }
        });




        // Initial load. The same four calls run again on each refresh, and each replaces what its
        // previous response set.
        loadMainRecyclerData();

        loadBanner();



        loadMainIndicator();

        loadTalking();

        if (viewDelegate.stickyScrollView != null) {
            viewDelegate.stickyScrollView.getViewTreeObserver().addOnScrollChangedListener
                    (new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            // pull-to-refresh only when scrolled to the top
                            if (viewDelegate.swipeRefreshLayout != null) {
                                // Any offset above zero disables the refresh layout, so a downward
                                // drag while scrolled moves the content back up instead of
                                // starting a refresh. Offset 0 enables it again.
                                viewDelegate.swipeRefreshLayout.setEnabled(
                                        viewDelegate.stickyScrollView.getScrollY() == 0);
                            }
                        }
                    });
        }




    }

    private void loadTalking() {
        // Fetches the contact details. The phone and chat buttons get their listeners from this
        // code only once a response arrives.
        NetHelper.getInstance().getApi().talking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<NetAllBean.Talking>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting Long.MAX_VALUE removes backpressure. Without any request the
                        // Flowable would deliver no onNext, and every load below uses the same
                        // pattern.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<NetAllBean.Talking> apiResponse) {
                        Log.e(TAG,"talking: " + apiResponse.info.toString());
                        // Each listener captures this apiResponse, so a later refresh replaces it
                        // with one that uses the newest number and chat id.
                        viewDelegate.phoneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with tel_no filled in and does not
                                // place the call.
                                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+
                                        apiResponse.info.tel_no));
                                startActivity(intent);
                            }
                        });

                        viewDelegate.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(v.getContext(), MessageListActivity.class);
                                // The chat id travels under the CategoryViewBinder.CHAT_ID key.
                                intent.putExtra(CategoryViewBinder.CHAT_ID, apiResponse.info.im_no);
                                v.getContext().startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG,"talking: ", t);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadGoodDoctor() {

        // The header layout opens the full doctor list, the same target as each card from
        // DoctorViewBinder.
        viewDelegate.goodDoctorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GoodDoctorActivity.class);
                intent.putExtra("from", GoodDoctorActivity.DOCTOR);
                v.getContext().startActivity(intent);
            }
        });

        // The adapter is attached before the request, so the list exists while empty and the
        // response only supplies its items. Registering String with DoctorViewBinder makes every
        // URL string render as a doctor card.
        doctorAdapter = new MultiTypeAdapter();
        viewDelegate.doctorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        doctorAdapter.register(String.class, new DoctorViewBinder());
        viewDelegate.doctorRecyclerView.setAdapter(doctorAdapter);

        NetHelper.getInstance().getApi().getDoctorImg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<DoctorItem.DoctorImg>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<DoctorItem.DoctorImg>> doctorImgApiResponse) {
                        List<DoctorItem.DoctorImg> doctorImgList = doctorImgApiResponse.info;
                        Log.e(TAG,"getDoctorImg: " + doctorImgApiResponse.info.toString());
                        Items items = new Items();
                        // Each DoctorImg contributes all of its covermap_img strings, and entries
                        // with a null list are skipped. For example, entries holding 2 and 3 URLs
                        // give 5 cards in response order.
                        for (DoctorItem.DoctorImg h : doctorImgList) {
                            if (h.getCovermap_img() != null) {
                                items.addAll(h.getCovermap_img());
                            }

                        }
                        // The whole list is swapped and redrawn on each response.
                        doctorAdapter.setItems(items);
                        doctorAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {

                        Log.e(TAG,"getDoctorImg: ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void loadHospital() {

        // This listener is on the RecyclerView itself, not on its item views.
        viewDelegate.hospitalRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GoodDoctorActivity.class);
                intent.putExtra("from", GoodDoctorActivity.HSOPITAL);
                v.getContext().startActivity(intent);


            }
        });
        bottomAdapter = new MultiTypeAdapter();
        viewDelegate.hospitalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Strings are rendered by MainBottomViewBinder here, so the same URL type maps to a
        // different card than in the doctor list.
        bottomAdapter.register(String.class, new MainBottomViewBinder());
        viewDelegate.hospitalRecyclerView.setAdapter(bottomAdapter);

        NetHelper.getInstance().getApi().getHospitalImg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<HospitalItem.HospitalList>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<HospitalItem.HospitalList>> hospitalImgApiResponse) {


                        // A null or empty list shows a toast and keeps whatever items the adapter
                        // already had.
                        if (hospitalImgApiResponse.info == null || hospitalImgApiResponse.info.isEmpty()) {
                            Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        List<HospitalItem.HospitalList> hospitalList = hospitalImgApiResponse.info;
                        Log.e(TAG,"getHospitalImg: " + hospitalImgApiResponse.info.get(0).getCovermap_img());
                        Items items = new Items();


                        // Items are flattened the same way as the doctor list, one entry per
                        // covermap_img string in response order.
                        for (HospitalItem.HospitalList h : hospitalList) {
                            items.addAll(h.getCovermap_img());
                        }
                        bottomAdapter.setItems(items);
                        bottomAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable t) {

                        Log.e(TAG,"getHospitalImg: ", t);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void loadMainIndicator() {

        NetHelper.getInstance().getApi().getNewsType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.FlowableSubscriber<ApiResponse<List<NewsItem>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<NewsItem>> apiResponse) {

                        Log.e(TAG,"getNewsType:  "+ String.valueOf(apiResponse.info));
                        // The same news-type list goes to DataCenter and to the pager.
                        DataCenter.getInstance().setNewsItemslList(apiResponse.info);
                        Items items=new Items(apiResponse.info);
                        // getChildFragmentManager nests the page fragments under this fragment. A
                        // new adapter is built on each response, replacing the previous pages.
                        smartPagerAdapter=new SmartPagerAdapter(getChildFragmentManager(),items);
                        viewDelegate.mViewPager.setAdapter(smartPagerAdapter);
                        // Scrollable mode fits any number of news types as tabs. Passing true to
                        // setupWithViewPager rebuilds the tabs whenever the adapter's data
                        // changes.
                        viewDelegate.mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        viewDelegate.mTabLayout.setupWithViewPager(viewDelegate.mViewPager,true);


                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG,"getNewsType:  " ,t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void loadMainRecyclerData() {

        NetHelper.getInstance().getApi().getGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<GoodsType>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<GoodsType>> apiResponse) {
                        Log.e(TAG,"getGoods:  " + String.valueOf(apiResponse.info));

                        // DataCenter gets the server's list; the extra entry is added only to
                        // items afterwards.
                        DataCenter.getInstance().setGoodsList(apiResponse.info);
                        // items and adapter are rebuilt on each response, and one extra GoodsType
                        // with id -1 is appended after the server's list. With 7 types, the
                        // 4-column grid then shows 8 cells in 2 rows.
                        items = new Items(apiResponse.info);
                        GoodsType  goodsType = new GoodsType();
                        goodsType.setGoods_type_id(-1);
                        goodsType.setGoods_type_name("更多");
                        goodsType.setGoods_type_icon("xxx");
                        items.add(goodsType);
                        adapter = new MultiTypeAdapter(items);
                        viewDelegate.mainRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                        // The binder is registered before setAdapter, so the grid can bind
                        // GoodsType cells as soon as it lays out.
                        adapter.register(GoodsType.class, new HomeGoodsViewBinder());
                        viewDelegate.mainRecyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG,"getGoods:  " ,t);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void loadBanner() {
        NetHelper.getInstance().getApi().getBannerNew()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<BannerItemNew>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<BannerItemNew>> apiResponse) {
                        Log.e(TAG,"getBannerNew:  " + String.valueOf(apiResponse.info));
                        // A null list leaves the banners as they are.
                        if (apiResponse.info == null) {
                            Log.e(TAG,"getBannerNew:==null");
                            return;
                        }
                        // The list is refilled from the response and the images are built in the
                        // same order, so image i and newBannerList entry i describe the same
                        // banner. An empty list clears the banners, and taps then return early.
                        DataCenter.getInstance().setNewBanner(apiResponse.info);
                        List images = new ArrayList();
                        newBannerList.clear();
                        newBannerList.addAll(apiResponse.info);

                        for (BannerItemNew b : newBannerList) {

                            images.add(b.getCovermap_img());
                        }

                        viewDelegate.banner.setImages(images);
                        // The banner is restarted on every load with the fresh image list.
                        viewDelegate.banner.start();
                    }

                    @Override
                    public void onError(Throwable t) {

                        Log.e(TAG,"getBannerNew:  " , t);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    protected Class<HomeDelegate> getDelegateClass() {
        // Supplies HomeDelegate as the view delegate type, whose fields every load writes to.
        return HomeDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // Each call returns a new HomeDataBind.
        return new HomeDataBind();
    }


      @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG,"onHiddenChanged:  " + hidden );
        // Only becoming visible triggers a reload, and only of the banners; the grid, tabs and
        // contact details keep their last data.
        if(!hidden){
            Log.e(TAG,"onHiddenChanged:  " + hidden );
            loadBanner();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance being destroyed from clearing the reference
        // to a newer one made by newInstance.
        if (fragment == this) {
            fragment = null;
        }
    }


}
