/*
 * Builds the home screen: it inflates one layout, starts an auto-scrolling slider of fragments at
 * the top, wires each promotional row to either swap in another fragment or open an ad network's
 * offer wall or video, and fetches a JSON list of offers in the background to fill a horizontal
 * list. onCreateView inflates the shared view field first; the init methods that wire rows then
 * look those rows up in it. The background task fills offerList, and the list's click listener and
 * LayoutAdapter both read that same list instance. onResume and onPause start and stop the slider
 * and AdColony, and onResume posts addAppOfTheDayToSlider, which relies on TopSliderAdapter's
 * check to add that page only once. AdColony availability callbacks post a runnable through a
 * Handler that rebinds the video row on the main thread.
 */
package com.taltator.taltator;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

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
import com.nativex.monetization.mraid.AdInfo;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.ItemClickSupport;
import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.DividerItemDecoration;
import org.lucasr.twowayview.widget.TwoWayView;

public class HomeFragment extends Fragment implements AdColonyAdListener, AdColonyV4VCListener, AdColonyAdAvailabilityListener {

    /**
     * Bundle key under which newInstance stores the section number in the fragment's arguments.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * onCreateView replaces it on each call and every init method reads it.
     */
    private View view;
    /**
     * Application cast to CustomApplication; it supplies the analytics tracker and the user data
     * that the background request reads.
     */
    private CustomApplication app;
    private static final String screenName = "Home";

    private LayoutInflater layoutinflater;
    /**
     * Set in onCreateView after inflation; the click handlers, onResume and the Vungle and
     * Supersonic methods all reach it, and they all run after it is set.
     */
    private MainActivity mainActivity;
    /**
     * The activity's support fragment manager; the row click handlers use it to replace whatever
     * sits in content_frame.
     */
    private FragmentManager fm;
    /**
     * Kept as a field so the listener's onReady can show the same wall; each MobPartner click
     * replaces it.
     */
    MobPartnerMobWall mobwall;
    private PopupWindow pw;
    /**
     * Recreated on each onCreateView and filled by the background task; LayoutAdapter receives
     * this same instance, so list positions and click positions index the same data.
     */
    private ArrayList<Offer> offerList;

    /**
     * The app and zone identifiers passed to AdColony.configure; ZONE_ID also builds every V4VC ad
     * in adcolony_click.
     */
    static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private static final String TAG = "homeFragment";

    private ProfilePictureView profilePictureView;
    private TextView earnings;
    private TextView welcome_username_view;

    // AdColony
    AdColonyV4VCAd v4vc_ad;
    /**
     * Created in initAdColony on the thread running onCreateView, so the runnable it posts runs on
     * that thread's looper no matter which thread calls the availability callback.
     */
    Handler button_text_handler;
    Runnable button_text_runnable;


    /**
     * Found in onCreateView; onPause stops its auto scroll and onResume restarts it.
     */
    private AutoScrollViewPager mPager;
    private CirclePageIndicator mIndicator;
    private static final int NUM_PAGES = 3;
    /**
     * Holds the slider's fragment list; it stays null if inflation failed, which
     * addAppOfTheDayToSlider checks before touching it.
     */
    private TopSliderAdapter mPagerAdapter;
    /**
     * Assigned only when the offers request finishes, not in onCreateView.
     */
    private TwoWayView mRecyclerView;

    /**
     * Packs the section number into the arguments Bundle, so it survives the framework recreating
     * the fragment through the empty constructor.
     */
    public static HomeFragment newInstance(int sectionNumber) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so state must
     * come from the arguments, not constructor parameters.
     */
    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        layoutinflater = inflater;
        app = ((CustomApplication) getActivity().getApplication());

        fm = getActivity().getSupportFragmentManager();

        // A view left from an earlier call must be detached from its old parent before a new one
        // is inflated, or reusing it elsewhere would fail because a view can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        try {
            // attachToRoot is false because the container attaches the returned view itself;
            // attaching here as well would add it twice.
            view = inflater.inflate(R.layout.fragment_home, container, false);

            // Tracker
            Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
            t.setScreenName(screenName);
            t.send(new HitBuilders.AppViewBuilder().build());

