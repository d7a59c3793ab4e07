/*
 * Shows the offers screen as a fragment. newInstance stores a section number in the argument
 * bundle. onCreateView inflates the offers layout, names the screen on the app tracker, then sends
 * a screen-view hit. The name is set before the hit is sent, so the hit is recorded under it, and
 * it stays set on that tracker for later hits. The inflated view sits in a static field shared by
 * all instances, so any earlier copy is first removed from its parent. The host must be a
 * MainActivity inside a CustomApplication, or the casts throw ClassCastException.
 */
package com.taltator.taltator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class AarkiOffersFragment extends Fragment {

    private final static String TAG = "Aarki Offers";

    private MainActivity mainActivity;
    private CustomApplication app;

    private static final String AARKI_PLACEMENT_ID = "YOUR_AARKI_PLACEMENT_ID";
    private static final int AARKI_TYPE_INSTALL = 0;
    private static final int AARKI_TYPE_VIDEO = 1;
    private static final int AARKI_TYPE_LEAD = 2;
    private static final String screenName = "Aarki Offers";

    private List<Offer> offers;

    /**
 * The fragment argument representing the section number for this
 * fragment.
 */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Shared by all instances. When InflateException is caught, the previous view is left here and
     * returned again.
     */
    private static View view;


    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static AarkiOffersFragment newInstance(int sectionNumber) {
        AarkiOffersFragment fragment = new AarkiOffersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so the section
     * number travels in the bundle set by newInstance.
     */
    public AarkiOffersFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        app = (CustomApplication) getActivity().getApplication();
        mainActivity = (MainActivity) getActivity();

        // detach the cached view from its previous parent before reuse
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_aarki_offers, container, false);
        } catch (InflateException e) {
        }

        // get tracker.
        Tracker t = ((CustomApplication) getActivity().getApplication())
                .getTracker(CustomApplication.TrackerName.APP_TRACKER);

        // set screen name.
        t.setScreenName(screenName);

        // send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());


        return view;
    }


}
