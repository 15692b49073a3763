/*
 * Turns left or right swipes on coupon list rows into a listener callback, and draws the swipe on
 * each row's foreground layout only. ItemTouchHelper calls the selection and drawing hooks. Each
 * hook casts the holder to CouponListAdapter.MyViewHolder and hands its rlForeground to the
 * default UI util, so only that layout follows the finger. When a swipe completes, onSwiped
 * forwards the holder, direction and adapter position to the listener, which decides what happens
 * to the data.
 */
package com.pribetor.customer.app.utils;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.CouponListAdapter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    /**
     * The caller chooses the drag directions, while the swipe directions are always LEFT | RIGHT.
     */
    public RecyclerItemTouchHelper(int dragDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Accepts every drag move without reordering anything itself, and only matters when
        // dragDirs is non-zero.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position can be RecyclerView.NO_POSITION if the holder is no longer bound to an
        // adapter item.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when a gesture ends, so the cast is only reached
        // for an active holder.
        if (viewHolder != null) {
            // A holder of any other type throws ClassCastException here and in each drawing hook
            // below.
            final RelativeLayout rlForeground = ((CouponListAdapter.MyViewHolder) viewHolder).rlForeground;
            getDefaultUIUtil().onSelected(rlForeground);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout rlForeground = ((CouponListAdapter.MyViewHolder) viewHolder).rlForeground;
        getDefaultUIUtil().onDrawOver(c, recyclerView, rlForeground, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout rlForeground = ((CouponListAdapter.MyViewHolder) viewHolder).rlForeground;
        getDefaultUIUtil().clearView(rlForeground);
    }

    @Override
    public void onChildDraw(
            Canvas canvas,
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState,
            boolean isCurrentlyActive) {

        // Translating only the foreground by dX leaves the rest of the item view in place while it
        // slides.
        final RelativeLayout rlForeground = ((CouponListAdapter.MyViewHolder) viewHolder).rlForeground;
        getDefaultUIUtil().onDraw(canvas, recyclerView, rlForeground, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
