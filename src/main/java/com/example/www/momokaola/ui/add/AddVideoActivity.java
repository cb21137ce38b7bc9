package com.example.www.momokaola.ui.add;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Posts a note of text with one video picked from the device, sent to addCircle as "video".
 */
public class AddVideoActivity extends AddBaseActivity {

    @Override
    public void initPage() {
        mTvTitle.setText("发布视频");
        mTvPick.setText("选择视频");
        mFileField = "video";
    }

    @Override
    protected void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getPath(data.getData());
            if (path == null) {
                showToast("无法读取该视频");
                return;
            }
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"), file);
            // A new pick replaces the earlier one.
            mParts.clear();
            mParts.put("file1\";filename=\"" + file.getName(), requestBody);
            mTvFiles.setText(path);
        }
    }

    /**
     * The file path of a picked video: a file Uri's own path, or the DATA column of a content
     * Uri; null when it can't be read.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] proj = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        } finally {
            cursor.close();
        }
    }
}
