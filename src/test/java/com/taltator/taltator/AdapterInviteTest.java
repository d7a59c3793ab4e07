/*
 * Binds one Invite through AdapterInvite.getView in a plain Robolectric activity and checks each
 * view of the row. Because no convertView is passed, the adapter must build a new row. The earning
 * "2.50" is expected back as "Earn $2.50", so the adapter shows the earning string as given, with
 * only a prefix and no number formatting.
 */
package com.taltator.taltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdapterInviteTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsAnInvite() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<Invite> invites = new ArrayList<Invite>(Collections.singletonList(
                new Invite("Invite friends", "2.50", R.drawable.xmaslogo, "For each friend who joins", "Invite")));

        // The FrameLayout parent gives the inflated row its layout parameters; position 0 is the
        // only invite in the list.
        View row = new AdapterInvite(activity, 0, invites).getView(0, null, new FrameLayout(activity));

        assertEquals("Invite friends", text(row, R.id.invite_title));
        assertEquals("Earn $2.50", text(row, R.id.invite_credit));
        assertEquals("For each friend who joins", text(row, R.id.invite_description));
        assertEquals("Invite", text(row, R.id.invite_action_button));
        assertNotNull(((ImageView) row.findViewById(R.id.invite_icon)).getDrawable());
    }
}
