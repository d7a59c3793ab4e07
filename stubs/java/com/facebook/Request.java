/* Stand-in for the Facebook SDK (a sign-in service): the "me" request answers with the session's user on the main thread. */
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        Session.MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphUser() {
                    @Override
                    public String getId() {
                        return session.userId;
                    }
                }, new Response());
            }
        });
    }
}
