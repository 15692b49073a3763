/*
 * Lists CouponDetail items in a RecyclerView, showing each coupon's number, validity and contact
 * number. Rows are inflated from the constructor's layout, and taps go through the adapter's
 * onClick, which reads the item from the row tag set during binding and forwards it to the
 * listener. removeItem and restoreItem change the shared list and report only the affected index,
 * so a row that was taken out can be put back at its old place.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.models.CouponDetail;
import com.pribetor.customer.app.utils.Helper;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private List<CouponDetail> couponDetailList;
    private int itemLayout;
    CustomAdapterClickListener<CouponDetail> clickListner;


    /**
     * The fields are public so code that holds a holder can reach the row's views, including
     * rlBackground and rlForeground, which binding leaves as the layout set them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlBackground;
        public RelativeLayout rlForeground;
        public TextView txtCoupon;
        public TextView txtExpiry;
        public TextView txtMobile;

        private MyViewHolder(View view) {
            super(view);
            rlBackground = view.findViewById(R.id.rlBackground);
            rlForeground = view.findViewById(R.id.rlForeground);

            txtCoupon = view.findViewById(R.id.txtCoupon);
            txtExpiry = view.findViewById(R.id.txtExpiry);
            txtMobile = view.findViewById(R.id.txtMobile);
        }
    }

    public CouponListAdapter(Context context, List<CouponDetail> couponDetailList, int itemLayout) {

        this.context = context;
        this.couponDetailList = couponDetailList;
        this.itemLayout = itemLayout;
    }

    @Override
    public void onClick(View v) {

        if (clickListner != null) {
            // The item comes from the tag, not from a position, so it matches the row even after
            // removals have shifted indexes.
            CouponDetail item = (CouponDetail) v.getTag();
            clickListner.onItemClick(v, item);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);

        itemView.setOnClickListener(this);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        CouponDetail current = couponDetailList.get(position);
        holder.itemView.setTag(current);

        holder.txtCoupon.setText(current.getCouponNo());
        // The validity string is passed with the pattern it is read in and the pattern it is shown
        // in.
        holder.txtExpiry.setText(Helper.getDateFormat(current.getValidity(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy"));
        holder.txtMobile.setText(current.getContactNo());


    }

    @Override
    public int getItemCount() {
        return couponDetailList.size();
    }

    /**
     * position must lie in 0..size-1 or List.remove throws before any notification. The caller has
     * to keep the removed item if it may call restoreItem later, because the list no longer holds
     * it.
     */
    public void removeItem(int position) {
        couponDetailList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * position may run from 0 to size; a larger value throws. Example: removing index 2 from five
     * coupons leaves four; restoreItem(item, 2) moves the items at 2 and 3 to 3 and 4 and puts the
     * coupon back at 2.
     */
    public void restoreItem(CouponDetail item, int position) {
        couponDetailList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    public void setOnItemClickListener(CustomAdapterClickListener<CouponDetail> clickListner) {
        this.clickListner = clickListner;
    }

}
