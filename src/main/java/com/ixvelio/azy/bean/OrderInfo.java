/*
 * Describes one order: its number, goods name, user name, two prices, status, add time and an
 * isend value, mostly private behind plain setters and getters. goods_id, cuser_id, ask_id,
 * subject_url and ship_url are public with no accessors, so callers use those fields directly.
 */
package com.ixvelio.azy.bean;

public class OrderInfo {

    /**
     * No constructor sets it, so it stays 0 until setOrder_id is called.
     */
    private int order_id;
    private String order_no;
    public int goods_id;
    private String goods_name;
    private String user_name;
    /**
     * Both prices are Strings, so order_price and pay_price need parsing before any sum or
     * comparison; nothing here relates one to the other.
     */
    private String order_price;
    private String pay_price;
    private int order_status;
    private String order_addtime;
    private int isend;
    public String cuser_id;
    public int ask_id;
    public String subject_url;
    public String ship_url;

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setIsend(int isend) {
        this.isend = isend;
    }

    public int getIsend() {
        return isend;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setOrder_addtime(String order_addtime) {
        this.order_addtime = order_addtime;
    }

    public String getOrder_addtime() {
        return order_addtime;
    }
}
