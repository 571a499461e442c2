/*
 * Holds a cover-map banner entry whose private fields are reached only through hand-written getter
 * and setter pairs, each storing or returning the value as given with no checks or conversion.
 * Three further public fields, news_id, news_praise and collection_num, have no accessors and are
 * read or written directly.
 */
package com.ixvelio.azy.bean;

public class BannerItemNew {
    //新的Banner连接
    private int covermap_id;
    private String covermap_name;
    private String covermap_type;
    private String covermap_img;
    private int open_status;
    private String open_url;
    private String open_juhe;
    private String covermap_atime;
    private String covermap_utime;

    public void setCovermap_id(int covermap_id) {
        this.covermap_id = covermap_id;
    }

    public int getCovermap_id() {
        return covermap_id;
    }

    public void setCovermap_name(String covermap_name) {
        this.covermap_name = covermap_name;
    }

    public String getCovermap_name() {
        return covermap_name;
    }

    public void setCovermap_type(String covermap_type) {
        this.covermap_type = covermap_type;
    }

    public String getCovermap_type() {
        return covermap_type;
    }

    public void setCovermap_img(String covermap_img) {
        this.covermap_img = covermap_img;
    }

    public String getCovermap_img() {
        return covermap_img;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setOpen_juhe(String open_juhe) {
        this.open_juhe = open_juhe;
    }

    public String getOpen_juhe() {
        return open_juhe;
    }

    public void setCovermap_atime(String covermap_atime) {
        this.covermap_atime = covermap_atime;
    }

    public String getCovermap_atime() {
        return covermap_atime;
    }

    public void setCovermap_utime(String covermap_utime) {
        this.covermap_utime = covermap_utime;
    }

    public String getCovermap_utime() {
        return covermap_utime;
    }

    /**
     * These public fields sit outside the accessor pattern above; no method here reads or sets
     * them.
     */
    public int news_id;

    public int news_praise;

    public String collection_num;
}
