package com.taltator.taltator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home slider page for the app of the day, added once by HomeFragment.addAppOfTheDayToSlider.
 */
public class AppOfTheDaySlider extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the DailyCreditsSlider page builder, so both slider pages share top_slider_item
        // and differ only in their texts and icon.
        return DailyCreditsSlider.page(inflater, container, "App of the Day", "Today's pick",
                "A new featured app every day!", R.drawable.app_of_the_day);
    }
}
