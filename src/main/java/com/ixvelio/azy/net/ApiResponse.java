package com.ixvelio.azy.net;

/**
 * The backend's reply: status 0 means success and info carries the payload; otherwise error
 * says what went wrong.
 */
public class ApiResponse<T> {

    public int status;
    public String error;
    public T info;

}
