/*
 * Collects the person and goods details for a cart entry and posts them to the server, or edits an
 * existing entry. bindEven reads the intent extras and picks a mode: a non-empty cardFix loads
 * that entry through research and saves it with researchSubmit, otherwise loadData fills the goods
 * picker and postAttachCard sends the form. Person data comes either from a FamilyInfo posted on
 * EventBus after the bottom sheet or from the typed fields and pickers. Relation ids are joined by
 * buildRel from map and tempRel. EventBus is registered in bindEven and unregistered in onDestroy.
 */
package com.ixvelio.azy.activity.buy;

import android.content.Intent;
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

import com.ixvelio.azy.R;
import com.ixvelio.azy.SpinnerHelper;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.GoodsDataBind;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;
import com.ixvelio.azy.activity.shopcard.ShoppingCardViewBinder;
import com.ixvelio.azy.activity.shopcard.ShoppingCardViewBinder2;
import com.ixvelio.azy.bean.AttachInfo;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.FamilyInfo;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.OrderNumber;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

/**
 * 我的商品购买
 */
public class BuyGoodsActivity2 extends DataBindActivity<BuyGoodsDelegate2> {
    public static String TAG = "BuyGoodsActivity2";
    public static String COME_FROM = "family";
    public static String FROM = "from";
    MultiTypeAdapter adapter;
    Items items;
    /**
     * A non-empty cardFix puts the screen in edit mode for that cart entry; cardFix3 is compared
     * with ShoppingCardViewBinder2.FIX3 after a doctor code is submitted, to choose between
     * finishing and opening the cart screen.
     */
    private String cardFix, cardFix3;
    /**
     * Kept index-aligned with attachList by loadData, so the goods picker's index can be used on
     * it directly.
     */
    List<AttachInfo> attachInfoList;
    /**
     * One empty string per relation row added with addBtns; the strings carry no data, and
     * BuyViewBinder2 draws one row per element.
     */
    List<String> list = new ArrayList<>();
    /**
     * Last text returned by the scan screen, passed on as the doctor code.
     */
    String QRresult = "";
    ActionBar actionBar;
    DoctorInfo followDoctorInfo = new DoctorInfo();
    /**
     * Non-null once a relative is picked from the bottom sheet; postAttachCard then sends this
     * record instead of the typed fields, and clearFamilyEvent sets it back to null.
     */
    FamilyInfo familyInfo;
    /**
     * Stays 0 until the goods picker sets it, and postAttachCard refuses to post while it is 0.
     */
    int goodsId;
    int isAttachMain;
    String name;

    /**
     * Relation picked per row, replaced as a whole by each Event.SpinnerEvent and joined into the
     * relation string by buildRel.
     */
    Map<Integer, NetAllBean.RelList> map = new HashMap<>();
    List<String> attachList = new ArrayList<>();
    /**
     * relLists and relList are filled together by loadRelList, so index i in the relation picker's
     * names (relList) matches relLists.get(i).
     */
    List<NetAllBean.RelList> relLists = new ArrayList<>();
    List<String> relList = new ArrayList<>();
    /**
     * Held in a field so JumpFamilyEvent can dismiss the sheet once a relative arrives.
     */
    CustomBottomSheetDialogFragment customBottomSheetDialogFragment;
    MultiTypeAdapter allAdapter;
    /**
     * 订单号，来自shopping car
     */
    String orderNumber;

