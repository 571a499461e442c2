/*
 * Plain holder for one public, mutable string field; it has no behavior.
 */
package com.ixvelio.azy.bean;

public class AuthInfo {

    public String rs_data;
}
