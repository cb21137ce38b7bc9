/*
 * Upload answer; AddBaseActivity treats code "1" with a non-empty url list as success.
 */
package com.example.www.momokaola.bean;

import java.util.List;

public class UpLoadEntity {
    public String code;
    public List<String> url;
}
