/*
 * Two public Strings: a title and the protocol's content text.
 */
package com.ixvelio.azy.bean;

public class ProtocolInfo {

    public String title;
    public String protocol_content;
}
