/*
 * Collects many small static nested holder classes: many take their values through a constructor,
 * and the rest are filled field by field. Classes that implement Serializable can pass through
 * Java object serialization, and the others cannot. Most classes expose public fields, but
 * SampleInfo, OrderInfo, Praise, Collection, GoodsInfoBean, WxTokenParams2, WxTokenParams, Focus,
 * SearchNetBean and NewsNetBean keep theirs package-private with no getters. User and WxUser treat
 * a tuser_id of 0 as empty.
 */
package com.ixvelio.azy.bean;

import java.io.Serializable;

/**
 * Has no members of its own beyond its static nested classes, which can be created without an
 * enclosing instance.
 */
public class NetAllBean {
    /**
     * Holds only String and int fields, so Java serialization needs nothing custom; is_com and
     * tuser_info_id are Strings here, while AttachCard and Doctor hold those names as ints.
     */
    public static class SearchResult implements Serializable {
        public String goods_name;
        public String goods_type_name;
        public String is_com;
        public String relatives_id;
        public int tuser_id;
        public String user_name;
        public String paper_sex;
        public String birthday;
        public String user_tel;
        public String remark;
        public String tuser_info_id;
    }

    public static class ChatInfo implements Serializable {
        public int tuser_id;
        public String nickname;
        public String headimgurl;
    }

    /**
     * Declares only a one-argument constructor, so there is no no-argument constructor; the same
     * holds for every class in this file that declares a constructor.
     */
    public static class Doctor implements Serializable {
        public int tuser_info_id;

        public Doctor(int tuser_info_id) {
            this.tuser_info_id = tuser_info_id;
        }
    }

    public static class Talking implements Serializable {
        public String im_no;
        public String tel_no;
    }

    /**
     * page is stored as given; nothing checks that it is positive or in range.
     */
    public static class Page implements Serializable {
        public int tuser_id;
        public int page;

        public Page(int tuser_id, int page) {
            this.tuser_id = tuser_id;
            this.page = page;
        }
    }

    public static class Search implements Serializable {
        public int tuser_id;
        public String goods_cart_id;
    }

    /**
     * Unlike Search, goods_cart_id is an int here, and cart_no is a separate String.
     */
    public static class DelCart implements Serializable {
        public int tuser_id;
        public String cart_no;
        public int goods_cart_id;
    }


    public static class Login implements Serializable {
        public String user_tel;
        public String passwd;
    }

    public static class Reg implements Serializable {
        public String device_id;
        public String user_name;
        public String sex;
        public String user_img;    //头像图片
        public String user_tel;    //手机
        public String passwd;    //密码
        public String var_code;        //验证码
    }

    public static class OrderPay implements Serializable {
        public int tuser_id;
        public String order_no;
    }

    /**
     * userid is an int but fuserid is a String, so comparing the two needs a conversion first.
     */
    public static class ChatMsg implements Serializable {
        public int userid;
        public String content;
        public String extra;
        public String fuserid;
        public int duration;
    }

    public static class ChatUser implements Serializable {
        public int userid;

        public ChatUser(int userid) {
            this.userid = userid;
        }
    }

    /**
     * Not Serializable, unlike every class declared above it, so it cannot go through Java object
     * serialization.
     */
    public static class Office {
        public int tuser_id;
        public int institution_id;

        public Office(int tuser_id, int institution_id) {
            this.tuser_id = tuser_id;
            this.institution_id = institution_id;
        }
    }

    /**
     * Has no constructor, so tuser_id, sample_id and express_c_id start at 0 and both strings
     * start null until assigned.
     */
    public static class SubmitExpress {
        public int tuser_id;
        public String sample_code;
        public String express_code; //快递收件快递编号
        public int sample_id;
        public int express_c_id;    //快递方式id

    }

    public static class SubmitOrder {
        public int tuser_id;
        public String cart_no;
        public int pay_type; //支付类型

        /**
         * Arguments run tuser_id, pay_type, cart_no, which is not the field order; the first two
         * are both ints, so passing them swapped still compiles.
         */
        public SubmitOrder(int tuser_id, int pay_type, String cart_no) {
            this.tuser_id = tuser_id;
            this.pay_type = pay_type;
            this.cart_no = cart_no;
        }
    }

    public static class FeedBack {
        public int tuser_id;
        public String content;

        public FeedBack(int tuser_id, String content) {
            this.tuser_id = tuser_id;
            this.content = content;
        }
    }

    public static class OrderListFind {
        public int tuser_id;
        public String order_no;

        public OrderListFind(int tuser_id, String order_no) {
            this.tuser_id = tuser_id;
            this.order_no = order_no;
        }
    }

    public static class ShoppingCardFind {
        public int tuser_id;
        public String cart_no;

        public ShoppingCardFind(int tuser_id, String cart_no) {
            this.tuser_id = tuser_id;
            this.cart_no = cart_no;
        }
    }

    public static class SubmitFollowDoctor {
        public int tuser_id;
        public String cart_no;
        public String doctor_id;

        /**
         * doctor_id comes before cart_no in the arguments; both are Strings, so swapped arguments
         * still compile.
         */
        public SubmitFollowDoctor(int tuser_id, String doctor_id, String cart_no) {
            this.tuser_id = tuser_id;
            this.doctor_id = doctor_id;
            this.cart_no = cart_no;
        }
    }

    public static class FollowDoctor {
        public int tuser_id;
        public String doctor_code;

