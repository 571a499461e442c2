package com.ixvelio.azy.bean;

/**
 * Public fields only. is_doctor and is_ask are ints, unlike in FocusInfo, where is_doctor is a
 * String.
 */
public class FollowDoctorInfo {

    /**
     * user_img : uploads/user/user1.png
     * offices_name : 中医科
     * level_name : 实习医生
     * is_doctor : 1
     * user_info : ???
     * is_ask : 1
     */

    public String user_img;
    public String user_name;
    public String offices_name;
    public String level_name;
    public int is_doctor;
    public String institution_name;
    public String user_info;
    public int is_ask;
}
