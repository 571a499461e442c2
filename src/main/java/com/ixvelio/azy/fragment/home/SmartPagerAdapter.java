/*
 * Supplies a pager with one SmartFragment for each news stage. The constructor copies the stages
 * into items and creates every fragment in advance from its stage id. getCount and getPageTitle
 * read items, and getItem returns the fragment at the same index, so the two lists must stay the
 * same length. Each SmartFragment builds a list of NewsDetailViewBinder rows when its view is
 * created. It then requests one page of news for its stage on an io thread, shows the result on
 * the main thread, and cancels the request when its view is destroyed.
 */
package com.ixvelio.azy.fragment.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.InfoPage;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.NewsDetailsInfo;
import com.ixvelio.azy.bean.NewsItem;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class SmartPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Each element must be a NewsItem, because getPageTitle casts it to that type.
     */
    public Items items = new Items();
    List<SmartFragment>mFragmentList;
    public static String TAG = "SmartPagerAdapter";

    @Override
    public CharSequence getPageTitle(int position) {
        return ((NewsItem) items.get(position)).getNews_stage_name();
    }

    public SmartPagerAdapter(FragmentManager fm, Items newsStage) {
        super(fm);
        // Clearing first ensures items holds only the given stages, so index i in items and in
        // mFragmentList refers to the same stage.
        items.clear();
        items.addAll(newsStage);
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < newsStage.size(); i++) {
            // A stage entry of any other type throws ClassCastException here.
            SmartFragment fragment = SmartFragment.newInstance(((NewsItem) newsStage.get(i)).getNews_stage_id());
            mFragmentList.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The superclass calls this when it needs a fragment for a position, and it always gets
        // the instance made in the constructor.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    // Instances of this class are fragments representing a single
    // object in our collection.
    public static class SmartFragment extends Fragment {
        /**
         * The key under which the stage id is stored in the arguments bundle and read back in
         * onCreateView.
         */
        private static final String NEWS_ID = "section_number";
        RecyclerView recyclerView;
        MultiTypeAdapter multiTypeAdapter;
        /** The news request of the current view, cancelled when that view is destroyed. */
        Subscription subscription;
        /**
         * This is static, so all SmartFragment instances share it; nothing shown changes it, so
         * every request asks for page 1.
         */
        private static int page = 1;

        public static SmartFragment newInstance(int news_stage_id) {
            SmartFragment fragment = new SmartFragment();
            Bundle args = new Bundle();
            args.putInt(NEWS_ID, news_stage_id);
            // The id travels in the arguments rather than a field, so it is still available when
            // the system recreates the fragment.
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_indicator, container, false);
            Bundle args = getArguments();
            // getInt returns 0 if the key is absent.
            int news_stage_id = args.getInt(NEWS_ID);
            recyclerView = rootView.findViewById(R.id.news_detail_recyclerView);
            multiTypeAdapter = new MultiTypeAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            multiTypeAdapter.register(NewsDetailsInfo.class, new NewsDetailViewBinder());
            recyclerView.setAdapter(multiTypeAdapter);
            // This runs each time the view is created, so a page whose view was destroyed and
            // rebuilt fetches its news again.
            NetHelper.getInstance()
                    .getApi()
                    .getNewsInfoPage(new NetAllBean.NewsNetBean(page, news_stage_id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<ApiResponse<InfoPage<NewsDetailsInfo>>>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            subscription = s;
                            // Requesting Long.MAX_VALUE removes any backpressure limit, so every
                            // emitted response is delivered.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(ApiResponse<InfoPage<NewsDetailsInfo>> listApiResponse) {
                            // Each response replaces the adapter's whole list instead of adding to
                            // it.
                            Items items = new Items(listApiResponse.info.getData());
                            Log.e(TAG, "getNewsInfoPage:  " + items);
                            multiTypeAdapter.setItems(items);
                            multiTypeAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Errors are only logged, and the list keeps whatever it showed
                            // before.
                            Log.e(TAG, "getNewsInfoPage:  ", t);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // RxJava calls onSubscribe during the subscribe call in onCreateView, which sets
            // subscription before this point. Cancelling stops later responses from reaching the
            // adapter of a destroyed view.
            subscription.cancel();
        }
    }
}
