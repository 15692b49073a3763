/*
 * Feeds a ListView menu from DataList entries, each row showing the entry's name and image
 * resource. getView reuses a recycled row when one is given and looks up its views again every
 * time. When Helper.isNullOrNaOrEmpty holds for Globals.couponCode, the Billing row shows a
 * notification marker while Globals.billPending is set, and every other row is dimmed while
 * Globals.appBlock is set. The globals are read only when a row is drawn, so a change shows up
 * after the list is redrawn.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.models.DataList;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private List<DataList> dataLists;

    public MenuAdapter(Context context, List<DataList> dataList) {
        this.context = context;
        this.dataLists = dataList;

    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the index and not the entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is. A new row is inflated with no parent, so its root
        // layout params are not applied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menu_list_item, null);
        }


        TextView txtMenu = convertView.findViewById(R.id.txtMenu);
        ImageView imgMenu = convertView.findViewById(R.id.imgMenu);
        ImageView imgNotify = convertView.findViewById(R.id.imgNotify);

        // When the check fails, the marker visibility and the alpha stay as the layout or the
        // row's earlier use left them.
        if(Helper.isNullOrNaOrEmpty(Globals.couponCode)) {
            // The name is matched without regard to case, so "billing" or "BILLING" also count as
            // the Billing row.
            if (dataLists.get(position).getName().equalsIgnoreCase("Billing") && Globals.billPending)
                imgNotify.setVisibility(View.VISIBLE);
            else
                imgNotify.setVisibility(View.GONE);

            // Example: with appBlock true, any row not named Billing is drawn at 0.3 alpha and
            // Billing stays at 1.0; with appBlock false every row is at 1.0.
            if (!dataLists.get(position).getName().equalsIgnoreCase("Billing") && Globals.appBlock) {
                txtMenu.setAlpha(.3f);
                imgMenu.setAlpha(.3f);
            } else {
                txtMenu.setAlpha(1.0f);
                imgMenu.setAlpha(1.0f);
            }
        }

        txtMenu.setText(dataLists.get(position).getName());
        imgMenu.setImageResource(dataLists.get(position).getMenuImage());

        return convertView;

    }


}
