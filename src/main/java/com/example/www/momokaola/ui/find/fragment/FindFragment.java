package com.example.www.momokaola.ui.find.fragment;

import android.os.Bundle;

import com.example.www.momokaola.base.TabPageFragment;

/**
 * The 发现 tab: a plain page showing its title.
 */
public class FindFragment extends TabPageFragment {

    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected String title() {
        return "发现";
    }
}
