package com.ixvelio.azy.chat.messages;

/**
 * Reply of the IM cloud's own server API (Api.getToken): code 200 on success, the user id and
 * the payload, the user's token.
 */
public class ChatApiResponse<T> {

    public int code;
    public String userId;
    public T token;
}
