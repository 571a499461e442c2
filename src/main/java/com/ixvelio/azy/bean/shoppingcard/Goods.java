package com.ixvelio.azy.bean.shoppingcard;

/**
 * One cart entry: the tested person and the product. paper_sex "1" is male; is_com "1" means the
 * attached person is not the same as the main one.
 */
public class Goods {

    private int goods_cart_id;
    private String goods_name;
    private String user_name;
    private String user_tel;
    private String price;
    public String paper_sex;
    public String birthday;
    public String goods_type_name;
    public String relatives_name;
    public String is_com;
    public String old_price;

    public int getGoods_cart_id() {
        return goods_cart_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public String getPrice() {
        return price;
    }
}
