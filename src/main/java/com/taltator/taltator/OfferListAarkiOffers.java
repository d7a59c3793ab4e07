/*
 * Lists install offers fetched from an external offers endpoint and opens a popup in MainActivity
 * for the tapped one. onActivityCreated caches the host activity and then restores offerList from
 * the Bundle, reuses the list kept after a back-stack return, or starts a background request. The
 * request URL carries the placement id, the encoded system user agent, an IP address, the user id
 * when the app is initialized, the Android id and the offer type install. The JSON array reply
 * becomes Offer objects whose credit is the payout scaled by 100. onCreateView must run first so
 * that app is set when the request reads it.
 */
package com.taltator.taltator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferListAarkiOffers extends ListFragment {

    private static final String TAG = "OfferListAarkiOffers";

    /**
     * Held on the instance, so it survives view teardown; the adapter, the click handler and the
     * save step all read this one list.
     */
    private ArrayList<Offer>    offerList;
    private AdapterAarkiOffers  adbOffer;
    /**
     * Set in onCreateView and read on the background thread for login state, device brand, user
     * and user id.
     */
    private CustomApplication   app;
    /**
     * Captured in onActivityCreated; the background request reads deviceIp and the content
     * resolver from it.
     */
    private MainActivity mainActivity;
    /**
     * Sent as the src parameter of each request.
     */
    public static final String AARKI_PLACEMENT_ID = "YOUR_AARKI_PLACEMENT_ID";

    public static final int AARKI_TYPE_INSTALL = 0;
    public static final int AARKI_TYPE_VIDEO = 1;
    public static final int AARKI_TYPE_LEAD = 2;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assigned before the branch so it is set whichever way offerList is obtained.
        mainActivity = (MainActivity) getActivity();

        //This is to reset offerList when Fragment is recreated
        if(savedInstanceState != null && savedInstanceState.containsKey("offerListAarkiOffers")) {
            Log.d(TAG,"onCreateView savedInstanceState != null. probably orientation change");
            // Read back from the key that onSaveInstanceState writes, which it does only for a
            // non-empty list.
            offerList = (ArrayList<Offer>) savedInstanceState.getSerializable("offerListAarkiOffers");
            adbOffer = new AdapterAarkiOffers( getActivity(), 0 , offerList);
            setListAdapter(adbOffer);

        } else {
            Log.d(TAG,"onCreateView savedInstanceState == null");

            // The instance outlived its view, so the old offers are shown again without a new
            // request.
            if(offerList != null) {
                Log.d(TAG,"onCreate offerList != null. Returning from backstack, don't do anything");
                adbOffer = new AdapterAarkiOffers( getActivity(), 0 , offerList);
                setListAdapter(adbOffer);
            } else {
                Log.d(TAG,"onCreateView offerList == null.  newly created, compute data. Create new offerList");
                offerList = new ArrayList<Offer>();

                new AsyncTask<Void,Void,String>() {

                    @Override
                    protected void onPreExecute()
                    {
                        super.onPreExecute();

                    }

                    @Override
                    protected String doInBackground(Void... params)
                    {
                        WebServiceRequestManager wsrm   = new WebServiceRequestManager();

                        StringBuilder urlBuilder   = new StringBuilder("https://ar.aarki.net/offers?");

                        urlBuilder.append("src=");
                        urlBuilder.append(AARKI_PLACEMENT_ID);

                        // The user agent is URL-encoded because it can hold spaces and slashes;
                        // UTF-8 is a charset every Java platform supports, so the empty catch is
                        // not reached.
                        String user_agent = System.getProperty("http.agent");
                        try {
                            urlBuilder.append("&user_agent=");
                            urlBuilder.append(URLEncoder.encode(user_agent, "UTF-8"));
                        } catch (UnsupportedEncodingException exc) {
                        }

                        // Initialized: a fixed address is sent for one device brand and two fixed
                        // user ids, otherwise the activity's deviceIp, then user_id. Not
                        // initialized: only deviceIp, with no user_id.
                        if(app.getInitialized()) {

                            if(app.getDeviceBrand().equals("Genymotion") || app.getFb_user().getId().equals("100000000000001") || app.getFb_user().getId().equals("100000000000002")) {
                                urlBuilder.append("&user_ip=");
                                urlBuilder.append("203.0.113.30");
                            }
                            else{
                                urlBuilder.append("&user_ip=");
                                urlBuilder.append(mainActivity.deviceIp);
                            }
                            urlBuilder.append("&user_id=");
                            urlBuilder.append(app.getUserid());

                        }
                        else{
                            urlBuilder.append("&user_ip=");
                            urlBuilder.append(mainActivity.deviceIp);
                        }

                        urlBuilder.append("&device_id=");
                        // mainActivity, as getActivity() is null once the fragment has left it.
                        urlBuilder.append(Settings.Secure.getString(mainActivity.getContentResolver(),"android_id"));

                        // This fragment asks for install offers only; OfferListAarkiVideos builds
                        // the same URL with video here.
                        urlBuilder.append("&offer_type=");
                        urlBuilder.append("install");

                        Log.d(TAG,"Final URL: " + urlBuilder.toString());

                        // The reply goes to onPostExecute on the UI thread, the only place
                        // offerList gains entries.
                        return wsrm.getMethod(urlBuilder.toString());
                    }

                    @Override
                    protected void onPostExecute(String s)
                    {
                        super.onPostExecute(s);
                        // Left or recreated while the request ran: no screen to show the answer in.
                        if(getActivity() == null) return;

                        Log.d(TAG,"Response : "+ s);
                        try
                        {
                            JSONArray json  = new JSONArray(s);


                            // A key missing from one element throws JSONException and ends the
                            // loop, keeping the offers added before it and dropping the rest.
                            for(int i=0; i<json.length(); i++)
                            {

                                JSONObject e = json.getJSONObject(i);
                                Offer newoffer  = new Offer();

                                // payout is read as a string and scaled to whole credits, rounding
                                // to nearest: "0.35" gives 35.0f and is stored as 35, "1.2" gives
                                // 120.
                                newoffer.setOfferCredit(Math.round(100.0f * Float.parseFloat(e.getString("payout"))));


                                // This reply names its fields differently from the daily list's:
                                // ad_copy for the description and image_url for the icon.
                                newoffer.setOfferDescription(e.getString("ad_copy"));
                                newoffer.setOfferTitle(e.getString("name"));
                                newoffer.setOfferDestinationUrl(e.getString("url"));
                                newoffer.setOfferIconUrl(e.getString("image_url"));

                                offerList.add(newoffer);

                            }

                        }
                        catch(
                                JSONException | NullPointerException e)
                        {
                            e.printStackTrace();
                        }

                        // Set even after a failed parse, so the list leaves its loading state and
                        // shows what was parsed, possibly nothing.
                        adbOffer = new AdapterAarkiOffers(getActivity(), 0, offerList);
                        setListAdapter(adbOffer);



                    }
                }.execute();
            }
        }
    }

    public void updateList(){

        // Needs adbOffer to exist, which is true only after a restore or a finished fetch; it
        // redraws the current list and fetches nothing.
        adbOffer.notifyDataSetChanged();
    }

    // This method is called once the fragment is initialized
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // Runs before onActivityCreated, so app is ready when the background request reads it.
            app =(CustomApplication) getActivity().getApplication();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
    {

        MainActivity main =(MainActivity) getActivity();

        // position indexes offerList directly since the adapter shows this same list in order.
        main.initiatePopupWindow(offerList.get(position), "Aarki Offers", false);

	}


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one restored in onActivityCreated.
        // A list still loading is not saved, so a recreation during the fetch fetches it again.
        if(!offerList.isEmpty()) {
            // Each Offer in the list has to be Serializable for the Bundle to be written out.
            outState.putSerializable("offerListAarkiOffers", offerList);
        }
        Log.d(TAG,"onSaveInstanceState. Saving offerListAarkiOffers");
    }



}
