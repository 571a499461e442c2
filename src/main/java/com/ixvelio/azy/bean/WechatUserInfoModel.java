/*
 * A plain data holder with no logic. The three app fields are public and read as fields, while the
 * WeChat profile fields are reached only through getters and setters.
 */
package com.ixvelio.azy.bean;

/**
 * The signed-in user: the WeChat profile fields plus the app's user id and its two certification
 * states (2 means certified). DataCenter stores it through SPManager.
 */
public class WechatUserInfoModel {

    /**
     * The app's own numeric user id, separate from the WeChat openid below.
     */
    public int tuser_id;
    /**
     * An int state rather than a flag, so checks compare it with 2, not with non-zero.
     */
    public int is_doctor;
    public int is_ask;

    /**
     * WeChat's user id string, kept apart from tuser_id.
     */
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
