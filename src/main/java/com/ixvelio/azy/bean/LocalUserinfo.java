/*
 * Adds a numeric uid and an openid string to WechatUserInfoModel's fields.
 */
package com.ixvelio.azy.bean;

public class LocalUserinfo extends WechatUserInfoModel {
    public int uid;
    public String openid;
}
