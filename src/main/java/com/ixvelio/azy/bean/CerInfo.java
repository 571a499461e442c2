package com.ixvelio.azy.bean;

import java.util.List;

/**
 * Certification record; content carries a reason only when type is 2, as the field comments state.
 */
public class CerInfo {
    public int tuser_id;
    public String user_name; //医生姓名
    public int institution_id;
    public int level_id;
    public int offices_id; // 科室
    public int type; // 0:审核中 1：通过 2：拒绝
    public String content; // 审核失败原因
    public List<String> user_img; //头像
    public List<String> certificate_img; // 证书

}
