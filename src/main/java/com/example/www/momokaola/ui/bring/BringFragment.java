package com.example.www.momokaola.ui.bring;

import android.os.Bundle;

import com.example.www.momokaola.base.TabPageFragment;

/**
 * The 带宠 tab: a plain page showing its title.
 */
public class BringFragment extends TabPageFragment {

    public static BringFragment newInstance() {
        BringFragment fragment = new BringFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected String title() {
        return "带宠";
    }
}
