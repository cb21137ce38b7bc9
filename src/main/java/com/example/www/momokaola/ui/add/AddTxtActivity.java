package com.example.www.momokaola.ui.add;

import android.view.View;

/**
 * Posts a note of text only.
 */
public class AddTxtActivity extends AddBaseActivity {

    @Override
    public void initPage() {
        mTvTitle.setText("发布文字");
        mTvPick.setVisibility(View.GONE);
        mTvFiles.setVisibility(View.GONE);
    }
}
