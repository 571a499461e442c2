/*
 * Hosts one of three settings sub-screens. The launching intent's SETTING_FROM extra picks the
 * feedback form, the VIP page or the about page, and that fragment is placed into the
 * about_main_container frame that AboutDelegate looks up. The matching title then goes on the
 * action bar. Right after, the activity requests storage write permission: when granted it clears
 * the picture selector's image cache directory, and when refused it only shows a toast.
 */
package com.ixvelio.azy.activity.about;

import android.Manifest;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.activity.about.about.AboutFragment;
import com.ixvelio.azy.activity.about.question.PhotoFragment;
import com.ixvelio.azy.activity.about.vip.VipFragment;
import com.ixvelio.azy.fragment.setting.SettingFragment;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AboutActivity extends DataBindActivity<AboutDelegate> {


    /**
     * Set by bindEven from the matched tag; it stays null when the tag matches none of the three
     * constants.
     */
    String title ;

    @Override
    protected void bindEven() {
        super.bindEven();
        // The launcher must supply this extra, since equals is called on it directly.
        String fromTag = getIntent().getStringExtra(SettingFragment.SETTING_FROM);
        // commitAllowingStateLoss lets each commit go through even after state is saved; with an
        // unmatched tag the transaction is never committed and the container stays empty.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fromTag.equals(SettingFragment.SETTING_FROM_QUESTION)) {
            title = "问题反馈";
            transaction.replace(R.id.about_main_container,new PhotoFragment());
            transaction.commitAllowingStateLoss();
        }else if (fromTag.equals(SettingFragment.SETTING_FROM_VIP)) {
            title = "我的专属";
            transaction.replace(R.id.about_main_container,new VipFragment());
            transaction.commitAllowingStateLoss();
        }else if (fromTag.equals(SettingFragment.SETTING_FROM_ABOUT)) {
            title = "关于我们";
            transaction.replace(R.id.about_main_container,new AboutFragment());
            transaction.commitAllowingStateLoss();
        }
        // Called for every tag, so an unmatched one sets a null title.
        setupActionBar(title);

        // The grant result arrives in onNext as a single Boolean; errors and completion are
        // ignored.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // 清理图片选择器的缓存目录
                            PictureFileUtils.deleteCacheDirFile(AboutActivity.this, PictureMimeType.ofImage());
                        } else {
                            Toast.makeText(AboutActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * Shows the up arrow and the title; does nothing when the theme provides no support action
     * bar.
     */
    private void setupActionBar(String title) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setTitle(title);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }
    /**
     * The up arrow closes the activity, and the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }

    @Override
    protected Class<AboutDelegate> getDelegateClass() {
        return AboutDelegate.class;
    }
}
