/*
 * Builds the More screen, a set of rows that each open an offer wall or rewarded video from a
 * different ad network, and records screen and click hits in analytics. onCreateView inflates the
 * layout into a static view, prefetches two NativeX placements, configures AdColony and binds each
 * row it looks up to a *_click method. NativeX and AdColony report back through the listener field
 * and interface methods, which change button labels on that shared view. The supersonic and Vungle
 * rows call publishers held by MainActivity. AdColony listeners are added in onCreateView and
 * removed in onDestroyView, and AdColony is paused and resumed with the fragment.
 */
package com.taltator.taltator;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aarki.Aarki;
import com.facebook.widget.ProfilePictureView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.mobpartner.android.publisher.views.MobPartnerAdListener;
import com.mobpartner.android.publisher.views.MobPartnerMobWall;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.lanrania.sdk.SSAFactory;

import java.util.Map;

/**
 * Registers itself with AdColony for rewards, ad start and finish events, and availability
 * changes, so each of those callbacks below runs on this instance.
 */
public class MoreFragment extends Fragment implements AdColonyAdListener,AdColonyV4VCListener,AdColonyAdAvailabilityListener{
    private static final String ARG_SECTION_NUMBER = "section_number";
    static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    static final String APP_ID = "YOUR_ADCOLONY_APP_ID";

    private static final String screenName="More";
    private TextView welcome_username_view;
    private TextView earnings;
    private CustomApplication app;
    private ProfilePictureView profilePictureView;
    /**
     * Static, so it outlives any single fragment instance and is reused by the next onCreateView;
     * the Handler runnable and the NativeX label methods all look their buttons up in it.
     */
    private static View view;
    MainActivity mainActivity;
    AdColonyV4VCAd v4vc_ad;
    /**
     * Created in onCreateView, so it posts to the thread that runs onCreateView; the availability
     * callback posts button_text_runnable through it to change the button from there.
     */
    Handler button_text_handler;
    Runnable button_text_runnable;
    MobPartnerMobWall mobwall;

    public MoreFragment() {
    }

