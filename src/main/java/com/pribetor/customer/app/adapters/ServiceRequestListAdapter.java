/*
 * Lists service requests as rows of creation date, type and status, with the status text colored
 * by its value. Each bind stores the ServiceDetail in the row's tag. The adapter is registered as
 * the click handler on every row, reads that tag in onClick and forwards it to the listener set
 * through setOnItemClickListener. Status colors come from comparing the status text with the
 * cancel and completed string resources of the stored context.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.models.ServiceDetail;
import com.pribetor.customer.app.utils.Helper;

import java.util.List;

public class ServiceRequestListAdapter extends RecyclerView.Adapter<ServiceRequestListAdapter.ProductViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<ServiceDetail> serviceDetails;
    private int itemLayout;
    /**
     * Optional; when none is set, row clicks do nothing.
     */
    CustomAdapterClickListener<ServiceDetail> clickListner;

    @Override
    public void onClick(View v) {
        if (clickListner != null) {
            ServiceDetail serviceDetail = (ServiceDetail) v.getTag();
            clickListner.onItemClick(v, serviceDetail);
        }
    }

    public ServiceRequestListAdapter(Context context, List<ServiceDetail> serviceDetails, int itemLayout) {
        this.context = context;
        this.serviceDetails = serviceDetails;
        this.itemLayout = itemLayout;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false);
        view.setOnClickListener(ServiceRequestListAdapter.this);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final ServiceDetail serviceDetail = serviceDetails.get(position);
        // The tag is set on each bind so that onClick reports the request currently shown, even
        // after the view is recycled.
        holder.itemView.setTag(serviceDetail);
        // Helper.getDateFormat receives the dd/MM/yyyy pattern with the raw creation value, so the
        // row shows two-digit day, two-digit month and four-digit year.
        holder.txtDate.setText(Helper.getDateFormat("dd/MM/yyyy", serviceDetail.getCreatedAt()));
        holder.txtServiceType.setText(serviceDetail.getType());
        holder.txtStatus.setText(serviceDetail.getStatus());

        // The comparison ignores case, so a status equal to the cancel string in any letter case
        // is shown in red. A match with the completed string gets colorPrimaryDark.
        if (serviceDetail.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.cancel))) {
            holder.txtStatus.setTextColor(Color.RED);
        } else if (serviceDetail.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.completed))) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            // The final branch sets a color for every other status, so a recycled row that was red
            // or colorPrimaryDark never keeps that color.
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorEditText));
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the stored list, which therefore must not be null.
        return serviceDetails.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDate;
        private TextView txtServiceType;
        private TextView txtStatus;

        private ProductViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtServiceType = itemView.findViewById(R.id.txtServiceType);
            txtStatus = itemView.findViewById(R.id.txtStatus);
        }

    }

    public void setOnItemClickListener(CustomAdapterClickListener<ServiceDetail> clickListner) {
        this.clickListner = clickListner;
    }
}
