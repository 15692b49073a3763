/*
 * Lists DeviceCustomerIdResponse sites as checkboxes labelled with each site name and keeps each
 * item's check flag in step with its box. Binding first attaches a listener that writes the box
 * state into the bound item, then sets the box from that item. The flags on the list objects
 * therefore hold the user's choices for whoever owns the list. A tap on the whole row goes to the
 * click listener through the row tag.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;

import java.util.List;

public class DevicesCouponListAdapter extends RecyclerView.Adapter<DevicesCouponListAdapter.ProductViewHolder> implements View.OnClickListener{

    private Context context;

    private List<DeviceCustomerIdResponse> deviceCustomerIdResponses;
    private int itemLayout;
    CustomAdapterClickListener<DeviceCustomerIdResponse> clickListner;

    @Override
    public void onClick(View v) {
        if (clickListner != null) {
            DeviceCustomerIdResponse item = (DeviceCustomerIdResponse) v.getTag();
            clickListner.onItemClick(v, item);
        }
    }

    public DevicesCouponListAdapter(Context context, List<DeviceCustomerIdResponse> deviceCustomerIdResponses, int itemLayout) {

        this.context = context;
        this.deviceCustomerIdResponses = deviceCustomerIdResponses;
        this.itemLayout = itemLayout;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        view.setOnClickListener(this);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        // final so the anonymous listener below can capture the item bound to this row.
        final DeviceCustomerIdResponse current = deviceCustomerIdResponses.get(position);
        holder.itemView.setTag(current);

        holder.chBoxDevice.setText(current.getSiteName());

        // A new listener is made on each bind. If setChecked ran while the old listener was still
        // attached, that listener would write the new state into the item the row showed before.
        // With the new one in place, the callback only writes back the value that was just read.
        holder.chBoxDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The change is made on the list object itself, so the owner of the list sees it
                // without asking the adapter.
                current.setCheck(isChecked);
            }
        });
        // Set after the new listener, so a recycled row shows this item's choice.
        holder.chBoxDevice.setChecked(current.isCheck());

    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows and a null list throws.
        return deviceCustomerIdResponses.size();
    }

    public void setOnItemClickListener(CustomAdapterClickListener<DeviceCustomerIdResponse> clickListner) {
        this.clickListner = clickListner;
    }


    class ProductViewHolder extends RecyclerView.ViewHolder {

        private CheckBox chBoxDevice;


        private ProductViewHolder(View itemView) {
            super(itemView);

            // The checkbox is the row's only bound view; it carries both the label and the state.
            chBoxDevice = itemView.findViewById(R.id.chBoxDevice);

        }

    }


}
