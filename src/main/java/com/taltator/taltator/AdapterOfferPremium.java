/*
 * Binds Offer objects into the premium_offer_view layout, which adds a category, a star rating and
 * a rating count to the title, description, credit and icon. Whether a row shows a dollar payout
 * or "Free" depends on the offer's rewarded flag. The inflater is a static field reassigned by
 * each constructor call. The ViewHolder is held in an instance field rather than a local, so each
 * getView call overwrites it with the holder of the row being bound. Rows are inflated only when
 * no recycled view is offered.
 */
package com.taltator.taltator;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterOfferPremium extends ArrayAdapter<Offer> {

    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<Offer> lOffers;
    /**
     * Holds the holder of the row currently being bound; it is replaced on every getView call.
     */
    ViewHolder holder;

    public AdapterOfferPremium(Activity a, int textViewResourceId, ArrayList<Offer> _lOffers) {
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
     * Overload returning the Offer it is given; ArrayAdapter.getItem(int) is not overridden here.
     */
    public Offer getItem(Offer offer) {
        return offer;
    }

    /**
     * Ids are positions, not offer identities.
     */
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {

        public TextView display_title;
        public TextView display_description;
        public TextView display_credit;
        public ImageView display_icon;
        public TextView category;
        public RatingBar rating_bar;
        public TextView num_of_rating;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        try {
            if (convertView == null) {
                vi = inflater.inflate(R.layout.premium_offer_view, null);
                holder = new ViewHolder();

                holder.display_title = (TextView) vi.findViewById(R.id.offer_title);
                holder.display_description = (TextView) vi.findViewById(R.id.offer_description);
                holder.display_credit = (TextView) vi.findViewById(R.id.credit);
                holder.display_icon = (ImageView) vi.findViewById(R.id.offer_icon);
                holder.num_of_rating = (TextView) vi.findViewById(R.id.num_of_ratings);
                holder.rating_bar = (RatingBar) vi.findViewById(R.id.rating);
                holder.category = (TextView) vi.findViewById(R.id.category);
                vi.setTag(holder);
            }
            else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.display_title.setText(lOffers.get(position).getOfferTitle());
            holder.display_description.setText(lOffers.get(position).getOfferDescription());
            // Rewarded offers show money and others show "Free". Both branches set the text, so a
            // recycled row never keeps a previous item's label.
            if(lOffers.get(position).getIsRewarded()) {
                // Example: a credit of 900 becomes 900/100/3 = 3.0, displayed as "Earn $3.00" in
                // the default locale.
                Float payout = lOffers.get(position).getOfferCredit() / 100f / 3f;
                holder.display_credit.setText("Earn $" + String.format("%.2f", payout));
            }
            else {
                holder.display_credit.setText("Free");
            }
            Picasso.with(getContext()).load(lOffers.get(position).getOfferIconUrl()).into(holder.display_icon);
            holder.category.setText(lOffers.get(position).getCategory());
            // The rating goes straight to the RatingBar, which limits it to its configured star
            // count.
            holder.rating_bar.setRating(lOffers.get(position).getRating());
            // The count is wrapped in parentheses, so 1234 shows "(1234)". A null count throws
            // here, which the catch below absorbs.
            holder.num_of_rating.setText("(" + lOffers.get(position).getNumOfRatings().toString() + ")");
        }catch(Exception e){
            // Since binding runs top to bottom, a failure leaves later fields such as category or
            // rating unset, and the row is still returned.
            e.printStackTrace();
        }
        return vi;
    }

}
