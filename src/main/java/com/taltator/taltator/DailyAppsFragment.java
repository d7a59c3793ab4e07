package com.taltator.taltator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Container fragment for the daily apps list, reporting a screen view on each creation.
 */
public class DailyAppsFragment extends Fragment {

    private static final String screenName = "DailyApps";
    /**
     * Static so the inflated view, with the OfferList fragment it holds, is reused across
     * instances; it must be detached from its old parent before being returned again.
     */
    private static View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach first, because a view that still has a parent cannot be added to the new
        // container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Inflating again in the same activity throws for the duplicate OfferList fragment; the
        // previously inflated static view is returned instead.
        try {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            view = inflater.inflate(R.layout.fragment_daily_apps, container, false);
        } catch (InflateException e) {
        /* inflation failed, keep the previously inflated view */
        }
        // Sent on every onCreateView, including when the cached view is reused, so each return to
        // this screen counts as a view.
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        return view;
    }
}
