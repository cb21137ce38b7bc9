package com.example.www.momokaola.bean;

/**
 * The server's answer: code "1" success, "0" refused, "-1" session gone; info is shown to the user.
 */
public class BaseEntity<T> {
    public String code;
    public String info;
    public T data;
}
