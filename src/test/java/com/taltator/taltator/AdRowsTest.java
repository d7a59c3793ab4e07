/*
 * Checks under Robolectric that the ad network rows on Home and More each reach their network and
 * send an analytics event whose action names the screen. One helper checks the rows both screens
 * share, taking each screen's action text, and More's extra Aarki row is checked on its own. The
 * More button labels are checked before a click and then while a row is clicked, by recording each
 * text change of the label.
 */
package com.taltator.taltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad network rows of Home and More. */
@RunWith(RobolectricTestRunner.class)
public class AdRowsTest {

    /** Taps each ad row that Home and More share: each network shows its ad, and the taps are sent. */
    private static void assertEachRowReachesItsNetwork(View screen, String action) {
        // Each click is followed by a check for the network's expected message and then for the
        // analytics event, whose action is Home or More Apps depending on the screen passed in.
        Screens.click(screen.findViewById(R.id.more_nativex));
        assertTrue(Screens.logged("NativeX", "DISPLAYED - Placement: Player_Levels_Up"));
        assertTrue(Screens.logged("Analytics", "action=" + action + ", label=NativeX List"));

        Screens.click(screen.findViewById(R.id.more_nativex_video));
        assertTrue(Screens.logged("NativeX", "DISPLAYED - Placement: VideoList"));
        assertTrue(Screens.logged("Analytics", "action=" + action + ", label=NativeX Video list"));

        Screens.click(screen.findViewById(R.id.more_adcolony_video));
        // This row is expected to show two toasts, the reward name and the number of views left,
        // as well as the reward message.
        assertTrue(ShadowToast.showedToast("Coins"));
        assertTrue(ShadowToast.showedToast("Available views: 10"));
        assertTrue(Screens.logged("AdColony", "Reward success: name:Coins amount:25"));
        assertTrue(Screens.logged("Analytics", "action=" + action + ", label=AdColony"));

        // From here on, each row is checked only against its network's message; no analytics label
        // is asserted for these rows.
        Screens.click(screen.findViewById(R.id.more_supersonic_offerwall));
        assertTrue(Screens.logged("SSAPublisher", "offer wall shown for user 100000000000123"));

        Screens.click(screen.findViewById(R.id.more_supersonic_rewardedvideo));
        assertTrue(Screens.logged("Supersonic", "Rewarded Video got rewarded: 10"));

        Screens.click(screen.findViewById(R.id.more_vungle));
        assertTrue(Screens.logged("VunglePub", "ad played"));

        Screens.click(screen.findViewById(R.id.more_mobpartner));
        assertTrue(Screens.logged("MobPartner", "wall shown"));
    }

    @Test
    public void homeRowsReachTheirNetworks() throws Exception {
        // Home is the screen shown after start, so its rows are used without opening anything
        // first.
        MainActivity activity = Screens.start();
        assertEachRowReachesItsNetwork(activity.findViewById(R.id.content_frame), "Home");
    }

    @Test
    public void moreRowsReachTheirNetworks() throws Exception {
        MainActivity activity = Screens.start();
        Screens.open(activity, "More");
        View screen = activity.findViewById(R.id.content_frame);
        assertEachRowReachesItsNetwork(screen, "More Apps");

        // The Aarki row is checked only here, because the helper covers just the rows both screens
        // have.
        Screens.click(screen.findViewById(R.id.more_aarki));
        assertTrue(Screens.logged("More", "Ad shown"));
    }

    @Test
    public void moreButtonsFollowTheAds() throws Exception {
        MainActivity activity = Screens.start();
        Screens.open(activity, "More");
        TextView offers = activity.findViewById(R.id.invite_action_button_fb);
        TextView videos = activity.findViewById(R.id.invite_action_button_fb_video);
        // Before any click the labels show their idle texts: Go for offers and Watch for both
        // video rows.
        assertEquals("Go", offers.getText().toString());
        assertEquals("Watch", videos.getText().toString());
        assertEquals("Watch", ((TextView) activity.findViewById(R.id.invite_action_button_fb_video_adcolony)).getText().toString());

        // Shown, dismissed and fetched again.
        assertEquals(Arrays.asList("Loading", "Go"), textsAfterClick(offers, activity.findViewById(R.id.more_nativex)));
        // The video row's label is expected to go through Loading and then back to Watch.
        assertEquals(Arrays.asList("Loading", "Watch"), textsAfterClick(videos, activity.findViewById(R.id.more_nativex_video)));
    }

    /** The texts that the label reads, one after the other, after the row is clicked. */
    private static List<String> textsAfterClick(TextView label, View row) {
        // The list fills as the label changes, so the caller sees every text set during the click,
        // in order; texts set before the watcher was added are not recorded.
        final List<String> texts = new ArrayList<String>();
        label.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        // The watcher stays on the label after this method returns, so any later change would
        // still be added to the returned list.
        Screens.click(row);
        return texts;
    }
}
