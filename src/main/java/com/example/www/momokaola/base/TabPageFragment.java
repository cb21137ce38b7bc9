/*
 * Shared page for tabs that only show text: a subclass gives title(), and the layout's single text
 * view shows it.
 */
package com.example.www.momokaola.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.www.momokaola.R;

/**
 * A tab's plain page showing its title.
 */
public abstract class TabPageFragment extends BaseFragment {
    @Bind(R.id.tv_tab)
    TextView mTvTab;

    protected abstract String title();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_tab, container, false);
        // Binds the fields to this view. BaseFragment calls initPage from onViewCreated, after
        // this returns, so mTvTab is set by then.
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void initPage() {
        mTvTab.setText(title());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone.
        ButterKnife.unbind(this);
    }
}
