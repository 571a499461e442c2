/*
 * Carries a token with its user id and an int code as public fields.
 */
package com.ixvelio.azy.bean;

/**
 * 用户令牌
 */
public class TokenInfo {
    public String token;
    public int userId;
    public int code;
}
