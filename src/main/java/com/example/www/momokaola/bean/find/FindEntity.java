package com.example.www.momokaola.bean.find;

import com.example.www.momokaola.bean.Article;

public class FindEntity {
    /**
     * 1 article (articleInfo), otherwise a note (circleInfo).
     */
    public int relateType;
    public Article articleInfo;
    public Circle circleInfo;
}
