/*
 * Lists MyDevicesResponse items as notification rows, putting each item's name in the description
 * text and storing the item as the row tag. Row taps go through onClick, which reads the tag back
 * and passes it, with the view, to the listener set by setOnItemClickListener. The holder also
 * finds the notification image and date text, but binding leaves them as the layout supplies them.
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

public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.ProductViewHolder> implements View.OnClickListener {

    private Context context;

    private List<MyDevicesResponse> myDevicesResponses;
    private int itemLayout;
    /**
     * Null until setOnItemClickListener runs; onClick checks for that and does nothing while it is
     * unset.
     */
    CustomAdapterClickListener<MyDevicesResponse> clickListner;

    @Override
    public void onClick(View v) {
        if (clickListner != null) {
            // The tag is the item set in onBindViewHolder for whatever position the row shows at
            // the moment.
            MyDevicesResponse item = (MyDevicesResponse) v.getTag();
            clickListner.onItemClick(v, item);
        }
    }

    public NotificationsListAdapter(Context context, List<MyDevicesResponse> myDevicesResponses, int itemLayout) {

        this.context = context;
        this.myDevicesResponses = myDevicesResponses;
        this.itemLayout = itemLayout;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        view.setOnClickListener(this);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {

        // An index outside 0..size-1 makes List.get throw; RecyclerView only asks for positions
        // below getItemCount.
        MyDevicesResponse current = myDevicesResponses.get(position);
        holder.itemView.setTag(current);

        holder.txtNotificationDesc.setText(current.getName());

        // A listener on the arrow makes it clickable, so taps on it are consumed there and do not
        // reach the row's onClick.
        holder.imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero items give an empty list and a null list throws.
        return myDevicesResponses.size();
    }

    public void setOnItemClickListener(CustomAdapterClickListener<MyDevicesResponse> clickListner) {
        this.clickListner = clickListner;
    }


    class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgNotification;
        private TextView txtNotificationDesc;
        private TextView txtNotificationDate;
        private ImageView imgArrow;


        private ProductViewHolder(View itemView) {
            super(itemView);

            // The views are found once when the row is inflated and are reused each time the row
            // is bound.
            imgNotification = itemView.findViewById(R.id.imgNotification);
            txtNotificationDesc = itemView.findViewById(R.id.txtNotificationDesc);
            txtNotificationDate = itemView.findViewById(R.id.txtNotificationDate);
            imgArrow = itemView.findViewById(R.id.imgArrow);

        }

    }


}