        public FollowDoctor(int tuser_id, String doctor_code) {
            this.tuser_id = tuser_id;
            this.doctor_code = doctor_code;
        }
    }

    public static class RelList {
        public int relatives_id;
        public String relatives_name;
    }

    public static class Attach {
        public String cart_no;

        public Attach(String cart_no) {
            this.cart_no = cart_no;
        }
    }

    /**
     * Has no constructor; tuser_relatives_id is a String while is_com and is_attach_main are ints,
     * and callers fill each field by hand.
     */
    public static class AttachCard {
        public int tuser_id;
        public String cart_no;
        public int goods_id;
        public String tuser_relatives_id;
        public String tuser_relatives_info;
        public String user_name;
        public String paper_sex;
        public String birthday;
        public String remark;
        public int is_com;
        public int is_attach_main;
    }

    public static class ShoppingCard {
        public int tuser_id;
        public String tuser_relatives_id;
        public String user_name;
        public String paper_sex;
        public String birthday;
        public int goods_id;
        public String user_tel;
        public String varcode;
    }

    public static class TestCode {
        public int tuser_id;
        public String user_tel;

        public TestCode(int tuser_id, String user_tel) {
            this.tuser_id = tuser_id;
            this.user_tel = user_tel;
        }
    }

    public static class InfoText {
        public int tuser_id;
        public int goods_id;

        public InfoText(int tuser_id, int goods_id) {
            this.tuser_id = tuser_id;
            this.goods_id = goods_id;
        }
    }

    public static class FamilyDel {
        public int tuser_id;
        public String tuser_relatives_id;

        public FamilyDel(int tuser_id, String tuser_relatives_id) {
            this.tuser_id = tuser_id;
            this.tuser_relatives_id = tuser_relatives_id;
        }
    }

    /**
     * relatives_id and user_sex are ints but occupation_id is a String; with no constructor, every
     * field starts at 0 or null.
     */
    public static class FamilyRel {
        public int tuser_id;
        public int relatives_id;
        public String occupation_id;
        public String user_name;
        public String user_tel;
        public String paper_no;
        public String p_t_r_info_id;
        public int user_sex;

        public String birthday;
    }

    /**
     * Fields are package-private with no getters, so code outside com.ixvelio.azy.bean cannot read
     * them directly.
     */
    public static class SampleInfo {
        int tuser_id;
        String sample_status;//样本状态

        public SampleInfo(int tuser_id, String sample_status) {
            this.tuser_id = tuser_id;
            this.sample_status = sample_status;
        }
    }

    /**
     * Inside NetAllBean this simple name refers to this nested class, not
     * com.ixvelio.azy.bean.OrderInfo; order_status is a String here but an int there.
     */
    public static class OrderInfo {
        int tuser_id;
        String order_status;//订单状态

        public OrderInfo(int tuser_id, String order_status) {
            this.tuser_id = tuser_id;
            this.order_status = order_status;
        }
    }

    public static class Praise {
        int id;

        public Praise(int id) {
            this.id = id;
        }
    }

    /**
     * The constructor sets only tuser_id; openid is an int here, unlike the String openid in
     * WxUser, and stays 0 because nothing in this class assigns it.
     */
    public static class Collection {
        int openid;
        int tuser_id;

        public Collection(int tuser_id) {
            this.tuser_id = tuser_id;
        }
    }

    public static class GoodsInfoBean {
        int goods_id;

        public GoodsInfoBean(int goods_id) {
            this.goods_id = goods_id;
        }
    }

    public static class User implements Serializable {
        public int tuser_id;

        public User(int tuser_id) {
            this.tuser_id = tuser_id;
        }

        /**
         * Returns true only when tuser_id is 0, so new User(0) is empty while any other value,
         * including a negative one, is not.
         */
        public boolean isEmpty() {
            return tuser_id == 0;
        }
    }

    public static class WxUser implements Serializable {
        public int tuser_id;
        public String openid;

        public WxUser(int tuser_id, String openid) {
            this.tuser_id = tuser_id;
            this.openid = openid;
        }

        /**
         * Checks tuser_id alone: a WxUser with a non-null openid but tuser_id 0 is still empty,
         * and one with a null openid but a nonzero id is not.
         */
        public boolean isEmpty() {
            return tuser_id == 0;
        }
    }

    /**
     * Has no constructor; expires_in is an int and the other five fields are Strings, all 0 or
     * null until assigned.
     */
    public static class WxToken implements Serializable {
        public String access_token;

        public int expires_in;
        public String refresh_token;
        public String openid;
        public String scope;
        public String unionid;
    }

    public static class WxTokenParams2 implements Serializable {
        String token;
        String openid;

        public WxTokenParams2(String token, String openid) {
            this.token = token;
            this.openid = openid;
        }
    }

    public static class WxTokenParams implements Serializable {
        String code;

        public WxTokenParams(String code) {
            this.code = code;
        }
    }

    public static class Focus {
        int tuser_id;
        int t_id;

        public Focus(int tuser_id, int t_id) {
            this.tuser_id = tuser_id;
            this.t_id = t_id;
        }
    }

    public static class SearchNetBean {
        String key;

        public SearchNetBean(String key) {
            this.key = key;
        }
    }

    public static class NewsNetBean {
        int page;
        int newstype;

        /**
         * page and newstype are stored as given, with no range checks.
         */
        public NewsNetBean(int page, int newstype) {
            this.page = page;
            this.newstype = newstype;
        }
    }
}
