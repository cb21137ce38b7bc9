package com.example.www.momokaola.bean;

import java.util.List;

/**
 * A list answer, one page of rows.
 */
public class BaseLisyEntity<T> {
    public int code;
    public String info;
    public List<T> data;
}
