/*
 * Builds invite rows from a list of Invite objects, showing a title, an earning label, a
 * description, an action-button label and a bundled drawable icon. Unlike the offer adapters, no
 * image is fetched over the network. The inflater is a static field assigned by every constructor
 * call. getView inflates a fresh row only when no recycled view is passed, and it stores the
 * looked-up children in a ViewHolder tag that reused rows read back.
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

import java.util.ArrayList;

public class AdapterInvite extends ArrayAdapter<Invite> {

    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<Invite> lInvites;

    public AdapterInvite(Activity a, int textViewResourceId, ArrayList<Invite> _lInvites) {
        super(a, textViewResourceId, _lInvites);
        try {
            activity = a;
            this.lInvites = _lInvites;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {

        }
    }

    public int getCount() {
        return lInvites.size();
    }

    /**
     * Overloads getItem with an Invite parameter and returns that same object;
     * ArrayAdapter.getItem(int) is untouched.
     */
    public Invite getItem(Invite invite) {
        return invite;
    }

    /**
     * The id reported for a row is just its position.
     */
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {

        public ImageView display_icon;
        public TextView display_title;
        public TextView display_description;
        public TextView display_credit;
        /**
         * A TextView, not a Button field, so only its text is set here.
         */
        public TextView display_action_button;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        try {
            if (convertView == null) {
                vi = inflater.inflate(R.layout.listview_layout_invite, null);
                holder = new ViewHolder();

                holder.display_title = (TextView) vi.findViewById(R.id.invite_title);
                holder.display_credit = (TextView) vi.findViewById(R.id.invite_credit);
                holder.display_description = (TextView) vi.findViewById(R.id.invite_description);
                holder.display_icon = (ImageView) vi.findViewById(R.id.invite_icon);
                holder.display_action_button=(TextView) vi.findViewById(R.id.invite_action_button);
                vi.setTag(holder);
            }
            else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.display_title.setText(lInvites.get(position).getName());
            // The earning is concatenated as-is with no rounding or currency formatting, so an
            // earning of 5 shows "Earn $5".
            holder.display_credit.setText("Earn $"+lInvites.get(position).getEarning());
            // getIcon has to supply a drawable resource id, since setImageResource takes one, not
            // a URL.
            holder.display_icon.setImageResource(lInvites.get(position).getIcon());
            holder.display_description.setText(lInvites.get(position).getDescription());
            holder.display_action_button.setText(lInvites.get(position).getActionButtonText());
        }catch(Exception e){
            // A failure is printed, and the partly bound row is still returned to the list.
            e.printStackTrace();
        }
        return vi;
    }

}
