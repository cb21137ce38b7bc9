/*
 * Starts MainActivity through AppTestCase, gathers the text of every visible TextView in its
 * window, and prints the list. It checks that the four tab titles are shown and that exactly one
 * fragment is attached, a FindFragment. It also checks that the find tab's title has the selected
 * colour.
 */
package com.example.www.momokaola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.www.momokaola.ui.find.fragment.FindFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1; also the README's start command, which prints what the first screen shows.
 */
public class AppStartTest extends AppTestCase {

    @Test
    public void startsOnTheFindTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppLication);
        MainActivity main = start(MainActivity.class);
        List<String> texts = new ArrayList<>();
        visibleTexts(main.getWindow().getDecorView(), texts);
        System.out.println("MainActivity shows: " + texts);
        // containsAll ignores order and extra entries, so other labels on the screen don't fail
        // the check.
        assertTrue(texts.containsAll(java.util.Arrays.asList("发现", "带宠", "商城", "我的")));
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FindFragment);
        assertEquals(main.getResources().getColor(R.color.title_click), main.mTvFind.getCurrentTextColor());
    }

    private static void visibleTexts(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree, so text under a GONE or INVISIBLE
        // parent is left out even when the child itself is visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
