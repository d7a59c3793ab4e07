/*
 * Builds the first Home slider page, which shows the daily credits. The static page helper fills
 * the title, name, description and icon views of the top_slider_item layout. AppOfTheDaySlider
 * uses the same helper, so the two slider pages share one layout and differ only in the values
 * passed in.
 */
package com.taltator.taltator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * First page of the Home slider: the daily credits.
 */
public class DailyCreditsSlider extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return page(inflater, container, "Daily Credits", "Earn credits every day",
                "Install today's apps and collect your daily credits!", R.drawable.daily_credits);
    }

    /**
     * Inflates a top_slider_item page showing the given texts and icon.
     */
    static View page(LayoutInflater inflater, ViewGroup container, String title, String name,
                     String description, int icon) {
        // The page is inflated without attaching it to container, because the fragment manager
        // adds the returned view itself; container only supplies layout parameters.
        View rootView = inflater.inflate(R.layout.top_slider_item, container, false);
        ((TextView) rootView.findViewById(R.id.slider_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.slider_app_name)).setText(name);
        ((TextView) rootView.findViewById(R.id.slider_app_description)).setText(description);
        ((ImageView) rootView.findViewById(R.id.slider_app_icon)).setImageResource(icon);
        return rootView;
    }
}
