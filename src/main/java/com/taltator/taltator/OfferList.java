/*
 * Shows a list of daily offers fetched as a JSON array from a web service, and hands a tapped
 * offer to the hosting MainActivity for a popup. onCreateView stores the CustomApplication first,
 * so app is set before onActivityCreated starts the background request that reads it.
 * onActivityCreated gets offerList in one of three ways: from the copy saved in the Bundle, by
 * keeping the list the instance still holds after a back-stack return, or by a fresh fetch whose
 * results are appended on the UI thread before an adapter is set. The adapter, the click handler
 * and onSaveInstanceState all work on this same offerList, so they see the offers in one order.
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

public class OfferList extends ListFragment {

    /**
     * Lives on the fragment instance rather than its view, so it outlives a trip through the back
     * stack; it is null until the first onActivityCreated.
     */
    private ArrayList<Offer> offerList;
    private AdapterOffer adbOffer;
    /**
     * Set in onCreateView and read on the background thread for login state, user id, device brand
     * and user.
     */
    private CustomApplication app;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //This is to reset offerList when Fragment is recreated
        if(savedInstanceState != null && savedInstanceState.containsKey("offerList")) {
            Log.d("OfferList","onCreateView savedInstanceState != null. probably orientation change");
            // Only a non-empty list is ever put under this key, so this restore brings back at
            // least one offer.
            offerList = (ArrayList<Offer>) savedInstanceState.getSerializable("offerList");
            adbOffer = new AdapterOffer( getActivity(), 0 , offerList);
            setListAdapter(adbOffer);

        } else {
            Log.d("OfferList","onCreateView savedInstanceState == null");

            // The fragment instance survived while only its view was destroyed, so the old list is
            // reused without a new request; only the adapter is rebuilt for the new ListView.
            if(offerList != null) {
                Log.d("OfferList","onCreate offerList != null. Returning from backstack, don't do anything");
                adbOffer = new AdapterOffer( getActivity(), 0 , offerList);
                setListAdapter(adbOffer);
            } else {
                Log.d("OfferList","onCreateView offerList == null.  newly created, compute data. Create new offerList");
                // The list exists before the request returns, so a save during the fetch finds it
                // empty rather than null, and leaves it out.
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

                        // When the app is not initialized nothing follows the '?', so the request
                        // carries neither uid nor country.
                        StringBuilder url   = new StringBuilder("https://api.example/api/dailyapps.json?");

                        if(app.getInitialized()) {

                            url.append("uid="+app.getUserid());

                            // Requests from one device brand or from either of two fixed user ids
                            // are pinned to country US.
                            if(app.getDeviceBrand().equals("Genymotion") || app.getFb_user().getId().equals("100000000000001") || app.getFb_user().getId().equals("100000000000002")) {
                                url.append("&country=US");
                            }

                        }

                        // The body goes to onPostExecute, which runs on the UI thread and is the
                        // only place offerList gains entries.
                        return wsrm.getMethod(url.toString());
                    }

                    @Override
                    protected void onPostExecute(String s)
                    {
                        super.onPostExecute(s);
                        // Left or recreated while the request ran: no screen to show the answer in.
                        if(getActivity() == null) return;

                        System.out.println("Response : "+ s);
                        try
                        {
                            // A null response throws NullPointerException and a non-array one
                            // JSONException; either leaves the list empty but still sets an adapter.
                            JSONArray json  = new JSONArray(s);


                            // A key missing from one element throws JSONException and ends the
                            // loop: offers added before it stay in the list, later ones are
                            // dropped.
                            for(int i=0; i<json.length(); i++)
                            {

                                JSONObject e = json.getJSONObject(i);
                                Offer newoffer  = new Offer();

                                // credit must be a number or a string that parses as one, else
                                // JSONException stops the parse at this element.
                                newoffer.setOfferCredit(e.getInt("credit"));
                                newoffer.setOfferDescription(e.getString("description"));
                                newoffer.setOfferTitle(e.getString("name"));
                                newoffer.setOfferDestinationUrl(e.getString("url"));
                                newoffer.setOfferIconUrl(e.getString("icon"));
                                // A missing "is_burst" key, or a value that is not a Boolean,
                                // counts as not featured.
                                Object featuremaybe = e.opt("is_burst");
                                Log.d("Feature","featured = " + featuremaybe);
                                if(featuremaybe instanceof Boolean){
                                    newoffer.setFeatured((Boolean) featuremaybe);
                                }
                                else {
                                    newoffer.setFeatured(false);
                                }

                                offerList.add(newoffer);

                            }

                        }
                        catch(
                                JSONException | NullPointerException e)
                        {
                            e.printStackTrace();
                        }

                        // The adapter is set even after a failed parse, so the list stops showing
                        // its loading state and shows whatever was parsed, possibly nothing.
                        adbOffer = new AdapterOffer(getActivity(), 0, offerList);
                        setListAdapter(adbOffer);



                    }
                }.execute();
            }
        }
    }

    public void updateList(){

        // Needs adbOffer to exist, which holds only after onActivityCreated has restored a list or
        // a fetch has finished; it redraws the current offerList and fetches nothing.
        adbOffer.notifyDataSetChanged();
    }

    // This method is called once the fragment is initialized
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // Runs before onActivityCreated, so app is set by the time the background request
            // reads it.
            app =(CustomApplication) getActivity().getApplication();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
    {

        MainActivity main =(MainActivity) getActivity();

        // position indexes offerList directly because the adapter is built over this same list in
        // the same order.
        main.initiatePopupWindow(offerList.get(position), "Daily Apps", true);

	}


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A list still loading is not saved, so a recreation during the fetch fetches it again.
        if(!offerList.isEmpty()) {
            // Every Offer in the list has to be Serializable for the Bundle to be written out.
            outState.putSerializable("offerList", offerList);
        }
        Log.d("OfferList","onSaveInstanceState. Saving offerList");
    }



}
