/*
 * Supplies a support-library fragment that inflates the fragment_xmasapps layout and sends a
 * Google Analytics screen view each time its view is created. The inflated view sits in a static
 * field shared by every instance, so it is detached from any old parent before a new inflation
 * replaces it. newInstance stores the section number in the arguments bundle.
 */
package com.taltator.taltator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class XmasAppsFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String screenName = "Xmas Apps";
    private static final String TAG = "xmasAppsFragment";
    /**
     * Static, so it outlives each instance; if inflation throws, the view from an earlier call is
     * returned unchanged.
     */
    private static View view;

    private CustomApplication app;
    private ProfilePictureView profilePictureView;
    private TextView welcome_username_view;
    private TextView earnings;

    /**
     * Returns a new instance of this fragment for the given section.
     */
    public static XmasAppsFragment newInstance (int sectionNumber) {
        XmasAppsFragment frag = new XmasAppsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        super.onCreateView(inflater,container,savedInstanceState);

        app = (CustomApplication) getActivity().getApplication();


        // A view can have only one parent, so the cached view is removed from its old container
        // before it can be returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_xmasapps, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }

        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        // The screen name is set on the tracker first so that the hit built next carries it.
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

}
