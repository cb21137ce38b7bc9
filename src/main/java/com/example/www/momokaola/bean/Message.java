/*
 * Plain data for one message: the sender's name and picture, a time, the text, a urlType choosing
 * article or note, and nested hashMaps data.
 */
package com.example.www.momokaola.bean;

import java.util.List;

public class Message {
    public String id;
    public String headimg;
    public String nickname;
    public String createtime;
    public String content;
    /**
     * "1" article, "2" note.
     */
    public String urlType;
    public HashMaps hashMaps;

    public static class HashMaps {
        public String id;
        public String describe;
        public List<String> imgs;
    }
}
