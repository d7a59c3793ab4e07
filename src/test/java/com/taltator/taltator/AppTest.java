/*
 * Drives MainActivity under Robolectric: start-up with the drawer, Home and Facebook sign-in; each
 * drawer entry; and the offer popup opened from the Daily Apps list. WebViewActivity is also
 * started on its own with a link extra. Start-up goes through the shared Screens helper, so the
 * signed-in user and the offers seen here come from that helper's setup.
 */
package com.taltator.taltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** MainActivity: the start, the drawer and the offer popup; and the web view it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsTheDrawerAndHomeAndSignsIn() throws Exception {
        MainActivity activity = Screens.start();

        // The drawer lists eight titles, in the order that selectItem's positions 0 to 7 expect.
        assertEquals(Arrays.asList("Home", "Daily Apps", "Premium Apps", "Hot Apps", "Xmas Apps", "Videos", "Rewards", "More"),
                Screens.texts(activity.mDrawerList));
        assertEquals("Home", activity.getTitle());
        assertTrue(Screens.texts(activity.findViewById(R.id.content_frame)).contains("Taltator Picks"));
        CustomApplication app = (CustomApplication) activity.getApplication();
        // Sign-in is expected to have finished once start returns: the application is initialized,
        // holds the same id as the Facebook user, and rewarded video has started.
        assertTrue(app.getInitialized());
        assertEquals("100000000000123", app.getUserid());
        assertEquals("100000000000123", app.getFb_user().getId());
        assertTrue(Screens.logged("Supersonic", "Rewarded video: Init was successful"));
    }

    @Test
    public void eachDrawerEntryShowsItsScreenAndSetsTheTitle() throws Exception {
        MainActivity activity = Screens.start();
        Class<?>[] screens = {HomeFragment.class, DailyAppsFragment.class, PremiumOffersFragment.class,
                OfferListHotApps.class, XmasAppsFragment.class, VideoFragment.class, RewardList.class, MoreFragment.class};

        // From the last entry back to Home, so that every screen replaces another.
        for (int position = screens.length - 1; position >= 0; position--) {
            Screens.tap(activity.mDrawerList, position);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertSame(screens[position], shown.getClass());
            // Each screen's view must actually be shown, not just added, and the checked row and
            // the title must follow the tapped position.
            assertTrue(shown.getView().isShown());
            assertEquals(activity.mDrawerTitles[position], activity.getTitle());
            assertEquals(position, activity.mDrawerList.getCheckedItemPosition());
        }
    }

    @Test
    public void popupShowsTheOfferAndOpensIt() throws Exception {
        MainActivity activity = Screens.start();
        Screens.open(activity, "Daily Apps");
        ListView list = activity.findViewById(android.R.id.list);

        // The popup for the first Daily Apps offer is rewarded, so Earn $1.00 means a credit of
        // 300 (300 / 100 / 3 = 1.00).
        Screens.tap(list, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(Arrays.asList("Word Garden", "Grow words, earn flowers", "Earn $1.00", "Go", "Close"),
                Screens.texts(popup.getContentView()));
        Screens.click(popup.getContentView().findViewById(R.id.popup_go));
        // Go must dismiss the popup and then start a VIEW intent carrying the offer's url.
        assertFalse(popup.isShowing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://offers.example/go/word-garden", opened.getDataString());

        // A second popup from the same row checks Close: it dismisses the popup and starts no
        // activity.
        Screens.tap(list, 0);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.click(popup.getContentView().findViewById(R.id.popup_close));
        assertFalse(popup.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webViewLoadsItsLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("link", "https://offers.example/walls/surveys");
        // setup takes the activity through create, start and resume, so loadUrl has already been
        // called.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web view is the content frame's only child, because onCreate sets it as the whole
        // content view.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://offers.example/walls/surveys", shadowOf(webView).getLastLoadedUrl());
    }
}
