/*
 * Collects a new relative's details and submits them to the server for the current user. bindEven
 * wires the date picker and the add button, then starts three independent requests: relation
 * types, the user's existing family entries and occupations. Each reply fills its own list, and
 * only then installs the click listener that opens a picker over that list. Picks store ids in
 * tempRel, relId and workId, and the date picker writes familyRel.birthday. addFamily validates
 * the form, copies the rest into the shared familyRel and posts it. Replies can arrive in any
 * order, and the form can be submitted before any of them.
 */
package com.ixvelio.azy.activity.addfamily;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DatePicker;

import com.ixvelio.azy.R;
import com.ixvelio.azy.SpinnerHelper;
import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.FamilyInfo;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.WorkInfo;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class AddFamilyActivity extends DataBindActivity<AddFamilyDelegate> {
    private static String TAG = "AddFamilyActivity";
    /**
     * Request body reused across submits: birthday is written by the date picker, and every other
     * field is written by addFamily just before each post.
     */
    NetAllBean.FamilyRel familyRel = new NetAllBean.FamilyRel();
    MultiTypeAdapter adapter;
    List<FamilyInfo> familyInfoList = new ArrayList<>();
    /**
     * Empty until a relative is picked in relSpinner; sent as p_t_r_info_id.
     */
    String relId="";
    /**
     * Empty until an occupation is picked in workSpinner; sent as occupation_id.
     */
    String workId="";
    String[] mStringArray;
    String[] mWorkArray;
   /**
    * Relation types from getRelList, in the order shown by familySpinner's picker, so a picked
    * position indexes it.
    */
   List<NetAllBean.RelList> relLists=new ArrayList<>();
    Items items;
List<WorkInfo> workInfoList=new ArrayList<>();
int position;
/**
 * Eleven digits with a leading 1: "13800000000" matches, while a ten-digit number or one starting
 * with 2 does not.
 */
String regExp = "^(1)\\d{10}$";
/**
 * Relation type id picked in familySpinner; it stays 0 when nothing was picked and is sent as
 * relatives_id.
 */
int tempRel;

    @Override
    protected void bindEven() {
        super.bindEven();
      getIntent();
      setupActionBar();

      // The picker dialog is rebuilt on each tap, see onYearMonthDayPicker.
      viewDelegate.dataPicker.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              onYearMonthDayPicker();
          }
      });
        // The three requests run concurrently, and until a reply arrives its spinner has no click
        // listener set by this activity.
        getFamilyRel();
        loadRelList();
        getWorkRel();