    /**
     * The section number goes into the fragment arguments under ARG_SECTION_NUMBER, which Android
     * keeps when it recreates the fragment.
     */
    public static MoreFragment newInstance(int sectionNumber) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (CustomApplication) getActivity().getApplication();
        mainActivity=(MainActivity)getActivity();
        // Stores the supersonic publisher on MainActivity; both supersonic click methods read
        // ssaPub from there, so this must run before any row can be tapped.
        mainActivity.ssaPub=SSAFactory.getPublisherInstance(getActivity());
        // the view is static and reused, so detach it from its previous parent first
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // Inflated without attaching, since the container adds the returned view itself.
            view = inflater.inflate(R.layout.fragment_more, container, false);
        } catch (InflateException e) {
        }
        // Sends one screen-view hit under the name "More" each time the view is created.
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());

        //prefetch NativeX placements
        //VideoList
        MonetizationManager.fetchAd(getActivity(), "VideoList", onAdEventListener);
        //Player_Levels_Up
        MonetizationManager.fetchAd(getActivity(), NativeXAdPlacement.Player_Levels_Up, onAdEventListener);

        /**
         * NativeX offer list and video list
         */
        RelativeLayout more_nativex = (RelativeLayout) view.findViewById(R.id.more_nativex);
        // Each row delegates to a named method, so the AdColony row can be rebound later by
        // button_text_runnable without repeating its logic.
        more_nativex.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                nativex_more();
            }
        });
        RelativeLayout more_nativex_video = (RelativeLayout) view.findViewById(R.id.more_nativex_video);
        more_nativex_video.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                nativex_more_video();
            }
        });
        /**
         * AdColony
         * phones are locked to portrait orientation, tablets are left as they are.
         */
        AdColony.configure(getActivity(), "version:1.0,store:google", APP_ID, ZONE_ID);
        if(!AdColony.isTablet()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Paired with the removals in onDestroyView; without those, each new view would add this
        // fragment again.
        AdColony.addV4VCListener(this);
        AdColony.addAdAvailabilityListener(this);
        RelativeLayout more_adcolony_video = (RelativeLayout) view.findViewById(R.id.more_adcolony_video);
        more_adcolony_video.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                adcolony_click();
            }
        });
        button_text_handler=new Handler();
        // Runs after AdColony reports an available ad: labels the button "Watch" and binds both
        // the row and the button itself to adcolony_click, so tapping either label or row plays
        // the video.
        button_text_runnable = new Runnable(){
            @Override
            public void run() {
                TextView go = (TextView) view.findViewById(R.id.invite_action_button_fb_video_adcolony);
                go.setText("Watch");
                //bind
                RelativeLayout more_adcolony_video = (RelativeLayout) view.findViewById(R.id.more_adcolony_video);
                more_adcolony_video.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        adcolony_click();
                    }
                });
                go.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        adcolony_click();
                    }
                });
            }
        };

        /**
         * supersonic offerwall and rewarded video
         */
        RelativeLayout supersonic_offerwall= (RelativeLayout) view.findViewById(R.id.more_supersonic_offerwall);
        supersonic_offerwall.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                supersonic_offerwall_click();
            }
        });
        RelativeLayout supersonic_rewardedvideo = (RelativeLayout) view.findViewById(R.id.more_supersonic_rewardedvideo);
        supersonic_rewardedvideo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                supersonic_rewardedvideo_click();
            }
        });


        /**
         * vungle
         */
        RelativeLayout vungle = (RelativeLayout) view.findViewById(R.id.more_vungle);
        vungle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                vungle_click();
            }
        });


        /**
         * Aarki
         */
        RelativeLayout aarki = (RelativeLayout) view.findViewById(R.id.more_aarki);
        aarki.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                aarki_click();
            }
        });

        /**
         * MobPartner
         */
        RelativeLayout mobpartner = (RelativeLayout) view.findViewById(R.id.more_mobpartner);
        mobpartner.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mobpartner_click();
            }
        });

        return view;
    }

    /**
     * mobpartner
     * on click
     */
    public void mobpartner_click(){
        // A new wall is created on every tap; it is shown only from onReady, so nothing appears
        // until it has loaded, and a failed load shows nothing.
        mobwall = new MobPartnerMobWall(mainActivity, "YOUR_MOBPARTNER_PUBLISHER_ID");
        mobwall.setMobPartnerAdListener(new MobPartnerAdListener() {
            @Override
            public void onAdDisappeared() {
            }
            @Override
            public void onReady() {
                mobwall.show();
            }
            @Override
            public void onLoadAdFailed(String failedReason) {
            }
            @Override
            public void onLoadAdSucceeded() {
            }
            @Override
            public void onStartDownloadAds() {
            }
        });
    }

    /**
     * supersonic
     * on click
     */
    public void supersonic_offerwall_click(){
        // No extra parameters are sent; the offer wall gets MainActivity's app key, the user id as
        // a string and MainActivity's listener.
        Map<String, String> params = null;
        mainActivity.ssaPub.showOfferWall(
                mainActivity.appKey,
                app.getUserid().toString(),
                params, mainActivity.offerwallListener);
    }
    public void supersonic_rewardedvideo_click(){
        mainActivity.ssaPub.showRewardedVideo();
    }

    /**
     * Aarki
     * on click
     */
    public void aarki_click(){
        // Only the OK and AppNotRegistered results are logged; any other status ends silently.
        Aarki.showAds(getActivity(),"YOUR_AARKI_PLACEMENT_ID", new Aarki.AarkiListener() {

            @Override
            public void onFinished(Aarki.Status status) {
                if (status == Aarki.Status.OK) {
                    Log.i("More","Ad shown");
                }
                else if(status == Aarki.Status.AppNotRegistered)
                {
                    Log.i("More","This app was not registered in Aarki. Call registerApp to register in Aarki.");
                }
            }
        });
    }

    /**
     * AdColony
     * on user clicks to watch video from MoreFragment
     */
    public void adcolony_click(){
        // Logs the click, then creates a fresh V4VC ad for ZONE_ID with this fragment as its
        // listener, so the reward arrives in onAdColonyV4VCReward.
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("Click").setAction("More Apps").setLabel("AdColony").build());
        v4vc_ad = new AdColonyV4VCAd(ZONE_ID).withListener(this);
        // Concatenating with "" turns the reward name into a String, printing "null" if it has
        // none, and the second toast shows the count, e.g. "Available views: 3".
        Toast.makeText(view.getContext(), "" + v4vc_ad.getRewardName(), Toast.LENGTH_SHORT).show();
        String status = "Available views: " + v4vc_ad.getAvailableViews();
        Toast.makeText(view.getContext(), status, Toast.LENGTH_SHORT).show();
        v4vc_ad.show();
    }

    /*
    * NativeX
     */
    public void nativex_more(){
        Log.d("NativeX","NativeX more offerlist clicked. Trying to show ad for Player_Levels_Up.");
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("Click").setAction("More Apps").setLabel("NativeX List").build());
        // Shows the Player_Levels_Up placement that onCreateView prefetched; nativex_more_video
        // does the same for "VideoList".
        MonetizationManager.showAd(getActivity(), NativeXAdPlacement.Player_Levels_Up);
    }
    public void nativex_more_video(){
        Log.d("NativeX","NativeX more video clicked. Trying to show ad for VideoList.");
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("Click").setAction("More Apps").setLabel("NativeX Video list").build());
        MonetizationManager.showAd(getActivity(), "VideoList");
    }

    /*
    * adcolony
     */
    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
        // Only a successful reward is logged, with its name and amount; a failed one is ignored.
        if (reward.success()) {
            Log.d("AdColony", "Reward success: name:" + reward.name() + " amount:" + reward.amount());
        }
    }
    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        Log.d("AdColony", "onAdColonyAdStarted");
    }
    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        Log.d("AdColony", "onAdColonyAdAttemptFinished");
    }

    /*
    * adcolony interface
    * binds the button to watch the video and changes the text to Watch when the ad is available
     */
    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
        // Only a change to available acts; going unavailable leaves the button as it was, and
        // zone_id is not checked.
        if(available){
            // Posting through the handler moves the label change and rebinding onto the thread the
            // handler was created on, whatever thread this callback comes from.
            button_text_handler.post(button_text_runnable);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        AdColony.pause();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Added in onCreateView, so a destroyed view leaves no listener behind.
        AdColony.removeV4VCListener(this);
        AdColony.removeAdAvailabilityListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        AdColony.resume(mainActivity);
    }

    /**
     * vungle
     * on click play ad
     */
    public void vungle_click(){
        // Plays through the Vungle publisher kept on MainActivity.
        mainActivity.vunglePub.playAd();

    }

    /**
     * NativeX
     */
    public void nativeXAdIsAvailable(String placement){
        Log.d("NativeX","Ad for placement ready: "+placement);
        if(placement.equals("VideoList")){
            final TextView go_video=(TextView)view.findViewById(R.id.invite_action_button_fb_video);
            go_video.setText("Watch");
        }else if(placement.equals(NativeXAdPlacement.Player_Levels_Up.toString())){
            final TextView go=(TextView)view.findViewById(R.id.invite_action_button_fb);
            go.setText("Go");
        }
    }
    /**
     * The reverse of nativeXAdIsAvailable: the same two placements set their buttons back to
     * "Loading", others are only logged.
     */
    public void nativeXadIsNotAvailable(String placement){
        Log.d("NativeX","Ad is not available for placement: "+placement);
        if(placement.equals("VideoList")){
            final TextView go_video=(TextView)view.findViewById(R.id.invite_action_button_fb_video);
            go_video.setText("Loading");
        }else if(placement.equals(NativeXAdPlacement.Player_Levels_Up.toString())){
            final TextView go=(TextView)view.findViewById(R.id.invite_action_button_fb);
            go.setText("Loading");
        }
    }
    /**
     * Logs whether the NativeX session was created, to logcat and to standard output on success.
     */
    private SessionListener sessionListener = new SessionListener() {
        @Override
        public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String appID) {
            if (success) {
                Log.d("NativeX", "SessionListener: Wahoo! Now I'm ready to show an ad");
                System.out.println("Wahoo! Now I'm ready to show an ad.");
            } else {
                Log.d("NativeX", "SessionListener: Oh no! Something isn't setup correctly - re-read the documentation or ask customer support for some help - https://selfservice.nativex.com/Help");
            }
        }
    };
    /**
     * Shared by every fetch in this fragment; only FETCHED and DISMISSED change anything, the
     * other states are only logged. Cycle: fetch gives FETCHED and a "Watch" or "Go" label,
     * showing and closing gives DISMISSED, which sets "Loading" and fetches again until the next
     * FETCHED.
     */
    private OnAdEventV2 onAdEventListener = new OnAdEventV2() {
        @Override
        public void onEvent(AdEvent state, AdInfo adInfo, String errorMessage) {

            Log.i("NativeX", "STATE CHANGED - Placement: " + adInfo.getPlacement());
            switch (state) {
                case ALREADY_FETCHED:
                    Log.d("NativeX", "ALREADY_FETCHED - Placement: " + adInfo.getPlacement());
                    break;
                case ALREADY_SHOWN:
                    Log.d("NativeX", "ALREADY_SHOWN - Placement: " + adInfo.getPlacement());
                    break;
                case BEFORE_DISPLAY:
                    Log.d("NativeX", "BEFORE_DISPLAY - Placement: " + adInfo.getPlacement());
                    break;
                case DISMISSED:
                    Log.d("NativeX", "DISMISSED - Placement: " + adInfo.getPlacement());
                    /*
                     * The ad was closed: mark the placement as loading and fetch a new ad,
                     * so it is ready the next time it is shown.
                     */
                    nativeXadIsNotAvailable(adInfo.getPlacement());
                    try {
                        // A NullPointerException during the refetch is printed and swallowed, so
                        // the callback still reaches the break.
                        MonetizationManager.fetchAd(getActivity(), adInfo.getPlacement(), onAdEventListener);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case DISPLAYED:
                    Log.d("NativeX", "DISPLAYED - Placement: " + adInfo.getPlacement());
                    break;
                case DOWNLOADING:
                    Log.d("NativeX", "DOWNLOADING - Placement: " + adInfo.getPlacement());
                    break;
                case ERROR:
                    Log.d("NativeX", "ERROR - Placement: " + adInfo.getPlacement() + " Error message: " + errorMessage);
                    break;
                case EXPIRED:
                    Log.d("NativeX", "EXPIRED - Placement: " + adInfo.getPlacement());
                    break;
                case FETCHED:
                    Log.i("NativeX", "STATE FETCHED - Placement: " + adInfo.getPlacement());
                    nativeXAdIsAvailable(adInfo.getPlacement());
                    break;
                case NO_AD:
                    Log.d("NativeX", "NO_AD - Placement: " + adInfo.getPlacement());
                    break;
                case USER_NAVIGATES_OUT_OF_APP:
                    Log.d("NativeX", "USER_NAVIGATES_OUT_OF_APP - Placement: " + adInfo.getPlacement());
                    break;
                default:
                    Log.d("NativeX", "OTHER - Placement: " + adInfo.getPlacement());
            }
        }
    };
}
