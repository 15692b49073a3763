/*
 * Callback an adapter calls with the tapped view and the item bound to it.
 */
package com.pribetor.customer.app.custom_listner;

import android.view.View;

public interface CustomAdapterClickListener<T> {
    void onItemClick(View view, T entity);
}
