/*
 * Wraps a single public String field, cart_no, and nothing else.
 */
package com.ixvelio.azy.bean;

public class OrderNumber {
    public String cart_no;//订单编号
}
