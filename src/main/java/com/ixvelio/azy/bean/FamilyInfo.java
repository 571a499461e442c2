/*
 * Holds one relative's record as public String fields; Serializable lets it be passed whole.
 */
package com.ixvelio.azy.bean;

import java.io.Serializable;

public class FamilyInfo implements Serializable {
    public String tuser_relatives_id;
    public String paper_sex;
    public String birthday;
    public String user_tel;
    public String relatives_name;
    public String user_name;
}
