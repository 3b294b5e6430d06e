/*
 * Drives the share-to-win screen under Robolectric, where each of the five group cards must be
 * tapped and its share sheet returned from with RESULT_OK before the name and number form is
 * accepted. The share helper clicks a card, takes the activity it started for a result and feeds
 * back an OK result, and submit fills both fields and clicks the submit button. The first test
 * completes all five shares and checks that the request reaches the log file. The second checks
 * the toasts for too few shares, a repeated share and an empty field.
 */
package com.raldevel.snackyvideos.app2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ShareWinTest {
    /**
     * CARDS and DONE line up by index, so sharing through CARDS[i] is expected to show the tick
     * DONE[i].
     */
    private static final int[] CARDS = {R.id.cv_group1, R.id.cv_group2, R.id.cv_group3, R.id.cv_group4, R.id.cv_group5};
    private static final int[] DONE = {R.id.iv_done_g1, R.id.iv_done_g2, R.id.iv_done_g3, R.id.iv_done_g4, R.id.iv_done_g5};

    /** Taps a group card and comes back from the share sheet it opened. */
    private static void share(LyShareWin win, int group) {
        win.findViewById(CARDS[group]).performClick();
        ShadowActivity.IntentForResult sheet = shadowOf(win).getNextStartedActivityForResult();
        // Fails at once if the card started its activity with any other request code.
        // receiveResult then hands RESULT_OK with no data back to the activity.
        assertEquals(111, sheet.requestCode);
        shadowOf(win).receiveResult(sheet.intent, Activity.RESULT_OK, null);
    }

    private static void submit(LyShareWin win, String name, String number) {
        ((EditText) win.findViewById(R.id.name)).setText(name);
        ((EditText) win.findViewById(R.id.paytm_number)).setText(number);
        win.findViewById(R.id.submit_data).performClick();
    }

    @Test
    public void fiveSharesThenSubmitPostsNameAndNumber() throws Exception {
        Device.login();
        LyShareWin win = Robolectric.buildActivity(LyShareWin.class).setup().get();
        for (int group = 0; group < 5; group++) {
            share(win, group);
            assertEquals(View.VISIBLE, win.findViewById(DONE[group]).getVisibility());
        }
        submit(win, "Asha", "9876543210");
        String message = "Thank you Asha, your request is received.";
        // The thank-you toast appears only after the server has answered, so the test waits for it
        // under the label "answer" instead of asserting straight away.
        Device.waitFor("answer", () -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(win.isFinishing());
        // The path is relative to the working directory. A matching line must hold both the quoted
        // name and the number.
        Path submissions = Paths.get("stubs/server/runtime/submissions.jsonl");
        assertTrue(Files.readAllLines(submissions).stream().anyMatch(l -> l.contains("\"Asha\"") && l.contains("9876543210")));
    }

    @Test
    public void submitNeedsAllFiveSharesAndBothFields() {
        LyShareWin win = Robolectric.buildActivity(LyShareWin.class).setup().get();
        // Only groups 0 to 3 are shared here, so the submit below is made with the fifth share
        // missing.
        for (int group = 0; group < 4; group++) {
            share(win, group);
        }
        submit(win, "Asha", "9876543210");
        assertEquals("Please First Complete Your Task.", ShadowToast.getTextOfLatestToast());

        // A card that was already shared must only toast. The null result shows that no second
        // share sheet was started.
        win.findViewById(CARDS[0]).performClick();
        assertEquals("Already Share..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(win).getNextStartedActivityForResult());

        // Once the fifth group is shared, an empty name or an empty number gives the same toast,
        // and the activity stays open.
        share(win, 4);
        submit(win, "", "9876543210");
        assertEquals("Please Correct Name & PayTM Number", ShadowToast.getTextOfLatestToast());
        submit(win, "Asha", "");
        assertEquals("Please Correct Name & PayTM Number", ShadowToast.getTextOfLatestToast());
        assertFalse(win.isFinishing());
    }
}
