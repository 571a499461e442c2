/*
 * Runs the first step of sending a sample back: the user scans the sample's barcode and then moves
 * on to TransActivity2. bindEven reads the sample id and makes the image button start the scanner
 * with request code 1002; onActivityResult stores the scanned text in result and shows it. The
 * next button forwards the sample id and code only once result is non-empty. The activity stays
 * registered on the default EventBus from bindEven to onDestroy, so an Event.FinishTrans posted by
 * TransActivity2 after a successful submit closes it too.
 */
package com.ixvelio.azy.activity.trans;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.activity.order.samplefragment.SampleFragmentViewBinder;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.skateboard.zxinglib.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransActivity extends DataBindActivity<TransDelegate> {
    private static final String TAG = "TransActivity";
    /**
     * Intent extra key under which the scanned code is handed to TransActivity2, which reads it
     * with the same constant.
     */
    public static String SAMPLE_CODE = "sample_code";
    /**
     * Last scanned barcode text; null until a scan returns RESULT_OK, and the next button checks
     * it before moving on.
     */
    String result;
    /**
     * Sample id from the launching intent, 0 if the extra is absent; forwarded unchanged to
     * TransActivity2.
     */
    int sample_id;

    @Override
    protected void bindEven() {
        super.bindEven();
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        sample_id = intent.getIntExtra(SampleFragmentViewBinder.SAMPLE_ID, 0);
        setupActionBar();

        viewDelegate.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransActivity.this, CaptureActivity.class);
                intent.putExtra("trans", true);
                // Request code 1002 must match the check in onActivityResult, or the scan result
                // is ignored.
                startActivityForResult(intent, 1002);
            }
        });
        viewDelegate.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result != null && !result.isEmpty()) {
                    Intent intent = new Intent(view.getContext(), TransActivity2.class);
                    intent.putExtra(SampleFragmentViewBinder.SAMPLE_ID, sample_id);
                    intent.putExtra(SAMPLE_CODE, result);
                    view.getContext().startActivity(intent);
                } else {
                    Toast.makeText(TransActivity.this, "条形码未识别", Toast.LENGTH_SHORT).show();
                }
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
    protected Class<TransDelegate> getDelegateClass() {
        return TransDelegate.class;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or any other request leaves result and the label unchanged.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            result = data.getStringExtra(CaptureActivity.KEY_DATA);
            viewDelegate.textCode.setText("样本条形码:" + result);
            Toast.makeText(this, "扫描结果 ： " + result, Toast.LENGTH_LONG).show();
        }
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
