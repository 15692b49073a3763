/*
 * Lists InvoiceDetail bills, showing due date, billing month, amount in PKR and a status.
 * Constructing the adapter also recomputes Globals.billPending from the whole list, and
 * MenuAdapter reads that flag for the Billing marker. The flag is therefore right only when the
 * adapter is built from the full invoice list. Binding first resets the date and status colours,
 * then shows a pending status as unpaid, a completed one as paid and any other status text as it
 * is.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.models.InvoiceDetail;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;

import java.util.List;

public class PayMyBillInvoicesListAdapter extends RecyclerView.Adapter<PayMyBillInvoicesListAdapter.ProductViewHolder> implements View.OnClickListener{

    private Context context;

    private List<InvoiceDetail> invoices;
    private int itemLayout;
    /**
     * Null until setOnItemClickListener runs; until then row taps are dropped.
     */
    CustomAdapterClickListener<InvoiceDetail> clickListner;

    @Override
    public void onClick(View v) {
        if (clickListner != null) {
            InvoiceDetail item = (InvoiceDetail) v.getTag();
            clickListner.onItemClick(v, item);
        }
    }

    public PayMyBillInvoicesListAdapter(Context context, List<InvoiceDetail> invoices, int itemLayout) {

        this.context = context;
        this.invoices = invoices;
        this.itemLayout = itemLayout;
        // MenuAdapter reads this for the Billing badge: true while any invoice of the list is
        // pending, matched case-insensitively as in onBindViewHolder.
        Globals.billPending = false;
        // Each status must be non-null, because equalsIgnoreCase is called on it. Example: with
        // three invoices where only the second matches the pending string, the flag turns true
        // there and later entries never set it back; an empty list leaves it false.
        for (InvoiceDetail invoice : invoices)
            if (invoice.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.pending)))
                Globals.billPending = true;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        // Every row gets the adapter as its click handler, and onClick finds the invoice through
        // the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        InvoiceDetail current = invoices.get(position);
        holder.itemView.setTag(current);

        holder.txtDateCreated.setText(Helper.getDateFormat("dd/MM/yyyy", current.getDueDate()));
        holder.txtBundleType.setText(Helper.getDateFormat("MMM-yyyy", current.getBillingMonth()));
        // The formatted total is followed by a literal " PKR" suffix, whatever the invoice holds.
        holder.txtAmount.setText(Helper.getAmountFormatBill(current.getTotalAmount()) + " PKR");

        // A recycled row may have shown a pending invoice.
        holder.txtDateCreated.setTextColor(context.getResources().getColor(R.color.colorEditText));
        holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorEditText));
        // The status strings come from resources and are compared without regard to case. Example:
        // a status equal to the pending string shows unpaid in primary-dark with a black due date;
        // one equal to completed shows paid in the reset colour; anything else is shown as
        // received.
        if(current.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.pending))){
            holder.txtDateCreated.setTextColor(Color.BLACK);
            holder.txtStatus.setText(context.getResources().getString(R.string.unpaid));
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else if (current.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.completed))) {
            holder.txtStatus.setText(context.getResources().getString(R.string.paid));
        } else
            holder.txtStatus.setText(current.getStatus());

    }

    @Override
    public int getItemCount() {
        // An empty invoice list gives no rows; the constructor has already thrown on a null one.
        return invoices.size();
    }

    public void setOnItemClickListener(CustomAdapterClickListener<InvoiceDetail> clickListner) {
        this.clickListner = clickListner;
    }


    class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDateCreated;
        private TextView txtBundleType;
        private TextView txtAmount;
        private TextView txtStatus;
        private ImageView imgArrow;


        private ProductViewHolder(View itemView) {
            super(itemView);

            // The views are found once per inflated row so binding only sets their text and
            // colour.
            txtDateCreated = itemView.findViewById(R.id.txtDateCreated);
            txtBundleType = itemView.findViewById(R.id.txtBundleType);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            imgArrow = itemView.findViewById(R.id.imgArrow);

        }

    }


}
