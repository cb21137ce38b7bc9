/*
 * Inflates the me tab's layout, binds its four rows with ButterKnife, and on a tap starts the
 * matching activity through redirectActivity with a Bundle. Only the message row puts anything in
 * that bundle; the other three get it empty. initPage has nothing to do here. The binding made in
 * onCreateView is released in onDestroyView.
 */
package com.example.www.momokaola.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.www.momokaola.R;
import com.example.www.momokaola.base.BaseFragment;

/**
 * The me tab: rows opening messages, follows / fans, collections and settings.
 */
public class UserFragment extends BaseFragment {
    private View mainView;

    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_user, container, false);
        // Binding must happen before the root is returned, because the OnClick listeners on the
        // four rows are attached during bind.
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void initPage() {

    }

    @OnClick({R.id.rl_message, R.id.rl_follow, R.id.rl_collect, R.id.rl_setting})
    public void onViewClicked(View view) {
        // A fresh bundle per tap, so nothing put in for one row carries over to another.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_message:
                // MyMessageActivity reads "type"; it opens on the unread tab.
                bundle.putString("type", "0");
                redirectActivity(MyMessageActivity.class, bundle);
                break;
            case R.id.rl_follow:
                redirectActivity(MyFollowActivity.class, bundle);
                break;
            case R.id.rl_collect:
                redirectActivity(MyCollectActivity.class, bundle);
                break;
            case R.id.rl_setting:
                redirectActivity(SettingActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView, which binds again if the view is recreated.
        ButterKnife.unbind(this);
    }
}
