/*
 * Feedback form: the user picks up to four screenshots with PictureSelector, sees them in a grid,
 * types a message and presses the button to send. Sending runs in two steps. upLoadFile posts the
 * images as multipart parts, and only when that succeeds does submit send the text, the user id
 * and the server's returned strings as a feedback record. selectList is the shared selection: the
 * picker receives it, onActivityResult replaces it, and the adapter, previews and upload all read
 * it. A successful submit shows a toast and finishes the host activity; failures show the error
 * message and leave the form open.
 */
package com.ixvelio.azy.activity.about.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.QuestionInfo;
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

public class PhotoFragment extends Fragment {
    private static final String TAG = PhotoFragment.class.getSimpleName();
    /**
     * Inflated once and kept, so a re-created view reuses the same tree and its typed text.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Current picks; onActivityResult replaces this list rather than changing it, so anything
     * holding the old list must be handed the new one.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    /**
     * Passed to both the picker and the adapter as their selection limit.
     */
    private int maxSelectNum = 4;
    Button button;
    AppCompatMultiAutoCompleteTextView textView;
    /**
     * Gallery mode for the picker: images only.
     */
    private int chooseMode = PictureMimeType.ofImage();

    List<String> list1 = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.photo_fragment, container, false);
        }
        // Runs on every view creation, even when rootView was reused, so views are looked up again
        // and a fresh adapter is attached each time.
        init();
        return rootView;
    }

    private void init() {
        themeId = R.style.picture_default_style;
        recyclerView = rootView.findViewById(R.id.recycler);
        button = rootView.findViewById(R.id.button);
        textView = rootView.findViewById(R.id.questionCompleteText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLoadFile();
            }
        });
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is a field initializer, so it is already set when init runs even
        // though it is declared further down.
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, so the adapter must be showing this same list;
                // onActivityResult keeps them in step.
                LocalMedia media = selectList.get(position);
                String mediaType = media.getMimeType();
                // Only images open the full-screen preview, which pages through the whole
                // selection starting at the tapped item; other types do nothing.
                switch (PictureMimeType.getMimeType(mediaType)) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(PhotoFragment.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // selectionMedia hands in the current picks so they show as already marked; the result
            // comes back to onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(PhotoFragment.this)
                    .openGallery(chooseMode)
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(false)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .withAspectRatio(16, 9)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 是否传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The returned list replaces selectList outright and is also stored in DataCenter.
                selectList = PictureSelector.obtainMultipleResult(data);
                DataCenter.getInstance().setImg(selectList);
                // The adapter still holds the old list object, so it must receive the new one
                // before the refresh.
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        }
    }




    public void upLoadFile() {
        // 构造上传图片的表单
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Checked before build, because OkHttp refuses to build a multipart body with no parts.
        if (selectList.isEmpty()) {
            Toast.makeText(getActivity(), "请选择截图", Toast.LENGTH_SHORT).show();
            return;
        }
        for (LocalMedia l : selectList) {
            File file = new File(l.getPath());
            // Every file uses the field name fileimg[]; for two picks a.jpg and b.jpg, the form
            // gets two parts named fileimg[] carrying those file names.
            RequestBody imagebody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("fileimg[]", file.getName(), imagebody);
        }

        // The built body only serves to collect its parts for upLoad.
        List<MultipartBody.Part> parts = builder.build().parts();
        NetHelper.getInstance().getApi().upLoad(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> stringApiResponse) {
                        // The strings returned for the uploaded images become the feedback's
                        // content_img, so feedback is sent only after a successful upload.
                        submit(stringApiResponse.info);
                        Log.e(TAG, "onNext: cerLoad successful" + stringApiResponse.info);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On an upload error, the message is shown (while the screen is still
                        // open) and submit is not called.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Log.e(TAG, "onError: cerLoad", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void submit(List<String> content_img) {
        QuestionInfo qi = new QuestionInfo();
        // A null text becomes an empty message instead of throwing.
        qi.content = textView.getText()!=null?textView.getText().toString():"";
        // Reads the user id from DataCenter's userInfo, which must already be set.
        qi.tuser_id = DataCenter.getInstance().userInfo.tuser_id;
        qi.content_img = content_img;
        NetHelper.getInstance().getApi().feedback(qi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> listApiResponse) {
                        // The user may have left the screen while the request ran.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                        // Finishing the host activity closes the whole screen, not just this
                        // fragment.
                        getActivity().finish();
                        Log.e(TAG, "onNext: feedback successful" + listApiResponse.info.toString());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The message is shown; the screen stays open and the button still
                        // triggers a new upload.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Log.e(TAG, "onError: addFfeedbackamily", t);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
