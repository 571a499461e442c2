/*
 * Public fields: an int tuser_id, a String tuser_name and a String header_img.
 */
package com.ixvelio.azy.bean;

public class RegInfo {
    public int tuser_id;
    public String tuser_name;
    public String header_img;
}
