/*
 * Shows a list of gifts downloaded as a JSON array from a fixed endpoint. onActivityCreated
 * restores the list saved under "giftList", rebuilds the adapter over a list this instance still
 * holds after a back-stack return, or starts a background request. That request's onPostExecute
 * turns each element into a Gift and attaches an adapter. A tap sends a click event labelled with
 * the gift's name to the analytics tracker and shows a toast, and onSaveInstanceState saves only a
 * non-empty list.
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
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardList extends ListFragment {


    /**
     * Read by row position in onListItemClick, so its order must match the adapter's rows.
     */
    private ArrayList<Gift> giftList;
    private AdapterGifts adbGift;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The key is present only when a non-empty list was saved; otherwise the list is reused or
        // fetched again.
        if (savedInstanceState != null && savedInstanceState.containsKey("giftList")) {
            // Restore value of members from saved state
            giftList = (ArrayList<Gift>) savedInstanceState.getSerializable("giftList");
            adbGift = new AdapterGifts(getActivity(),0, giftList);
            setListAdapter(adbGift);

        } else {
            Log.d("OfferList", "onCreateView savedInstanceState == null");
            //create new gift list if it's not there
            if (giftList != null) {
                // If the fetch started earlier is still running, its onPostExecute later replaces
                // this adapter with one over the filled list.
                Log.d("OfferList", "onCreate offerList != null. Returning from backstack, don't do anything");
                adbGift = new AdapterGifts(getActivity(),0, giftList);
                setListAdapter(adbGift);
            } else {
                Log.d("OfferList", "onCreateView offerList == null.  newly created, compute data. Create new offerList");
                // Created before the request, so a save during loading finds it empty and leaves it
                // out.
                giftList = new ArrayList<Gift>();



                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        WebServiceRequestManager ws = new WebServiceRequestManager();
                        // The same URL is requested for every user, with no query parameters.
                        return ws.getMethod("https://offers.example/gifts.json");
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // Left or recreated while the request ran: no screen to show the answer in.
                        if (getActivity() == null) return;
                        System.out.println("Response : " + s);
                        try {

                            // A null body throws NullPointerException and non-array text throws
                            // JSONException; both are caught below and stop parsing.
                            JSONArray json = new JSONArray(s);

                            // Each element must have description, name, credit and icon. The first
                            // one missing any of them ends the loop, and gifts parsed before it
                            // are kept.
                            for (int i = 0; i < json.length(); i++) {

                                JSONObject jobj = json.getJSONObject(i);


                                Gift gift = new Gift();
                                gift.setDescription(jobj.getString("description"));
                                gift.setName(jobj.getString("name"));
                                gift.setCredit(jobj.getInt("credit"));
                                gift.setIcon(jobj.getString("icon"));
                                giftList.add(gift);

                            }



                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Runs after success or a caught exception, so the list view gets an
                        // adapter even with no gifts.
                        adbGift = new AdapterGifts(getActivity(), 0, giftList);
                        // updating listview
                        setListAdapter(adbGift);
                    }

                }.execute();


            }

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns the default list view; no application object is stored here, since the request
        // URL needs no user data.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The event is sent before the toast, with the tapped gift's name as its label.
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Click")
                .setAction("Rewards")
                .setLabel(giftList.get(position).getName()).build());




        // The toast is shown for every tap, whatever the gift's credit; no balance is checked
        // here.
        Toast.makeText(getActivity(), "You don't have enough credits for " + giftList.get(position).getName(), Toast.LENGTH_SHORT)
                .show();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save UI state changes to the savedInstanceState.
        // A list still loading is not saved, so a recreation during the fetch fetches it again.
        if (!giftList.isEmpty()) {
            outState.putSerializable("giftList", giftList);
        }
        Log.d("giftList", "onSaveInstanceState. Saving offerList");
    }


}
