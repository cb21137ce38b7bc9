package com.example.www.momokaola.bean.service;

public class Service {
    /**
     * 1 when the item is now praised or collected.
     */
    public int status;
}
