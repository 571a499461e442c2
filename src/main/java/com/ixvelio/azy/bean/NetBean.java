/*
 * Holds one package-private int, set by the constructor, with no getter.
 */
package com.ixvelio.azy.bean;

public class NetBean {
    int goods_type_id;//类型id

    public NetBean(int goods_type_id) {
        this.goods_type_id = goods_type_id;
    }
}
