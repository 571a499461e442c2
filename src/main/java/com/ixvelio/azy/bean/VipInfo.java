package com.ixvelio.azy.bean;

public class VipInfo {
    //推荐码信息

    public int tuser_id; //推荐用户id
    /**
     * tuser_id is an int here but a String in ReportInfo; convert before comparing.
     */
    public String qrcode_url; //新用户扫码海报路径

}
