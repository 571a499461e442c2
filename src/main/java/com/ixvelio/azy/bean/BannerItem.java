/*
 * Serializable model of a banner news entry; Lombok's @Data generates getters, setters, equals,
 * hashCode and toString, which is how the private fields are reached.
 */
package com.ixvelio.azy.bean;

import com.ixvelio.azy.mvp.model.IModel;

import java.io.Serializable;

import lombok.Data;

@Data
public class BannerItem implements IModel, Serializable {

    //banner
    private int news_id;
    private String news_title;
    private String news_key;
    private String news_img;
    private String news_stage_id;
    private String goods_type_id;
    private String news_goods_id;
    private int news_sort;
    private int news_status;
    private String news_author;
    private int is_banner;
    private String news_content;
    private int news_comment;
    private int news_praise;
    private int news_read;
    private String news_addtime;
    private String news_updatetime;
    /**
     * Public unlike the rest, so readable directly as well as through the generated accessors.
     */
    public String news_url;
    public String collection_num;
}
