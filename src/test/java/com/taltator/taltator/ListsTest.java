/*
 * Drives MainActivity under Robolectric against BackendServer and checks what each offer, wall and
 * gift list shows, what tapping a row does, and how the lists behave across rotation, held-back or
 * failed requests and sign-in. Each test starts the app through Screens, which runs the main
 * looper until background tasks and the network are quiet. It then opens a screen with open and
 * compares the row texts with the catalogue's entries. BackendServer.requests records each request
 * the app sends, and tests read it through Screens.lastRequest, clear it or compare its size.
 * Tests that swap the catalogue or the test user hand null back in a finally block.
 */
package com.taltator.taltator;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

/** The offer, wall and gift lists, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * The list screens that the looping tests visit; entries starting with the prefix tested in
     * open are reached from Home's rows, and the others are drawer titles that Screens.open looks
     * up by text.
     */
    private static final List<String> LISTS = asList("Daily Apps", "Premium Apps", "Hot Apps", "Xmas Apps",
            "Aarki Offers", "Aarki Videos", "Rewards", "More");

    /** Opens a list's screen: from the drawer, or from Home's rows for the Aarki lists. */
    private static ListView open(MainActivity activity, String screen) {
        // These two lists are reached from rows on Home, so Home is opened first to put those row
        // views in the layout; Screens.click settles, so the list has loaded before it is looked
        // up.
        if (screen.startsWith("Aarki")) {
            Screens.open(activity, "Home");
            Screens.click(activity.findViewById(screen.equals("Aarki Offers") ? R.id.aarki_offers : R.id.aarki_videos));
        } else {
            Screens.open(activity, screen);
        }
        // Searching under content_frame limits the lookup to the screen just opened.
        return activity.findViewById(R.id.content_frame).findViewById(android.R.id.list);
    }

    /** Opens a list's screen as open does, while the requests are held back. */
    private static void openWhileLoading(MainActivity activity, String screen) {
        // Unlike open, nothing here settles: only the main looper runs, so the screen's request
        // stays queued behind the latch. It relies on Home's rows already being in the layout,
        // which the caller's fresh launch provides.
        if (screen.startsWith("Aarki")) {
            activity.findViewById(screen.equals("Aarki Offers") ? R.id.aarki_offers : R.id.aarki_videos).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            Screens.openNow(activity, screen);
        }
    }

    /** Taps a row: the popup shows the offer with its credit, and the tap is sent with the list's name. */
    private static void assertPopup(ListView list, int position, String title, String credit, String listName) {
        // Screens.tap settles, so the popup and the log entry exist when read; containsAll ignores
        // order and any extra popup texts.
        Screens.tap(list, position);
        assertTrue(Screens.popupTexts().containsAll(asList(title, credit)));
        // Matched by substring among messages logged under the Analytics tag, so other fields in
        // the message do not affect the check.
        assertTrue(Screens.logged("Analytics", "action=" + listName + ", label=" + title));
    }

    @Test
    public void dailyAppsShowTheirEarningsAndOpenThePopup() throws Exception {
        ListView list = open(Screens.start(), "Daily Apps");
        // Screens.texts flattens each row's shown, non-empty texts in layout order: three rows of
        // title, description and earning give nine strings.
        assertEquals(asList("Word Garden", "Grow words, earn flowers", "Earn $1.00",
                "Pocket Chef", "Recipes for every day", "Earn $1.50",
                "Berlin Guide", "Find your way around Berlin", "Earn $2.00"), Screens.texts(list));
        assertPopup(list, 1, "Pocket Chef", "Earn $1.50", "Daily Apps");
    }

    @Test
    public void premiumAppsShowStoreDetailsAndEarnOnlyWhenRewarded() throws Exception {
        ListView list = open(Screens.start(), "Premium Apps");
        // Rows here add a category and a count in parentheses; the second row ends in Free instead
        // of an earning, and its popup shows Free too.
        assertEquals(asList("Star Tracker", "Name the stars above you", "Education", "(1250)", "Earn $1.50",
                "Sketch Pad", "Draw with your finger", "Art & Design", "(310)", "Free"), Screens.texts(list));
        assertPopup(list, 0, "Star Tracker", "Earn $1.50", "Premium Apps");
        assertPopup(list, 1, "Sketch Pad", "Free", "Premium Apps");
    }

    @Test
    public void hotAppsAreFree() throws Exception {
        ListView list = open(Screens.start(), "Hot Apps");
        assertEquals(asList("Beat Box", "Make music in seconds", "Free",
                "Rail Runner", "Run the rails", "Free"), Screens.texts(list));
        assertPopup(list, 0, "Beat Box", "Free", "Hot Apps");
    }

    @Test
    public void xmasAppsShowTheSliderAboveFreeApps() throws Exception {
        MainActivity activity = Screens.start();
        ListView list = open(activity, "Xmas Apps");
        // The banner text sits outside the ListView, so it is read from the whole content_frame;
        // the list's own texts would not include it.
        assertTrue(Screens.texts(activity.findViewById(R.id.content_frame)).contains("Enjoy our Christmas Special App Selection!"));
        assertEquals(asList("Snow Globe", "Shake up some snow", "Free",
                "Gift Wrap", "Wrap presents in style", "Free"), Screens.texts(list));
        assertPopup(list, 1, "Gift Wrap", "Free", "Xmas Apps");
    }

    @Test
    public void aarkiOffersShowInstallOffers() throws Exception {
        ListView list = open(Screens.start(), "Aarki Offers");
        assertEquals(asList("Castle Siege", "Install and reach level 5", "Earn $0.25"), Screens.texts(list));
        // The row shows an earning but the popup is checked for Free: for these two lists the
        // popup's credit text differs from the row's.
        assertPopup(list, 0, "Castle Siege", "Free", "Aarki Offers");
    }

    @Test
    public void aarkiVideosShowVideoOffers() throws Exception {
        ListView list = open(Screens.start(), "Aarki Videos");
        assertEquals(asList("Fit Coach", "Watch the trailer", "Earn $0.10"), Screens.texts(list));
        assertPopup(list, 0, "Fit Coach", "Free", "Aarki Videos");
    }

    @Test
    public void offerWallsOpenTheirPageInTheWebView() throws Exception {
        MainActivity activity = Screens.start();
        ListView list = open(activity, "More");
        // The second wall has no earning text, so its row gives two strings, not three.
        assertEquals(asList("Survey Wall", "Answer short surveys", "Earn up to $5",
                "Trial Wall", "Try new services"), Screens.texts(list));

        // Wall rows open no popup: the tap shows a toast, logs the event and starts
        // WebViewActivity with the wall's page in the link extra.
        Screens.tap(list, 0);
        assertEquals("You Clicked at Survey Wall", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.logged("Analytics", "action=More, label=Survey Wall"));
        // Robolectric records started intents instead of launching them; this takes the next one
        // from that record.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://offers.example/walls/surveys", started.getStringExtra("link"));
    }

    @Test
    public void giftsShowTheirPriceAndNeedMoreCredits() throws Exception {
        ListView list = open(Screens.start(), "Rewards");
        assertEquals(asList("Coffee Voucher", "A cup on us", "Claim $5.00",
                "Movie Ticket", "One ticket, any film", "Claim $10.00"), Screens.texts(list));

        // The tap is answered with a not-enough-credits toast naming the gift, and is still
        // logged.
        Screens.tap(list, 1);
        assertEquals("You don't have enough credits for Movie Ticket", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.logged("Analytics", "action=Rewards, label=Movie Ticket"));
    }

    @Test
    public void listsSurviveRotation() throws Exception {
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on the app's other threads would not fail the test by themselves, so
        // they are collected here and checked after the loop, once the previous handler is back.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            for (String screen : LISTS) {
                ActivityController<MainActivity> controller = Screens.launch();
                List<String> rows = Screens.texts(open(controller.get(), screen));
                // If the count is unchanged after recreate, the rotated list reused its rows
                // without fetching them again.
                int requests = BackendServer.requests.size();

                controller.recreate();
                Screens.settle();

                assertEquals(screen, rows, Screens.texts(controller.get().findViewById(R.id.content_frame).findViewById(android.R.id.list)));
                assertEquals(screen, requests, BackendServer.requests.size());

                // Recreated while its request is still out: the new list fetches the rows itself.
                controller = Screens.launch();
                // Queues a task that blocks the serial executor until release is counted down, so
                // the screen's request stays unanswered while the activity is recreated.
                CountDownLatch release = Screens.holdBackgroundTasks();
                try {
                    openWhileLoading(controller.get(), screen);
                    controller.recreate();
                } finally {
                    // Counting down in finally keeps the executor from staying blocked for later
                    // tests if opening or recreating throws.
                    release.countDown();
                }
                Screens.settle();
                // The recreated list must end up with the same rows; no request count is compared
                // here, since this list fetches its rows itself.
                assertEquals(screen, rows, Screens.texts(controller.get().findViewById(R.id.content_frame).findViewById(android.R.id.list)));
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list puts any collected exceptions into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void aListLeftWhileLoadingLetsItsAnswerGo() throws Exception {
        // The drawer's own lists leave the activity with their screen; a list inside a screen's
        // layout stays with the activity.
        for (String screen : asList("Hot Apps", "Rewards")) {
            MainActivity activity = Screens.start();
            // Cleared so the check below can only find a request made in this iteration.
            BackendServer.requests.clear();
            CountDownLatch release = Screens.holdBackgroundTasks();
            try {
                Screens.openNow(activity, screen);
                // Leaving for Videos before the request is answered; after release the request
                // must still reach BackendServer, so switching screens did not drop it.
                Screens.openNow(activity, "Videos");
            } finally {
                release.countDown();
            }
            Screens.settle();
            // Hot Apps fetches the hotapps feed and Rewards the gifts feed; lastRequest matches on
            // the path segment, such as "/hotapps".
            assertNotNull(screen, Screens.lastRequest(screen.equals("Hot Apps") ? "hotapps" : "gifts"));
        }
    }

    @Test
    public void aFailedRequestLeavesAnEmptyListWithItsAdapter() throws Exception {
        Path empty = Files.createTempFile("catalogue", ".json");
        Files.write(empty, "{}".getBytes());
        // With a catalogue holding only an empty JSON object, each list must still get an adapter,
        // with zero items, rather than none.
        BackendServer.useCatalogue(empty);
        try {
            MainActivity activity = Screens.start();
            // Home's horizontal row also ends with zero items.
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.lvItems)).getAdapter().getItemCount());
            for (String screen : LISTS) {
                ListView list = open(activity, screen);
                assertNotNull(screen, list.getAdapter());
                assertEquals(screen, 0, list.getAdapter().getCount());
            }
        } finally {
            BackendServer.useCatalogue(null);
        }
    }

    @Test
    public void anEntryMissingAKeyKeepsTheEntriesBeforeIt() throws Exception {
        // One entry in this catalogue lacks a key: the entry before it (Kept) must stay and the
        // one after it (After) must be dropped, on Home and at the top of each list.
        BackendServer.useCatalogue(Paths.get("src/test/resources/missing-key-catalogue.json"));
        try {
            MainActivity activity = Screens.start();
            assertEquals(asList("Kept"), Screens.texts(activity.findViewById(R.id.lvItems)));
            for (String screen : LISTS) {
                List<String> rows = Screens.texts(open(activity, screen));
                assertEquals(screen, "Kept", rows.get(0));
                assertFalse(screen, rows.contains("After"));
            }
        } finally {
            BackendServer.useCatalogue(null);
        }
    }

    @Test
    public void requestsCarryTheUidOnceSignedIn() throws Exception {
        // Hot Apps opened before the sign-in has answered; a restored activity opens no Home first.
        BackendServer.start();
        BackendServer.requests.clear();
        // Built by hand with a saved-state Bundle so the activity is a restored one, and the
        // drawer is clicked before start, while the sign-in callback is still queued.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create(new Bundle());
        MainActivity activity = controller.get();
        // Drawer position 3 is expected to be Hot Apps, as the hotapps check below relies on.
        activity.mDrawerList.performItemClick(null, 3, 3);
        controller.start();
        // Polls up to 200 times at 50 ms, about ten seconds, because the request goes out on a
        // background thread while the main looper is not being run.
        for (int wait = 0; wait < 200 && Screens.lastRequest("hotapps") == null; wait++) {
            Thread.sleep(50);
        }
        // uid=none shows the request left before the sign-in callback, posted to the main looper,
        // had run.
        assertTrue(Screens.lastRequest("hotapps").endsWith("hotapps.json?uid=none"));
        // Finishing the lifecycle and settling lets the sign-in callback run, so every list opened
        // afterwards should send the signed-in uid.
        controller.postCreate(null).resume().visible();
        Screens.settle();

        for (String screen : LISTS) {
            open(activity, screen);
        }
        for (String feed : asList("dailyapps", "premiumapps", "hotapps", "xmasapps", "offerwalls")) {
            assertTrue(feed, Screens.lastRequest(feed).endsWith(feed + ".json?uid=100000000000123"));
        }
        // The offers request carries the uid among other query parameters, so it is checked with
        // contains, not endsWith.
        assertTrue(Screens.lastRequest("offers").contains("&user_id=100000000000123&"));
    }

    /** Test devices get the US catalogue: the requests carry the uid and country=US. */
    private static void assertUsCatalogueFor(String uid) throws Exception {
        MainActivity activity = Screens.start();
        // The default catalogue shows Berlin Guide and Rail Runner, so their absence means the US
        // catalogue answered.
        assertFalse(Screens.texts(open(activity, "Daily Apps")).contains("Berlin Guide"));
        assertFalse(Screens.texts(open(activity, "Hot Apps")).contains("Rail Runner"));
        // Premium and Xmas are opened only so that their requests exist for the check below.
        open(activity, "Premium Apps");
        open(activity, "Xmas Apps");
        for (String feed : asList("dailyapps", "premiumapps", "hotapps", "xmasapps")) {
            assertTrue(feed, Screens.lastRequest(feed).endsWith(feed + ".json?uid=" + uid + "&country=US"));
        }
    }

    @Test
    public void aTestAccountGetsTheUsCatalogue() throws Exception {
        // The next sign-in opens this account; null in finally sends later sign-ins back to the
        // ordinary account.
        Session.setTestUserId("100000000000001");
        try {
            assertUsCatalogueFor("100000000000001");
        } finally {
            Session.setTestUserId(null);
        }
    }

    /** The app on a Genymotion device. */
    public static class GenymotionApplication extends CustomApplication {
        @Override
        public void onCreate() {
            // The brand is set before super.onCreate so the app's start-up code already sees it.
            ShadowBuild.setBrand("Genymotion");
            super.onCreate();
        }
    }

    @Test
    @Config(application = GenymotionApplication.class)
    public void aGenymotionDeviceGetsTheUsCatalogue() throws Exception {
        // No test user is set, so this is the ordinary account's uid; the brand alone must bring
        // the US catalogue.
        assertUsCatalogueFor("100000000000123");
    }
}
