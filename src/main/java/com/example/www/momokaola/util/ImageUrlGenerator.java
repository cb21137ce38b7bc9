package com.example.www.momokaola.util;

import com.example.www.momokaola.api.Const;

public class ImageUrlGenerator {

    /**
     * A server path such as "files/a.jpg" becomes a full URL on the same server; a full URL stays.
     */
    public static String getFullImageUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Const.BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }
}
