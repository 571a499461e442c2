/*
 * Plain data holder for an about record: id, text and two time strings.
 */
package com.ixvelio.azy.bean;

public class AboutInfo {
    public int id;
    public String info;
    public String atime;
    public String utime;
}
