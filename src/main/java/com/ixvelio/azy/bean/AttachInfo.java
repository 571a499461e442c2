/*
 * Plain data holder pairing a goods id with its name.
 */
package com.ixvelio.azy.bean;

public class AttachInfo {
    public int goods_id;
    public String goods_name;
}
