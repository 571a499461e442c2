/*
 * Holds one follow record as public fields; is_doctor is a String while is_ask and the three ids
 * are ints.
 */
package com.ixvelio.azy.bean;

public class FocusInfo {

    /**
     * focus_id : 2
     * tuser_id : 1
     * doctor_id : 1004
     * is_ask : 1
     * user_img : uploads/user/user1.png
     * offices_name : 中医科
     */

    public int focus_id;
    public int tuser_id;
    public int doctor_id;
    public int is_ask;
    public String user_name;
    public String user_img;
    public String is_doctor;
    public String offices_name;
    public String institution_name;
}
