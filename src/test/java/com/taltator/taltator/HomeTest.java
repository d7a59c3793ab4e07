/*
 * Covers the Home screen under Robolectric. It checks the top slider's pages and auto-scroll, the
 * horizontal daily apps row and its popup, and the rows that switch to other screens. It also
 * checks leaving Home while its offers request is still held back. Screen state is read through
 * the Screens helper, and the last test uses a local backend server whose request log is cleared
 * first.
 */
package com.taltator.taltator;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

/** The Home screen: its slider, its daily apps row and the rows that open other screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void sliderAddsTheAppOfTheDayOnceAndScrollsRound() throws Exception {
        // The controller lets the test drive pause and resume; at first only the credits page is
        // present.
        ActivityController<MainActivity> controller = Screens.launch();
        ViewPager slider = controller.get().findViewById(R.id.slider);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) slider.getAdapter();
        assertEquals(1, pages.getCount());
        assertTrue(pages.getItem(0) instanceof DailyCreditsSlider);
        assertTrue(Screens.texts(slider).contains("Daily Credits"));

        // The first resume adds AppOfTheDaySlider, making 2 pages; the second resume must not add
        // it again, so the count stays at 2.
        controller.pause().resume();
        Screens.settle();
        assertEquals(2, pages.getCount());
        assertTrue(pages.getItem(1) instanceof AppOfTheDaySlider);
        controller.pause().resume();
        Screens.settle();
        assertEquals(2, pages.getCount());

        // Four seconds of idle time moves the slider to the next page, and four more wrap it from
        // the last page back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, slider.getCurrentItem());
    }

    @Test
    public void dailyAppsRowShowsTheOffersAndATapOpensThePopup() throws Exception {
        MainActivity activity = Screens.start();
        ViewGroup row = activity.findViewById(R.id.lvItems);
        assertEquals(asList("Word Garden", "Pocket Chef", "Berlin Guide"), Screens.texts(row));

        // The row's first child holds the items, so its child 2 is Berlin Guide, the third offer;
        // its popup shows Earn $2.00, from a credit of 600 (600 / 100 / 3).
        Screens.click(((ViewGroup) row.getChildAt(0)).getChildAt(2));
        assertTrue(Screens.popupTexts().containsAll(asList("Berlin Guide", "Earn $2.00")));
        assertTrue(Screens.logged("Analytics", "action=Horizontal List, label=Berlin Guide"));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        MainActivity activity = Screens.start();
        int[] rows = {R.id.more_taltator_picks, R.id.more_hot_apps, R.id.aarki_offers, R.id.aarki_videos};
        Class<?>[] screens = {DailyAppsFragment.class, PremiumOffersFragment.class, AarkiOffersFragment.class, AarkiVideosFragment.class};
        // Taltator picks and hot apps stand for drawer entries 1 and 2; the Aarki rows leave Home's.
        int[] drawerEntries = {1, 2, 0, 0};

        for (int i = 0; i < rows.length; i++) {
            // Home is reopened on each pass because every row click replaces it.
            Screens.open(activity, "Home");
            Screens.click(activity.findViewById(rows[i]));
            assertSame(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
            assertEquals(drawerEntries[i], activity.mDrawerList.getCheckedItemPosition());
            assertEquals(activity.mDrawerTitles[drawerEntries[i]], activity.getTitle());
        }
    }

    @Test
    public void homeLeftWhileItsOffersLoadLetsTheirAnswerGo() throws Exception {
        BackendServer.start();
        // Cleared so that lastRequest sees only this test's calls.
        BackendServer.requests.clear();
        // Background tasks wait on the latch until it is released, so Videos replaces Home while
        // Home's offers request is still pending.
        CountDownLatch release = Screens.holdBackgroundTasks();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.openNow(activity, "Videos");
        } finally {
            // Released in finally so that held tasks run even if building or opening the activity
            // fails.
            release.countDown();
        }
        Screens.settle();
        // Once settled, the daily apps request must still have reached the server even though Home
        // is gone.
        assertNotNull(Screens.lastRequest("dailyapps"));
    }
}
