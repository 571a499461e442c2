/*
 * Holds one flat record of sample, goods and user attributes as plain mutable state, with no
 * behaviour beyond storing and returning values. Each of the sixty private fields has a setter and
 * a getter whose names keep the field's underscore spelling, so getSample_id and setSample_id
 * expose a bean property named sample_id. Callers fill an instance through the setters or the two
 * public fields and read it back. Nothing is validated, converted or computed in between, and no
 * call order is required.
 */
package com.ixvelio.azy.bean;

/**
 * Unset int fields read back as 0 and unset String fields as null, so a getter cannot tell an
 * unfilled value from a stored 0; for example, getGoods_id returns 0 on a new instance.
 */
public class ReportInfo {
    /**
     * The sample fields open the record. The identifier is an int while the code, name and type
     * are text, and nothing here links sample_type to sample_type_id further down.
     */
    private int sample_id;
    private String sample_name;
    private String sample_type;
    private String sample_code;
    private int platform;
    private String channel_id;
    private String tuser_id;
    /**
     * Identifiers are not typed consistently: join_tuser_info_id here is text while tuser_info_id
     * below is an int, so the caller must convert values moved between them.
     */
    private String join_tuser_info_id;
    /**
     * goods_id is an int here but a String in SampleInfo, so copying between the two classes needs
     * a conversion such as Integer.parseInt, which throws on non-numeric text.
     */
    private int goods_id;
    private String attach_id;
    private String order_no;
    private String sample_report_url;
    /**
     * Both statuses are plain ints with no range or allowed-value check, so any number a setter
     * receives is kept as given.
     */
    private int sample_status;
    private int report_status;
    private String report_address;
    /**
     * Flag-like fields such as is_pay, is_main, is_goods, is_attach and is_up are ints rather than
     * booleans. A stored 2 or -1 is kept as is, so readers compare against specific values
     * themselves.
     */
    private int is_pay;
    private int join_status;
    /**
     * Unlike the int status fields, up_status is text, so it defaults to null rather than 0 and
     * any reader compares it as a string.
     */
    private String up_status;
    /**
     * Every time-like field, including up_time, create_time and the add and update times, is kept
     * as raw text, and the class never parses, orders or checks its format.
     */
    private String up_time;
    private int is_main;
    private int is_goods;
    private String create_time;
    private String sample_utime;
    private String goods_type_id;
    private int is_attach;
    private String goods_name;
    private String goods_icon;
    /**
     * The price is text, so no arithmetic, rounding or parsing happens here; a value like "12.50"
     * comes back exactly as stored.
     */
    private String goods_price;
    private int is_up;
    private String sample_type_id;
    private String method_id;
    private String goods_info;
    private int goods_sort;
    private int goods_status;
    private String goods_addtime;
    private String goods_updatetime;
    private int tuser_info_id;
    private String join_tuser_id;
    private String p_id;
    private String relatives_id;

    /**
     * doctor_id and user_ask_id are the only fields here with public access and no getter or
     * setter. Accessor-based property lookup will not see them, so callers must read or assign
     * them directly.
     */
    public String doctor_id;
    public int user_ask_id;

    /**
     * The user profile fields start here and sit beside the sample and goods fields in the same
     * object, so one instance carries all three groups at once.
     */
    private String user_name;
    private String user_img;
    private String birthday;
    private String occupation;
    /**
     * is_false, is_recommend and is_del follow the same int-flag pattern as is_pay and default to
     * 0 on a new instance.
     */
    private int is_false;
    private int paper_type;
    private String paper_img;
    private String paper_no;
    private String paper_sex;
    private String paper_nation;
    private String paper_jiguan;
    private String user_tel;
    private String user_email;
    private int user_status;
    private String user_info;
    private int is_recommend;
    private String paper_name;
    private int is_del;
    private String user_addtime;
    private String user_updatetime;


    /**
     * Setters assign the argument directly with no null, empty or range check. Passing null to a
     * String setter clears the field, and a later call overwrites the earlier value.
     */
    public void setSample_id(int sample_id) {
        this.sample_id = sample_id;
    }

    /**
     * Getters return the field as stored, so a String getter hands back the same reference that
     * was set and an int getter returns 0 if the field was never set.
     */
    public int getSample_id() {
        return this.sample_id;
    }

    public void setSample_name(String sample_name) {
        this.sample_name = sample_name;
    }

    public String getSample_name() {
        return this.sample_name;
    }

    public void setSample_type(String sample_type) {
        this.sample_type = sample_type;
    }

    public String getSample_type() {
        return this.sample_type;
    }

    public void setSample_code(String sample_code) {
        this.sample_code = sample_code;
    }

