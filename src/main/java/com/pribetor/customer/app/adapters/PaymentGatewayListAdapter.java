/*
 * Shows each payment gateway as a row holding only its image, which Picasso loads from the
 * gateway's image reference. The adapter is the click handler for every row view. onBindViewHolder
 * stores the bound gateway in the row's tag, and onClick reads it back and passes it to the
 * listener registered through setOnItemClickListener.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.models.PaymentGatewayModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PaymentGatewayListAdapter extends RecyclerView.Adapter<PaymentGatewayListAdapter.ProductViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<PaymentGatewayModel.Gateway> paymentGatewayList;
    private int itemLayout;
    /**
     * May stay null, and clicks are then ignored. It is read at click time, so it can be set
     * before or after the list is shown.
     */
    CustomAdapterClickListener<PaymentGatewayModel.Gateway> clickListener;

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag holds the gateway last bound to this row by onBindViewHolder, so a recycled
            // view reports its current item, not the one it first showed.
            PaymentGatewayModel.Gateway gateway = (PaymentGatewayModel.Gateway) v.getTag();
            clickListener.onItemClick(v, gateway);
        }
    }

    public PaymentGatewayListAdapter(Context context, List<PaymentGatewayModel.Gateway> paymentGatewayList, int itemLayout) {
        this.context = context;
        this.paymentGatewayList = paymentGatewayList;
        this.itemLayout = itemLayout;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false);
        // One shared listener serves all rows and tells them apart by their tag, not by position.
        view.setOnClickListener(PaymentGatewayListAdapter.this);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        PaymentGatewayModel.Gateway gateway = paymentGatewayList.get(position);
        holder.itemView.setTag(gateway);
        // Picasso loads the image asynchronously into the recycled ImageView, so binding the view
        // to another gateway starts a new load into the same view.
        Picasso.get().load(gateway.getImage()).into(holder.imgPayment);
    }

    @Override
    public int getItemCount() {
        return paymentGatewayList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgPayment;

        private ProductViewHolder(View itemView) {
            super(itemView);
            imgPayment = itemView.findViewById(R.id.imgPayment);
        }

    }

    public void setOnItemClickListener(CustomAdapterClickListener<PaymentGatewayModel.Gateway> clickListener) {
        this.clickListener = clickListener;
    }
}