            // The slider starts with only the daily credits page; the app-of-the-day page is
            // appended later by addAppOfTheDayToSlider.
            final List<Fragment> sliderElements = new ArrayList<>();
            sliderElements.add(new DailyCreditsSlider());

            this.mPager = (AutoScrollViewPager) view.findViewById(R.id.slider);
            // Interval is in milliseconds, so the slider advances every 4 seconds; cycle border
            // mode lets it move past the last page back to the first.
            this.mPager.setInterval(4000);
            this.mPager.startAutoScroll();
            this.mPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
            // The adapter's fragments are managed by the activity's fragment manager rather than a
            // child manager of this fragment.
            mPagerAdapter = new TopSliderAdapter(getActivity().getSupportFragmentManager(), sliderElements);
            mPager.setAdapter(mPagerAdapter);

            mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mIndicator.setViewPager(mPager);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        // Set here, after inflation, so that every listener registered below can reach the
        // activity through it.
        mainActivity = (MainActivity) getActivity();

        // These init calls must follow inflation, because the ones that wire rows look them up in
        // view.
        initTaltaTor();

        initAarkiOffers();

        // Native X
        initNativeX();

        // Supersonic
        initSupersonic();

        // AdColony
        initAdColony();

        // Aarki
        initAarki();

        // Vungle
        initVungle();

        // mobPartner
        initMobPartner();

        // During the first onCreateView, isVisible() is still false because the view is not yet
        // attached to a window, so this adds nothing then; the page is added by the post in
        // onResume.
        addAppOfTheDayToSlider();

        // A fresh list per call, so a request started by an earlier onCreateView fills that call's
        // own list, not this one.
        offerList = new ArrayList<Offer>();

        // Get offers from appaddicts web service via AsyncTask
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Runs off the main thread and returns the raw response body; a user id is added only
            // once the application reports it is initialized.
            @Override
            protected String doInBackground(Void... params) {
                // Requesting the JSON file from web server:
                WebServiceRequestManager manager = new WebServiceRequestManager();
                // The URL ends in '?' so parameters can be appended directly; when the app is not
                // initialized it is sent with nothing after the '?'.
                StringBuilder url = new StringBuilder("https://rewards-host.example/api/dailyapps.json?");

                // Need to send along userid if it exists
                if(app.getInitialized()) {
                    url.append("uid=" + app.getUserid());
                    // For one device brand and two fixed account ids, the request also sends
                    // country=US.
                    if(app.getDeviceBrand().equals("Genymotion") || app.getFb_user().getId().equals("100000000000001") || app.getFb_user().getId().equals("100000000000002")) {
                        url.append("&country=US");
                    }
                }
                // Executes a GET request to appaddicts web service
                return manager.getMethod(url.toString());
            }

