/*
 * Shows one partner institution passed in through the launching intent under "hospital".
 * `bindEven` titles the action bar and sets the logo and name. It then renders the institution's
 * HTML description in a WebView configured for UTF-8, JavaScript, DOM storage and images. The home
 * item finishes the activity.
 */
package com.ixvelio.azy.activity;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.bean.HospitalInfo;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;

//合作机构详情页
public class GoodHospitalDetailActivity extends DataBindActivity<GoodHospitalDetailDelegate> {

    private static String TAG = "GoodHospitalDetailActivity";
    @Override
    protected void bindEven() {
        super.bindEven();
        // Precondition: the intent must carry a `HospitalInfo` under "hospital", as the list row's
        // detail button supplies. Its fields are read below without a null check.
        HospitalInfo hospitalInfo = (HospitalInfo) this.getIntent().getSerializableExtra("hospital");
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setTitle("合作机构详情");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewDelegate.hospitalImg.setImageURI(hospitalInfo.getInstitution_logo());
        viewDelegate.hospitalName.setText(hospitalInfo.getInstitution_name());

        viewDelegate.hospitalContent.getSettings().setDefaultTextEncodingName("utf-8");
        viewDelegate.hospitalContent.getSettings().setLoadWithOverviewMode(true);
        viewDelegate.hospitalContent.getSettings().setJavaScriptEnabled(true);
        viewDelegate.hospitalContent.getSettings().setDomStorageEnabled(true);
        viewDelegate.hospitalContent.getSettings().setLoadsImagesAutomatically(true);
        // With a null base URL, relative links and image paths inside the description have no host
        // to resolve against.
        viewDelegate.hospitalContent.loadDataWithBaseURL(null, hospitalInfo.getInstitution_info(),
                "text/html", "UTF-8", null);
    }

    @Override
    protected Class<GoodHospitalDetailDelegate> getDelegateClass() {
        return GoodHospitalDetailDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // No `DataBinder` is used; the views are filled directly in `bindEven`.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
