package com.taltator.taltator;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.ProfilePictureView;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Hosts the rewarded video button and keeps a running total of earned currency in a private
 * properties file.
 */
public class VideoFragment extends Fragment implements AdColonyAdListener, AdColonyV4VCListener, AdColonyAdAvailabilityListener {

    private static final String TAG = "videoFragment";
    private TextView welcome_username_view;
    private TextView earnings;

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";



    /**
     * Detached from its old parent before reinflating.
     */
    private View view;
    private CustomApplication app;
    private static final String screenName = "Videos";





    private ProfilePictureView profilePictureView;


    //Properties, AdColony ad, and a Handler for updating the video button
    Properties properties;
    AdColonyV4VCAd v4vc_ad;
    Button video_button;
    Handler button_text_handler;
    Runnable button_text_runnable;

    //Default currency name
    String vc_name = "credits";

    //Default total earnings
    int total_amount;



    //Replace with your assigned Application ID
    //Replace with assigned ZONE ID, where applicable



    static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";


    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static VideoFragment newInstance(int sectionNumber) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        app = (CustomApplication) getActivity().getApplication();



        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_video, container, false);
        } catch (InflateException e) {
        /* inflation failed, keep the previously inflated view */
        }



    //Load previous values from disk, and update the results text
    loadProperties();
    // Configured on every view creation, before listeners are registered.
    AdColony.configure( getActivity(),                 // Activity
                    "version:1.0,"+                // Arbitrary app version
                    "store:google",                // Target store ("google" or "amazon")
                    APP_ID,                        // App id
                    ZONE_ID);                      // Zone id(s)
    //Lock phones to portrait orientation
    if ( !AdColony.isTablet() )
            getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    //Register v4vc event listener
    AdColony.addV4VCListener(this);

    //Register ad availability listener
    AdColony.addAdAvailabilityListener(this);



        // Needs view and properties, so it runs after inflation and loadProperties.
        setResultsText();
        video_button = (Button) view.findViewById(R.id.video_button);

        //Enables the video button once a video is available
        button_text_handler = new Handler();
        // Posted through the handler because availability callbacks may arrive off the UI thread;
        // the button only becomes active once a video is available.
        button_text_runnable = new Runnable() {
            @Override
            public void run() {
                video_button.setText("Video With VC");
                video_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new ad object is built for each click.
                        v4vc_ad = new AdColonyV4VCAd(ZONE_ID).withListener(VideoFragment.this);
                        Toast.makeText(view.getContext(), "" + v4vc_ad.getRewardName(), Toast.LENGTH_SHORT).show();
                        String status = "Available views: " + v4vc_ad.getAvailableViews();
                        Toast.makeText(view.getContext(), status, Toast.LENGTH_SHORT).show();
                        v4vc_ad.show();
                    }
                });
            }
        };
        return view;
    }








    //Events to pause/resume AdColony
    @Override public void onPause()  { super.onPause();  AdColony.pause();  }
    @Override public void onResume() { super.onResume(); AdColony.resume( getActivity() ); }

    //Listeners are added in onCreateView, so a destroyed view leaves none behind
    @Override public void onDestroyView() {
        super.onDestroyView();
        AdColony.removeV4VCListener(this);
        AdColony.removeAdAvailabilityListener(this);
    }



    //We track both total amount earned and the name of the current currency with persistent disk storage
    //Here, we load from disk in order to update our virtual currency total
    void loadProperties()
    {
        properties = new Properties();
        try (InputStream infile = getActivity().openFileInput("vc_info.properties"))
        {
            // A missing or unreadable file, or a non-numeric total, resets to "credits" and 0.
            properties.load(infile);
            vc_name = properties.getProperty("vc_name", "credits");
            total_amount = Integer.parseInt(properties.getProperty("total_amount", "0"));
        }
        catch(Exception e)
        {
            vc_name = "credits";
            total_amount = 0;
        }
    }



    //After our total has changed, we must also save this to disk
    //We also update our earnings text box
    public void setResultsText()
    {
        //Attach our results text view and update the text based on our current total and name of currency
        TextView results = (TextView) view.findViewById(R.id.results_view);
        results.setText("Earn game currency by watching videos!\nTotal amount earned: "+ total_amount + " " + vc_name + ".");

        //Update and persist any changes to our total or currency name
        properties.setProperty("vc_name",vc_name);
        // Stored as text; for example a total of 25 is written as "25".
        properties.setProperty("total_amount",""+total_amount);
        try (OutputStream outfile = getActivity().openFileOutput("vc_info.properties", Context.MODE_PRIVATE))
        {
            // Write failures are ignored, so the shown total can get ahead of the saved one.
            properties.store(outfile,"vc info");
        }
        catch(Exception e)
        {}
    }





    //Event handler for earning v4vc currency
    @Override
    public void onAdColonyV4VCReward( AdColonyV4VCReward reward) {
        // Only successful rewards change the total; the currency name is replaced by the reward's
        // name.
        if ( reward.success() ) {
            vc_name = reward.name();
            total_amount += reward.amount();
            setResultsText();
        }
    }

    @Override public void onAdColonyAdStarted( AdColonyAd ad ) { Log.d("AdColony","onAdColonyAdStarted"); }
    /**
     * Rewrites the text and file after every ad attempt, even without a reward.
     */
    @Override public void onAdColonyAdAttemptFinished( AdColonyAd ad ) { Log.d("AdColony","onAdColonyAdAttemptFinished"); setResultsText(); }

    //Ad availability listener
    //When a video becomes available, the video button is set up to show it.
    @Override
    public void onAdColonyAdAvailabilityChange( boolean available, String zone_id ) {
        // Unavailability is ignored, so the button stays active once it has been set up.
        if ( available ) button_text_handler.post(button_text_runnable);


    }


}