            // Runs on the main thread, so it may touch views and build the list once the response
            // arrives.
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Left or recreated while the request ran: no screen to show the answer in.
                if (getActivity() == null) return;
                System.out.println("Response : " + result);
                try {
                    // A body that is not a JSON array ends parsing in the catch; offers parsed
                    // before the failure stay. For example, if element 3 lacks "credit", getInt
                    // throws and only elements 0 to 2 are in offerList.
                    JSONArray json = new JSONArray(result);

                    // Each element needs credit, description, name, url and icon; getInt also
                    // accepts a numeric string, so "5" becomes 5, while a missing key throws.
                    for(int i = 0; i < json.length(); i++) {
                        JSONObject e = json.getJSONObject(i);
                        Offer offer = new Offer();
                        offer.setOfferCredit(e.getInt("credit"));
                        offer.setOfferDescription(e.getString("description"));
                        offer.setOfferTitle(e.getString("name"));
                        offer.setOfferDestinationUrl(e.getString("url"));
                        offer.setOfferIconUrl(e.getString("icon"));

                        // is_burst is only used when it is a Boolean
                        Object featured = e.opt("is_burst");
                        Log.d("Feature", "featured = " + featured);

                        // Only a real JSON boolean counts: true marks the offer featured, while
                        // the string "true" or the number 1 leaves it false.
                        if(featured instanceof Boolean) {
                            offer.setFeatured((Boolean)featured);
                        } else {
                            offer.setFeatured(false);
                        }

                        offerList.add(offer);
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }

                // The list is set up even when parsing failed, and then shows whatever was parsed,
                // possibly nothing.
                mRecyclerView = (TwoWayView) view.findViewById(R.id.lvItems);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLongClickable(true);

                final ItemClickSupport itemClick = ItemClickSupport.addTo(mRecyclerView);
                itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView p, View c, int pos, long id) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        // pos indexes offerList directly; that works because the adapter displays
                        // this same list in the same order.
                        mainActivity.initiatePopupWindow(offerList.get(pos), "Horizontal List", true);
                    }
                });

                // getResources needs the fragment attached, which the getActivity check at the top
                // of this method ensures.
                Drawable divider = getResources().getDrawable(R.drawable.divider);

                mRecyclerView.addItemDecoration(new DividerItemDecoration(divider));

                // The adapter keeps a reference to offerList, so later changes to that list show
                // through it after a notify call.
                mRecyclerView.setAdapter(new LayoutAdapter(getActivity(), mRecyclerView, offerList));


            }
        }.execute();

        return view;
    }

    /**
     * Both rows swap a new fragment into content_frame and then move the drawer's checked item and
     * the title to match. If the first row is missing from the layout, the NullPointerException
     * skips wiring the second as well.
     */
    private void initTaltaTor() {
        try {
            LinearLayout taltator_picks = (LinearLayout) view.findViewById(R.id.more_taltator_picks);
            taltator_picks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyAppsFragment dailyAppsFragment = new DailyAppsFragment();
                    // No addToBackStack call is made, so this replacement is not recorded on the
                    // back stack.
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.content_frame, dailyAppsFragment);
                    transaction.commit();

                    // Drawer positions 1 and 2 and the matching title indexes must stay in step
                    // with the order of mDrawerList and mDrawerTitles.
                    mainActivity.mDrawerList.setItemChecked(1, true);
                    mainActivity.setTitle(mainActivity.mDrawerTitles[1]);
                }
            });

            // Same pattern as the row above, for the premium offers screen and drawer index 2.
            LinearLayout premium = (LinearLayout) view.findViewById(R.id.more_hot_apps);
            premium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PremiumOffersFragment premiumOffersFragment = new PremiumOffersFragment();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.content_frame, premiumOffersFragment);
                    transaction.commit();

                    mainActivity.mDrawerList.setItemChecked(2, true);
                    mainActivity.setTitle(mainActivity.mDrawerTitles[2]);
                }
            });
        }
        catch(NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Preloads two placements, both reporting to onAdEventListener, which fetches a placement
     * again after it is dismissed; the two rows then show those same placements.
     */
    private void initNativeX() {
        // Preload a ad
        MonetizationManager.fetchAd(getActivity(), "VideoList", onAdEventListener);
        // These are the two placements that nativex_more and nativex_more_video later show.
        MonetizationManager.fetchAd(getActivity(), NativeXAdPlacement.Player_Levels_Up, onAdEventListener);

        // NativeX More offerlist
        LinearLayout more_nativex = (LinearLayout) view.findViewById(R.id.more_nativex);
        more_nativex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativex_more();
            }
        });

        // NativeX More video
        LinearLayout more_nativex_video = (LinearLayout) view.findViewById(R.id.more_nativex_video);
        more_nativex_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativex_more_video();
            }
        });
    }

    /**
     * Configures AdColony, registers this fragment for reward and availability callbacks (removed
     * again in onDestroyView), wires the video row, and prepares the runnable that availability
     * changes post.
     */
    private void initAdColony() {
        //Configure AdColony to set app and zone info
        AdColony.configure(getActivity(), "version:1.0,store:google", APP_ID, ZONE_ID);

        // Phones are locked to portrait; on tablets the requested orientation is left unchanged.
        if (!AdColony.isTablet())
        {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Add callback listener that this fragment implements
        AdColony.addV4VCListener(this);

        // Add callback listener that this fragment implements
        AdColony.addAdAvailabilityListener(this);

        // AdColony
        LinearLayout more_adcolony_video = (LinearLayout) view.findViewById(R.id.more_adcolony_video);
        more_adcolony_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adcolony_click();
            }
        });

        // Handler to ensure we only update the fragment fields in the Ui thread when necessary
        button_text_handler = new Handler();
        button_text_runnable = new Runnable()
        {
            public void run()
            {
                // Re-reads the row from the view at run time, so it binds to whichever view is
                // current when availability changes.
                LinearLayout more_adcolony_video = (LinearLayout) view.findViewById(R.id.more_adcolony_video);
                more_adcolony_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adcolony_click();
                    }
                });
            }
        };
    }

    private void initSupersonic() {
        // Both rows delegate to publisher objects held by MainActivity, so the activity must have
        // set them up before a tap.
        LinearLayout supersonic_offerwall = (LinearLayout) view.findViewById(R.id.more_supersonic_offerwall);
        supersonic_offerwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supersonic_offerwall_click();
            }
        });

        LinearLayout supersonic_rewardedvideo = (LinearLayout) view.findViewById(R.id.more_supersonic_rewardedvideo);
        supersonic_rewardedvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supersonic_rewardedvideo_click();
            }
        });
    }

    /**
     * Playback goes through the publisher object that MainActivity holds.
     */
    private void initVungle() {
        // Vungle
        LinearLayout vungle = (LinearLayout) view.findViewById(R.id.more_vungle);
        vungle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vungle_click();
            }
        });
    }

    private void initAarki() {
    }

    /**
     * Unlike the rows in initTaltaTor, these swap in their fragments without changing the drawer's
     * checked item or the title.
     */
    private void initAarkiOffers() {
        // Aarki Offers
        LinearLayout aarki_offers = (LinearLayout) view.findViewById(R.id.aarki_offers);
        aarki_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AarkiOffersFragment aarkiOffersFragment = new AarkiOffersFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, aarkiOffersFragment);
                transaction.commit();
            }
        });

        // Aarki Videos
        LinearLayout aarki_videos = (LinearLayout) view.findViewById(R.id.aarki_videos);
        aarki_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AarkiVideosFragment aarkiVideosFragment = new AarkiVideosFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, aarkiVideosFragment);
                transaction.commit();
            }
        });
    }

    /**
     * Each tap builds a new wall through mobpartner_click.
     */
    private void initMobPartner() {
        // MobPartner
        LinearLayout mobpartner = (LinearLayout) view.findViewById(R.id.more_mobpartner);
        mobpartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobpartner_click();
            }
        });
    }

    /**
     * Records an analytics click event first, then shows the placement that initNativeX fetched
     * and that the listener fetches again after each dismissal.
     */
    public void nativex_more() {
        Log.d("NativeX", "NativeX more offerlist clicked. Trying to show ad for Player_Levels_Up.");

        // Tracker
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Click")
                .setAction("Home")
                .setLabel("NativeX List")
                .build());

        MonetizationManager.showAd(getActivity(), NativeXAdPlacement.Player_Levels_Up);
    }

    /**
     * Same flow as nativex_more, for the video list placement.
     */
    public void nativex_more_video() {
        Log.d("NativeX", "NativeX more video clicked. Trying to show ad for VideoList.");

        // Tracker
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Click")
                .setAction("Home")
                .setLabel("NativeX Video list")
                .build());

        MonetizationManager.showAd(getActivity(), "VideoList");
    }

    /**
     * A successful reward is only logged here; failed rewards produce nothing.
     */
    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
        if(reward.success()) {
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

    /**
     * Only a change to available posts the runnable; a change to unavailable leaves the row's
     * listener as it is.
     */
    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
        // Launch post to handle updating of fragment fields if ad availability changes.
        if(available)
        {
            button_text_handler.post(button_text_runnable);
        }
    }

    /**
     * Pauses AdColony and the slider together; onResume undoes both.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        // Tell AdColony to pause
        AdColony.pause();
        mPager.stopAutoScroll();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Added in onCreateView, so a destroyed view leaves no listener behind.
        AdColony.removeV4VCListener(this);
        AdColony.removeAdAvailabilityListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Tell AdColony to resume
        AdColony.resume(mainActivity);

        // Restart the slider
        mPager.startAutoScroll();

        // Called on every resume; the adapter check keeps the app-of-the-day page from being added
        // twice. Posted, as a resume may come inside a fragment transaction (Home opened from the
        // drawer), and the slider's adapter must not run its own transaction within it.
        if (isVisible()) {
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    addAppOfTheDayToSlider();
                }
            });
        }
    }

    /**
     * Delegates to the publisher object held by MainActivity.
     */
    public void vungle_click() {
        mainActivity.vunglePub.playAd();
    }

    /**
     * Builds a new wall on each tap; it is shown only when its listener receives onReady, and the
     * other callbacks do nothing.
     */
    public void mobpartner_click() {
        mobwall = new MobPartnerMobWall(mainActivity, "YOUR_MOBPARTNER_POOL_ID");
        mobwall.setMobPartnerAdListener(new MobPartnerAdListener() {
            @Override
            public void onStartDownloadAds() {
            }

            @Override
            public void onReady() {
                mobwall.show();
            }

            @Override
            public void onLoadAdSucceeded() {

            }

            @Override
            public void onLoadAdFailed(String failedReason) {
            }

            @Override
            public void onAdDisappeared() {
            }
        });
    }

    /**
     * The offer wall gets the activity's app key, the user id as a string, no extra parameters and
     * the activity's listener.
     */
    public void supersonic_offerwall_click() {
        Map<String, String> params = null;
        mainActivity.ssaPub.showOfferWall(mainActivity.appKey, app.getUserid().toString(), params, mainActivity.offerwallListener);
    }

    public void supersonic_rewardedvideo_click() {
        mainActivity.ssaPub.showRewardedVideo();
    }

    /**
     * Only the OK and AppNotRegistered statuses are logged; any other status is ignored.
     */
    public void aarki_click() {
        Aarki.showAds(getActivity(), "YOUR_AARKI_PLACEMENT_ID", new Aarki.AarkiListener() {
            @Override
            public void onFinished(Aarki.Status status) {
                if (status == Aarki.Status.OK) { // An ad was shown
                    Log.i("Home", "Ad shown");
                } else if (status == Aarki.Status.AppNotRegistered) {
                    Log.i("Home", "This app was not registered in Aarki. Call registerApp to register in Aarki.");
                }
            }
        });

    }

    /**
     * Logs an analytics event, builds a new V4VC ad for ZONE_ID with this fragment as its
     * listener, toasts the reward name and the available view count, and then shows the ad.
     */
    public void adcolony_click() {
        // Tracker
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Click")
                .setAction("Home")
                .setLabel("AdColony")
                .build());

        // Create a reward-supported V4VC ad.
        v4vc_ad = new AdColonyV4VCAd(ZONE_ID).withListener(this);
        // Concatenating with "" turns a null reward name into the text "null" instead of throwing.
        Toast.makeText(view.getContext(), "" + v4vc_ad.getRewardName(), Toast.LENGTH_SHORT).show();

        String status = "Available views: " + v4vc_ad.getAvailableViews();
        Toast.makeText(view.getContext(), status, Toast.LENGTH_SHORT).show();

        // Display the ad
        v4vc_ad.show();
    }

    /**
     * Called for FETCHED events; it does nothing.
     */
    public void nativeXAdIsAvailable(String placement) {
    }

    public void nativeXadIsNotAvailable(String placement) {
        Log.d("NativeX", "Ad is not available for placement: " + placement);
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when initNativeX passes
     * it to fetchAd. Every fetch in this class reports to it, and a DISMISSED event fetches the
     * same placement again.
     */
    private OnAdEventV2 onAdEventListener = new OnAdEventV2()
    {
        @Override
        public void onEvent(AdEvent event, AdInfo adInfo, String errorMessage)
        {
            // The placement is read for every event before the switch, so every branch can log it.
            Log.i("NativeX", "STATE CHANGED - Placement: " + adInfo.getPlacement());

            switch ( event )
            {
                case FETCHED:
                    Log.i("NativeX", "STATE FETCHED - Placement: " + adInfo.getPlacement());
                    nativeXAdIsAvailable(adInfo.getPlacement());
                    break;

                case DISMISSED:
                    Log.d("NativeX", "DISMISSED - Placement: " + adInfo.getPlacement());
                    nativeXadIsNotAvailable(adInfo.getPlacement());
                    try {
                        // Once the fragment is detached, getActivity() returns null; the resulting
                        // exception is only printed, and that placement is not fetched again.
                        MonetizationManager.fetchAd(getActivity(),adInfo.getPlacement(),onAdEventListener);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;

                case DISPLAYED:
                    Log.d("NativeX", "DISPLAYED - Placement: " + adInfo.getPlacement());
                    break;

                case BEFORE_DISPLAY:
                    Log.d("NativeX", "BEFORE_DISPLAY - Placement: " + adInfo.getPlacement());
                    break;

                case USER_NAVIGATES_OUT_OF_APP:
                    Log.d("NativeX", "USER_NAVIGATES_OUT_OF_APP - Placement: " + adInfo.getPlacement());
                    break;

                case ALREADY_FETCHED:
                    Log.d("NativeX", "ALREADY_FETCHED - Placement: " + adInfo.getPlacement());
                    break;

                case ALREADY_SHOWN:
                    Log.d("NativeX", "ALREADY_SHOWN - Placement: " + adInfo.getPlacement());
                    break;

                case ERROR:
                    Log.d("NativeX", "ERROR - Placement: " + adInfo.getPlacement() + " Error message: " + errorMessage);
                    break;

                case NO_AD:
                    Log.d("NativeX", "NO_AD - Placement: " + adInfo.getPlacement());
                    break;

                case EXPIRED:
                    Log.d("NativeX", "EXPIRED - Placement: " + adInfo.getPlacement());
                    break;

                case DOWNLOADING:
                    Log.d("NativeX", "DOWNLOADING - Placement: " + adInfo.getPlacement());
                    break;

                default:
                    Log.d("NativeX", "OTHER - Placement: " + adInfo.getPlacement());
                    break;

            }
        }
    };

    /**
     * Pages through a mutable fragment list; addElement appends to that list and notifies the
     * pager.
     */
    private class TopSliderAdapter extends FragmentStatePagerAdapter
    {
        private List<Fragment> sliderElements;
        private boolean isInfiniteLoop;

        // The constructor that takes in a list of fragments to be used in the viewpager.
        public TopSliderAdapter(FragmentManager fm, List<Fragment> sliderElements)
        {
            super(fm);
            this.sliderElements = sliderElements;
            this.isInfiniteLoop = false;
        }

        public boolean isInfiniteLoop() {
            return isInfiniteLoop;
        }

        /**
         * Returns this so the call can be chained.
         */
        public TopSliderAdapter setInfiniteLoop(boolean isInfiniteLoop) {
            this.isInfiniteLoop = isInfiniteLoop;
            return this;
        }

        /**
         * Returns the stored instance at that position; the list must hold a fragment for every
         * position below getCount().
         */
        @Override
        public Fragment getItem(int position) {
            // Returns a fragment
            return sliderElements.get(position);
        }

        @Override
        public int getCount() {
            // Get the count of elements in the sliderElements list
            return sliderElements.size();
        }

        /**
         * Appending and notifying makes the pager recount pages; for example, a list of one page
         * becomes two.
         */
        public void addElement(Fragment fragment) {
            sliderElements.add(fragment);
            notifyDataSetChanged();
        }

        /**
         * Scans the list for any AppOfTheDaySlider and stops at the first one; a
         * NullPointerException during the scan leaves the answer false.
         */
        public boolean checkIfAppOfTheDayAlreadyExists() {
            boolean exists = false;
            try {
                Iterator iterator = sliderElements.iterator();
                while (iterator.hasNext()) {
                    Fragment fragment = (Fragment) iterator.next();

                    if(fragment instanceof AppOfTheDaySlider) {
                        exists = true;
                        break;
                    }
                }
            } catch(NullPointerException e) {

            }

            return exists;
        }
    }

    /**
     * Adds the page only while the fragment is visible and the adapter exists, and only once. For
     * example, the first resume grows the slider from one page to two, and a later resume finds
     * the page and just logs the skip.
     */
    public void addAppOfTheDayToSlider() {
        if(this.isVisible() && mPagerAdapter != null) {
            if (!mPagerAdapter.checkIfAppOfTheDayAlreadyExists()) {
                Log.d("Home", "addAppOfTheDayToSlider called!");
                AppOfTheDaySlider appOfTheDay = new AppOfTheDaySlider();
                mPagerAdapter.addElement(appOfTheDay);
                mPagerAdapter.notifyDataSetChanged();
            } else {
                Log.d("Home", "addAppOfTheDayToSlider called but slide already added, so skip this!");
            }
        }
    }

    /**
     * Binds offers to horizontal_list_item rows for the TwoWayView, reading from the list passed
     * in rather than a copy.
     */
    public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {

        private final Context mContext;
        private final TwoWayView mRecyclerView;
        private final List<Offer> mItems;

        /**
         * Counts addItem calls from 0; that count, not the list size, is the position passed to
         * notifyItemInserted. For example, two calls on an empty list notify positions 0 and 1.
         */
        private int mCurrentItemId = 0;

        public LayoutAdapter(Context context, TwoWayView recyclerView, ArrayList<Offer> offers) {
            mContext = context;
            mItems = offers;
            mRecyclerView = recyclerView;
        }

        public void addItem(Offer offer) {
            final int id = mCurrentItemId++;
            mItems.add(offer);
            notifyItemInserted(id);
        }

        /**
         * The position must be within the list, or remove throws IndexOutOfBoundsException before
         * anything is notified.
         */
        public void removeItem(int position) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item, parent, false);
            return new SimpleViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, final int position) {
            holder.name.setText(mItems.get(position).toString());

            if (mRecyclerView.getOrientation() == TwoWayLayoutManager.Orientation.VERTICAL) {
            }

            final View itemView = holder.itemView;

            Offer offer = mItems.get(position);

            // Picasso loads the icon asynchronously and replaces any earlier request for the same
            // ImageView, so a recycled row does not end up showing an old icon.
            Picasso.with(mContext).load(offer.getOfferIconUrl()).into(holder.icon);
            // This title overwrites the toString text set at the top, so the title is what the row
            // shows.
            holder.name.setText(offer.getOfferTitle());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Looks up the name and icon views once per inflated row, so binding does not search the
         * view tree again.
         */
        public class SimpleViewHolder extends RecyclerView.ViewHolder {

            public final TextView name;
            public final ImageView icon;

            public SimpleViewHolder(View view) {
                super(view);

                name = (TextView) view.findViewById(R.id.horizontal_list_item_app_name);
                icon = (ImageView) view.findViewById(R.id.horizontal_list_item_icon);
            }
        }
        }

    /**
     * A ListView-style adapter over the same row layout and view ids as LayoutAdapter.
     */
    public class HorizontalListAdapter extends ArrayAdapter<Offer> {

        public HorizontalListAdapter(Context context, ArrayList<Offer> offers) {
            super(context, R.layout.horizontal_list_item, offers);
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
        }

        @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Get the data item for this position
                Offer offer = getItem(position);

                // Check if an existing view is being reused, otherwise inflate the view
                ViewHolder viewHolder;

                // A null convertView means no row is being recycled, so a new row is inflated and
                // its holder stored in the tag; otherwise the stored holder is reused.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.horizontal_list_item, parent, false);

                    viewHolder.icon = (ImageView) convertView.findViewById(R.id.horizontal_list_item_icon);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.horizontal_list_item_app_name);

                    // The tag carries the holder, so the else branch below can cast it back
                    // without another findViewById.
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Populate the data into the template view using the data object
                Picasso.with(getContext()).load(offer.getOfferIconUrl()).into(viewHolder.icon);
                viewHolder.name.setText(offer.getOfferTitle());

                // Return the completed view to render on screen
                return convertView;
            }
        }
}
