/*
 * Shared constants: preference key names, the API base address, a folder for images under external
 * storage, and relative page names. Most page names end in an id= or token= query prefix, so a
 * value is appended right after them; PRIVACY and ABOUT_US take no parameter.
 */
package com.example.www.momokaola.api;

import android.os.Environment;

public class Const {

    public static final String LOGINTYPE= "logintype";
    public static final String NOLOGIN= "nologin";
    public static final String TOKEN= "token";

    /**
     * The API server's address; by default the stub server on this machine.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Built once when the class loads from the external storage root plus a folder with a trailing
     * slash, so file names can be appended directly.
     */
    public static String IMAGES_DIR=Environment.getExternalStorageDirectory()+"/MoMoKaoLa/";

    public static final String PRIVACY="privacy.html";
    public static final String ABOUT_US= "about-us.html";

    public static final String MY_RANK="my-rank.html?token=";
    public static final String CLINIC_DETAIL="clinic-detail.html?id=";
    public static final String DISEASE_DETAIL="disease-detail.html?id=";
    public static final String DRILL_DETAIL="drill-detail.html?id=";
    public static final String NOTE_DETAIL="note-detail.html?id=";
    public static final String ARTICLE_DETAILS = "article-details.html?id=";
    public static final String FIND_ARTICLE_DETAILS = "find-article-details.html?id=";
    /**
     * Same value as CLINIC_DETAIL, so both names open the same page.
     */
    public static final String SERVICE_DETAIL = "clinic-detail.html?id=";
    public static final String PET_DETAIL = "pet-detail.html?id=";
    public static final String SHARE_ARTICLE_DETAILS = "share-article-details.html?id=";
    public static final String SHARE_FIND_ARTICLE_DETAILS = "share-find-article-details.html?id=";
    public static final String SAVE_DETAIL="save-detail.html?id=";
}
