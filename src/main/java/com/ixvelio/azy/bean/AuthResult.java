/*
 * Carries data in public mutable fields with no methods or validation, so unset int fields read as
 * zero.
 */
package com.ixvelio.azy.bean;

import java.util.List;

public class AuthResult {

    public int level_id;
    public int offices_id;
    public int institution_id;
    public String level_name;
    public String offices_name;
    public String institution_name;
    public String user_name;
    public String user_info;
    public String user_img;
    /**
     * Stays null until a caller assigns a list, since nothing here creates one.
     */
    public List<String> certificate_img;

}
