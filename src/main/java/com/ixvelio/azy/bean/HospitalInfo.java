/*
 * Holds one institution record: code, name, logo path, contact person and phone, province, city,
 * county and address, status, sale user, info text and two times, each behind a plain getter and
 * setter. The same keys appear in DoctorInfo, but here institution_id is an int, while DoctorInfo
 * keeps it as text. Serializable lets the object travel whole through Java serialization.
 */
package com.ixvelio.azy.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime computes one from the class shape, so changing
 * the fields stops older serialized copies from being read.
 */
public class HospitalInfo implements Serializable {

    /**
     * institution_id : 1
     * mold_id : 1
     * institution_code : dsds
     * institution_logo : uploads/institution/user.png
     * institution_status : 2
     * sale_user : 0
     * institution_info : 简介
     * institution_addtime : 1.516609885E9
     * institution_updatetime : 1.516611932E9
     */

    private int institution_id;
    /**
     * mold_id is text, while the listed value is 1.
     */
    private String mold_id;
    private String institution_code;
    private String institution_name;
    /**
     * A relative path such as uploads/institution/user.png, not a full address.
     */
    private String institution_logo;
    private String institution_user;
    private String institution_user_tel;
    private String province;
    private String city;
    private String county;
    private String address;
    private int institution_status;
    /**
     * sale_user is text while the listed value is 0, so a zero check is a string comparison.
     */
    private String sale_user;
    private String institution_info;
    /**
     * Both times keep the exponent text form listed above, e.g. 1.516609885E9; Double.parseDouble
     * reads that form if a number is needed.
     */
    private String institution_addtime;
    private String institution_updatetime;

    public void setInstitution_id(int institution_id) {
        this.institution_id = institution_id;
    }

    /**
     * Returns 0, the int default, when the id was never set.
     */
    public int getInstitution_id() {
        return institution_id;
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

    /**
     * county, like the other address parts, stays null unless set.
     */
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

    public String getInstitution_addtime() {
        return institution_addtime;
    }

    public void setInstitution_updatetime(String institution_updatetime) {
        this.institution_updatetime = institution_updatetime;
    }

    /**
     * Returns the raw text; no conversion to a date is done.
     */
    public String getInstitution_updatetime() {
        return institution_updatetime;
    }
}
