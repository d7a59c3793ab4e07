/*
 * Shows the premium offers screen layout and sends a screen view hit to the application's
 * analytics tracker each time its view is created. The inflated view lives in a static field
 * shared by every instance, so a later call first detaches it from its old parent. If inflating
 * again throws InflateException, that detached view is returned instead.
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

public class PremiumOffersFragment extends Fragment {

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = "Premium Offers";
    private List<Offer> offers;
    /**
     * Static, so it outlives any one instance. A view still attached to a parent cannot be added
     * to a new container, which is why it is detached below.
     */
    private static View view;
    private CustomApplication app;
    private MainActivity mainActivity;
    private static final String screenName = "PremiumOffers";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PremiumOffersFragment newInstance(int sectionNumber) {
        PremiumOffersFragment fragment = new PremiumOffersFragment();
        Bundle args = new Bundle();
        // Keeping the section number in the arguments lets the framework restore it when it
        // recreates the fragment.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        app = (CustomApplication) getActivity().getApplication();
        mainActivity = (MainActivity)getActivity();


        // Detaching first lets the old view be returned and attached again if the next inflation
        // fails.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_premium_offers, container, false);
        } catch (InflateException e) {
        /* inflation failed, keep the previously inflated view */
        }
        // Get tracker.
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
// Set screen name.
        t.setScreenName(screenName);
// Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        return view;
    }

}
