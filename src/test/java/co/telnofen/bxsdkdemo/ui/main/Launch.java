/*
 * Starts the activity under Robolectric and replays the taps read from the taps system property.
 * Each tap is either the Back key or a click on the view with that tag. After the start and after
 * each step, print writes one report line. It builds that line with shownTexts, which walks the
 * view tree depth first, so texts appear in the same order as the views in the layout.
 */
package co.telnofen.bxsdkdemo.ui.main;

import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: Robolectric is its host. Not part of `mvn test`; run it with
 * `mvn -q test -Dtest=Launch -Dtaps="爸爸 ⬅ TEST A BACK"`. It taps the views with the listed tags
 * in turn (BACK presses the Back key) and prints what the screen shows after the start and after
 * each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        MainTestActivity activity = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        print(activity, "start");
        // An unset property gives a single empty token, which the check below skips; runs of
        // spaces count as one separator.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) {
                continue;
            }
            if ("BACK".equals(tap)) {
                // A full Back press needs both a down and an up event; the tests expect the
                // activity to finish and kill the process after it.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                // findViewWithTag returns null for a tag no view has, so a mistyped tap throws
                // NullPointerException here.
                activity.getWindow().getDecorView().findViewWithTag(tap).performClick();
            }
            print(activity, tap);
        }
    }

    static void print(MainTestActivity activity, String tap) {
        List<String> texts = new ArrayList<>();
        shownTexts(activity.getWindow().getDecorView(), texts);
        // The report line holds the tag, then the shown texts joined by bars. It ends with the
        // latest toast, which is null if none was shown, and markers when the activity is
        // finishing or the process was killed.
        System.out.println(tap + " -> " + String.join(" | ", texts)
                + " | toast: " + ShadowToast.getTextOfLatestToast()
                + (activity.isFinishing() ? " | finished" : "")
                + (ShadowProcess.wasKilled(Process.myPid()) ? " | process killed" : ""));
    }

    static void shownTexts(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so they count as leaves and their label is collected.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
