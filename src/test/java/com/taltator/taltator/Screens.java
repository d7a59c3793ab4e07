package com.taltator.taltator;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/** Starts the app as a person would and reads what its screens show. */
final class Screens {

    private Screens() {
    }

    /** Starts the backend stand-in and MainActivity, and lets both settle. */
    static ActivityController<MainActivity> launch() throws Exception {
        BackendServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    static MainActivity start() throws Exception {
        return launch().get();
    }

    /** Taps the drawer entry with this title. */
    static void open(MainActivity activity, String title) {
        // A title that is not in the drawer gives position -1.
        tap(activity.mDrawerList, Arrays.asList(activity.mDrawerTitles).indexOf(title));
    }

    /** Taps the drawer entry with this title and runs the main looper only, not waiting for the network. */
    static void openNow(MainActivity activity, String title) {
        int position = Arrays.asList(activity.mDrawerTitles).indexOf(title);
        // A null row view is passed; the click reaches the list's listener all the same.
        activity.mDrawerList.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(ListView list, int position) {
        // getChildAt counts only visible rows, so the row must be on screen, or a null view is
        // passed.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    static void click(View view) {
        view.performClick();
        settle();
    }

    /**
     * Runs the main looper until it, the background tasks and the network have been quiet for a
     * while.
     */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Quiet means 4 rounds in a row with nothing happening (about 200 ms); after 200 rounds
        // (about 10 s) it stops without failing.
        for (int round = 0; round < 200 && quiet < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Counted before the sleep, so a request made during the sleep counts as activity.
            int before = BackendServer.requests.size();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle() || BackendServer.requests.size() != before;
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /**
     * Holds the app's background tasks back, as a slow network would: they run one after another,
     * and the next one starts once the returned latch is counted down.
     */
    static CountDownLatch holdBackgroundTasks() {
        final CountDownLatch release = new CountDownLatch(1);
        // AsyncTask.execute() queues on SERIAL_EXECUTOR, which runs one task at a time, so this
        // blocking task holds back every task queued after it.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Keeps the interrupt visible to the executor instead of swallowing it.
                    Thread.currentThread().interrupt();
                }
            }
        });
        return release;
    }

    /** The TextView under this view that reads the text, or null. */
    static TextView label(View view, String text) {
        // Depth first; the first match wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView label = label(((ViewGroup) view).getChildAt(i), text);
            if (label != null) {
                return label;
            }
        }
        return null;
    }

    /** The texts of the TextViews shown under this view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // isShown() also checks the ancestors, so texts under hidden containers and empty texts
        // are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Whether a message logged under this tag holds the text. */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so the message may carry more than the given text.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the popup shown last. */
    static List<String> popupTexts() {
        return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** The last request that the backend stand-in had for this feed. */
    static String lastRequest(String feed) {
        String last = null;
        // Locked while iterating, since the backend's threads add requests during a test.
        synchronized (BackendServer.requests) {
            for (String request : BackendServer.requests) {
                if (request.contains("/" + feed)) {
                    // Overwritten on each match, so the latest request wins.
                    last = request;
                }
            }
        }
        return last;
    }
}
