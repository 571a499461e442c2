package com.ixvelio.azy.bean;

/**
 * 职业信息
 */
public class WorkInfo {

    /**
     * Both are Strings and read null until assigned; no id format is enforced.
     */
    public String occupation_id;//职业id
    public String occupation_name;//职业名称
}
