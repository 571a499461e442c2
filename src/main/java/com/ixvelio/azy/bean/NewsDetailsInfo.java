/*
 * Describes one news article as a Serializable record: its id, title, key, image list, author,
 * content, comment, praise and read counters, status, sort and banner values, and add and update
 * times. Most fields are private behind plain setters and getters. collection_num and news_url are
 * public with no accessors, so callers read and write them directly. The stage, goods-type and
 * goods ids are kept as Strings, while news_id is an int.
 */
package com.ixvelio.azy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance needs every field value to be serializable, including the
 * runtime class of the List held in news_img.
 */
public class NewsDetailsInfo implements Serializable {
    private int news_id;
    private String news_title;
    private String news_key;
    private List<String> news_img;
    /**
     * Public with no getter or setter, unlike its neighbours; it is a String, so any number it
     * holds must be parsed before arithmetic.
     */
    public String collection_num;
    private String news_stage_id;
    private String goods_type_id;
    private String news_goods_id;
    private String news_author;
    private int news_sort;
    private int news_status;
    private int is_banner;
    private String news_content;
    private int news_comment;
    private int news_praise;
    private int news_read;
    private String news_addtime;
    private String news_updatetime;
    /**
     * Also public with no accessors, so it is read and assigned directly.
     */
    public String news_url;
    /**
     * Set on its own through setImg_count; nothing here keeps it equal to the size of news_img.
     */
    private int img_count;

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_key(String news_key) {
        this.news_key = news_key;
    }

    public String getNews_key() {
        return news_key;
    }

    /**
     * Stores the caller's list itself rather than a copy, so getNews_img returns that same object
     * and later edits to it are shared.
     */
    public void setNews_img(List<String> news_img) {
        this.news_img = news_img;
    }

    public List<String> getNews_img() {
        return news_img;
    }

    public void setNews_stage_id(String news_stage_id) {
        this.news_stage_id = news_stage_id;
    }

    public String getNews_stage_id() {
        return news_stage_id;
    }

    public void setGoods_type_id(String goods_type_id) {
        this.goods_type_id = goods_type_id;
    }

    public String getGoods_type_id() {
        return goods_type_id;
    }

    public void setNews_goods_id(String news_goods_id) {
        this.news_goods_id = news_goods_id;
    }

    public String getNews_goods_id() {
        return news_goods_id;
    }

    public void setNews_sort(int news_sort) {
        this.news_sort = news_sort;
    }

    public int getNews_sort() {
        return news_sort;
    }

    public void setNews_status(int news_status) {
        this.news_status = news_status;
    }

    public int getNews_status() {
        return news_status;
    }

    public void setNews_author(String news_author) {
        this.news_author = news_author;
    }

    public String getNews_author() {
        return news_author;
    }

    public void setIs_banner(int is_banner) {
        this.is_banner = is_banner;
    }

    public int getIs_banner() {
        return is_banner;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public String getNews_content() {
        return news_content;
    }

    public void setNews_comment(int news_comment) {
        this.news_comment = news_comment;
    }

    public int getNews_comment() {
        return news_comment;
    }

    public void setNews_praise(int news_praise) {
        this.news_praise = news_praise;
    }

    public int getNews_praise() {
        return news_praise;
    }

    public void setNews_read(int news_read) {
        this.news_read = news_read;
    }

    public int getNews_read() {
        return news_read;
    }

    public void setNews_addtime(String news_addtime) {
        this.news_addtime = news_addtime;
    }

    public String getNews_addtime() {
        return news_addtime;
    }

    public void setNews_updatetime(String news_updatetime) {
        this.news_updatetime = news_updatetime;
    }

    public String getNews_updatetime() {
        return news_updatetime;
    }

    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    public int getImg_count() {
        return img_count;
    }
}
