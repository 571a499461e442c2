/*
 * Describes one goods category with name, icon path, sort order, id, site, status, display flag
 * and times, each a private field behind a plain setter and getter. It implements IModel, and no
 * method here does more than store and return a value.
 */
package com.ixvelio.azy.bean;

import com.ixvelio.azy.mvp.model.IModel;

/**
 * is_attach appears in the listed keys, but no field here holds it, so that key is not kept on
 * this type.
 */
public class GoodsType implements IModel {

    /**
     * goods_type_name : 礼包
     * is_attach : 1
     * goods_type_sort : 1
     * goods_type_updatetime : 1.516689346E9
     * goods_type_icon : uploads/goods/user.png
     * type_is_up : 1
     * goods_type_id : 1
     * goods_type_site : 1
     * goods_type_status : 2
     * goods_type_addtime : 1.516689343E9
     */

    private String goods_type_name;
    private int goods_type_sort;
    /**
     * Times stay as text in exponent form, e.g. 1.516689346E9; parse them before comparing.
     */
    private String goods_type_updatetime;
    private String goods_type_icon;
    private int type_is_up;
    private int goods_type_id;
    /**
     * goods_type_site is text although the listed value is 1.
     */
    private String goods_type_site;
    private int goods_type_status;
    private String goods_type_addtime;

    public void setGoods_type_name(String goods_type_name) {
        this.goods_type_name = goods_type_name;
    }


    public void setGoods_type_sort(int goods_type_sort) {
        this.goods_type_sort = goods_type_sort;
    }

    public void setGoods_type_updatetime(String goods_type_updatetime) {
        this.goods_type_updatetime = goods_type_updatetime;
    }

    public void setGoods_type_icon(String goods_type_icon) {
        this.goods_type_icon = goods_type_icon;
    }

    public void setType_is_up(int type_is_up) {
        this.type_is_up = type_is_up;
    }

    public void setGoods_type_id(int goods_type_id) {
        this.goods_type_id = goods_type_id;
    }

    public void setGoods_type_site(String goods_type_site) {
        this.goods_type_site = goods_type_site;
    }

    public void setGoods_type_status(int goods_type_status) {
        this.goods_type_status = goods_type_status;
    }

    public void setGoods_type_addtime(String goods_type_addtime) {
        this.goods_type_addtime = goods_type_addtime;
    }


    public String getGoods_type_name() {
        return goods_type_name;
    }

    /**
     * Returns the raw sort key; no list ordering happens here.
     */
    public int getGoods_type_sort() {
        return goods_type_sort;
    }

    public String getGoods_type_updatetime() {
        return goods_type_updatetime;
    }

    public String getGoods_type_icon() {
        return goods_type_icon;
    }

    public int getType_is_up() {
        return type_is_up;
    }

    public int getGoods_type_id() {
        return goods_type_id;
    }

    public String getGoods_type_site() {
        return goods_type_site;
    }

    public int getGoods_type_status() {
        return goods_type_status;
    }

    public String getGoods_type_addtime() {
        return goods_type_addtime;
    }


}