    @Override
    protected void bindEven() {
        super.bindEven();
        // Registration lets the bottom sheet, rows and other screens reach the @Subscribe methods
        // below; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must run before the edit branch below, which calls actionBar.setTitle and so needs the
        // field assigned here.
        setupActionBar();
        Intent intent = getIntent();

        // orderNumber is the cart number sent with each post; a successful post or doctor submit
        // replaces it with the server's cart_no.
        orderNumber = intent.getStringExtra(BuyGoodsActivity.ORDER_NUM);
        cardFix = intent.getStringExtra(ShoppingCardViewBinder.FIX2);
        cardFix3 = intent.getStringExtra(ShoppingCardViewBinder2.FIX3);
        viewDelegate.relRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        adapter.register(String.class, new BuyViewBinder2());
        viewDelegate.relRecyclerview.setAdapter(adapter);

        // Edit mode: the goods name is locked, only the confirm button shows, and the entry is
        // fetched so the form can be prefilled.
        if (cardFix != null && !cardFix.isEmpty()) {
            viewDelegate.buyGoodsName.setClickable(false);
            viewDelegate.buyGoodsName.setEnabled(false);
            viewDelegate.sureBtn.setVisibility(View.VISIBLE);
            viewDelegate.addUserButton.setVisibility(View.INVISIBLE);
            viewDelegate.buyButton.setVisibility(View.INVISIBLE);
            research(cardFix);
            actionBar.setTitle("修改亲属验证");
        } else {
            viewDelegate.buyGoodsName.setClickable(true);
            viewDelegate.buyGoodsName.setEnabled(true);
            loadData(orderNumber);
            viewDelegate.sureBtn.setVisibility(View.INVISIBLE);
            viewDelegate.addUserButton.setVisibility(View.GONE);
            viewDelegate.buyButton.setVisibility(View.VISIBLE);
        }

        // Relation names are fetched in both modes, because the relation picker is used when
        // adding and when editing.
        loadRelList();

        viewDelegate.addBtns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new Items is built from the whole list each time, so the adapter always shows
                // one row per string held in list.
                list.add("");
                Items items = new Items(list);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
        viewDelegate.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same post is used for both buttons; true finishes the screen after success,
                // false clears the form to add another person.
                postAttachCard(true);
            }


        });

        viewDelegate.addUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postAttachCard(false);
            }
        });

        viewDelegate.addTestPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button doubles as a toggle: once a relative is chosen its text reads "清空亲属"
                // and a tap clears the choice instead of reopening the sheet.
                if (viewDelegate.addTestPerson.getText().equals("清空亲属")) {
                    clearFamilyEvent();
                    return;
                }
                /**
                 * 选择亲属
                 */
                customBottomSheetDialogFragment = new CustomBottomSheetDialogFragment();
                customBottomSheetDialogFragment.show(getSupportFragmentManager(), "dialog");
            }
        });

        viewDelegate.userSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                onOptionPicker(list, new OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int index, String item) {
                        viewDelegate.userSex.setText(item);
                        // Index 0 ("男") becomes 1 and index 1 ("女") becomes 2; sex stays 0 until
                        // this picker is used.
                        sex = index + 1;
                    }
                });
            }
        });

        viewDelegate.userBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onYearMonthDayPicker();
            }
        });

        viewDelegate.same.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> list = new ArrayList<>();
                list.add("否");
                list.add("是");
                onOptionPicker(list, new OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int index, String item) {
                        viewDelegate.same.setText(item);
                        // Index 0 ("否") becomes 1 and index 1 ("是") becomes 2, the same coding
                        // research reads back, where is_com "1" shows as "否"; 0 means not picked.
                        same = index + 1;
                    }
                });
            }
        });

        viewDelegate.buyGoodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // attachList is filled by loadData when its answer arrives, so the picker only has
                // entries after that.
                new SpinnerHelper().initAndClick2(BuyGoodsActivity2.this, attachList, viewDelegate.buyGoodsName,
                        new OnItemPickListener<String>() {
                            @Override
                            public void onItemPicked(int index, String item) {
                                // The picker index is used directly as an index into
                                // attachInfoList, which holds the entries of attachList, the
                                // list the picker shows.
                                goodsId = attachInfoList.get(index).goods_id;
                                viewDelegate.buyGoodsName.setText(item);
                            }
                        });
            }
        });

        viewDelegate.userRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SpinnerHelper().initAndClick2(BuyGoodsActivity2.this, relList, viewDelegate.userRel,
                        new OnItemPickListener<String>() {
                            @Override
                            public void onItemPicked(int index, String item) {
                                Log.d(TAG, "onItemSelected: ");
                                // tempRel takes the server id of the picked relation, not the
                                // picker index; buildRel appends it after the per-row relations.
                                tempRel = relLists.get(index).relatives_id;
                                viewDelegate.userRel.setText(item);
                                // Picking "其他" shows adduserName, whose text postAttachCard sends
                                // as remark only while it is visible.
                                if ("其他".equals(item)) {
                                    viewDelegate.adduserName.setVisibility(View.VISIBLE);
                                } else {
                                    viewDelegate.adduserName.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        });

    }

    /**
     * Fetches one cart entry by this user's id and the cart number, fills the form from it, and
     * only then wires sureBtn, so the confirm button does nothing until the fetch succeeds.
     */
    private void research(String cardNo) {
        NetAllBean.Search search = new NetAllBean.Search();
        search.tuser_id = DataCenter.getInstance().userInfo.tuser_id;
        search.goods_cart_id = cardNo;

        NetHelper.getInstance().getApi().getSearch(search)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<NetAllBean.SearchResult>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for every item at once, so the response is delivered as soon as the
                        // request completes, on the main thread because of observeOn.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<NetAllBean.SearchResult> apiResponse) {

                        if (apiResponse.status == 0) {
                            viewDelegate.buyGoodsName.setText(apiResponse.info.goods_name);
                            viewDelegate.userName.setText(apiResponse.info.user_name);
                            // The server codes sex as "1" for male; anything else is shown as
                            // female. is_com "1" is shown as "否", any other value as "是".
                            String string = "1".equals(apiResponse.info.paper_sex) ? "男" : "女";
                            String s = "1".equals(apiResponse.info.is_com) ? "否" : "是";
                            viewDelegate.same.setText(s);
                            viewDelegate.userSex.setText(string);
                            viewDelegate.userBirthday.setText(apiResponse.info.birthday);

                            viewDelegate.sureBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The listener captures the fetched record so fields the form
                                    // does not show (phone, remark, ids, type name) are sent back
                                    // unchanged.
                                    researchSubmit(cardNo, apiResponse.info);
                                }
                            });

                            Log.e(TAG, "getSearch:  " + apiResponse.info);
                        } else {
                            Log.e(TAG, "getSearch:  " + apiResponse.error);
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
     * Builds a new record from the form and the fetched one and sends it to updateSearch; on
     * success the screen closes, otherwise the server error is shown in a toast.
     */
    private void researchSubmit(String cardNo, NetAllBean.SearchResult result) {
        NetAllBean.SearchResult r = new NetAllBean.SearchResult();
        r.birthday = viewDelegate.userBirthday.getText().toString();
        r.goods_name = result.goods_name;
        r.goods_type_name = result.goods_type_name;
        // Any text other than "男" is sent as "2", matching the coding used by the sex picker.
        r.paper_sex = "男".equals(viewDelegate.userSex.getText().toString()) ? "1" : "2";
        r.user_name = viewDelegate.userName.getText().toString();
        r.user_tel = result.user_tel;
        // "Same" and the relations go back as stored unless their pickers were used here.
        r.is_com = same == 0 ? result.is_com : "" + same;
        r.relatives_id = map.isEmpty() && tempRel == 0 ? result.relatives_id : buildRel();
        r.remark = result.remark;
        r.tuser_info_id = result.tuser_info_id;
        NetHelper.getInstance().getApi().updateSearch(r)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> response) {
                        if (response.status == 0) {
                            // Toast is shown before finish so it is still visible after the screen
                            // closes.
                            Toast.makeText(BuyGoodsActivity2.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                            Log.e(TAG, "updateSearch:  " + response.info);
                        } else {
                            Log.e(TAG, "updateSearch:  " + response.error);
                            Toast.makeText(BuyGoodsActivity2.this, response.error, Toast.LENGTH_SHORT).show();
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
     * Opens a date wheel from 1930-01-01 to 31 December of the current year and writes the pick as
     * year-month-day into the birthday field.
     */
    public void onYearMonthDayPicker() {
        DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(10);
        picker.setRangeStart(1930, 1, 1);//日期范围start
        picker.setRangeEnd(Calendar.getInstance().get(Calendar.YEAR), 12, 31);//日期范围end
        // Calendar.MONTH is zero-based, so +1 gives the calendar month; in March the wheel starts
        // on the current year, month 3, day 1.
        picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, 1);//日期默认选中项
        picker.setWeightEnable(true);
        picker.setLineColor(0xFF000000);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The parts are joined as the picker hands them over, so the field holds whatever
                // formatting the picker uses for month and day.
                viewDelegate.userBirthday.setText(year + "-" + month + "-" + day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel listener rebuilds the title from the wheel just turned plus the
                // current selection of the other two, so the title tracks the date while
                // scrolling.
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
     * Shows a single-column wheel over the given strings and hands the chosen index and text to
     * the caller's listener.
     */
    public void onOptionPicker(ArrayList<String> list, OnItemPickListener<String> onItemPickListener) {
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setCanLoop(false);//不禁用循环
        picker.setLineVisible(true);
        picker.setTextSize(18);
        // The first entry is preselected, which is why callers map index 0 to the value 1.
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(false);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(getResources().getColor(R.color.colorBlue));
        picker.setUnSelectedTextColor(0xFF000000);
        picker.setOnItemPickListener(onItemPickListener);
        picker.show();
    }

    /**
     * Returns the field's text, or "" after showing a toast asking for complete data; callers test
     * for "" to stop before posting.
     */
    public String getStr(AppCompatEditText view) {
        String str = "";
        String string;
        if (view.getText() != null && view.getText().length() != 0) {
            string = view.getText().toString();
        } else {
            Toast.makeText(this, "请先填写完整数据", Toast.LENGTH_SHORT).show();
            return str;
        }
        return string;
    }

    public String getStr(TextView view) {
        String str = "";
        String string;
        if (view.getText() != null && view.getText().length() != 0) {
            string = view.getText().toString();
        } else {
            Toast.makeText(this, "请先填写完整数据", Toast.LENGTH_SHORT).show();
            return str;
        }
        return string;
    }

    private void postAttachCard(boolean isBuy) {
        NetAllBean.AttachCard attachCard = new NetAllBean.AttachCard();
        // goodsId is set only by the goods picker, so 0 means no product was chosen yet.
        if (goodsId == 0) {
            Toast.makeText(this, "请先选择产品", Toast.LENGTH_SHORT).show();
            return;
        }
        // With a chosen relative, the person data comes from the stored record and its relative
        // id; is_com is sent as 0 and no relation string is built.
        if (familyInfo != null) {
            attachCard.tuser_id = DataCenter.getInstance().userInfo.tuser_id;
            attachCard.birthday = familyInfo.birthday;
            attachCard.paper_sex = familyInfo.paper_sex;
            attachCard.tuser_relatives_id = familyInfo.tuser_relatives_id;
            attachCard.user_name = familyInfo.user_name;
            attachCard.cart_no = orderNumber;
            attachCard.is_attach_main = isAttachMain;
            attachCard.goods_id = goodsId;
            attachCard.tuser_relatives_info = "";
            attachCard.is_com = 0;
        } else {
            attachCard.tuser_id = DataCenter.getInstance().userInfo.tuser_id;
            // Each empty field stops the post at the first missing value, after getStr's toast;
            // nothing is sent.
            if (getStr(viewDelegate.userBirthday).isEmpty()) {
                return;
            }
            if (getStr(viewDelegate.userSex).isEmpty()) {
                return;
            }
            if (getStr(viewDelegate.userName).isEmpty()) {
                return;
            }
            attachCard.birthday = getStr(viewDelegate.userBirthday);
            // sex and same are sent as the picker codes (1 or 2, 0 if never picked), not as the
            // shown text.
            attachCard.paper_sex = "" + sex;
            attachCard.tuser_relatives_id = "";
            attachCard.user_name = getStr(viewDelegate.userName);
            attachCard.is_attach_main = isAttachMain;
            attachCard.goods_id = goodsId;
            // The relation string combines every per-row relation and the single picker's tempRel,
            // e.g. "3,5,2".
            attachCard.tuser_relatives_info = buildRel();
            attachCard.cart_no = orderNumber;
            attachCard.is_com = same;
            attachCard.remark = viewDelegate.adduserName.getVisibility() == View.VISIBLE ? getStr(viewDelegate.adduserName) : "";
        }
        NetHelper.getInstance().getApi().postAttachCard(attachCard)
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
                            // Buy: keep the server's cart number and close. Add member: keep the
                            // screen open and reset the form through refresh.
                            if (isBuy) {
                                /**
                                 * 立即购买
                                 */
                                orderNumber = response.info.cart_no;
                                finish();

                            } else {
                                refresh();
                            }
                        } else {
                            // A non-zero status is only logged, so the user gets no message and
                            // the form stays as it was.
                            Log.e(TAG, "postAttachCard:  " + response.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "postAttachCard:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    int tempRel;

    /**
     * Joins the relatives_id of each map value with commas in the map's iteration order, then
     * appends tempRel. Example: values with ids 3 and 5 and tempRel 2 give "3,5,2"; an empty map
     * with tempRel 0 gives "0".
     */
    public String buildRel() {
        String str = "";
        Collection<NetAllBean.RelList> values = map.values();
        for (NetAllBean.RelList relList : values) {
            if (str.isEmpty()) {
                str = str + relList.relatives_id;
            } else {
                str = str + "," + relList.relatives_id;
            }
        }
        // tempRel is always appended, even when no relation was picked, so the result is never
        // empty.
        if (str.isEmpty()) {
            return "" + tempRel;
        } else {
            return str + "," + tempRel;
        }


    }

    int sex;
    int same;
    int chooseId;

    /**
     * Receives the relative chosen in the bottom sheet, switches the button to its clear state,
     * fills the person fields and hides the relation inputs that do not apply. It dismisses
     * customBottomSheetDialogFragment, so it relies on the sheet having been opened from
     * addTestPerson.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpFamilyEvent(FamilyInfo familyInfo) {
        viewDelegate.addTestPerson.setText("清空亲属");
        // getDrawable(int) on Resources is deprecated in newer Android versions but still returns
        // the drawable.
        Drawable cancel = getResources().getDrawable(R.drawable.ic_cancel_black_24dp);
        //要设置一下才能显示图标
        viewDelegate.addTestPerson.setCompoundDrawablesWithIntrinsicBounds(cancel, null, null, null);
        customBottomSheetDialogFragment.dismiss();
        this.familyInfo = familyInfo;
        viewDelegate.userRel.setVisibility(View.GONE);
        viewDelegate.relRecyclerview.setVisibility(View.GONE);
        viewDelegate.addBtns.setVisibility(View.GONE);
        viewDelegate.userBirthday.setText(familyInfo.birthday);
        // paper_sex "1" shows as "男"; any other value as "女".
        viewDelegate.userSex.setText(familyInfo.paper_sex.equals("1") ? "男" : "女");
        viewDelegate.userName.setText(familyInfo.user_name);
        viewDelegate.same.setVisibility(View.GONE);
    }

    /**
     * Undoes JumpFamilyEvent: drops the chosen relative, restores the add icon and the text the
     * toggle checks, shows the relation inputs again and empties the person fields.
     */
    public void clearFamilyEvent() {
        familyInfo = null;
        Drawable addCircle = getResources().getDrawable(R.drawable.ic_add_circle_black_24dp);
        //要设置一下才能显示图标
        viewDelegate.addTestPerson.setCompoundDrawablesWithIntrinsicBounds(addCircle, null, null, null);
        viewDelegate.same.setVisibility(View.VISIBLE);
        viewDelegate.addTestPerson.setText("选择亲属");
        viewDelegate.userRel.setVisibility(View.VISIBLE);
        viewDelegate.relRecyclerview.setVisibility(View.VISIBLE);
        viewDelegate.addBtns.setVisibility(View.VISIBLE);
        viewDelegate.userBirthday.setText("");
        viewDelegate.userSex.setText("");
        viewDelegate.userName.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpSpinnerEvent(Event.SpinnerEvent spinnerEvent) {
        // The event's map replaces the field rather than being merged, so the sender must pass the
        // full set of row relations each time.
        map = spinnerEvent.map;
    }

    /**
     * 添加成员后重置输入，便于继续添加
     */
    public void refresh() {
        // Shows the relation inputs again, as JumpFamilyEvent may have hidden them.
        viewDelegate.userRel.setVisibility(View.VISIBLE);
        viewDelegate.relRecyclerview.setVisibility(View.VISIBLE);
        viewDelegate.addBtns.setVisibility(View.VISIBLE);
        viewDelegate.userBirthday.setText("");
        viewDelegate.userSex.setText("");
        viewDelegate.userName.setText("");
        // Clears the row relations and sets tempRel to -1, so an immediate post would send a
        // relation string of "-1" if no relation is picked again.
        map.clear();
        tempRel = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FinishEvent(Event.Finish event) {
        // Lets another screen close this one through EventBus.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FinishEvent(Event.DelItem event) {
        // Removes the row at event.position from list and the relation stored under that position
        // in map, then rebuilds the adapter from what remains.
        list.remove(event.position);

        map.remove(event.position);
        Items items = new Items(list);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the goods that can be attached to the cart number and appends their names to
     * attachList for the goods picker.
     */
    private void loadData(String orderNo) {
        NetAllBean.Attach attach = new NetAllBean.Attach(orderNo);
        NetHelper.getInstance().getApi().getAttach(attach)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<AttachInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<AttachInfo>> response) {
                        // The goods list is filled only on success with a non-empty result.
                        // Entries with no goods_name are skipped so the picker shows no null
                        // labels; attachInfoList keeps only the entries shown, in the same order.
                        if (response.status == 0 && !response.info.isEmpty()) {
                            Log.e(TAG, "getAttach:  " + response.info);
                            // attachInfoList is replaced on each success while attachList is
                            // appended to, so the two stay aligned only when this runs once.
                            attachInfoList = new ArrayList<>();
                            for (AttachInfo info : response.info) {
                                if (info != null && info.goods_name != null) {
                                    attachInfoList.add(info);
                                    attachList.add(info.goods_name);
                                }
                            }
                        } else {
                            Log.e(TAG, "getAttach:  " + response.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getAttach:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadRelList() {
        // Fetches every relation name for the relation picker; runs once from bindEven.
        NetHelper.getInstance().getApi().getRelList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<NetAllBean.RelList>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<NetAllBean.RelList>> response) {
                        if (response.status == 0) {
                            Log.e(TAG, "getRelList:  " + response.info);
                            // The loop walks all of relLists after addAll, so names are added in
                            // the same order as the records they belong to.
                            relLists.addAll(response.info);
                            for (NetAllBean.RelList list : relLists) {
                                relList.add(list.relatives_name);
                            }
                        } else {
                            Log.e(TAG, "getRelList:  " + response.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getRelList:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setupActionBar() {
        // getSupportActionBar can return null when the theme has no action bar, hence the check.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("检测单信息");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public DataBinder getDataBinder() {
        // The binder here is GoodsDataBind, the same as the other goods screen imports, not a
        // binder specific to this screen.
        return new GoodsDataBind();
    }

    @Override
    protected Class<BuyGoodsDelegate2> getDelegateClass() {
        // Must match the generic parameter, since viewDelegate's fields are accessed as those of
        // BuyGoodsDelegate2.
        return BuyGoodsDelegate2.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupActionBar closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register in bindEven, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                QRresult = data.getStringExtra(CaptureActivity.KEY_DATA);
                loadData(DataCenter.getInstance().userInfo.tuser_id, QRresult);
            }
        }
    }

    /**
     * Looks up the doctor for a scanned code for this user and, if one comes back, links that
     * doctor to the current cart number.
     */
    private void loadData(int tuser_id, String doctorCode) {
        NetAllBean.FollowDoctor followDoctor = new NetAllBean.FollowDoctor(tuser_id, doctorCode);
        NetHelper.getInstance().getApi().getFollowDoctorInfo(followDoctor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<DoctorInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<DoctorInfo>> response) {
                        // Only the first doctor in the list is used.
                        if (response.status == 0 && !response.info.isEmpty()) {
                            Log.e(TAG, "getFollowDoctorInfo:  " + response.info);
                            followDoctorInfo = response.info.get(0);
                            // A doctor with tuser_id 0 is treated as invalid, and the user is
                            // asked to scan again.
                            if (followDoctorInfo.getTuser_id() == 0) {
                                Toast.makeText(BuyGoodsActivity2.this, "医生信息有误，请重新扫描", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The doctor id goes over as text, and orderNumber is whatever the
                            // cart number is at this moment, from the intent or the last post.
                            submitFollowData(DataCenter.getInstance().userInfo.tuser_id,
                                    followDoctorInfo.getTuser_id() + "", orderNumber);

                        } else {
                            Toast.makeText(BuyGoodsActivity2.this, "数据异常", Toast.LENGTH_SHORT).show();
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
     * Sends the user, doctor and cart number; on success the returned cart number replaces
     * orderNumber before the screen decides where to go.
     */
    private void submitFollowData(int tuser_id, String doctorId, String cardNo) {
        NetAllBean.SubmitFollowDoctor submitFollowDoctor = new NetAllBean.SubmitFollowDoctor(tuser_id, doctorId, cardNo);
        NetHelper.getInstance().getApi().submitFollowDoctorInfo(submitFollowDoctor)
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
                            Log.e(TAG, "submitFollowDoctorInfo:  " + response.info);
                            // 返回成功
                            orderNumber = response.info.cart_no;
                            // When opened with the FIX3 marker from the cart list, this screen
                            // just closes. Otherwise it opens the cart screen with the new cart
                            // number and closes.
                            if (cardFix3 != null && cardFix3.equals(ShoppingCardViewBinder2.FIX3)) {
                                finish();
                            } else {
                                Intent intent = new Intent(BuyGoodsActivity2.this,
                                        ShoppingCardActivity.class);
                                intent.putExtra(BuyGoodsActivity.ORDER_NUM, orderNumber);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            // The server error gets " 返回重试" appended so the user knows to go back
                            // and retry.
                            Toast.makeText(BuyGoodsActivity2.this, response.error + " 返回重试", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "submitFollowDoctorInfo:  " + response.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network failures show the exception message directly in a toast as well
                        // as logging it.
                        Toast.makeText(BuyGoodsActivity2.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "submitFollowDoctorInfo:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