// Submission goes through addFamily, which may stop early on a validation error.
viewDelegate.btnAdd.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      addFamily();
    }
});

    }
    /**
     * Fetches the relation types for familySpinner. Only a status of 0 counts as success;
     * otherwise the server's error is logged and the spinner gets no listener.
     */
    private void loadRelList() {
        NetHelper.getInstance().getApi()
                .getRelList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<NetAllBean.RelList>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<NetAllBean.RelList>> listApiResponse) {
                   // Status 0 marks success; any other value carries its message in error.
                   if (listApiResponse.status==0)  {
                       Log.e(TAG,"getRelList:  "+String.valueOf(listApiResponse.info));
                       // addAll appends, so relLists grows on each successful reply; bindEven
                       // calls this method once.
                       relLists.addAll(listApiResponse.info);
                       // Names are copied in relLists order with no filtering, which keeps picker
                       // positions aligned with relLists indexes.
                       final List<String> relList =new ArrayList<>();
                       for (NetAllBean.RelList list :relLists) {
                           relList.add(list.relatives_name);
                       }
viewDelegate.familySpinner.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // A new SpinnerHelper and picker are built on every tap over the same name list.
        new SpinnerHelper().initAndClick2(AddFamilyActivity.this,relList,viewDelegate.familySpinner, new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String relate) {
                // Picking the third name stores relLists.get(2).relatives_id in tempRel and shows
                // that name on the spinner.
                tempRel = relLists.get(position).relatives_id;
                viewDelegate.familySpinner.setText(relate);
            }
        });
    }
});
                   }else{
                       Log.e(TAG,"getRelList:  "+listApiResponse.error);
                   }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are only logged, and familySpinner then gets no listener.
                        Log.e(TAG,"getRelList:  " ,t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Fetches the user's family entries for relSpinner, using the user id held in DataCenter.
     */
    private void getFamilyRel() {

        NetHelper.getInstance().getApi()
                .getFamily(new NetAllBean.User(DataCenter.getInstance().userInfo.tuser_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<FamilyInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {

                        s.request(Long.MAX_VALUE);
                    }


                    @Override
                    public void onNext(ApiResponse<List<FamilyInfo>> listApiResponse) {
                        Log.e(TAG,"onNext: getFamily" + listApiResponse.info.toString());
                        final List<String> relNameList = new ArrayList<>();
                        // Entries that are null or have a null user_name are left out of the
                        // picker list and of familyInfoList alike.
                        for (FamilyInfo info : listApiResponse.info) {
                            if (info!=null && info.user_name!=null){
                                familyInfoList.add(info);
                                relNameList.add(info.user_name);
                            }
                        }
                        // Installed only after the list is built, so a tap always sees the
                        // filtered names.
                        viewDelegate.relSpinner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // relNameList is final and captured, so each tap reopens the
                                // picker over the same names.
                                new SpinnerHelper().initAndClick2(AddFamilyActivity.this, relNameList,viewDelegate.relSpinner, new OnItemPickListener<String>() {
                                    @Override
                                    public void onItemPicked(int position, String relate) {

                                        viewDelegate.relSpinner.setText(relate);
                                        // The picked position indexes familyInfoList, which holds
                                        // the picker's entries in the same order.
                                        relId = familyInfoList.get(position).tuser_relatives_id;
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are only logged; relSpinner then gets no listener and relId
                        // stays empty.
                        Log.e(TAG,"onError: getFamily",t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
    /**
     * Fetches the occupation list for workSpinner; a pick stores the occupation's id in workId.
     */
    private void getWorkRel() {
        NetHelper.getInstance().getApi()
                .getWorkRel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<WorkInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<WorkInfo>> listApiResponse) {
                        Log.e(TAG,"onNext: getWorkRel" + listApiResponse.info.toString());
                        final List<String> workNameList=new ArrayList<>();
                        // Entries that are null or have a null occupation_name are left out of the
                        // picker list and of workInfoList alike.
                        for (WorkInfo info  :listApiResponse.info ) {
                            if (info!=null && info.occupation_name!=null){
                                workInfoList.add(info);
                                workNameList.add(info.occupation_name);
                            }
                        }

                        // As with relSpinner, this listener exists only once the filtered names
                        // are ready.
                        viewDelegate.workSpinner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new SpinnerHelper().initAndClick2(AddFamilyActivity.this, workNameList, viewDelegate.workSpinner, new OnItemPickListener<String>() {
                                    @Override
                                    public void onItemPicked(int position, String work) {
                                        // The picked position indexes workInfoList, which holds
                                        // the picker's entries in the same order.
                                        workId = workInfoList.get(position).occupation_id;
                                   viewDelegate.workSpinner.setText(work);
                                    }
                                });
                            }
                        });


                    }

                    @Override
                    public void onError(Throwable t) {


                        // Failures are only logged, and workId then stays empty when the form is
                        // sent.
                        Log.e(TAG,"onError: getWorkRel",t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Compiles regExp on every call and requires the whole string to match, not just a prefix.
     */
    private boolean isPhoneValid(String phone) {
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Accepts an 18-character number only if it matches the pattern and its last character equals
     * the check code, while a 15-digit match is accepted on the pattern alone. Null or empty input
     * returns false.
     */
    public static boolean isIDNumber(String IDNumber) {
        if (IDNumber == null || "".equals(IDNumber)) {
            return false;
        }
        // 定义判别用户身份证号的正则表达式（15位或者18位，最后一位可以为字母）
        String regularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|"
                + "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        //假设18位身份证号码:41000119910101123X  410001 19910101 123X
        //^开头
        //[1-9] 第一位1-9中的一个      4
        //\\d{5} 五位数字           10001（前六位省市县地区）
        //(18|19|20)                19（现阶段可能取值范围18xx-20xx年）
        //\\d{2}                    91（年份）
        //((0[1-9])|(10|11|12))     01（月份）
        //(([0-2][1-9])|10|20|30|31)01（日期）
        //\\d{3} 三位数字            123（第十七位奇数代表男，偶数代表女）
        //[0-9Xx] 0123456789Xx其中的一个 X（第十八位为校验值）
        //$结尾

        //假设15位身份证号码:410001910101123  410001 910101 123
        //^开头
        //[1-9] 第一位1-9中的一个      4
        //\\d{5} 五位数字           10001（前六位省市县地区）
        //\\d{2}                    91（年份）
        //((0[1-9])|(10|11|12))     01（月份）
        //(([0-2][1-9])|10|20|30|31)01（日期）
        //\\d{3} 三位数字            123（第十五位奇数代表男，偶数代表女），15位身份证不含X
        //$结尾


        boolean matches = IDNumber.matches(regularExpression);

        //判断第18位校验值
        if (matches) {

            // Only the 18-character form carries a check code. With the example above, the
            // weighted sum of the first 17 digits is 145, 145 % 11 is 2, and idCardY[2] is "X", so
            // 41000119910101123X passes.
            if (IDNumber.length() == 18) {
                try {
                    char[] charArray = IDNumber.toCharArray();
                    //前十七位加权因子
                    int[] idCardWi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                    //这是除以11后，可能产生的11位余数对应的验证码
                    String[] idCardY = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                    int sum = 0;
                    for (int i = 0; i < idCardWi.length; i++) {
                        // The pattern guarantees the first 17 characters are digits, so each
                        // parses to 0-9.
                        int current = Integer.parseInt(String.valueOf(charArray[i]));
                        int count = current * idCardWi[i];
                        sum += count;
                    }
                    char idCardLast = charArray[17];
                    // The remainder, 0 to 10, indexes idCardY's 11 entries directly.
                    int idCardMod = sum % 11;
                    // Both sides are upper-cased, so a trailing lower-case x is accepted too.
                    if (idCardY[idCardMod].toUpperCase().equals(String.valueOf(idCardLast).toUpperCase())) {
                        return true;
                    } else {
                        System.out.println("身份证最后一位:" + String.valueOf(idCardLast).toUpperCase() +
                                "错误,正确的应该是:" + idCardY[idCardMod].toUpperCase());
                        return false;
                    }

                } catch (Exception e) {
                    // Any exception in the check rejects the number rather than propagating.
                    e.printStackTrace();
                    System.out.println("异常:" + IDNumber);
                    return false;
                }
            }

        }
        // Reached for 15-digit matches and for any input the pattern rejects.
        return matches;
    }
    /**
     * Reads the form and aborts with an error on the field if a non-empty phone or ID number fails
     * validation. Otherwise it copies the values and the picked ids into familyRel and posts it.
     */
    public void addFamily() {
        // Defaults sent for blank fields: an empty name and ID, phone "0", and sex -1.
        String  fName="",fPhone="0",fId="";int fSex=-1;
        if (   viewDelegate.nameInput.getText()!=null){
            fName=viewDelegate.nameInput.getText().toString();
        }
        // An empty phone skips validation and keeps the "0" default.
        if ( viewDelegate.phoneInput.getText()!=null && !viewDelegate.phoneInput.getText().toString().isEmpty()){
            fPhone=viewDelegate.phoneInput.getText().toString();
            if (!isPhoneValid(fPhone)){
                // The error is shown on the phone field and the request is not sent.
                viewDelegate.phoneInput.setError(getString(R.string.error_invalid_email));
                return;
            }
        }

        // 1 for the sex_man button, 2 for sex_human, -1 when neither is checked.
        if (viewDelegate.radioGroup.getCheckedRadioButtonId() == R.id.sex_man) {
            fSex=1;
        }else if (viewDelegate.radioGroup.getCheckedRadioButtonId() == R.id.sex_human){
            fSex =2;
        }
        if (viewDelegate.idInput.getText()!=null){
            fId=viewDelegate.idInput.getText().toString();
            if (!fId.isEmpty()){
                // Reached only for a non-empty ID; an empty one is sent as "".
                if (!isIDNumber(fId)){
                    viewDelegate.idInput.setError(getString(R.string.error_invalid_id));
                    return;
                }
            }
        }
        // Nothing is sent until both checks above pass. birthday is not set here and keeps the
        // date picker's last value.
        familyRel.user_name=fName;
        familyRel.user_tel=fPhone;
        familyRel.user_sex=fSex;
        familyRel.paper_no=fId;

        familyRel.relatives_id = tempRel;
        familyRel.p_t_r_info_id = relId;
        familyRel.occupation_id = workId;
        // The owning user comes from DataCenter at submit time.
        familyRel.tuser_id = DataCenter.getInstance().userInfo.tuser_id;


        // Posted on an io thread, with the reply handled on the main thread where the Toast and
        // finish run.
        NetHelper.getInstance().getApi().addFamily(familyRel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {

                        // Long.MAX_VALUE lifts backpressure, so the reply is delivered as soon as
                        // it arrives.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> listApiResponse) {
                        // A rejected request shows the server's message and keeps the form open.
                        if (listApiResponse.status != 0) {
                            Toast.makeText(AddFamilyActivity.this, listApiResponse.error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.e(TAG,"onNext: addFamily successful" + listApiResponse.info);
                        // The screen closes only once the relative is saved. On error it stays
                        // open, keeping the entered values.
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {


                        // A transport failure is only logged, and the screen stays open.
                        Log.e(TAG,"onError: addFamily",t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * The range runs from 1930-01-01 to 2050-12-31. The default selection is day 1 of the current
     * month.
     */
    public void onYearMonthDayPicker() {
        // A new picker is built on every tap, so no state carries over except what
        // familyRel.birthday holds.
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(10);
        picker.setRangeStart(1930, 1, 1);//开始范围
        picker.setRangeEnd(2050, 12, 31);//结束范围
        // Calendar.MONTH is zero-based, the picker expects 1-12
        picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, 1);//设置默认选中
        picker.setWeightEnable(true);
        // Opaque black as ARGB.
        picker.setLineColor(0xFF000000);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                // The chosen date is shown and stored as year-month-day, joined from the strings
                // the picker passes.
                viewDelegate.dataPicker.setText(year+"-"+month+"-"+day);
                familyRel.birthday = year + "-" + month + "-" + day;
            }
        });
        // While scrolling, the title shows the pending date: the moved wheel's value comes from
        // the callback and the other two from the picker's current selection.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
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
     * Set up the {@link androidx.appcompat.app.ActionBar}, if it is available.
     */
    private void setupActionBar() {
        // getSupportActionBar returns null when the theme provides no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("添加亲属");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }
    @Override
    protected Class<AddFamilyDelegate> getDelegateClass() {
        return AddFamilyDelegate.class;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button closes the screen without submitting, and the event still reaches super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
