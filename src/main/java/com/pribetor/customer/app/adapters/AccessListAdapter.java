/*
 * Shows a list of MyDevicesResponse items in a RecyclerView, one row per item, inflated from the
 * layout resource passed to the constructor. onCreateViewHolder makes the adapter itself the click
 * handler of every row. onBindViewHolder stores the row's item as the view tag, so onClick can
 * read the item back from the tapped view and hand both to the listener set through
 * setOnItemClickListener. The list is held by reference, so a caller that changes it must notify
 * the adapter itself.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.models.MyDevicesResponse;

import java.util.List;

public class AccessListAdapter extends RecyclerView.Adapter<AccessListAdapter.ProductViewHolder> implements View.OnClickListener{

    private Context context;

    private List<MyDevicesResponse> myDevicesResponses;
    private int itemLayout;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored by onClick.
     */
    CustomAdapterClickListener<MyDevicesResponse> clickListner;

    @Override
    public void onClick(View v) {
        if (clickListner != null) {
            // The tag is written on every bind, so it is the item the row shows now, even after
            // the row has been recycled for another position.
            MyDevicesResponse item = (MyDevicesResponse) v.getTag();
            clickListner.onItemClick(v, item);
        }
    }

    public AccessListAdapter(Context context, List<MyDevicesResponse> myDevicesResponses, int itemLayout) {

        this.context = context;
        this.myDevicesResponses = myDevicesResponses;
        this.itemLayout = itemLayout;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's root params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        view.setOnClickListener(this);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        // The tag and the name are bound here. The date and action keep their layout content.
        MyDevicesResponse current = myDevicesResponses.get(position);
        holder.itemView.setTag(current);
        holder.txtFullName.setText(current.getName());

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws here.
        return myDevicesResponses.size();
    }

    public void setOnItemClickListener(CustomAdapterClickListener<MyDevicesResponse> clickListner) {
        this.clickListner = clickListner;
    }


    class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView txtFullName;
        private TextView txtDateAdded;
        private TextView txtAction;


        private ProductViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per inflated row, so binding does not search the view
            // tree again.
            txtFullName = itemView.findViewById(R.id.txtFullName);
            txtDateAdded = itemView.findViewById(R.id.txtDateAdded);
            txtAction = itemView.findViewById(R.id.txtAction);

        }

    }


}
