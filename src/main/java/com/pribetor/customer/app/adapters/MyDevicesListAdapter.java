/*
 * Lists the customer's DeviceCustomerIdResponse devices, with actions on each row. Binding styles
 * the row by isActive: an active device shows the water-condition text and the rl block in the
 * primary colour, and an inactive one hides them, shows the not-active label, greys the name and
 * tints the condition image. Each bind also attaches three handlers. The repair icon opens
 * SettingsActivity and the name opens HomeActivity, both given the device as a Serializable extra.
 * The menu icon opens a popup whose request_service item shows a SupportDialog. A tap on the whole
 * row goes to the click listener through the tag.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.HomeActivity;
import com.pribetor.customer.app.R;
import com.pribetor.customer.app.SettingsActivity;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.dialogs.SupportDialog;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;
import com.pribetor.customer.app.utils.Helper;

import java.util.List;

public class MyDevicesListAdapter extends RecyclerView.Adapter<MyDevicesListAdapter.ProductViewHolder> implements View.OnClickListener {

    private Context context;

    private List<DeviceCustomerIdResponse> deviceCustomerIdResponses;
    private int itemLayout;
    /**
     * Null until setOnItemClickListener is called; until then onClick drops row taps.
     */
    CustomAdapterClickListener<DeviceCustomerIdResponse> clickListner;

    @Override
    public void onClick(View v) {
        if (clickListner != null) {
            DeviceCustomerIdResponse item = (DeviceCustomerIdResponse) v.getTag();
            clickListner.onItemClick(v, item);
        }
    }

    public MyDevicesListAdapter(Context context, List<DeviceCustomerIdResponse> deviceCustomerIdResponses, int itemLayout) {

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
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        // final so the anonymous listeners below can capture the bound item.
        final DeviceCustomerIdResponse current = deviceCustomerIdResponses.get(position);
        holder.itemView.setTag(current);

        // Both branches set the title, condition text, rl block and not-active label visibility,
        // the name text and colour, and the image filter. A recycled row therefore carries none of
        // these over from the device it showed before.
        if (current.isActive()) {
            holder.txtTitle.setVisibility(View.GONE);
            holder.txtName.setText(current.getDeviceName());
            // A recycled row may have shown an inactive device.
            holder.txtWaterCondition.setVisibility(View.VISIBLE);
            holder.rl.setVisibility(View.VISIBLE);
            holder.txtNotActive.setVisibility(View.GONE);
            holder.txtName.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.imgWaterCondition.clearColorFilter();
        } else {
            holder.txtTitle.setVisibility(View.GONE);
            holder.txtName.setText(current.getDeviceName());
            holder.txtWaterCondition.setVisibility(View.GONE);
            holder.rl.setVisibility(View.GONE);
            holder.txtNotActive.setVisibility(View.VISIBLE);
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.colorNotActive));
            holder.txtName.setTextColor(context.getResources().getColor(R.color.colorNotActive));
            // parseColor reads the string as a #AARRGGBB colour and throws
            // IllegalArgumentException on a form it does not accept.
            int filterColor = Color.parseColor("#DEADADAD");
            holder.imgWaterCondition.setColorFilter(filterColor);
        }

        // This runs after both branches, so a device without a usable name shows the my_water
        // string whether it is active or not.
        if (Helper.isNullOrNaOrEmpty(current.getDeviceName()))
            holder.txtName.setText(context.getResources().getString(R.string.my_water));

        // The listener is replaced on every bind, so the icon of a recycled row never acts for the
        // device it showed before.
        holder.imgRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When tapped, the device is read from the list again at the position captured
                // during binding, not taken from current.
                Intent intent = new Intent(context, SettingsActivity.class);
                Bundle bundle = new Bundle();
                // The device is passed under the key "param".
                bundle.putSerializable("param", deviceCustomerIdResponses.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built anew on each tap and anchored to this row's menu icon.
                PopupMenu popup = new PopupMenu(context, holder.imgMenu);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.list_popup_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.request_service:
                                // The dialog receives the name as it is displayed, including the
                                // my_water fallback, along with the bound device; the third
                                // argument is passed as null.
                                new SupportDialog(context, holder.txtName.getText().toString(), null, current).show();
                                return true;
                            default:
                                // Returning false reports any other menu item as not handled by
                                // this listener.
                                return false;
                        }
                    }
                });
                //displaying the popup
                popup.show();
            }
        });

        // The name tap uses the same "param" key as the repair path, so both screens get the
        // device in the same way.
        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("param", deviceCustomerIdResponses.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return deviceCustomerIdResponses.size();
    }

    public void setOnItemClickListener(CustomAdapterClickListener<DeviceCustomerIdResponse> clickListner) {
        this.clickListner = clickListner;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgWaterCondition;
        private TextView txtWaterCondition;
        private TextView txtTitle;
        private TextView txtName;
        private RelativeLayout rl;
        private ImageView imgUser;
        private ImageView imgRepair;
        private ImageView imgMenu;
        private TextView txtNotActive;

        /**
         * The views are looked up once per inflated row so binding does not search the view tree
         * again.
         */
        private ProductViewHolder(View itemView) {
            super(itemView);

            imgWaterCondition = itemView.findViewById(R.id.imgWaterCondition);
            txtWaterCondition = itemView.findViewById(R.id.txtWaterCondition);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtName = itemView.findViewById(R.id.txtName);
            rl = itemView.findViewById(R.id.rl);
            imgUser = itemView.findViewById(R.id.imgUser);
            imgRepair = itemView.findViewById(R.id.imgRepair);
            imgMenu = itemView.findViewById(R.id.imgMenu);
            txtNotActive = itemView.findViewById(R.id.txtNotActive);


        }

    }

}
