/*
 * Checks the Videos screen: its button label and starting total, that clicking the button shows
 * the reward toasts and sets the total to 25 Coins, and that a freshly opened Videos screen reads
 * that total back.
 */
package com.taltator.taltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Videos screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Prefix of the results text; each check appends the total and its currency word.
     */
    private static final String EARNED = "Earn game currency by watching videos!\nTotal amount earned: ";

    @Test
    public void aRewardAddsToTheSavedTotal() throws Exception {
        MainActivity activity = Screens.start();
        Screens.open(activity, "Videos");
        Button button = activity.findViewById(R.id.video_button);
        TextView results = activity.findViewById(R.id.results_view);
        assertEquals("Video With VC", button.getText().toString());
        assertEquals(EARNED + "0 credits.", results.getText().toString());

        // Screens.click settles, so the reward's toasts and the updated total are in place when
        // checked.
        Screens.click(button);
        assertTrue(ShadowToast.showedToast("Coins"));
        assertTrue(ShadowToast.showedToast("Available views: 10"));
        assertEquals(EARNED + "25 Coins.", results.getText().toString());

        // A new Videos screen reads the total back from vc_info.properties.
        Screens.open(activity, "Home");
        Screens.open(activity, "Videos");
        // Looked up again because the new screen replaced the views held above.
        assertEquals(EARNED + "25 Coins.", ((TextView) activity.findViewById(R.id.results_view)).getText().toString());
    }
}
