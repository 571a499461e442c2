package com.ixvelio.azy.bean.shoppingcard;

import com.ixvelio.azy.bean.DoctorCartInfo;

import java.util.List;

/**
 * A cart (cart_no): its main entry (goods), the attached relatives' entries with their subtotal
 * (goods_attache), the total to pay and the linked doctor.
 */
public class ShoppingInfo {

    private String cart_no;
    private String all_price;
    private Goods goods;
    private GoodsAttache goods_attache;
    public DoctorCartInfo doctor_info;

    public String getCart_no() {
        return cart_no;
    }

    public String getAll_price() {
        return all_price;
    }

    public Goods getGoods() {
        return goods;
    }

    public GoodsAttache getGoods_attache() {
        return goods_attache;
    }

    public static class GoodsAttache {

        private String price;
        private List<Goods> goods;

        public String getPrice() {
            return price;
        }

        public List<Goods> getGoods() {
            return goods;
        }
    }
}
