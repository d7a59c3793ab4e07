/*
 * Builds the main screen: a drawer list whose taps go through selectItem, which swaps the matching
 * fragment into content_frame and keeps the checked row and title in step. On creation it also
 * reads the device's IPv4 address, starts the ad SDKs and opens a Facebook session. When the me
 * request returns a user, the shared CustomApplication is filled in and rewarded video is started
 * for that id. Fragments call initiatePopupWindow to show an offer, and they read the
 * package-visible fields for the drawer, the ad publishers and the address.
 */
package com.taltator.taltator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aarki.Aarki;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanrania.sdk.SSAFactory;
import com.lanrania.sdk.SSAPublisher;
import com.squareup.picasso.Picasso;
import com.vungle.publisher.VunglePub;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Hosts the screens in content_frame beside the drawer list, sets up the ad networks and signs
 * the user in with Facebook.
 */
public class MainActivity extends FragmentActivity {

    private static final String VUNGLE_APP_ID = "YOUR_VUNGLE_APP_ID";
    private static final String AARKI_SECURITY_KEY = "YOUR_AARKI_SECURITY_KEY";

    // Read by the fragments.
    ListView mDrawerList;
    /**
     * Indexed by drawer position in selectItem; the list adapter is built from this same array, so
     * a tapped position always has a title.
     */
    String[] mDrawerTitles;
    final VunglePub vunglePub = VunglePub.getInstance();
    /**
     * Assigned in onCreate before signIn, because the sign-in callback calls initRewardedVideo on
     * it.
     */
    SSAPublisher ssaPub;
    final String appKey = "YOUR_SUPERSONIC_APP_KEY";
    final OnOfferwallListenerClass offerwallListener = new OnOfferwallListenerClass();
    /**
     * Null when no non-loopback IPv4 address is found or when listing the interfaces fails.
     */
    String deviceIp;

    /**
     * Set before signIn and selectItem run, since both the sign-in callback and the popup use it.
     */
    private CustomApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (CustomApplication) getApplication();

        mDrawerTitles = getResources().getStringArray(R.array.drawer_titles);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // The activated item layout lets setItemChecked in selectItem highlight the current row.
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, mDrawerTitles));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        deviceIp = findDeviceIp();

        vunglePub.init(this, VUNGLE_APP_ID);
        ssaPub = SSAFactory.getPublisherInstance(this);
        Aarki.registerApp(this, AARKI_SECURITY_KEY);
        signIn();

        // Only a first creation picks Home; after a re-creation the fragment manager restores
        // whatever fragment content_frame held, so replacing it would discard that screen.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    /**
     * Shows the drawer entry's screen; positions 1 and 2 are also opened from HomeFragment.
     */
    private void selectItem(int position) {
        Fragment fragment;
        // Position 0 and any position not listed fall to the default, Home; for example, 3 gives
        // OfferListHotApps.
        switch (position) {
            case 1: fragment = new DailyAppsFragment(); break;
            case 2: fragment = PremiumOffersFragment.newInstance(position); break;
            case 3: fragment = new OfferListHotApps(); break;
            case 4: fragment = XmasAppsFragment.newInstance(position); break;
            case 5: fragment = VideoFragment.newInstance(position); break;
            case 6: fragment = new RewardList(); break;
            case 7: fragment = MoreFragment.newInstance(position); break;
            default: fragment = HomeFragment.newInstance(position);
        }
        // replace removes whatever fragment content_frame held before, so only one screen is ever
        // attached there.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Checked here rather than in the click listener, so calls that start from Home rows also
        // move the highlight.
        mDrawerList.setItemChecked(position, true);
        setTitle(mDrawerTitles[position]);
    }

    /**
     * Once Facebook reports the user, the application holds it and rewarded video is set up for
     * that user id.
     */
    private void signIn() {
        Session.openActiveSession(this, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // Only an opened session asks for the user; other states do nothing.
                if (session.isOpened()) {
                    Request.newMeRequest(session, new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser user, Response response) {
                            // A failed me request gives no user, which leaves the application
                            // uninitialized with no user id.
                            if (user != null) {
                                app.setFb_user(user);
                                app.setUserid(user.getId());
                                app.setInitialized(true);
                                // Rewarded video is started only after the user id has been
                                // stored, since it is keyed to that id.
                                ssaPub.initRewardedVideo(appKey, app.getUserid(), null, new OnRewardedVideoListenerClass());
                            }
                        }
                    }).executeAsync();
                }
            }
        });
    }

    /**
     * This device's first IPv4 address that is not a loopback one, or null.
     */
    private static String findDeviceIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped; the first match in interface order
                    // wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows an offer in a popup: "Earn $x.xx" (credit / 100 / 3) when rewarded, else "Free", with
     * a button that opens the offer's url and one that closes the popup.
     */
    public void initiatePopupWindow(final Offer offer, String listName, boolean rewarded) {
        // The event's action is the list name and its label is the offer title, so for example a
        // tap in the horizontal list sends action Horizontal List.
        Tracker t = app.getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Click")
                .setAction(listName)
                .setLabel(offer.getOfferTitle()).build());

        // Inflated with no parent, because the popup window becomes the view's container.
        View layout = getLayoutInflater().inflate(R.layout.popup_offer, null);
        // Focusable, so the popup takes key input such as back.
        final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) layout.findViewById(R.id.offer_title)).setText(offer.getOfferTitle());
        ((TextView) layout.findViewById(R.id.offer_description)).setText(offer.getOfferDescription());
        TextView credit = (TextView) layout.findViewById(R.id.credit);
        if (rewarded) {
            // Credit is divided by 100 and then by 3: a credit of 300 gives 3.0, then 1.00, shown
            // as Earn $1.00.
            credit.setText("Earn $" + String.format("%.2f", offer.getOfferCredit() / 100f / 3f));
        } else {
            credit.setText("Free");
        }
        Picasso.with(this).load(offer.getOfferIconUrl()).into((ImageView) layout.findViewById(R.id.offer_icon));
        layout.findViewById(R.id.popup_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the browser intent starts, so it is not left open
                // over the activity.
                pw.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getOfferDestinationUrl())));
            }
        });
        layout.findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // mDrawerList is only the anchor that supplies the window; the popup is centred on the
        // screen.
        pw.showAtLocation(mDrawerList, Gravity.CENTER, 0, 0);
    }
}
