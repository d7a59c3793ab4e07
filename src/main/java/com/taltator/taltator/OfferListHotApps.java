/*
 * Shows hot apps fetched as a JSON array from a web service and opens a popup in MainActivity for
 * the tapped one. onCreateView stores the CustomApplication before onActivityCreated runs.
 * onActivityCreated restores offerList from the Bundle, reuses a list kept across a back-stack
 * return, or fetches it on a background thread and appends parsed offers on the UI thread. Unlike
 * the daily list, offers here are given no credit and no featured flag. showProgressDialog and
 * hideProgressDialog share the progress field and post their work to the UI thread, so they may be
 * called from any thread while an activity is attached.
 */
package com.taltator.taltator;

import android.app.ProgressDialog;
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

public class OfferListHotApps extends ListFragment {

    /**
     * Kept on the instance across view teardown; the adapter, the click handler and the save step
     * read this one list.
     */
    private ArrayList<Offer> offerList;
    private AdapterOfferHotApps adbOffer;
    /**
     * Set in onCreateView and read on the background thread for login state, user id, device brand
     * and user.
     */
    private CustomApplication app;
    /**
     * Shared by the two dialog methods; null until showProgressDialog first shows a dialog.
     */
    private ProgressDialog progress;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //This is to reset offerList when Fragment is recreated
        if(savedInstanceState != null && savedInstanceState.containsKey("offerList")) {
            Log.d("OfferListHotApps","onCreateView savedInstanceState != null. probably orientation change");
            offerList = (ArrayList<Offer>) savedInstanceState.getSerializable("offerList");
            adbOffer = new AdapterOfferHotApps( getActivity(), 0 , offerList);
            setListAdapter(adbOffer);

        } else {
            Log.d("OfferListHotApps","onCreateView savedInstanceState == null");

            // The instance survived while its view was rebuilt, so the old list is shown again
            // without a request.
            if(offerList != null) {
                Log.d("OfferListHotApps","onCreate offerList != null. Returning from backstack, don't do anything");
                adbOffer = new AdapterOfferHotApps( getActivity(), 0 , offerList);
                setListAdapter(adbOffer);
            } else {
                Log.d("OfferListHotApps","onCreateView offerList == null.  newly created, compute data. Create new offerList");
                offerList = new ArrayList<Offer>();

                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        WebServiceRequestManager wsrm = new WebServiceRequestManager();

                        StringBuilder url = new StringBuilder("https://api.example/hotapps.json?");

                        // uid=none is sent when the app is not initialized, so the request always
                        // carries a uid, unlike the daily list's.
                        String uid = "uid=none";

                        if (app.getInitialized()) {
                            uid = "uid=" + app.getUserid();
                        }

                        url.append(uid);

                        if (app.getInitialized()) {
                            // One device brand and two fixed user ids are pinned to country US.
                            if (app.getDeviceBrand().equals("Genymotion") || app.getFb_user().getId().equals("100000000000001") || app.getFb_user().getId().equals("100000000000002")) {
                                url.append("&country=US");
                            }
                        }

                        // The body is passed to onPostExecute on the UI thread, the only place
                        // offerList gains entries.
                        return wsrm.getMethod(url.toString());
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // Left or recreated while the request ran: no screen to show the answer in.
                        if(getActivity() == null) return;

                        System.out.println("Response : " + s);
                        try {
                            JSONArray json = new JSONArray(s);


                            // A key missing from one element throws JSONException and ends the
                            // loop, keeping offers added before it.
                            for (int i = 0; i < json.length(); i++) {

                                JSONObject e = json.getJSONObject(i);
                                Offer newoffer = new Offer();

                                // No credit or featured flag is read; only text, link and icon are
                                // set.
                                newoffer.setOfferDescription(e.getString("description"));
                                newoffer.setOfferTitle(e.getString("name"));
                                newoffer.setOfferDestinationUrl(e.getString("url"));
                                newoffer.setOfferIconUrl(e.getString("icon"));

                                offerList.add(newoffer);

                            }

                        } catch (
                                JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        // Set even after a failed parse, so the list leaves its loading state and
                        // shows what was parsed, possibly nothing.
                        adbOffer = new AdapterOfferHotApps(getActivity(), 0, offerList);
                        setListAdapter(adbOffer);


                    }
                }.execute();
            }
        }
    }

    // This method is called once the fragment is initialized
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onActivityCreated, so app is set before the background request reads it.
        app =(CustomApplication) getActivity().getApplication();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
    {

        MainActivity main =(MainActivity) getActivity();

        // position indexes offerList directly because the adapter is built over this same list.
        main.initiatePopupWindow(offerList.get(position), "Hot Apps", false);

	}


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A list still loading is not saved, so a recreation during the fetch fetches it again.
        if(!offerList.isEmpty()) {
            // Each Offer in the list has to be Serializable for the Bundle to be written out.
            outState.putSerializable("offerList", offerList);
        }
        Log.d("OfferList","onSaveInstanceState. Saving offerList");
    }

    public void showProgressDialog(final String msg) {
        // getActivity() must be non-null when this is called; the dialog is then created on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // A new dialog appears only when none is showing, so repeated calls keep one
                // dialog and a later msg is ignored while it shows.
                if (progress == null || !progress.isShowing()) progress = ProgressDialog.show(getActivity(), "", msg);
            }
        });
    }

    public void hideProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // If no dialog was ever shown, progress is null; the exception from isShowing is
                // swallowed by the catch, as is any error from dismissing.
                try {
                    if (progress.isShowing()) progress.dismiss();
                } catch (Throwable t) {}
            }
        });
    }

}
