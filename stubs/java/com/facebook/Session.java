/*
 * Stand-in for the Facebook SDK's sign-in (a sign-in service, not rebuilt here). Opening the
 * active session signs in one ordinary account, with no login screen, and reports the open
 * session on the main thread. A test's own call to setTestUserId signs in another account.
 */
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String ORDINARY_USER_ID = "100000000000123";
    private static String testUserId;

    final String userId;

    private Session(String userId) {
        this.userId = userId;
    }

    /** For tests only: the account that the next sign-in opens; null goes back to the ordinary one. */
    public static void setTestUserId(String userId) {
        testUserId = userId;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
        final Session session = new Session(testUserId != null ? testUserId : ORDINARY_USER_ID);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.call(session, SessionState.OPENED, null);
            }
        });
        return session;
    }

    /**
     * Always true in this stub, while the Facebook SDK reports whether the session's state is
     * open.
     */
    public boolean isOpened() {
        return true;
    }
}
