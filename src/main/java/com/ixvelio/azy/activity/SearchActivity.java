/*
 * Searches news by keyword from an input placed as a custom view in the action bar, and lists the
 * results with NewsDetailViewBinder. bindEven hides the up button, wires the input's search key,
 * text watcher and clear button, then installs the title-bar view; all of this runs only when an
 * action bar exists. The keyboard's search action calls searchKeyWord, which sends the text to
 * getNewsSearch on an io thread and rebuilds the result list on the main thread. syncMiddle lets
 * other code fill in a keyword.
 */
package com.ixvelio.azy.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.NewsDetailsInfo;
import com.ixvelio.azy.fragment.home.NewsDetailViewBinder;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

import static android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH;

public class SearchActivity extends DataBindActivity<SearchDelegate> {
    public static String TAG = "SearchActivity";

    @Override
    public DataBinder getDataBinder() {
        // Returns null: this screen binds no model.
        return null;
    }

    @Override
    protected Class<SearchDelegate> getDelegateClass() {
        return SearchDelegate.class;
    }

    @Override
    protected void bindEven() {
        super.bindEven();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // Makes the keyboard show a search action, which the listener below matches by id.
            viewDelegate.mInput.setImeOptions(IME_ACTION_SEARCH);
            viewDelegate.mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == IME_ACTION_SEARCH){
                        searchKeyWord(v);
                    }
                    // Returning false leaves the action unconsumed, so default editor handling
                    // still runs after the search starts.
                    return false;
                }
            });
            viewDelegate.mInput.requestFocus();
            viewDelegate.mInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button is visible only while the input has text.
                    viewDelegate.mClearInput.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
                }
            });

            // The watcher above reads mClearInput only when text changes, which happens after this
            // assignment; the button starts hidden.
            viewDelegate.mClearInput = viewDelegate.searchView.findViewById(R.id.delete);
            viewDelegate.mClearInput.setVisibility(View.GONE);
            viewDelegate.mClearInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewDelegate.mInput.setText("");
                    viewDelegate.mInput.requestFocus();
                }
            });
            //actionbar使用自定义view显示
            getSupportActionBar().setCustomView(viewDelegate.searchView,
                    new ActionBar.LayoutParams(
                            ActionBar.LayoutParams.MATCH_PARENT,
                            ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item with id search_text closes the screen; every other item goes to the
        // superclass.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case R.id.search_text:
                finish();
                return true;
        }
    }

    private void searchKeyWord(TextView v) {
        String text = v.getText().toString();
        // TextUtils.isEmpty only catches zero-length text, so whitespace-only input is still sent;
        // empty input is logged and sends no request.
        if (TextUtils.isEmpty(text)) {
            Log.e(TAG, "searchKeyWord: == null");
            return;
        }
        FlowableSubscriber<ApiResponse<List<NewsDetailsInfo>>> subscriber = new FlowableSubscriber<ApiResponse<List<NewsDetailsInfo>>>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Integer.MAX_VALUE is demand enough for the single response.
                s.request(Integer.MAX_VALUE);
            }

            @Override
            public void onNext(ApiResponse<List<NewsDetailsInfo>> listApiResponse) {
                Log.e(TAG, "getNewsType:  " + listApiResponse.info);
                // The toast is only a notice. The list below is still rebuilt, so an empty or null
                // result clears earlier results.
                if (listApiResponse.info == null || listApiResponse.info.isEmpty()) {
                    Toast.makeText(getBaseContext(), "无结果", Toast.LENGTH_LONG).show();
                }
                // A null info becomes an empty Items, so the adapter still receives a list.
                Items items = listApiResponse.info == null ? new Items() : new Items(listApiResponse.info);
                // A fresh adapter and layout manager are set for every search, so earlier results
                // are dropped.
                MultiTypeAdapter adapter = new MultiTypeAdapter(items);
                viewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                adapter.register(NewsDetailsInfo.class, new NewsDetailViewBinder());
                viewDelegate.recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG, "getNewsType:  ", t);
            }

            @Override
            public void onComplete() {

            }
        };
        //获取新闻搜索
        NetHelper.getInstance().getApi().getNewsSearch(new NetAllBean.SearchNetBean(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Puts keyword in the input with the cursor at its end and focuses it; setText fires the
     * watcher, so the clear button appears for a non-empty keyword. It does not start a search.
     */
    public void syncMiddle(String keyword){
        viewDelegate.mInput.setText(keyword);
        viewDelegate.mInput.setSelection(viewDelegate.mInput.getText().length());
        viewDelegate.mInput.requestFocus();        //请求焦点
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
