/*
 * Wraps one public integer field, code, and nothing else.
 */
package com.ixvelio.azy.bean;

public class MsgInfo {

    /**
     * 消息类型
     */
    public int code;
}
