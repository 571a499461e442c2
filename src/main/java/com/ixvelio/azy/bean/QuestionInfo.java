/*
 * Public fields: content text, a list of content_img strings, and an int tuser_id.
 */
package com.ixvelio.azy.bean;

import java.util.List;

public class QuestionInfo {

    public String content;
    public List<String>  content_img;
    public int tuser_id;
}
