/*
 * Public fields only: seven Strings from appid to prepayid, an int is_subject, and subject_url.
 */
package com.ixvelio.azy.bean;

public class PayInfo {
    public int is_subject;
    public String appid;
    public String partnerid;
    public String noncestr;
    public String packages;
    public String sign;
    public String timestamp;
    public String prepayid;

    public String subject_url;
}
