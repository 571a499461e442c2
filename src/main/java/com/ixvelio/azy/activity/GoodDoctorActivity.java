/*
 * Shows either a paged list of doctors or one of partner institutions, chosen by the intent's from
 * extra. bindEven sets the title, registers the matching view binder on a new MultiTypeAdapter and
 * fetches the first page. Each pull-to-refresh fetches the next page. A response replaces the page
 * count, advances the current page, inserts the new rows at the front of the list kept in a field,
 * redraws the adapter and stops the refresh spinner. An error also stops the spinner. Only the
 * adapter for the chosen list is created, so each fetch method writes only to its own adapter.
 */
package com.ixvelio.azy.activity;

import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.DoctorInfoPage;
import com.ixvelio.azy.bean.HospitalInfo;
import com.ixvelio.azy.bean.HospitalInfoPage;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class GoodDoctorActivity extends DataBindActivity<GoodDoctorDelegate> {

    private static String TAG = "GoodDoctorActivity";

    /**
     * Doctor list adapter; stays null unless from equals DOCTOR.
     */
    MultiTypeAdapter adapter;
    /**
     * Institution list adapter; stays null unless from equals HSOPITAL.
     */
    MultiTypeAdapter hospitalAdapter;

    /**
     * Page numbers start at 1. The counts are replaced by the server's countpage after each
     * response. A current page above the count is the one after the last, not yet fetched.
     */
    public int doctorPageCount = 1;
    public int hospitalPageCount = 1;

    public int currentDoctorPage = 1;
    public int currenHospitalPage = 1;

    /**
     * The two accepted values of the from extra, compared with equals.
     */
    public static String DOCTOR = "doctor";
    public static String HSOPITAL = "hospital";

    /**
     * Rows gathered across pages. Each response's rows are inserted at index 0, so later pages
     * appear above earlier ones.
     */
    Items itemsHospital = new Items();
    Items doctorItems = new Items();

    @Override
    protected Class<GoodDoctorDelegate> getDelegateClass() {
        return GoodDoctorDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // No binder: the lists are filled by the adapters from network responses.
        return null;
    }

    @Override
    protected void bindEven() {
        super.bindEven();
        //*初始化Title
        String from = getIntent().getStringExtra("from");
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // from is dereferenced without a check, so the intent must carry the extra. A value
        // matching neither constant creates no adapter and fetches nothing.
        if (from.equals(DOCTOR)) {
            supportActionBar.setTitle("精选好医生");
            adapter = new MultiTypeAdapter();
            viewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter.register(DoctorInfo.class, new GoodDoctorActivityViewBinder());
            viewDelegate.recyclerView.setAdapter(adapter);
            // Fetches the current page, starting at 1, after the adapter is set, because onNext
            // writes into it.
            initDoctor();
        } else if (from.equals(HSOPITAL)) {
            supportActionBar.setTitle("合作机构");
            hospitalAdapter = new MultiTypeAdapter();
            viewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            hospitalAdapter.register(HospitalInfo.class, new GoodHospitalActivityViewBinder());
            viewDelegate.recyclerView.setAdapter(hospitalAdapter);
            initHospital();
        }

        // Each pull-to-refresh requests the current page number for the active list, which is the
        // page after the last one shown.
        viewDelegate.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // from is captured by the listener, so it stays effectively final, and refresh
                // follows the same branch as the setup above.
                if (from.equals(HSOPITAL)) {
                    initHospital();
                } else if (from.equals(DOCTOR)) {
                    initDoctor();
                }
            }
        });
    }

    private void initHospital() {
        // Sends the user's tuser_id with the current page. The counter moves only in onNext, so a
        // failed fetch leaves it unchanged and the next refresh asks for the same page.
        NetHelper.getInstance().getApi()
                .getHospitalInfoPage(new NetAllBean.Page(DataCenter.getInstance().userInfo.tuser_id, currenHospitalPage))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<HospitalInfoPage>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<HospitalInfoPage> value) {
                        // The page number advances past each page up to countpage, then stays
                        // there. With countpage 3, requests go 1, 2, 3, 4, 4, and so on; page 4
                        // is empty until the server has more rows, so no page is added twice.
                        hospitalPageCount = value.info.getCountpage();
                        if (currenHospitalPage <= hospitalPageCount) {
                            currenHospitalPage++;
                        }
                        Log.e(TAG, "getHospitalInfoPage: " + value.info.getData());
                        // Front insertion: page 1 rows [a, b] followed by page 2 rows [c] give [c,
                        // a, b].
                        itemsHospital.addAll(0, value.info.getData());
                        // The same list object is set each time, and notifyDataSetChanged redraws
                        // every row.
                        hospitalAdapter.setItems(itemsHospital);
                        hospitalAdapter.notifyDataSetChanged();
                        viewDelegate.refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getHospitalInfoPageErr: ", t);
                        // The spinner is also stopped on error so the user can pull again.
                        viewDelegate.refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initDoctor() {
        // Same request shape as initHospital, using the doctor page counter.
        NetHelper.getInstance().getApi()
                .getDoctorInfoPage(new NetAllBean.Page(DataCenter.getInstance().userInfo.tuser_id, currentDoctorPage))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<DoctorInfoPage>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<DoctorInfoPage> value) {
                        // Same paging rule as the hospital list: advance past each page up to
                        // countpage, then ask for the page after the last.
                        doctorPageCount = value.info.getCountpage();
                        if (currentDoctorPage <= doctorPageCount) {
                            currentDoctorPage++;
                        }
                        Log.e(TAG, "getDoctorInfoPage: " + value.info.getData());
                        // New doctor rows go in at the front, as in the hospital list.
                        doctorItems.addAll(0, value.info.getData());
                        adapter.setItems(doctorItems);
                        adapter.notifyDataSetChanged();
                        viewDelegate.refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getDoctorInfoPage: ", t);
                        viewDelegate.refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the activity; super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
