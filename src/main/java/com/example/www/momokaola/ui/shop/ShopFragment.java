package com.example.www.momokaola.ui.shop;

import android.os.Bundle;

import com.example.www.momokaola.base.TabPageFragment;

/**
 * The 商城 tab: a plain page showing its title.
 */
public class ShopFragment extends TabPageFragment {

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected String title() {
        return "商城";
    }
}
