/*
 * Lists device entries as rows that show a condition icon and label, and each row carries its
 * MyDevicesResponse in the view tag. Row clicks go through the adapter's own onClick, which passes
 * the tagged item to the listener set by setOnItemClickListener. Nothing is reported when no
 * listener is set. The context given to the constructor resolves the condition label strings.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.models.MyDevicesResponse;

import java.util.List;

public class ReportsListAdapter extends RecyclerView.Adapter<ReportsListAdapter.ProductViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<MyDevicesResponse> myDevicesResponses;
    private int itemLayout;
    /**
     * Null until setOnItemClickListener is called, and checked again on each click.
     */
    CustomAdapterClickListener<MyDevicesResponse> clickListner;

    @Override
    public void onClick(View v) {
        if (clickListner != null) {
            // The tag was set in onBindViewHolder, so it is the item currently bound to the
            // clicked row.
            MyDevicesResponse myDevicesResponse = (MyDevicesResponse) v.getTag();
            clickListner.onItemClick(v, myDevicesResponse);
        }
    }

    public ReportsListAdapter(Context context, List<MyDevicesResponse> myDevicesResponses, int itemLayout) {
        this.context = context;
        this.myDevicesResponses = myDevicesResponses;
        this.itemLayout = itemLayout;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false);
        // Registered once for each created view, so the same adapter instance handles clicks from
        // all rows.
        view.setOnClickListener(ReportsListAdapter.this);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        MyDevicesResponse myDevicesResponse = myDevicesResponses.get(position);
        // The tag is refreshed on every bind because RecyclerView reuses views for other
        // positions.
        holder.itemView.setTag(myDevicesResponse);

        // Both branches set the icon and the label, so a recycled row never keeps values from its
        // previous position. Position 2 gets the critical-water icon and the caution text, and
        // every other position gets the device icon and the good text.
        if (position == 2) {
            holder.imgCondition.setImageResource(R.drawable.ic_my_device_critical_water);
            holder.txtCondition.setText(context.getString(R.string.caution));
        } else {
            holder.imgCondition.setImageResource(R.drawable.ic_my_devices);
            holder.txtCondition.setText(context.getString(R.string.good));
        }

        holder.imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        // This is the size of the list passed to the constructor. The adapter keeps that list
        // reference, so later changes to it appear only after the caller notifies the adapter.
        return myDevicesResponses.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgCondition;
        private TextView txtCondition;
        private TextView txtDateCreated;
        private TextView txtLocation;
        private ImageView imgArrow;

        private ProductViewHolder(View itemView) {
            super(itemView);
            imgCondition = itemView.findViewById(R.id.imgCondition);
            txtCondition = itemView.findViewById(R.id.txtCondition);
            txtDateCreated = itemView.findViewById(R.id.txtDateCreated);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            imgArrow = itemView.findViewById(R.id.imgArrow);
        }

    }

    public void setOnItemClickListener(CustomAdapterClickListener<MyDevicesResponse> clickListner) {
        this.clickListner = clickListner;
    }
}
