/*
 * Carries one doctor's full profile as a flat bean: personal and credential fields, the doctor's
 * institution, department and title level, each behind a plain getter and setter with no checks or
 * conversion. The institution block repeats the fields of HospitalInfo, with the department and
 * level fields alongside, so one object holds joined records. Numeric-looking values such as ids,
 * flags and timestamps are split between int and String fields, and that type decides how each key
 * reaches callers. Serializable lets the whole object pass through Java serialization.
 */
package com.ixvelio.azy.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape;
 * adding, removing or retyping a field changes it, and older serialized copies then fail to load.
 */
public class DoctorInfo implements Serializable {

    /**
     * tuser_info_id : 20
     * tuser_id : 5
     * join_tuser_id : 0
     * platform : 1
     * user_img : uploads/user/user.png
     * occupation : 寄生虫病学
     * institution_id : 2
     * offices_id : 2
     * is_user : 2
     * is_ask : 2
     * is_doctor : 1
     * tuser_level_id : 2
     * paper_type : 2
     * user_status : 2
     * is_recommend : 2
     * user_addtime : 1517811667.00000
     * user_updatetime : 1517813164.00000
     * mold_id : 1
     * institution_logo : uploads/user/user.png
     * institution_status : 2
     * sale_user : 0
     * institution_addtime : 1.51442232E9
     * institution_updatetime : 1.51475353E9
     * offices_name : 中医科
     * offices_status : 2
     * offices_addtime : 1.51442249E9
     * offices_updatetime : 1.519982042E9
     * level_id : 2
     * level_name : 中级职称
     * level_status : 2
     * level_addtime : 1.51442264E9
     */

    private int tuser_info_id;
    /**
     * An int here, while DoctorCartInfo keeps tuser_id as a String; the listed value 5 fits
     * either.
     */
    private int tuser_id;
    /**
     * Text, though the listed value is 0, so a caller testing for zero has to compare strings, not
     * numbers.
     */
    private String join_tuser_id;
    /**
     * platform is an int with listed value 1; the setter enforces no range.
     */
    private int platform;
    private String user_name;
    private String user_img;
    private String birthday;
    private String occupation;
    /**
     * institution_id is a String here but an int in HospitalInfo, so matching a doctor to a
     * hospital by id needs a conversion on one side.
     */
    private String institution_id;
    private int offices_id;
    /**
     * is_user, is_ask and is_doctor are ints left at 0 until set; the listed values are 2, 2 and
     * 1, and nothing here limits them to those.
     */
    private int is_user;
    private int is_ask;
    private int is_doctor;
    /**
     * tuser_level_id is text while level_id below is an int, though both listed values are 2.
     */
    private String tuser_level_id;
    private int paper_type;
    /**
     * The paper and contact fields from here to user_email are absent from the listed example and
     * stay null unless set.
     */
    private String paper_img;
    private String paper_no;
    private String paper_sex;
    private String paper_jiguan;
    private String user_tel;
    private String user_email;
    private int user_status;
    private String user_info;
    private int is_recommend;
    private String paper_name;
    /**
     * Timestamps are kept as raw text such as 1517811667.00000; nothing here parses them into a
     * time.
     */
    private String user_addtime;
    private String user_updatetime;
    private String mold_id;
    private String institution_code;
    private String institution_name;
    private String institution_logo;
    private String institution_user;
    private String institution_user_tel;
    private String province;
    private String city;
    private String county;
    private String address;
    private int institution_status;
    private String sale_user;
    private String institution_info;
    /**
     * The institution and office times are listed in exponent form such as 1.51442232E9, and they
     * keep that form because the field is a String.
     */
    private String institution_addtime;
    private String institution_updatetime;
    private String offices_name;
    private int offices_status;
    private String offices_addtime;
    private String offices_updatetime;
    /**
     * level_id, level_status and offices_status are ints, unlike the String times beside them.
     */
    private int level_id;
    private String level_name;
    private int level_status;
    private String level_addtime;
    /**
     * Public with no accessor and absent from the listed keys; it starts at 0 and is read or
     * written directly.
     */
    public int is_focous;

    /**
     * Setters store the value as given with no validation, so a null or empty String is accepted.
     */
    public void setTuser_info_id(int tuser_info_id) {
        this.tuser_info_id = tuser_info_id;
    }

    public int getTuser_info_id() {
        return tuser_info_id;
    }

    public void setTuser_id(int tuser_id) {
        this.tuser_id = tuser_id;
    }

    /**
     * Returns the int id; 0 comes back both when it was never set and when the id really is 0.
     */
    public int getTuser_id() {
        return tuser_id;
    }

    public void setJoin_tuser_id(String join_tuser_id) {
        this.join_tuser_id = join_tuser_id;
    }

