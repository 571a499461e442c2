/*
 * Runs a doctor certification form. At start it loads institution and level choices from the
 * server, and it loads offices once an institution is picked. The user picks a personal photo and
 * certificate images into two grids, and each picker choice is stored as an id found by index in a
 * list filled alongside the picker's labels. Submitting uploads the photos, then on their answer
 * uploads the certificates, and then posts a CerInfo record whose success closes the screen. The
 * returned URL lists travel through list1 and list2, and cerParts carries the certificate parts
 * across the first request.
 */
package com.ixvelio.azy.activity.auth;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.addapp.pickers.listeners.OnItemPickListener;

import com.ixvelio.azy.SpinnerHelper;
import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.activity.about.question.FullyGridLayoutManager;
import com.ixvelio.azy.activity.about.question.GridImageAdapter;
import com.ixvelio.azy.bean.CerInfo;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.InstitutionInfo;
import com.ixvelio.azy.bean.LevelInfo;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.OfficeInfo;
import com.ixvelio.azy.fragment.setting.SettingFragment;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class AuthActivity extends DataBindActivity<AuthDelegate> {
    /**
     * Request code for the certificate picker, kept apart from PictureConfig.CHOOSE_REQUEST, which
     * the photo picker uses, so onActivityResult can tell the two results apart.
     */
    public final static int AUTH_CHOOSE_2 = 200;
    private static final String TAG = AuthActivity.class.getSimpleName();
    /**
     * adapter shows selectList in picRecycler (personal photo); adapter2 shows selectList2 in
     * cerRecycler (certificates).
     */
    GridImageAdapter adapter;
    GridImageAdapter adapter2;
    /**
     * Replaced, not refilled, by onActivityResult; submit reads whichever list object is current
     * at click time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    String from;
    /**
     * URL lists returned by the photo and certificate uploads; the CerInfo record receives these
     * same list objects as user_img and certificate_img.
     */
    List<String> list1 = new ArrayList<>();
    List<String> list2 = new ArrayList<>();
    /**
     * Picked ids; each stays 0 until its picker is used, and an unpicked one is sent in the record
     * as 0.
     */
    int institutionId;
    List<InstitutionInfo> institutionInfos = new ArrayList<>();
    List<OfficeInfo> officeInfos = new ArrayList<>();
    List<LevelInfo> levelInfos = new ArrayList<>();
    int officeId;
    int levelId;
    /**
     * Set to 1 or 2 from the launching screen's extra, otherwise left at 0; copied into
     * CerInfo.type.
     */
    int type = 0;
    /** The certificate parts of the last submit, uploaded once the personal photo's upload answers. */
    List<MultipartBody.Part> cerParts;

    @Override
    protected void bindEven() {
        super.bindEven();
        from = getIntent().getStringExtra(SettingFragment.SETTING_FROM);
        // Any other extra leaves type at 0, and this method sets no action bar title.
        if (SettingFragment.SETTING_FROM_AUTH1.equals(from)) {
            setupActionBar("遗传医生认证");
            type = 1;
        } else if (SettingFragment.SETTING_FROM_AUTH2.equals(from)) {
            setupActionBar("临床医生认证");
            type = 2;
        }
        // Both grids lay out four columns, while each adapter caps its list at three entries.
        FullyGridLayoutManager picLayoutManager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        viewDelegate.picRecycler.setLayoutManager(picLayoutManager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(3);
        viewDelegate.picRecycler.setAdapter(adapter);
        FullyGridLayoutManager cerLayoutManager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        viewDelegate.cerRecycler.setLayoutManager(cerLayoutManager);
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(3);
        viewDelegate.cerRecycler.setAdapter(adapter2);
        viewDelegate.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Institutions and levels load at once; offices wait for an institution pick, so
        // spinnerOffice has no click listener until then.
        loadFirstSpinner();
        loadThreeSpinner();
    }
    /**
     * Picker labels, kept index-aligned with institutionInfos and officeInfos.
     */
    List<String> firstArrayList=new ArrayList<>();
    List<String> twoArrayList=new ArrayList<>();
    public void loadFirstSpinner() {
        NetHelper.getInstance().getApi()
                .getInstitutionList(new NetAllBean.User(DataCenter.getInstance().userInfo.tuser_id))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<InstitutionInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand lets this Subscriber receive onNext; without a request
                        // nothing would be delivered. The other subscribers below do the same.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<InstitutionInfo>> listApiResponse) {
                        Log.e(TAG, "onNext: getInstitutionList");
                        // A reload clears the old institutions and the office choice, because that
                        // office belonged to the earlier list.
                        institutionInfos.clear();
                        firstArrayList.clear();
                        officeId=0;
                        viewDelegate.spinnerOffice.setText("请选择您所在科室");
                        // Null or nameless entries are skipped in both lists together, so a picker
                        // index of 2 names the third kept institution even if an entry before it
                        // was dropped.
                        for (InstitutionInfo i : listApiResponse.info) {
                            if (i != null && i.institution_name != null) {
                                institutionInfos.add(i);
                                firstArrayList.add(i.institution_name);
                            }
                        }
                        // The listener is set again on each answer and reads the fields at click
                        // time, so it sees the latest list.
                        viewDelegate.spinnerAgency.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no institutions, a click opens nothing.
                                if(firstArrayList.isEmpty()) return;
                                new SpinnerHelper().initAndClick2(AuthActivity.this, firstArrayList, viewDelegate.spinnerAgency, new OnItemPickListener<String>() {
                                    @Override
                                    public void onItemPicked(int i, String s) {
                                        Log.e(TAG, "onItemPicked: "+i+"--"+s);
                                        // The picker index is applied to institutionInfos, which
                                        // the loop above filled with the picker's entries.
                                        institutionId=institutionInfos.get(i).institution_id;
                                        viewDelegate.spinnerAgency.setText(s);
                                        // An office of the institution picked before is not one of
                                        // this one, so the office choice is dropped.
                                        officeId=0;
                                        viewDelegate.spinnerOffice.setText("请选择您所在科室");
                                        // Each pick starts a fresh office request for the chosen
                                        // institution id.
                                        loadTwoSpinner(institutionId);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "onError: getInstitutionList", t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public void loadTwoSpinner(int selectedInstitutionId) {
        NetHelper.getInstance().getApi().getofficesList(new NetAllBean.Office(DataCenter.getInstance().userInfo.tuser_id,selectedInstitutionId)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<OfficeInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<OfficeInfo>> listApiResponse) {
                        Log.e(TAG, "onNext: getofficesList");
                        // The old offices are cleared before the empty check. An empty answer
                        // therefore leaves any earlier listener in place, but that listener reads
                        // the now empty twoArrayList, so clicks do nothing.
                        officeInfos.clear();
                        twoArrayList.clear();
                        if(listApiResponse.info.isEmpty()) {
                            Toast.makeText(AuthActivity.this, "科室无数据", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (OfficeInfo i : listApiResponse.info) {
                            if (i != null && i.offices_name != null) {
                                officeInfos.add(i);
                                twoArrayList.add(i.offices_name);
                            }
                        }
                        viewDelegate.spinnerOffice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(twoArrayList.isEmpty()) return;
                                new SpinnerHelper().initAndClick2(AuthActivity.this, twoArrayList, viewDelegate.spinnerOffice, new OnItemPickListener<String>() {
                                    @Override
                                    public void onItemPicked(int i, String s) {
                                        viewDelegate.spinnerOffice.setText(s);
                                        // As with institutions, officeInfos holds the picker's
                                        // entries.
                                        officeId=officeInfos.get(i).offices_id;
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "onError: getofficesList", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Level labels, index-aligned with levelInfos.
     */
    List<String> threeArrayList=new ArrayList<>();

    public void loadThreeSpinner() {
        NetHelper.getInstance().getApi().getlevelList(new NetAllBean.User(DataCenter.getInstance().userInfo.tuser_id)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<LevelInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<LevelInfo>> listApiResponse) {
                        Log.e(TAG, "onNext: getlevelList");
                        threeArrayList.clear();
                        levelInfos.clear();
                        // Uses the same filter as institutions: null or nameless levels drop out
                        // of both lists at once.
                        for (LevelInfo i : listApiResponse.info) {
                            if (i != null && i.level_name != null) {
                                levelInfos.add(i);
                                threeArrayList.add(i.level_name);
                            }
                        }
                        viewDelegate.spinnerLevel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(threeArrayList.isEmpty()) return;
                                new SpinnerHelper().initAndClick2(AuthActivity.this, threeArrayList, viewDelegate.spinnerLevel, new OnItemPickListener<String>() {
                                    @Override
                                    public void onItemPicked(int i, String s) {
                                        viewDelegate.spinnerLevel.setText(s);
                                        // levelInfos holds the picker's entries.
                                        levelId=levelInfos.get(i).level_id;
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "onError: getlevelList", t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void submit() {
        // Holds the photo parts. The selection checks below return before any upload starts, so
        // both grids must hold at least one image.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if(selectList.isEmpty()) {
            Toast.makeText(this, "请选择个人照片", Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectList2.isEmpty()) {
            Toast.makeText(this, "请选择执业证书", Toast.LENGTH_SHORT).show();
            return;
        }
        for (LocalMedia local : selectList) {
            File file = new File(local.getPath());
            // Each file goes up as a part named fileimg[] under its own file name, read from the
            // path the picker's LocalMedia holds.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("fileimg[]", file.getName(), requestBody);
        }
        // The photo upload runs first and the certificate upload only after it answered (see
        // upLoadFile). Their URL lists end up in list1 and list2.
        MultipartBody.Builder builder1 = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (LocalMedia local : selectList2) {
            File file = new File(local.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder1.addFormDataPart("fileimg[]", file.getName(), requestBody);
        }
        // Kept in a field because upLoadFile's callback, not submit, starts the certificate
        // upload.
        cerParts = builder1.build().parts();
        upLoadFile(builder.build().parts(), list1);
    }

    /**
     * Uploads the given parts and copies the returned URLs into destList. It then chains
     * upLoadFile2 with cerParts and list2, whichever list was passed in. An upload error shows its
     * message and ends the chain, so no record is posted.
     */
    public void upLoadFile(List<MultipartBody.Part> list, List<String> destList) {
        NetHelper.getInstance().getApi().
                upLoad(list).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApiResponse<List<String>>>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ApiResponse<List<String>> listApiResponse) {
                Toast.makeText(AuthActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                // Clearing first keeps URLs from an earlier submit out of the record.
                destList.clear();
                destList.addAll(listApiResponse.info);
                Log.e(TAG, "onNext: cerLoad successful" + listApiResponse.info);
                // The certificates go up now, so the record carries this submit's photo URLs.
                upLoadFile2(cerParts, list2);
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(AuthActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: cerLoad", t);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Uploads the certificate parts and fills destList with their URLs, then builds the CerInfo
     * record from the form and posts it.
     */
    public void upLoadFile2(List<MultipartBody.Part> list, List<String> destList) {
        NetHelper.getInstance().getApi().
                upLoad(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> listApiResponse) {
                        destList.clear();
                        destList.addAll(listApiResponse.info);
                        // The record reads the form only now, after both uploads answered, so
                        // edits made while uploading are included.
                        CerInfo info = new CerInfo();
                        info.type=type;
                        info.user_name= DataCenter.getInstance().userInfo.getNickname();
                        info.tuser_id= DataCenter.getInstance().userInfo.tuser_id;
                        // A null text gives the fixed fallback string as content.
                        info.content=viewDelegate.questionText.getText()!=null?viewDelegate.questionText.getText().toString():"无";
                        info.institution_id=institutionId;
                        info.offices_id=officeId;
                        info.level_id=levelId;
                        // list1 was filled by upLoadFile's request, which answered before this
                        // upload started.
                        info.user_img=list1;
                        info.certificate_img=list2;
                        // The nickname set above is overwritten here, either by the name field's
                        // text or by an empty string when the field has no text.
                        if (viewDelegate.editText.getText()!=null) {
                            info.user_name=viewDelegate.editText.getText().toString();
                        }else {

                            info.user_name="";
                        }

                        // The certificate record is posted only after both image sets uploaded; its
                        // success closes the activity.
                        NetHelper.getInstance().getApi().
                                cerLoad(info).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApiResponse<List<String>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResponse<List<String>> listApiResponse) {
                                // A rejected record shows the server's message and keeps the form.
                                if (listApiResponse.status != 0) {
                                    Toast.makeText(AuthActivity.this, listApiResponse.error, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(AuthActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                finish();
                                Log.e(TAG, "onNext: cerLoad successful" + listApiResponse.info);
                            }

                            @Override
                            public void onError(Throwable t) {
                                Toast.makeText(AuthActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "onError: cerLoad", t);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                        // Logged as soon as cerLoad is subscribed, before its answer arrives.
                        Log.e(TAG, "onNext: cerLoad successful" + listApiResponse.info);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(AuthActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "onError: cerLoad", t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the up arrow so the home item reaches onOptionsItemSelected; when there is no action
     * bar, nothing is set.
     */
    private void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Supplies DetailDataBind as this screen's binder.
     */
    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }

    /**
     * Tells the base activity to use AuthDelegate, whose widgets bindEven reaches through
     * viewDelegate.
     */
    @Override
    protected Class<AuthDelegate> getDelegateClass() {
        return AuthDelegate.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the item still goes on to the base handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the gallery for a single image with the current selectList preselected; the result
     * returns under PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AuthActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(2)
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(true)
                    .isCamera(false)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .previewEggs(true)
                    .withAspectRatio(16, 9)
                    .hideBottomControls(true)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    /**
     * Opens the gallery for up to four images with the current selectList2 preselected; the result
     * returns under AUTH_CHOOSE_2.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AuthActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(4)
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(true)
                    .isCamera(false)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .previewEggs(true)
                    .withAspectRatio(16, 9)
                    .hideBottomControls(true)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(selectList2)
                    .forResult(AUTH_CHOOSE_2);
        }
    };

    /**
     * Only RESULT_OK changes anything, so a cancelled pick keeps the current list. The returned
     * list replaces the field and is handed to the matching adapter, which is then redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        selectList = PictureSelector.obtainMultipleResult(data);
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                        break;
                    case AUTH_CHOOSE_2:
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        adapter2.setList(selectList2);
                        adapter2.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }
}
