/*
 * Drives the relation calculator activity through tagged button taps and checks its views, the
 * Back key and the quiz page. Each test gets a fresh activity from open. tap clicks the views for
 * the given tags in order, and assertShows checks the result text and the typed path together. The
 * calculator starts at 我, and each relation tap adds a step. ⬅ removes the last step and AC clears
 * all of them. TEST flips the view flipper between the calculator at child 0 and the quiz at child
 * 1.
 */
package co.telnofen.bxsdkdemo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTestActivityTest {

    MainTestActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainTestActivity.class).setup().get();
    }

    void tap(String... tags) {
        for (String tag : tags) {
            activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        }
    }

    /**
     * txt holds the computed relation; questionTxt holds the path typed so far, and on the quiz
     * page it holds the question.
     */
    void assertShows(String txt, String question) {
        assertEquals(txt, activity.txt.getText().toString());
        assertEquals(question, activity.questionTxt.getText().toString());
    }

    @Test
    public void opensOnMe() {
        assertShows("我", "我");
    }

    @Test
    public void backKeyFinishesAndKillsTheProcess() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void computesARelationBySteps() {
        tap("爸爸");
        assertShows("爸爸", "我的爸爸?");
        tap("爸爸");
        assertShows("爷爷", "我的爸爸的爸爸?");
        // Tapping 妈妈 at 爷爷 changes neither view, so that step is not added.
        tap("妈妈");
        assertShows("爷爷", "我的爸爸的爸爸?");
        tap("AC", "爸爸", "儿子");
        // A step with several results shows them joined by single backslashes, here three results
        // for 爸爸 then 儿子.
        assertShows("哥哥\\弟弟\\我", "我的爸爸的儿子?");
    }

    @Test
    public void backUndoesAStepButKeepsMe() {
        // At the start there is no step to remove, and 我 is kept.
        tap("⬅");
        assertShows("我", "我");
        tap("爸爸", "爸爸", "⬅");
        assertShows("爸爸", "我的爸爸?");
    }

    @Test
    public void clearGoesBackToMe() {
        tap("爸爸", "爸爸", "AC");
        assertShows("我", "我");
        tap("⬅");
        assertShows("我", "我");
    }

    @Test
    public void takesTheQuiz() {
        tap("TEST");
        assertEquals(1, activity.viewFlipper.getDisplayedChild());
        // i%3 picks B, C, A, B and so on, so every button gets used. After question i, the right
        // count in rBtn plus the wrong count in fBtn must equal i.
        for (int i = 1; i <= 10; i++) {
            assertTrue(activity.questionTxt.getText().toString().matches(i + "、.+的.+叫什么\\?"));
            assertTrue(activity.aBtn.getText().toString().startsWith("A、"));
            assertTrue(activity.bBtn.getText().toString().startsWith("B、"));
            assertTrue(activity.cBtn.getText().toString().startsWith("C、"));
            // No toast appears while questions remain; game over is toasted only after the tenth
            // answer.
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            tap("ABC".substring(i % 3, i % 3 + 1));
            int right = Integer.parseInt(activity.rBtn.getText().toString());
            assertEquals(i, right + Integer.parseInt(activity.fBtn.getText().toString()));
        }
        assertEquals("game over", ShadowToast.getTextOfLatestToast());
        // Two TEST taps leave the quiz and come back, which must restart it with both counts at
        // zero and question 1 shown.
        tap("TEST", "TEST");
        assertEquals("0", activity.rBtn.getText().toString());
        assertEquals("0", activity.fBtn.getText().toString());
        assertTrue(activity.questionTxt.getText().toString().startsWith("1、"));
    }

    @Test
    public void testFlipsBackToTheCalculator() {
        tap("爸爸", "TEST");
        // The quiz page hides txt; flipping back shows it again with the earlier step still there.
        assertEquals(View.GONE, activity.txt.getVisibility());
        tap("A", "TEST");
        assertEquals(0, activity.viewFlipper.getDisplayedChild());
        assertEquals(View.VISIBLE, activity.txt.getVisibility());
        assertShows("爸爸", "我的爸爸?");
    }
}
