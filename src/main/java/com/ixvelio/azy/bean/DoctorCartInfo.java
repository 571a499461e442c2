/*
 * Plain data holder for a doctor entry, with id, name, image path, institution and department
 * name, each a String read and written through a matching getter and setter.
 */
package com.ixvelio.azy.bean;

public class DoctorCartInfo {

    /**
     * tuser_id : 1003
     * user_img : uploads/user/user2.png
     * offices_name : 中医科
     */

    private String tuser_id;
    private String user_name;
    private String user_img;
    private String institution_name;
    private String offices_name;

    /**
     * tuser_id is text here, while DoctorInfo and FocusInfo hold the same key as an int, so
     * comparing ids across them needs a conversion.
     */
    public void setTuser_id(String tuser_id) {
        this.tuser_id = tuser_id;
    }

    public String getTuser_id() {
        return tuser_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setOffices_name(String offices_name) {
        this.offices_name = offices_name;
    }

    public String getOffices_name() {
        return offices_name;
    }


}
