/*
 * Shows Offer objects in offer_view rows with title, description, an icon fetched by Picasso, and
 * a credit label that is always "Free". Constructing an instance stores its list and sets the
 * static inflater that all instances share. getView reuses a recycled row when one is passed,
 * reading its ViewHolder from the tag. Otherwise it inflates a new row and attaches a holder to
 * it.
 */
package com.taltator.taltator;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterXmasApps extends ArrayAdapter<Offer> {

    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<Offer> lOffers;

    public AdapterXmasApps(Activity a, int textViewResourceId, ArrayList<Offer> _lOffers) {
        super(a, textViewResourceId, _lOffers);
        try {
            activity = a;
            this.lOffers = _lOffers;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {

        }
    }

    public int getCount() {
        return lOffers.size();
    }

    /**
     * Returns the Offer argument as is; being an overload, it does not change
     * ArrayAdapter.getItem(int).
     */
    public Offer getItem(Offer offer) {
        return offer;
    }

    /**
     * Position stands in for the id.
     */
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {

        public TextView display_title;
        public TextView display_description;
        public TextView display_credit;
        public ImageView display_icon;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        try {
            if (convertView == null) {
                vi = inflater.inflate(R.layout.offer_view, null);
                holder = new ViewHolder();

                holder.display_title = (TextView) vi.findViewById(R.id.offer_title);
                holder.display_description = (TextView) vi.findViewById(R.id.offer_description);
                holder.display_credit = (TextView) vi.findViewById(R.id.credit);
                holder.display_icon = (ImageView) vi.findViewById(R.id.offer_icon);
                vi.setTag(holder);
            }
            else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.display_title.setText(lOffers.get(position).getOfferTitle());
            holder.display_description.setText(lOffers.get(position).getOfferDescription());
            // A constant label, so no credit value is read or formatted here.
            holder.display_credit.setText("Free");
            Picasso.with(getContext()).load(lOffers.get(position).getOfferIconUrl()).into(holder.display_icon);
        }catch(Exception e){
            // Binding errors are only printed, and the row is returned regardless.
            e.printStackTrace();
        }
        return vi;
    }

}
