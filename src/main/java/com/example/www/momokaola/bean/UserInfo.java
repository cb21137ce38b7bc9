/*
 * Plain profile data that Gson fills field by field from the server's JSON, so the field names
 * must match its keys.
 */
package com.example.www.momokaola.bean;

public class UserInfo {
    public String id;
    public String userid;
    public String nickname;
    public String phone;
    public String headimg;
    public String coverImg;
    /**
     * 0 when that platform is not bound.
     */
    public long QQopenid;
    public long Sinaopenid;
    public long WinXinopenid;
    public int istrue;
}
