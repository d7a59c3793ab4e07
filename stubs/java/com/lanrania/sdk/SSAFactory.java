/* Stand-in for the Supersonic ("LanraNia") SDK (an ad service, not rebuilt here): hands out its one publisher. */
package com.lanrania.sdk;

import android.app.Activity;

public class SSAFactory {

    private static final SSAPublisher publisher = new SSAPublisher();

    public static SSAPublisher getPublisherInstance(Activity activity) {
        return publisher;
    }
}
