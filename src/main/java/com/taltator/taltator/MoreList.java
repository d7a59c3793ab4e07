/*
 * Shows a list of extra offers fetched as JSON from a web service, and opens the tapped item's url
 * in WebViewActivity. The list is created once and kept across back-stack returns through the
 * instance field and across recreation through saved state; only when neither holds a list does it
 * start a background request. The background task fills the list and then rebinds a new adapter;
 * tapping an item indexes the same list the adapter shows.
 */
package com.taltator.taltator;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class MoreList extends ListFragment {

    /**
     * Backing data for every adapter made here; it survives a back-stack return because the
     * fragment instance is kept while only its view is rebuilt.
     */
    private ArrayList<MoreItem> moreList;
    private AdapterMore adbMore;
    private ProgressDialog progress;
    private CustomApplication app;
    public MoreList() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Three cases: restore the saved list, reuse the list still held in the field, or create
        // an empty one and load it.
        if(savedInstanceState!=null && savedInstanceState.containsKey("moreList")) {
            //restore instance state
            Log.d("OfferList", "onCreateView savedInstanceState != null. probably orientation change");
            moreList = (ArrayList<MoreItem>) savedInstanceState.getSerializable("moreList");
            adbMore = new AdapterMore(getActivity(),0, moreList);
            setListAdapter(adbMore);
        }
        else{
            Log.d("MoreList", "onCreateView savedInstanceState == null");
            if (moreList != null) {
                Log.d("OfferList", "onCreate offerList != null. Returning from backstack, don't do anything");
                adbMore = new AdapterMore(getActivity(),0, moreList);
                setListAdapter(adbMore);
            } else {
                Log.d("MoreList", "onCreateView offerList == null.  newly created, compute data. Create new offerList");
                // An empty adapter is set right away so the list has one while the request runs.
                moreList = new ArrayList<MoreItem>();
                adbMore = new AdapterMore(getActivity(),0, moreList);
                setListAdapter(adbMore);
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        WebServiceRequestManager manager = new WebServiceRequestManager();
                        String offer_url ="https://offers.example/offerwalls.json";

                        // The uid parameter is sent only for an initialized app.
                        String str_params = "";
                        // app is set in onCreateView, which runs before onActivityCreated, so it
                        // is already available here.
                        if(app.getInitialized()){
                            str_params = "uid="+app.getUserid();
                        }
                        // With uid 42 the request is offer_url + "?uid=42"; when the app is not
                        // initialized it ends in a bare "?".
                        return manager.getMethod(offer_url + "?" + str_params);
                    }
                    @Override
                    protected void onPostExecute(String string) {
                        super.onPostExecute(string);
                        // Left or recreated while the request ran: no screen to show the answer in.
                        if(getActivity() == null) return;
                        System.out.println("Response : " + string);
                        try {
                            // Each array element must hold earnings, description, name, url and
                            // icon strings; a missing key throws JSONException and stops the loop,
                            // keeping the items already added.
                            JSONArray json = new JSONArray(string);
                            for (int i = 0; i < json.length(); i++) {
                                MoreItem more = new MoreItem();
                                more.setEarning(json.getJSONObject(i).getString("earnings"));//earnings
                                more.setDescription(json.getJSONObject(i).getString("description"));//description
                                more.setName(json.getJSONObject(i).getString("name"));//name
                                more.setWebviewUrl(json.getJSONObject(i).getString("url"));//url
                                more.setIcon(json.getJSONObject(i).getString("icon"));//icon
                                Log.d("URL:",more.getWebviewUrl());
                                moreList.add(more);
                            }
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Rebuilt after parsing whether or not it succeeded, so the list shows
                        // whatever items were added.
                        adbMore = new AdapterMore(getActivity(),0, moreList);
                        setListAdapter(adbMore);
                    }
                }.execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because the background request in onActivityCreated reads app.
        app = (CustomApplication) getActivity().getApplication();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * redirect on selecting the item in the list
     * @param l
     * @param v
     * @param position
     * @param id
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER);
        // position indexes moreList directly because the adapter was built over that same list.
        t.send(new HitBuilders.EventBuilder().setCategory("Click").setAction("More").setLabel(moreList.get(position).getName()).build());
        //redirect
        Toast.makeText(getActivity(), "You Clicked at " +moreList.get(position).getName(), Toast.LENGTH_SHORT).show();
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtra("link", moreList.get(position).getWebviewUrl());
        startActivity(i);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A loaded list is stored so a recreation can rebuild the adapter without another
        // request; one still loading is not, so the recreation fetches it again.
        if(!moreList.isEmpty()) {
            // Putting the list in the bundle needs MoreItem to be Serializable as well as
            // ArrayList.
            outState.putSerializable("moreList", moreList);
        }
        Log.d("OfferList", "onSaveInstanceState. Saving moreList");
    }
}
