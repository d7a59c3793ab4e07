/*
 * Renders MoreItem entries into rows of the "more" layout: name, description, an optional "Earn up
 * to" label and an icon loaded by Picasso. Each constructor call overwrites the static inflater,
 * and each instance keeps its own item list. getView inflates a row and its ViewHolder only when
 * convertView is null. Otherwise it takes the holder from the recycled row's tag.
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

public class AdapterMore extends ArrayAdapter<MoreItem> {

    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<MoreItem> lMores;

    public AdapterMore(Activity a, int textViewResourceId, ArrayList<MoreItem> _lMores) {
        super(a, textViewResourceId, _lMores);
        try {
            activity = a;
            this.lMores = _lMores;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {

        }
    }

    public int getCount() {
        return lMores.size();
    }

    /**
     * Returns the passed item itself; this is an overload, so getItem(int) keeps ArrayAdapter's
     * behaviour.
     */
    public MoreItem getItem(MoreItem moreItem) {
        return moreItem;
    }

    /**
     * Position doubles as id.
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
                vi = inflater.inflate(R.layout.listview_layout_more, null);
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

            holder.display_title.setText(lMores.get(position).getName());
            holder.display_description.setText(lMores.get(position).getDescription());
            // Only an earning equal to the string "0" blanks the label, so "5" shows "Earn up to
            // $5" but "0.00" shows "Earn up to $0.00". The label is cleared rather than left alone
            // because a recycled row may still hold an earlier item's text.
            if(lMores.get(position).getEarning().equals("0")) {
                holder.display_credit.setText("");
            }
            else {
                holder.display_credit.setText("Earn up to $" + lMores.get(position).getEarning());
            }

            // getIcon is passed straight to Picasso, which loads it in the background and replaces
            // any pending load for this recycled ImageView.
            Picasso.with(getContext()).load(lMores.get(position).getIcon()).into(holder.display_icon);
        }catch(Exception e){
            // Exceptions are printed only, and the row is returned in whatever state binding
            // reached.
            e.printStackTrace();
        }
        return vi;
    }

}