    public String getJoin_tuser_id() {
        return join_tuser_id;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Holds a relative path such as uploads/user/user.png, not a full address; building the
     * address is left to the caller.
     */
    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setInstitution_id(String institution_id) {
        this.institution_id = institution_id;
    }

    /**
     * Returns the institution id as unparsed text.
     */
    public String getInstitution_id() {
        return institution_id;
    }

    public void setOffices_id(int offices_id) {
        this.offices_id = offices_id;
    }

    public int getOffices_id() {
        return offices_id;
    }

    public void setIs_user(int is_user) {
        this.is_user = is_user;
    }

    public int getIs_user() {
        return is_user;
    }

    public void setIs_ask(int is_ask) {
        this.is_ask = is_ask;
    }

    public int getIs_ask() {
        return is_ask;
    }

    public void setIs_doctor(int is_doctor) {
        this.is_doctor = is_doctor;
    }

    /**
     * Returns the raw int; this bean does not touch the is_doctor value that DataCenter keeps in
     * preferences.
     */
    public int getIs_doctor() {
        return is_doctor;
    }

    public void setTuser_level_id(String tuser_level_id) {
        this.tuser_level_id = tuser_level_id;
    }

    public String getTuser_level_id() {
        return tuser_level_id;
    }

    public void setPaper_type(int paper_type) {
        this.paper_type = paper_type;
    }

    public int getPaper_type() {
        return paper_type;
    }

    public void setPaper_img(String paper_img) {
        this.paper_img = paper_img;
    }

    public String getPaper_img() {
        return paper_img;
    }

    public void setPaper_no(String paper_no) {
        this.paper_no = paper_no;
    }

    public String getPaper_no() {
        return paper_no;
    }

    public void setPaper_sex(String paper_sex) {
        this.paper_sex = paper_sex;
    }

    public String getPaper_sex() {
        return paper_sex;
    }

    public void setPaper_jiguan(String paper_jiguan) {
        this.paper_jiguan = paper_jiguan;
    }

    public String getPaper_jiguan() {
        return paper_jiguan;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }

    public String getUser_info() {
        return user_info;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setUser_addtime(String user_addtime) {
        this.user_addtime = user_addtime;
    }

    /**
     * Returns the stored text as is, e.g. 1517811667.00000; turning it into seconds is up to the
     * caller.
     */
    public String getUser_addtime() {
        return user_addtime;
    }

    public void setUser_updatetime(String user_updatetime) {
        this.user_updatetime = user_updatetime;
    }

    public String getUser_updatetime() {
        return user_updatetime;
    }

    public void setMold_id(String mold_id) {
        this.mold_id = mold_id;
    }

    public String getMold_id() {
        return mold_id;
    }

    public void setInstitution_code(String institution_code) {
        this.institution_code = institution_code;
    }

    public String getInstitution_code() {
        return institution_code;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_logo(String institution_logo) {
        this.institution_logo = institution_logo;
    }

    public String getInstitution_logo() {
        return institution_logo;
    }

    public void setInstitution_user(String institution_user) {
        this.institution_user = institution_user;
    }

    public String getInstitution_user() {
        return institution_user;
    }

    public void setInstitution_user_tel(String institution_user_tel) {
        this.institution_user_tel = institution_user_tel;
    }

    public String getInstitution_user_tel() {
        return institution_user_tel;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCounty() {
        return county;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setInstitution_status(int institution_status) {
        this.institution_status = institution_status;
    }

    public int getInstitution_status() {
        return institution_status;
    }

    public void setSale_user(String sale_user) {
        this.sale_user = sale_user;
    }

    /**
     * Returns text, so a check against the listed 0 must be a string comparison.
     */
    public String getSale_user() {
        return sale_user;
    }

    public void setInstitution_info(String institution_info) {
        this.institution_info = institution_info;
    }

    public String getInstitution_info() {
        return institution_info;
    }

    public void setInstitution_addtime(String institution_addtime) {
        this.institution_addtime = institution_addtime;
    }

    /**
     * Returns the exponent-form text unchanged; Double.parseDouble reads that form if a number is
     * needed.
     */
    public String getInstitution_addtime() {
        return institution_addtime;
    }

    public void setInstitution_updatetime(String institution_updatetime) {
        this.institution_updatetime = institution_updatetime;
    }

    public String getInstitution_updatetime() {
        return institution_updatetime;
    }

    /**
     * Department name text as set, e.g. 中医科; no lookup by offices_id happens here.
     */
    public void setOffices_name(String offices_name) {
        this.offices_name = offices_name;
    }

    public String getOffices_name() {
        return offices_name;
    }

    public void setOffices_status(int offices_status) {
        this.offices_status = offices_status;
    }

    public int getOffices_status() {
        return offices_status;
    }

    public void setOffices_addtime(String offices_addtime) {
        this.offices_addtime = offices_addtime;
    }

    public String getOffices_addtime() {
        return offices_addtime;
    }

    public void setOffices_updatetime(String offices_updatetime) {
        this.offices_updatetime = offices_updatetime;
    }

    public String getOffices_updatetime() {
        return offices_updatetime;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_status(int level_status) {
        this.level_status = level_status;
    }

    public int getLevel_status() {
        return level_status;
    }

    public void setLevel_addtime(String level_addtime) {
        this.level_addtime = level_addtime;
    }

    /**
     * level_addtime, like every time field here, is handed back as raw text.
     */
    public String getLevel_addtime() {
        return level_addtime;
    }
}