    public String getSample_code() {
        return this.sample_code;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return this.platform;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public void setTuser_id(String tuser_id) {
        this.tuser_id = tuser_id;
    }

    public String getTuser_id() {
        return this.tuser_id;
    }

    public void setJoin_tuser_info_id(String join_tuser_info_id) {
        this.join_tuser_info_id = join_tuser_info_id;
    }

    public String getJoin_tuser_info_id() {
        return this.join_tuser_info_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_id() {
        return this.goods_id;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getAttach_id() {
        return this.attach_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_no() {
        return this.order_no;
    }

    public void setSample_report_url(String sample_report_url) {
        this.sample_report_url = sample_report_url;
    }

    public String getSample_report_url() {
        return this.sample_report_url;
    }

    public void setSample_status(int sample_status) {
        this.sample_status = sample_status;
    }

    public int getSample_status() {
        return this.sample_status;
    }

    public void setReport_status(int report_status) {
        this.report_status = report_status;
    }

    public int getReport_status() {
        return this.report_status;
    }

    public void setReport_address(String report_address) {
        this.report_address = report_address;
    }

    public String getReport_address() {
        return this.report_address;
    }

    /**
     * setIs_pay accepts any int, not just 0 or 1, because no check is made.
     */
    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_pay() {
        return this.is_pay;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public int getJoin_status() {
        return this.join_status;
    }

    /**
     * setUp_status takes a String, unlike setReport_status and setSample_status, which take ints.
     */
    public void setUp_status(String up_status) {
        this.up_status = up_status;
    }

    public String getUp_status() {
        return this.up_status;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public String getUp_time() {
        return this.up_time;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

    public int getIs_main() {
        return this.is_main;
    }

    public void setIs_goods(int is_goods) {
        this.is_goods = is_goods;
    }

    public int getIs_goods() {
        return this.is_goods;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public void setSample_utime(String sample_utime) {
        this.sample_utime = sample_utime;
    }

    public String getSample_utime() {
        return this.sample_utime;
    }

    public void setGoods_type_id(String goods_type_id) {
        this.goods_type_id = goods_type_id;
    }

    public String getGoods_type_id() {
        return this.goods_type_id;
    }

    public void setIs_attach(int is_attach) {
        this.is_attach = is_attach;
    }

    public int getIs_attach() {
        return this.is_attach;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name() {
        return this.goods_name;
    }

    public void setGoods_icon(String goods_icon) {
        this.goods_icon = goods_icon;
    }

    public String getGoods_icon() {
        return this.goods_icon;
    }

    /**
     * The price setter stores the text unchanged, so formatting such as decimal places is whatever
     * the caller supplies.
     */
    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_price() {
        return this.goods_price;
    }

    public void setIs_up(int is_up) {
        this.is_up = is_up;
    }

    public int getIs_up() {
        return this.is_up;
    }

    public void setSample_type_id(String sample_type_id) {
        this.sample_type_id = sample_type_id;
    }

    public String getSample_type_id() {
        return this.sample_type_id;
    }

    public void setMethod_id(String method_id) {
        this.method_id = method_id;
    }

    public String getMethod_id() {
        return this.method_id;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }

    public String getGoods_info() {
        return this.goods_info;
    }

    public void setGoods_sort(int goods_sort) {
        this.goods_sort = goods_sort;
    }

    public int getGoods_sort() {
        return this.goods_sort;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public int getGoods_status() {
        return this.goods_status;
    }

    public void setGoods_addtime(String goods_addtime) {
        this.goods_addtime = goods_addtime;
    }

    public String getGoods_addtime() {
        return this.goods_addtime;
    }

    public void setGoods_updatetime(String goods_updatetime) {
        this.goods_updatetime = goods_updatetime;
    }

    public String getGoods_updatetime() {
        return this.goods_updatetime;
    }

    /**
     * setTuser_info_id takes an int while setJoin_tuser_info_id takes a String, so neither can be
     * assigned from the other without conversion.
     */
    public void setTuser_info_id(int tuser_info_id) {
        this.tuser_info_id = tuser_info_id;
    }

    public int getTuser_info_id() {
        return this.tuser_info_id;
    }

    public void setJoin_tuser_id(String join_tuser_id) {
        this.join_tuser_id = join_tuser_id;
    }

    public String getJoin_tuser_id() {
        return this.join_tuser_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_id() {
        return this.p_id;
    }

    public void setRelatives_id(String relatives_id) {
        this.relatives_id = relatives_id;
    }

    public String getRelatives_id() {
        return this.relatives_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_img() {
        return this.user_img;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getOccupation() {
        return this.occupation;
    }

    /**
     * setIs_false stores any int without interpreting it, so readers decide which values count as
     * set.
     */
    public void setIs_false(int is_false) {
        this.is_false = is_false;
    }

    public int getIs_false() {
        return this.is_false;
    }

    public void setPaper_type(int paper_type) {
        this.paper_type = paper_type;
    }

    public int getPaper_type() {
        return this.paper_type;
    }

    public void setPaper_img(String paper_img) {
        this.paper_img = paper_img;
    }

    public String getPaper_img() {
        return this.paper_img;
    }

    public void setPaper_no(String paper_no) {
        this.paper_no = paper_no;
    }

    public String getPaper_no() {
        return this.paper_no;
    }

    public void setPaper_sex(String paper_sex) {
        this.paper_sex = paper_sex;
    }

    public String getPaper_sex() {
        return this.paper_sex;
    }

    public void setPaper_nation(String paper_nation) {
        this.paper_nation = paper_nation;
    }

    public String getPaper_nation() {
        return this.paper_nation;
    }

    public void setPaper_jiguan(String paper_jiguan) {
        this.paper_jiguan = paper_jiguan;
    }

    public String getPaper_jiguan() {
        return this.paper_jiguan;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getUser_tel() {
        return this.user_tel;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_email() {
        return this.user_email;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public int getUser_status() {
        return this.user_status;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }

    public String getUser_info() {
        return this.user_info;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getIs_recommend() {
        return this.is_recommend;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public String getPaper_name() {
        return this.paper_name;
    }

    /**
     * setIs_del only records the value; nothing in this class hides or removes the record when it
     * is set.
     */
    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getIs_del() {
        return this.is_del;
    }

    public void setUser_addtime(String user_addtime) {
        this.user_addtime = user_addtime;
    }

    public String getUser_addtime() {
        return this.user_addtime;
    }

    /**
     * A new field gets no accessors automatically. Each one needs its own pair with the same
     * underscore spelling before it is seen as a bean property.
     */
    public void setUser_updatetime(String user_updatetime) {
        this.user_updatetime = user_updatetime;
    }

    public String getUser_updatetime() {
        return this.user_updatetime;
    }

}
