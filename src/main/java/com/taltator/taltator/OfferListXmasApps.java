/*
 * Fetches a JSON array of app offers and shows it as a list that survives rotation and back-stack
 * returns. onCreateView records the application object that the background request in
 * onActivityCreated reads for its query. onActivityCreated restores the list saved under
 * "offerListXmasApps", rebuilds the adapter over a list this instance already holds, or downloads
 * the offers and attaches an adapter in onPostExecute. Taps open MainActivity's popup with the
 * chosen Offer, and onSaveInstanceState saves only a non-empty list.
 */
package com.taltator.taltator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferListXmasApps extends ListFragment {

    /**
     * Shared by the adapter and by onListItemClick, which reads it by row position.
     */
    private ArrayList<Offer> offerList;
    private AdapterXmasApps adbOffer;
    private CustomApplication app;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a Bundle saved with a non-empty list holds this key; otherwise the code checks
        // whether this instance kept its list.
        if (savedInstanceState != null && savedInstanceState.containsKey("offerListXmasApps")) {
            // Restore value of members from saved state
            Log.d("OfferListXmasApps","onCreateView savedInstanceState != null. probably orientation change");
            offerList = (ArrayList<Offer>) savedInstanceState.getSerializable("offerListXmasApps");
            adbOffer = new AdapterXmasApps(getActivity(),0, offerList);
            setListAdapter(adbOffer);

        } else {
            Log.d("OfferListXmasApps", "onCreateView savedInstanceState == null");
            //create new offerlist if it's not there
            if (offerList != null) {
                Log.d("OfferListXmasApps", "onCreate offerList != null. Returning from backstack, don't do anything");
                adbOffer = new AdapterXmasApps(getActivity(),0, offerList);
                setListAdapter(adbOffer);
            } else {
                Log.d("OfferListXmasApps", "onCreateView offerList == null.  newly created, compute data. Create new offerList");
                // Created before the request starts, so onPostExecute fills it and a save during
                // loading sees it empty and skips it.
                offerList = new ArrayList<Offer>();



                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        WebServiceRequestManager ws = new WebServiceRequestManager();
                        StringBuilder apiUrl = new StringBuilder("https://offers.example/api/xmasapps.json?");
                        // Before the application is initialized no uid is sent and the URL ends at
                        // '?'. A user id of 7 gives ?uid=7, plus &country=US for the listed brand
                        // or ids.
                        if(app.getInitialized()){
                            apiUrl.append("uid="+app.getUserid());
                            if(app.getDeviceBrand().equals("Genymotion") || app.getFb_user().getId().equals("100000000000001") || app.getFb_user().getId().equals("100000000000002")){
                                apiUrl.append("&country=US");
                            }
                        }
                        // The result, which may be null, is handed to onPostExecute on the UI
                        // thread.
                        return ws.getMethod(apiUrl.toString());
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // Left or recreated while the request ran: no screen to show the answer in.
                        if (getActivity() == null) return;
                        System.out.println("Response : " + s);
                        try {

                            // A null body throws NullPointerException and non-array text throws
                            // JSONException; both are caught below, and parsing stops.
                            JSONArray json = new JSONArray(s);

                            // A bad element ends the loop by exception, so offers parsed before it
                            // are kept.
                            for (int i = 0; i < json.length(); i++) {

                                JSONObject jobj = json.getJSONObject(i);

                                Offer offer = new Offer();
                                offer.setOfferCredit(jobj.getInt("credit"));
                                offer.setOfferDescription(jobj.getString("description"));
                                offer.setOfferTitle(jobj.getString("name"));
                                offer.setOfferDestinationUrl(jobj.getString("url"));
                                // Only these five fields and the featured flag are set here;
                                // category, rating count, rating and rewarded flag are not read
                                // from the response.
                                offer.setOfferIconUrl(jobj.getString("icon"));

                                // Only a real Boolean marks an offer featured; other values and a
                                // missing key fall back to false.
                                Object isBurstAppObj = jobj.opt("is_burst");
                                Log.d("Feature","featured = " + isBurstAppObj);
                                if(isBurstAppObj instanceof Boolean) {
                                    offer.setFeatured((Boolean)isBurstAppObj);
                                } else {
                                    offer.setFeatured(false);
                                }

                                offerList.add(offer);
                            }

                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Runs after both success and a caught exception, so the view gets an
                        // adapter whenever the activity is present.
                        adbOffer = new AdapterXmasApps(getActivity(), 0, offerList);
                        // updating listview
                        setListAdapter(adbOffer);
                    }

                }.execute();


            }

        }

    }

    /**
     * Must follow onActivityCreated, which assigns adbOffer; it redraws the rows after the list or
     * its offers change.
     */
    public void updateList(){
        adbOffer.notifyDataSetChanged();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        app = (CustomApplication) getActivity().getApplication();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        MainActivity main = (MainActivity) getActivity();
        // The rewarded flag is passed as false here, whatever the offer holds.
        main.initiatePopupWindow(offerList.get(position),"Xmas Apps", false);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save UI state changes to the savedInstanceState.
        // A list still loading is not saved, so a recreation during the fetch fetches it again.
        if (!offerList.isEmpty()) {
            outState.putSerializable("offerListXmasApps", offerList);
        }
        Log.d("OfferListXmasApps","onSaveInstanceState. Saving offerListXmasApps");
    }

}
