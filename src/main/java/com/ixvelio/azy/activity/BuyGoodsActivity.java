/*
 * Drives a test-order screen that works in one of two modes, chosen from the launching intent.
 * With a goods id and a type name, it loads the goods details. The user then fills in the tested
 * person, either by picking a saved family member from a bottom sheet (delivered back through
 * EventBus) or by typing name, sex, birthday, phone and an SMS code, and a cart entry is posted. A
 * successful post stores the returned cart number and opens a QR scanner; the scanned text is
 * looked up as a doctor, and the doctor and the stored cart number are submitted before the
 * shopping-card screen opens. Without those extras, it loads an existing record by cart id so the
 * user can edit and resubmit it. Every network call runs on the IO scheduler and delivers its
 * result on the main thread.
 */
package com.ixvelio.azy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.ixvelio.azy.MyCountDownTimer;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.buy.BuyGoodsActivity2;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.FamilyInfo;
import com.ixvelio.azy.bean.GoodsDetail;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.OrderNumber;
import com.ixvelio.azy.fragment.BottomSheetViewBinder;
import com.ixvelio.azy.fragment.CustomBottomSheetDialogFragment;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.skateboard.zxinglib.CaptureActivity;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

/**
 * BuyGoodsDelegate supplies the widgets reached through viewDelegate; getDelegateClass and
 * getDataBinder hand the base class its delegate type and binder.
 */
public class BuyGoodsActivity extends DataBindActivity<BuyGoodsDelegate> {


    public static String TAG = "BuyGoodsActivity";
    public static String FROM = "from";
    /**
     * ORDER_FROM_T and ORDER_FROM_J are passed as the from argument of postShoppingCard and
     * compared with equals to pick what follows a successful cart post: the first opens the QR
     * scanner, the second opens BuyGoodsActivity2.
     */
    public static String ORDER_FROM_T = "提交";
    public static String ORDER_FROM_J = "检测";
    /**
     * Extra key under which a cart number is handed to BuyGoodsActivity2 and ShoppingCardActivity.
     */
    public static String ORDER_NUM = "order_number";
    ActionBar actionBar;
    /**
     * Goods id from the intent; it is 0 when the extra is absent, which sends bindEven into edit
     * mode.
     */
    int chooseId;
    String name;
    GoodsDetail goodsDetail;
    String birthday;
    /**
     * Set only by the sex picker, as the picked index plus one, and 0 until the picker is used;
     * sent as paper_sex when the form is typed by hand.
     */
    int sex;//数字  1男  2女
    MultiTypeAdapter adapter;
    MultiTypeAdapter allAdapter;
    Items items;
    String phoneNumber = "";
    CustomBottomSheetDialogFragment customBottomSheetDialogFragment;
    /**
     * Guards JumpFamilyEvent. It is reset to false each time the bottom sheet opens and set to
     * true once a FamilyInfo is applied, so later FamilyInfo posts are ignored until the sheet is
     * opened again.
     */
    boolean currentWrite = false;
    /**
     * Holds the chosen family member. It is cleared before each add, so it never has more than one
     * entry, and postShoppingCard uses it instead of the typed fields whenever it is non-empty.
     */
    List<FamilyInfo> infoList = new ArrayList<>();
    /**
     * Cart id from the intent, used by research to load the record to edit.
     */
    String cardFix;

