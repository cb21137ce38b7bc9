/*
 * Publishes notes from the text, picture and video screens, then asks the server through the API
 * what it stored. `publish` types the text, presses publish, waits for the success toast and reads
 * the new note back by collecting it. Pictures and videos come from temp files handed to each
 * screen as picker results. The stored files are then fetched over HTTP and compared with what was
 * written. Every test signs in before opening its screen, since the notes belong to that account.
 */
package com.example.www.momokaola.ui.add;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.example.www.momokaola.AppTestCase;
import com.example.www.momokaola.api.Const;
import com.example.www.momokaola.bean.find.Circle;

import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

/** Job 17: posting a note of text, of text and pictures, of text and a video. */
public class PostTest extends AppTestCase {

    /** Types text, publishes, and answers the note the server then keeps. */
    private static Circle publish(AddBaseActivity screen, String text) throws Exception {
        screen.mEtContent.setText(text);
        press(screen.mTvPublish);
        waitForToast("发布成功");
        assertTrue(screen.isFinishing());
        // the server's ids count up, so the app's note is the one before this probe note
        String probe = note("probe", "");
        // For example, a probe with id "c42" means the app's note is "c41". Collecting it makes it
        // the first entry on page 1 of collection type "2".
        api().collectionCircle("c" + (seq(probe) - 1)).blockingFirst();
        Circle note = api().getCollection("2", 1).blockingFirst().data.get(0).circleInfo;
        assertEquals(text, note.describe);
        return note;
    }

    /** Taps the pick button, which asks for storage, and answers the ask with result. */
    private static void pickAnswering(AddBaseActivity screen, int result) {
        press(screen.mTvPick);
        var asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int seq(String id) {
        // Drops the one-letter prefix, so "c41" gives 41.
        return Integer.parseInt(id.substring(1));
    }

    private static String served(String path) throws Exception {
        // Reads the served file as text in the platform default charset.
        return new String(new URL(Const.BASE_URL + path).openStream().readAllBytes());
    }

    /** The path of the upload stored just before note. */
    private static String upload(Circle note, String ext) {
        // For a note "c41" and ".mp4", this gives "files/u40.mp4".
        return "files/u" + (seq(note.circleId) - 1) + ext;
    }

    private static String file(String ext, String content) throws Exception {
        // Writes content to a new temp file whose name ends in ext and answers its path.
        return Files.writeString(Files.createTempFile("picked", ext), content).toString();
    }

    @Test
    public void textOnly() throws Exception {
        signIn("13800000001");
        AddTxtActivity screen = start(AddTxtActivity.class);
        // Publishing with empty content only shows the empty-content toast and sends nothing, and
        // a text-only note is stored with an empty cover.
        press(screen.mTvPublish);
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals("", publish(screen, "今天遛狗").coverImage);
    }

    @Test
    public void textAndPictures() throws Exception {
        signIn("13800000001");
        AddPicTopicActivity screen = start(AddPicTopicActivity.class);
        pickAnswering(screen, PackageManager.PERMISSION_DENIED);
        assertEquals("您没有授权该权限，请在设置中打开授权", ShadowToast.getTextOfLatestToast());
        var app = shadowOf(RuntimeEnvironment.getApplication());
        // A refused permission shows the settings toast and launches no picker.
        assertNull(app.getNextStartedActivity());
        // allowed later in the system's settings: the next tap opens the picker without asking
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        press(screen.mTvPick);
        Intent pick = started(MultiImageSelectorActivity.class);
        List<String> paths = List.of(file(".png", "one"), file(".png", "two"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(paths)));
        Circle note = publish(screen, "两只猫");
        // The first picked path becomes the cover, and the second is the upload stored just before
        // the note, so uploads follow the picked order.
        assertEquals("one", served(note.coverImage));
        assertEquals("two", served(upload(note, ".png")));
    }

    @Test
    public void textAndVideo() throws Exception {
        signIn("13800000001");
        AddVideoActivity screen = start(AddVideoActivity.class);
        pickAnswering(screen, PackageManager.PERMISSION_GRANTED);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // With the permission granted, the screen goes straight to an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        String video = file(".mp4", "clip");
        // a gallery's content Uri, its DATA column holding the path
        Uri uri = Uri.parse("content://gallery/video/7");
        // A one-row cursor with only the DATA column lets the screen's query on the Uri resolve to
        // the temp file's path, which mTvFiles then shows.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(List.of(MediaStore.Video.Media.DATA));
        row.setResults(new Object[][]{{video}});
        shadowOf(screen.getContentResolver()).setCursor(uri, row);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(video, screen.mTvFiles.getText().toString());
        Circle note = publish(screen, "跑酷");
        // A video note keeps an empty cover, and the clip is the upload just before it.
        assertEquals("", note.coverImage);
        assertEquals("clip", served(upload(note, ".mp4")));
    }
}
