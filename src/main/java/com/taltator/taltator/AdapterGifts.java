/*
 * Fills rows of the rewards layout from a list of Gift objects with name, description, a claim
 * amount and a remote icon. The layout inflater is kept in a static field set by each constructor
 * call, and the gift list is held per instance. A row is inflated only when the list widget offers
 * no view to recycle. Its child views are then cached in a ViewHolder set as the row's tag, which
 * later calls read back instead of searching the row again.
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

public class AdapterGifts extends ArrayAdapter<Gift> {

    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<Gift> lGifts;

    public AdapterGifts(Activity a, int textViewResourceId, ArrayList<Gift> _lGifts) {
        super(a, textViewResourceId, _lGifts);
        try {
            activity = a;
            this.lGifts = _lGifts;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {

        }
    }

    public int getCount() {
        return lGifts.size();
    }

    /**
     * An overload, not the framework's getItem(int), that returns its argument unchanged.
     */
    public Gift getItem(Gift gift) {
        return gift;
    }

    /**
     * Positions serve as ids, so ids are not stable across list changes.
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
                vi = inflater.inflate(R.layout.listview_layout_rewards, null);
                holder = new ViewHolder();

                holder.display_title = (TextView) vi.findViewById(R.id.name);
                holder.display_description = (TextView) vi.findViewById(R.id.description);
                holder.display_credit = (TextView) vi.findViewById(R.id.credit);
                holder.display_icon = (ImageView) vi.findViewById(R.id.icon);
                vi.setTag(holder);
            }
            else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.display_title.setText(lGifts.get(position).getName());
            holder.display_description.setText(lGifts.get(position).getDescription());
            // Same conversion as offers: credit over 100, over 3. A credit of 300 becomes 1.0,
            // displayed as "Claim $1.00" in the default locale's number format.
            Float payout=lGifts.get(position).getCredit()/100f/3f ;
            holder.display_credit.setText("Claim $" + String.format("%.2f", payout));
            // The icon value is a file name appended to a fixed base path, not a full URL. Picasso
            // fetches it asynchronously into the holder's ImageView.
            Picasso.with(getContext()).load("http://rewards-host.example/assets/icons/" + lGifts.get(position).getIcon()).into(holder.display_icon);
        }catch(Exception e){
            // Errors are printed and swallowed, so a row can come back only partly bound.
            e.printStackTrace();
        }
        return vi;
    }

}
