/*
 * Image picking goes through a multi-image selector. Its result replaces mParts with one part per
 * picked file, which AddBaseActivity uploads on publish.
 */
package com.example.www.momokaola.ui.add;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Posts a note of text with up to 9 pictures, sent to addCircle as "imgs".
 */
public class AddPicTopicActivity extends AddBaseActivity {

    @Override
    public void initPage() {
        mTvTitle.setText("发布图片");
        mTvPick.setText("选择图片");
        mFileField = "imgs";
    }

    @Override
    protected void pick() {
        // Request code 2 here must match the check in onActivityResult.
        MultiImageSelector.create(this)
                .multi()
                .count(9)
                .start(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths == null) {
                return;
            }
            // A new pick replaces the earlier one.
            mParts.clear();
            for (String path : paths) {
                File file = new File(path);
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("image/jpg"), file);
                // The key ends the part name early, so Retrofit's header reads name="files";
                // filename="x.jpg". Two files with the same name share a key, and the later one
                // wins.
                mParts.put("files\"; filename=\"" + file.getName(), requestBody);
            }
            // Lists the picked paths one per line.
            mTvFiles.setText(TextUtils.join("\n", paths));
        }
    }
}