    @Override
    protected void bindEven() {
        super.bindEven();
        // Paired with unregister in onDestroy; registration must happen before the bottom sheet
        // can post a FamilyInfo, or JumpFamilyEvent would not run.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        chooseId = intent.getIntExtra(GoodsActivity.GOODS_CHOOSE_ID, 0);
        name = intent.getStringExtra(GoodsActivity.GOODS_TYPE_NAME);
        cardFix = intent.getStringExtra(ShoppingCardActivity.FIX);

        viewDelegate.addUserRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // BottomSheetViewBinder is registered for FamilyInfo so this adapter can render family
        // rows in addUserRecyclerView.
        adapter = new MultiTypeAdapter();
        adapter.register(FamilyInfo.class, new BottomSheetViewBinder());
        viewDelegate.addUserRecyclerView.setAdapter(adapter);

        // The action bar must be fetched before the edit-mode branch below, which sets its title.
        setupActionBar();

        // Purchase mode needs both a positive goods id and a type name; anything else, such as the
        // default id of 0, falls to edit mode.
        if (chooseId > 0 && name != null) {
            viewDelegate.buyGoodsTypeName.setText(name);
            loadData(chooseId);
            // sureButton belongs to edit mode, so in purchase mode buyButton is the visible submit
            // action.
            viewDelegate.sureButton.setVisibility(View.GONE);

            viewDelegate.addUserButton.setVisibility(View.GONE);
            viewDelegate.buyButton.setVisibility(View.VISIBLE);
        } else {
            viewDelegate.addUserButton.setVisibility(View.GONE);
            viewDelegate.buyButton.setVisibility(View.INVISIBLE);
            // buyButton is INVISIBLE rather than GONE, so it keeps its layout space but receives
            // no taps while editing.
            research(cardFix);
            actionBar.setTitle("修改主检测");
        }


        viewDelegate.addTestPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button doubles as a clear action. JumpFamilyEvent switches its label when a
                // member is chosen and clearFamilyEvent switches it back, so comparing the label
                // shows which state the form is in.
                if (viewDelegate.addTestPerson.getText().equals("清空检测人")) {
                    clearFamilyEvent();
                    return;
                }
                // Reset before showing the sheet so that the next FamilyInfo posted is accepted by
                // JumpFamilyEvent.
                currentWrite = false;
                customBottomSheetDialogFragment = new CustomBottomSheetDialogFragment();
                customBottomSheetDialogFragment.show(getSupportFragmentManager(), "dialog");
            }
        });

        viewDelegate.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Purchase path: a successful post leads on to the QR scan and the doctor
                // submission.
                postShoppingCard(ORDER_FROM_T);
            }
        });
        viewDelegate.addUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postShoppingCard(ORDER_FROM_J);
            }
        });

        // One timer is shared by every tap on btnTestCode; it is built with that button and the
        // values 10000 and 1000.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(viewDelegate.btnTestCode, 10000, 1000);
        viewDelegate.btnTestCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone field only shows a toast. Otherwise the number is kept in
                // phoneNumber and the code request is sent with the current user id.
                if (viewDelegate.phone.getText() != null && viewDelegate.phone.getText().length() != 0) {
                    phoneNumber = viewDelegate.phone.getText().toString();
                    loadTestCode(DataCenter.getInstance().userInfo.tuser_id, phoneNumber);
                    // The timer starts right after the asynchronous request is issued, so it runs
                    // whether or not the server later reports success.
                    myCountDownTimer.start();
                } else {
                    Toast.makeText(BuyGoodsActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewDelegate.userSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionPicker();
            }
        });

        viewDelegate.userBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onYearMonthDayPicker();
            }
        });
    }


    /**
     * Handles a FamilyInfo on the main thread: it dismisses the sheet created by the addTestPerson
     * handler and fills the form from the member. The phone and code inputs are hidden because
     * postShoppingCard sends neither for a chosen member. A paper_sex of "1" shows the first sex
     * label, and any other value shows the second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpFamilyEvent(FamilyInfo familyEvent) {
        if (currentWrite) {
            return;
        }
        customBottomSheetDialogFragment.dismiss();
        viewDelegate.addTestPerson.setText("清空检测人");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_cancel_black_24dp);

        viewDelegate.addTestPerson.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        viewDelegate.userBirthday.setText(familyEvent.birthday);
        viewDelegate.userSex.setText(familyEvent.paper_sex.equals("1") ? "男" : "女");
        viewDelegate.userName.setText(familyEvent.user_name);

        viewDelegate.phone.setVisibility(View.INVISIBLE);
        viewDelegate.phoneTest.setVisibility(View.INVISIBLE);
        viewDelegate.btnTestCode.setVisibility(View.INVISIBLE);
        infoList.clear();
        infoList.add(familyEvent);
        currentWrite = true;
    }

    /**
     * Undoes JumpFamilyEvent: it restores the add icon and label, blanks the three fields, shows
     * the phone and code inputs again and empties infoList, so postShoppingCard falls back to the
     * typed fields.
     */
    public void clearFamilyEvent() {
        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_add_circle_black_24dp);
        viewDelegate.addTestPerson.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
        viewDelegate.addTestPerson.setText("选择检测人");
        viewDelegate.userBirthday.setText("");
        viewDelegate.userSex.setText("");
        viewDelegate.userName.setText("");
        viewDelegate.phone.setVisibility(View.VISIBLE);
        viewDelegate.phoneTest.setVisibility(View.VISIBLE);
        viewDelegate.btnTestCode.setVisibility(View.VISIBLE);
        infoList.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FinishEvent(Event.Finish getEvent) {
        finish();
    }


    /**
     * Birthday picker limited to 1 Jan 1930 through 31 Dec of the current year. It starts on day 1
     * of the current month; Calendar.MONTH is zero-based, so in March it returns 2 and the +1
     * gives 3.
     */
    public void onYearMonthDayPicker() {
        DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(10);
        picker.setRangeStart(1930, 1, 1);//开始范围
        picker.setRangeEnd(Calendar.getInstance().get(Calendar.YEAR), 12, 31);//结束范围
        picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, 1);//指定选中
        picker.setWeightEnable(true);
        picker.setLineColor(Color.BLACK);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are joined as year-month-day, and this text is what
                // postShoppingCard and researchSubmit send as the birthday.
                viewDelegate.userBirthday.setText(year + "-" + month + "-" + day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel listener rebuilds the title from the wheel that moved plus the
                // picker's current selection on the other two, so the title tracks the date before
                // it is confirmed.
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();

    }


    /**
     * Sex picker with two fixed entries that starts on index 0 and does not loop.
     */
    public void onOptionPicker() {
        ArrayList<String> datas = new ArrayList<>();
        datas.add("男");
        datas.add("女");

        SinglePicker<String> picker = new SinglePicker<>(this, datas);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(0);//指定选中
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(false);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(getResources().getColor(R.color.colorBlue));
        picker.setUnSelectedTextColor(Color.BLACK);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                viewDelegate.userSex.setText(item);
                // Maps the picked index to the numeric code: index 0 gives 1 and index 1 gives 2,
                // the same paper_sex values this class reads elsewhere.
                sex = index+1;
            }
        });
        picker.show();

    }

    /**
     * Builds the cart request and posts it, and from decides what follows a success. A chosen
     * family member takes priority; otherwise the typed form is used.
     */
    private void postShoppingCard(final String from) {
        NetAllBean.ShoppingCard shoppingCard = new NetAllBean.ShoppingCard();
        if (!infoList.isEmpty()) {
            // The family branch sends the member's own relative id, birthday, sex and name, and no
            // phone or verification code.
            shoppingCard.tuser_id = DataCenter.getInstance().userInfo.tuser_id;
            shoppingCard.birthday = infoList.get(0).birthday;
            shoppingCard.goods_id = chooseId;
            shoppingCard.paper_sex = infoList.get(0).paper_sex;
            shoppingCard.tuser_relatives_id = infoList.get(0).tuser_relatives_id;
            shoppingCard.user_name = infoList.get(0).user_name;
        } else {
            shoppingCard.tuser_id = DataCenter.getInstance().userInfo.tuser_id;
            // getStr shows a toast and returns an empty string for an empty field. These checks
            // therefore stop at the first missing field, in this order, with a single toast, and
            // nothing is posted until all five are filled.
            if (getStr(viewDelegate.userBirthday).isEmpty()) return;
            if (getStr(viewDelegate.userSex).isEmpty()) return;
            if (getStr(viewDelegate.phone).isEmpty()) return;
            if (getStr(viewDelegate.userName).isEmpty()) return;
            if (getStr(viewDelegate.phoneTest).isEmpty()) return;

            shoppingCard.birthday = getStr(viewDelegate.userBirthday);
            shoppingCard.goods_id = chooseId;
            // Sends the numeric code stored by the sex picker, not the displayed label.
            shoppingCard.paper_sex = ""+sex;
            // No saved member is involved here, so the relative id is sent empty and the typed
            // phone and verification code go along instead.
            shoppingCard.tuser_relatives_id = "";
            shoppingCard.user_name = getStr(viewDelegate.userName);
            shoppingCard.varcode = getStr(viewDelegate.phoneTest);
            shoppingCard.user_tel = getStr(viewDelegate.phone);
        }
        NetHelper.getInstance().getApi()
                .postShopping(shoppingCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<OrderNumber>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded number of items, so the response is delivered as
                        // soon as it arrives without further request calls; every subscriber in
                        // this class does the same.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<OrderNumber> response) {
                        // Status 0 is treated as success; any other status only logs the error and
                        // leaves the screen as it is.
                        if (response.status == 0) {
                            if (from.equals(ORDER_FROM_T)) {
                                // The cart number must be stored before the scanner opens, because
                                // onActivityResult later submits it with the scanned doctor
                                // through loadData and submitFollowData.
                                orderNumber = response.info.cart_no;
                                Intent intent = new Intent(BuyGoodsActivity.this, CaptureActivity.class);
                                // Request code 1001 is the one onActivityResult checks for the
                                // scan result.
                                startActivityForResult(intent, 1001);
                            } else if (from.equals(ORDER_FROM_J)) {
                                Intent intent = new Intent(BuyGoodsActivity.this, BuyGoodsActivity2.class);
                                intent.putExtra(ORDER_NUM, response.info.cart_no);
                                startActivity(intent);
                            }

                        } else {
                            Log.e(TAG, "postShopping:  " + response.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "postShopping:  ", t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Returns the field's text, or an empty string plus a toast asking for complete data when the
     * text is null or empty; callers test the result with isEmpty.
     */
    public String getStr(AppCompatEditText editText) {
        String name = "";
        if (editText.getText() != null && editText.getText().length() != 0) {
            name = editText.getText().toString();
        } else {
            Toast.makeText(this, "请先填写完整数据", Toast.LENGTH_SHORT).show();
        }
        return name;
    }

    /**
     * Same check for TextView fields such as the sex and birthday labels, which are filled by
     * pickers rather than typed.
     */
    public String getStr(TextView textView) {
        String name = "";
        if (textView.getText() != null && textView.getText().length() != 0) {
            name = textView.getText().toString();
        } else {
            Toast.makeText(this, "请先填写完整数据", Toast.LENGTH_SHORT).show();
        }
        return name;
    }


    /**
     * Fetches the goods details for the chosen id, keeps them in goodsDetail and shows the goods
     * name. A non-zero status or an error only writes a log line.
     */
    private void loadData(int id) {
        NetHelper.getInstance().getApi()
                .getGoodsInfo(new NetAllBean.GoodsInfoBean(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<GoodsDetail>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<GoodsDetail> response) {
                        if (response.status == 0) {
                            Log.e(TAG, "getGoodsInfo:  " + String.valueOf(response.info));

                            goodsDetail = response.info;
                            if (goodsDetail.add_attach == 1) {
                                viewDelegate.addUserButton.setVisibility(View.GONE);
                            } else if (goodsDetail.add_attach == 2) {
                                viewDelegate.addUserButton.setVisibility(View.GONE);
                            }


                            viewDelegate.buyGoodsName.setText(goodsDetail.getGoods_name());

                        } else {
                            Log.e(TAG, "getGoodsInfo:  " + response.error);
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

    /**
     * Builds the update from the edited fields plus the ids and extra fields of the loaded record
     * data, and submits it. Sex is mapped back from the label: the first label gives "1", and any
     * other text, including an empty one, gives "2".
     */
    private void researchSubmit(String cartNumber, NetAllBean.SearchResult data) {
        NetAllBean.SearchResult searchResult = new NetAllBean.SearchResult();
        searchResult.birthday = viewDelegate.userBirthday.getText().toString();
        searchResult.goods_name = data.goods_name;
        searchResult.goods_type_name = data.goods_type_name;
        searchResult.paper_sex = "男".equals(viewDelegate.userSex.getText().toString()) ? "1" : "2";
        searchResult.user_name = viewDelegate.userName.getText().toString();
        searchResult.user_tel = viewDelegate.phone.getText().toString();
        searchResult.is_com = data.is_com;
        searchResult.relatives_id = data.relatives_id;
        searchResult.remark = data.remark;
        searchResult.tuser_info_id = data.tuser_info_id;

        NetHelper.getInstance().getApi()
                .updateSearch(searchResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> response) {
                        // Success shows a toast and closes the screen. A failure shows the
                        // server's error text and leaves the screen open for another try.
                        if (response.status == 0) {
                            Toast.makeText(BuyGoodsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                            Log.e(TAG, "updateSearch:  " + String.valueOf(response.info));

                        } else {
                            Log.e(TAG, "updateSearch:  " + response.error);
                            Toast.makeText(BuyGoodsActivity.this, response.error, Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getSearch:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads the existing record for the cart id in edit mode and fills the form from it. Only then
     * is sureButton wired, so this class gives it no submit action until a load succeeds.
     */
    private void research(final String cartNumber) {
        NetAllBean.Search search = new NetAllBean.Search();
        search.tuser_id = DataCenter.getInstance().userInfo.tuser_id;
        search.goods_cart_id = cartNumber;
        NetHelper.getInstance().getApi()
                .getSearch(search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<NetAllBean.SearchResult>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(final ApiResponse<NetAllBean.SearchResult> response) {
                        if (response.status == 0) {
                            viewDelegate.buyGoodsTypeName.setText(response.info.goods_type_name);
                            viewDelegate.buyGoodsName.setText(response.info.goods_name);
                            viewDelegate.userName.setText(response.info.user_name);
                            // A paper_sex of "1" shows the first label and any other value shows
                            // the second, the same mapping JumpFamilyEvent uses.
                            String sex = "1".equals(response.info.paper_sex) ? "男" : "女";
                            viewDelegate.userSex.setText(sex);
                            viewDelegate.userBirthday.setText(response.info.birthday);
                            viewDelegate.phone.setText(response.info.user_tel);

                            // The listener captures this response's record, so researchSubmit can
                            // copy the ids and fields the form does not show.
                            viewDelegate.sureButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    researchSubmit(cartNumber, response.info);
                                }
                            });

                            Log.e(TAG, "getSearch:  " + String.valueOf(response.info));

                        } else {
                            Log.e(TAG, "getSearch:  " + response.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getSearch:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server to send a verification code to phone for userId. Success only shows a toast;
     * failures are logged.
     */
    private void loadTestCode(int userId, String phone) {
        NetHelper.getInstance().getApi()
                .getTextCode(new NetAllBean.TestCode(userId, phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> response) {
                        if (response.status == 0) {
                            Toast.makeText(BuyGoodsActivity.this, "发送成功", Toast.LENGTH_SHORT).show();

                        } else {
                            Log.e(TAG, "getTextCode:  " + response.error);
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

    /**
     * Sets the default title and the up arrow. getSupportActionBar returns null when the theme has
     * no action bar, so the calls are skipped in that case.
     */
    private void setupActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("检测单信息");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public DataBinder getDataBinder() {
        return new GoodsDataBind();
    }

    @Override
    protected Class<BuyGoodsDelegate> getDelegateClass() {
        return BuyGoodsDelegate.class;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled by setupActionBar closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in bindEven so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Last scanned text, passed as the doctor id to the lookup below.
     */
    String QRresult = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan started by the purchase flow (request 1001) is handled, and only with
        // RESULT_OK; a cancelled scan does nothing.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // 处理扫描结果
                QRresult = data.getStringExtra(CaptureActivity.KEY_DATA);
                loadData(DataCenter.getInstance().userInfo.tuser_id, QRresult);
            }
        }
    }

    /**
     * followDoctorInfo holds the first doctor returned by the lookup. orderNumber holds the cart
     * number from postShoppingCard, later replaced by the one returned from submitFollowData.
     */
    DoctorInfo followDoctorInfo = new DoctorInfo();
    String orderNumber ;
    /**
     * Looks up the doctor for the scanned text. The result counts only with status 0 and a
     * non-empty list, and only the first entry is used; a doctor whose tuser_id is 0 is treated as
     * a bad scan, and the user is asked to scan again.
     */
    private void loadData(int tuser_id, String doctor_id) {
        NetHelper.getInstance().getApi()
                .getFollowDoctorInfo(new NetAllBean.FollowDoctor(tuser_id, doctor_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<DoctorInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<DoctorInfo>> response) {
                        if (response.status == 0 && !response.info.isEmpty()) {
                            Log.e(TAG, "getFollowDoctorInfo:  " + String.valueOf(response.info));
                            followDoctorInfo = response.info.get(0);
                            if (followDoctorInfo.getTuser_id() == 0){
                                Toast.makeText(BuyGoodsActivity.this,"医生信息有误，请重新扫描",Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The doctor id is sent as a string built from the numeric tuser_id,
                            // together with the cart number stored before scanning.
                            submitFollowData(DataCenter.getInstance().userInfo.tuser_id, followDoctorInfo.getTuser_id()+"", orderNumber);

                        } else {
                            Toast.makeText(BuyGoodsActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "getFollowDoctorInfo:  " + response.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getFollowDoctorInfo:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Links the doctor to the cart. On success, the returned cart number replaces orderNumber and
     * the shopping-card screen opens with it; on failure, the server error or exception message is
     * shown.
     */
    private void submitFollowData(int tuser_id, String doctor_id, String cart_no) {

        NetHelper.getInstance().getApi()
                .submitFollowDoctorInfo(new NetAllBean.SubmitFollowDoctor(tuser_id, doctor_id, cart_no))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<OrderNumber>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<OrderNumber> response) {
                        if (response.status == 0) {
                            Log.e(TAG, "submitFollowDoctorInfo:  " + String.valueOf(response.info));
                            orderNumber = response.info.cart_no;

                            Intent intent = new Intent(BuyGoodsActivity.this, ShoppingCardActivity.class);
                            intent.putExtra(ORDER_NUM, orderNumber);
                            startActivity(intent);

                        } else {
                            Toast.makeText(BuyGoodsActivity.this,response.error+" 返回重试",Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "submitFollowDoctorInfo:  " + response.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(BuyGoodsActivity.this,t.getMessage(),Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "submitFollowDoctorInfo:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
