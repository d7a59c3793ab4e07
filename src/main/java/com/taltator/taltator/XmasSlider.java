/*
 * Builds one page of a top slider as a fragment. create stores a page number in the arguments,
 * onCreate reads it back into mPageNumber, and getPageNumber returns it. onCreateView inflates
 * top_slider_item and fills its title, name, description and icon with fixed Christmas text, an
 * icon and white text. The root view is kept in an instance field and detached from any old parent
 * before the layout is inflated again.
 */
package com.taltator.taltator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class XmasSlider extends Fragment{

    public static final String ARG_PAGE = "page";
    private int mPageNumber;
    private ViewGroup rootView;

    /************
     * Factory Method
     ************/
    public static XmasSlider create(int pageNumber){
        XmasSlider slider = new XmasSlider();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        slider.setArguments(args);
        return slider;
    }

    /**
     * The public no-argument constructor lets the framework re-create the fragment, so the page
     * number travels in the arguments bundle rather than through a constructor.
     */
    public XmasSlider(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A slider inflated from a layout has no arguments.
        if (getArguments() != null) {
            mPageNumber = getArguments().getInt(ARG_PAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //avoid the fragment to be inflated again
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // If inflation throws, rootView keeps the value from an earlier call, or stays null on the
        // first call.
        try {
            //initialize the root view with the layout
            rootView = (ViewGroup) inflater.inflate(R.layout.top_slider_item, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        // The texts and icon set below are the same for every page number, so mPageNumber does not
        // change what this view shows.
        TextView title = (TextView) rootView.findViewById(R.id.slider_title);
        TextView app_name = (TextView) rootView.findViewById(R.id.slider_app_name);
        TextView app_description = (TextView) rootView.findViewById(R.id.slider_app_description);
        ImageView app_icon = (ImageView) rootView.findViewById(R.id.slider_app_icon);

        title.setText("Xmas App Selection");
        app_name.setText("Xmas App Selection");
        app_description.setText("Enjoy our Christmas Special App Selection!");
        app_icon.setImageResource(R.drawable.xmaslogo);

        // getResources needs the fragment to be attached, which holds during onCreateView.
        title.setTextColor(getResources().getColor(android.R.color.white));
        app_name.setTextColor(getResources().getColor(android.R.color.white));
        app_description.setTextColor(getResources().getColor(android.R.color.white));

        return rootView;
    }

    /**
     * The page given to create(), or 0 for a slider inflated from a layout.
     */
    public int getPageNumber() {
        return mPageNumber;
    }
}
