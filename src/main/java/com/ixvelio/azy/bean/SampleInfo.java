/*
 * Holds a summary of one sample, pairing private fields reached through underscore-named getters
 * and setters with public fields read and written directly. Nothing is validated or derived: ints
 * default to 0, Strings to null, and each value comes back exactly as stored.
 */
package com.ixvelio.azy.bean;

public class SampleInfo {
    private int sample_id;
    private int cuser_id;
    private String sample_name;
    private String goods_name;
    private String user_name;
    private String sample_code;
    private int sample_status;
    private String sample_report_url;
    private String create_time;

    /**
     * These public fields have no accessors. goods_id is text here but an int in ReportInfo, so
     * moving it between the two requires parsing or formatting.
     */
    public String goods_id;
    public String goods_type_name;
    public String order_no;
    public String subject_url; //专题示例图
    public String sample_report_img; //样本报告图
    /**
     * Both flags are ints with no check, so any value is kept, and an unset flag reads 0.
     */
    public int is_main;  //是否主商品
    public int is_subject;  //是否主专题


    public void setSample_id(int sample_id) {
        this.sample_id = sample_id;
    }

    public int getSample_id() {
        return this.sample_id;
    }

    /**
     * setCuser_id takes an int, and cuser_id has no counterpart field in ReportInfo.
     */
    public void setCuser_id(int cuser_id) {
        this.cuser_id = cuser_id;
    }

    public int getCuser_id() {
        return this.cuser_id;
    }

    public void setSample_name(String sample_name) {
        this.sample_name = sample_name;
    }

    public String getSample_name() {
        return this.sample_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name() {
        return this.goods_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setSample_code(String sample_code) {
        this.sample_code = sample_code;
    }

    public String getSample_code() {
        return this.sample_code;
    }

    public void setSample_status(int sample_status) {
        this.sample_status = sample_status;
    }

    public int getSample_status() {
        return this.sample_status;
    }

    public void setSample_report_url(String sample_report_url) {
        this.sample_report_url = sample_report_url;
    }

    public String getSample_report_url() {
        return this.sample_report_url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return this.create_time;
    }

}
