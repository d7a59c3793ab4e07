/*
 * Shows a list of premium app offers downloaded as a JSON array from a web endpoint. onCreateView
 * stores the application object first, because the background request in onActivityCreated reads
 * it to build the query. onActivityCreated takes one of three paths: it restores the list
 * serialized in the saved Bundle, reuses the list this instance still holds after a return from
 * the back stack, or fetches the data, parses each element into an Offer and attaches an adapter.
 * A tap hands the chosen Offer to MainActivity's popup, and onSaveInstanceState stores a non-empty
 * list under the key the restore path reads.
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

public class OfferListPremium extends ListFragment{

    /**
     * The adapter is built over this same list, and onListItemClick looks offers up in it by row
     * position, so both must keep the same order.
     */
    private ArrayList<Offer> offerList;
    private AdapterOfferPremium adbOffer;
    private static final String TAG = "OfferListPremium";
    /**
     * Assigned in onCreateView, which runs before onActivityCreated starts the request that reads
     * it.
     */
    private CustomApplication app;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The restore path needs both the Bundle and the key. A save made while the list was empty
        // lacks the key, so the code falls through and, with offerList null, fetches again.
        if (savedInstanceState != null && savedInstanceState.containsKey("OfferListPremium")) {
            // Restore value of members from saved state
            Log.d(TAG,"onCreateView savedInstanceState != null. probably orientation change");
            offerList = (ArrayList<Offer>) savedInstanceState.getSerializable("OfferListPremium");
            adbOffer = new AdapterOfferPremium(getActivity(),0, offerList);
            setListAdapter(adbOffer);

        } else {
            Log.d(TAG, "onCreateView savedInstanceState == null");
            //create new offerlist if it's not there
            if (offerList != null) {
                Log.d(TAG, "onCreate offerList != null. Returning from backstack, don't do anything");
                adbOffer = new AdapterOfferPremium(getActivity(),0, offerList);
                setListAdapter(adbOffer);
            } else {
                Log.d(TAG, "onCreateView offerList == null.  newly created, compute data. Create new offerList");
                offerList = new ArrayList<Offer>();



                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        WebServiceRequestManager ws = new WebServiceRequestManager();
                        StringBuilder apiUrl = new StringBuilder("https://offers.example/api/premiumapps.json?");
                        // The base URL already ends in '?', so with an uninitialized application
                        // the query is empty; otherwise uid comes first.
                        if(app.getInitialized()){
                            apiUrl.append("uid="+app.getUserid());
                            // One device brand and two listed user ids also get country=US. For a
                            // user id of 42 on that brand, the URL ends in ?uid=42&country=US.
                            if(app.getDeviceBrand().equals("Genymotion") || app.getFb_user().getId().equals("100000000000001") || app.getFb_user().getId().equals("100000000000002") ){
                                apiUrl.append("&country=US");
                            }
                        }
                        // Runs on the worker thread; the body it returns, which may be null,
                        // reaches onPostExecute on the UI thread.
                        return ws.getMethod(apiUrl.toString());
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // Left or recreated while the request ran: no screen to show the answer in.
                        if (getActivity() == null) return;
                        System.out.println("Response : " + s);
                        try {

                            // A null response throws NullPointerException and a non-array one
                            // JSONException, so the list stays empty but the adapter is still
                            // attached below.
                            JSONArray json = new JSONArray(s);

                            // A missing or mistyped required field throws JSONException out of the
                            // loop, so offers parsed before the bad element stay and the rest are
                            // dropped.
                            for (int i = 0; i < json.length(); i++) {

                                JSONObject jobj = json.getJSONObject(i);

                                Offer offer = new Offer();
                                offer.setOfferCredit(jobj.getInt("credit"));
                                offer.setOfferDescription(jobj.getString("description"));
                                offer.setOfferTitle(jobj.getString("name"));
                                offer.setOfferDestinationUrl(jobj.getString("url"));
                                offer.setOfferIconUrl(jobj.getString("icon"));
                                offer.setCategory(jobj.getString("store_category"));
                                offer.setNumOfRatings(jobj.getInt("store_num_of_ratings"));
                                offer.setRating((float)jobj.getDouble("store_rating"));
                                offer.setIsRewarded(jobj.getBoolean("is_rewarded"));

                                // is_burst may be missing or a non-boolean such as JSON null;
                                // anything other than a Boolean counts as not featured.
                                Object isBurstAppObj = jobj.opt("is_burst");
                                Log.d("Feature","featured = " + isBurstAppObj);
                                if(isBurstAppObj instanceof Boolean) {
                                    offer.setFeatured((Boolean)isBurstAppObj);
                                } else {
                                    offer.setFeatured(false);
                                }

                                offerList.add(offer);
                                Log.d(TAG, offer.toString());
                            }

                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Reached whether parsing finished, failed part way or never started, so
                        // the list view gets an adapter even when it has no rows.
                        adbOffer = new AdapterOfferPremium(getActivity(), 0, offerList);
                        // updating listview
                        setListAdapter(adbOffer);
                    }

                }.execute();


            }

        }

    }

    /**
     * Call only after onActivityCreated has assigned adbOffer; it redraws the rows after offerList
     * or its offers change.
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

        Log.d(TAG, "onListItemClick clicked");
        MainActivity main = (MainActivity) getActivity();
        // Passes the tapped Offer, the section label and that offer's own rewarded flag.
        main.initiatePopupWindow(offerList.get(position),"Premium Apps", offerList.get(position).getIsRewarded());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save UI state changes to the savedInstanceState.
        // A list still loading is not saved, so a recreation during the fetch fetches it again.
        if (!offerList.isEmpty()) {
            outState.putSerializable("OfferListPremium", offerList);
        }
        Log.d(TAG, "onSaveInstanceState. Saving offerList");
    }


}
