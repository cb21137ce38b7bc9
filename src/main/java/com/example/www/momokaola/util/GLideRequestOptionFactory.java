package com.example.www.momokaola.util;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.example.www.momokaola.R;

public class GLideRequestOptionFactory {

    /**
     * Shows the default user icon while loading and when the image can't be had.
     */
    public static RequestOptions getDefaultUserIcon(Context context) {
        return new RequestOptions()
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user);
    }
}
