package com.example.www.momokaola.ui.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.www.momokaola.R;
import com.example.www.momokaola.base.BaseFragment;

/**
 * The 商城 tab: a plain page showing its title.
 */
public class ShopFragment extends BaseFragment {
    private View mainView;
    @Bind(R.id.tv_tab)
    TextView mTvTab;

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_tab, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void initPage() {
        mTvTab.setText("商城");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
