/* Stand-in for the Facebook SDK (a sign-in service): the view of a user's profile picture. */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {
    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
