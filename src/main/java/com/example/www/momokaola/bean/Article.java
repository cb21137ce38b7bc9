/*
 * Article data from the server; isPraise and isCollect count as set when they equal 1.
 */
package com.example.www.momokaola.bean;

import java.io.Serializable;

public class Article implements Serializable {
    public String articleId;
    public String title;
    public int topNum;
    public int isPraise;
    public int collectNum;
    public int isCollect;
}
