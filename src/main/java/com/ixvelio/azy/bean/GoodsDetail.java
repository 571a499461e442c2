/*
 * Describes one goods item: name, info text, price, icon path, type and method ids, flags and sort
 * order, with getters and setters for the private fields. Four more values, goods_url,
 * protocol_url, doctor_id and add_attach, are public with no accessors, so code reads and writes
 * them directly. Price and timestamps stay as text, and no field is checked or converted.
 */
package com.ixvelio.azy.bean;

public class GoodsDetail {

    /**
     * goods_status : 2
     * goods_id : 1
     * goods_name : ALT
     * sample_type_id : 2
     * goods_info : 小诺首页的三大功能
     * goods_price : 2699.00
     * is_up : 1
     * goods_icon : uploads/goods/user.png
     * method_id : 3
     * goods_type_id : 1
     * goods_addtime : 1.516700165E9
     * is_attach : 2
     * goods_updatetime : 1.516700173E9
     * goods_sort : 1.0
     * add_attach:1未加入购物车
     * goods_url:项目规格ID
     * protocol_url:检验项目规格
     * doctor_id:0
     */

    private int goods_status;
    private String goods_name;
    private String sample_type_id;
    private String goods_info;
    /**
     * Price is kept as text such as 2699.00, so no rounding happens here; arithmetic needs a
     * parse, for example into BigDecimal, first.
     */
    private String goods_price;
    private int goods_id;
    private int is_up;
    private String goods_icon;
    private String method_id;
    private String goods_type_id;
    private String goods_addtime;
    private int is_attach;
    private String goods_updatetime;
    /**
     * An int, while the listed value is 1.0; a fractional sort value has no place to go here.
     */
    private int goods_sort;
    public String goods_url;
    public String protocol_url;
    /**
     * doctor_id is text although the listed value is 0, unlike the int ids in DoctorInfo.
     */
    public String doctor_id;
    /**
     * add_attach and is_attach are separate fields; setIs_attach leaves add_attach untouched.
     */
    public int add_attach;

    /**
     * Setters come first and getters after; each copies the value with no validation.
     */
    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setSample_type_id(String sample_type_id) {
        this.sample_type_id = sample_type_id;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setIs_up(int is_up) {
        this.is_up = is_up;
    }

    public void setGoods_icon(String goods_icon) {
        this.goods_icon = goods_icon;
    }

    public void setMethod_id(String method_id) {
        this.method_id = method_id;
    }

    public void setGoods_type_id(String goods_type_id) {
        this.goods_type_id = goods_type_id;
    }

    public void setGoods_addtime(String goods_addtime) {
        this.goods_addtime = goods_addtime;
    }

    public void setIs_attach(int is_attach) {
        this.is_attach = is_attach;
    }

    public void setGoods_updatetime(String goods_updatetime) {
        this.goods_updatetime = goods_updatetime;
    }

    public void setGoods_sort(int goods_sort) {
        this.goods_sort = goods_sort;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSample_type_id() {
        return sample_type_id;
    }

    public String getGoods_info() {
        return goods_info;
    }

    /**
     * Returns the price string unchanged, e.g. 2699.00.
     */
    public String getGoods_price() {
        return goods_price;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getIs_up() {
        return is_up;
    }

    public String getGoods_icon() {
        return goods_icon;
    }

    public String getMethod_id() {
        return method_id;
    }

    public String getGoods_type_id() {
        return goods_type_id;
    }

    public String getGoods_addtime() {
        return goods_addtime;
    }

    public int getIs_attach() {
        return is_attach;
    }

    public String getGoods_updatetime() {
        return goods_updatetime;
    }

    public int getGoods_sort() {
        return goods_sort;
    }
}
