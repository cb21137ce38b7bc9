/*
 * Note data; FindAdapter shows describe, loads coverImage only when it is not empty, and treats
 * isPraise and isCollect as set when they equal 1.
 */
package com.example.www.momokaola.bean.find;

import java.io.Serializable;

public class Circle implements Serializable {
    public String circleId;
    public String describe;
    public String coverImage;
    public int topNum;
    public int isPraise;
    public int collectNum;
    public int isCollect;
}
