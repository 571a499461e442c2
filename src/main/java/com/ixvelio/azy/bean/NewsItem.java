/*
 * Describes one news stage as an IModel: an int id, a name, an icon, a sort value, a site, a
 * status, and add and update times, each private behind a plain setter and getter. Setters store
 * values unchanged with no validation, so any checks are left to callers.
 */
package com.ixvelio.azy.bean;

import com.ixvelio.azy.mvp.model.IModel;

/**
 * Implementing IModel lets instances stand wherever that interface type is expected.
 */
public class NewsItem implements IModel {
    /**
     *        news_stage_id    阶段id
     *        news_stage_site    排序位置
     *        news_stage_name    阶段名称
     *        news_stage_icon    阶段图标
     *        news_stage_sort    阶段排序
     *        news_stage_status    状态
     *        news_stage_addtime    添加时间
     *        news_stage_updatetime    更新时间
     */
    private int news_stage_id;
    private String news_stage_name;
    private String news_stage_icon;
    private int news_stage_sort;
    /**
     * Unlike news_stage_sort, news_stage_site is a String, so any ordering on it is textual unless
     * callers parse it.
     */
    private String news_stage_site;
    private int news_stage_status;
    /**
     * Both times are plain Strings with no parsing here; their format is whatever the setter
     * received.
     */
    private String news_stage_addtime;
    private String news_stage_updatetime;

    public void setNews_stage_id(int news_stage_id) {
        this.news_stage_id = news_stage_id;
    }

    public int getNews_stage_id() {
        return news_stage_id;
    }

    public void setNews_stage_name(String news_stage_name) {
        this.news_stage_name = news_stage_name;
    }

    public String getNews_stage_name() {
        return news_stage_name;
    }

    public void setNews_stage_icon(String news_stage_icon) {
        this.news_stage_icon = news_stage_icon;
    }

    public String getNews_stage_icon() {
        return news_stage_icon;
    }

    public void setNews_stage_sort(int news_stage_sort) {
        this.news_stage_sort = news_stage_sort;
    }

    public int getNews_stage_sort() {
        return news_stage_sort;
    }

    public void setNews_stage_site(String news_stage_site) {
        this.news_stage_site = news_stage_site;
    }

    public String getNews_stage_site() {
        return news_stage_site;
    }

    public void setNews_stage_status(int news_stage_status) {
        this.news_stage_status = news_stage_status;
    }

    public int getNews_stage_status() {
        return news_stage_status;
    }

    public void setNews_stage_addtime(String news_stage_addtime) {
        this.news_stage_addtime = news_stage_addtime;
    }

    public String getNews_stage_addtime() {
        return news_stage_addtime;
    }

    public void setNews_stage_updatetime(String news_stage_updatetime) {
        this.news_stage_updatetime = news_stage_updatetime;
    }

    public String getNews_stage_updatetime() {
        return news_stage_updatetime;
    }
}
