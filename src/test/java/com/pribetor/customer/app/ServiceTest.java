/*
 * Walks from the service-request history to one request's details. The history list is loaded from
 * the test server for the customer set in Globals, its first row's date, type and status are
 * checked, and a tap on the second row must start the details screen with that row's work order
 * id. The details screen is then built from that same intent, so it loads the request the history
 * passed on. Loading is asynchronous on both screens, so each step waits for a view to fill before
 * asserting.
 */
package com.pribetor.customer.app;

import static com.pribetor.customer.app.BillingTest.row;
import static com.pribetor.customer.app.DevicesTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class ServiceTest extends AppTest {

    @Test
    public void historyRowOpensItsDetails() {
        // The customer id must be in Globals before setup(), so it is in place when the screen is
        // created.
        Globals.customerID = "CUS-AAA0002";
        ListServiceRequestsActivity history = Robolectric.buildActivity(ListServiceRequestsActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rvRequests);
        // Waits until the third row's status view exists, which means the adapter holds the
        // server's reply.
        waitFor(() -> row(list, 2, R.id.txtStatus) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row is expected one day before today, in dd/MM/yyyy, computed at run time so
        // the check holds whatever day it runs.
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(row(list, 0, R.id.txtDate)));
        assertEquals("Maintenance", text(row(list, 0, R.id.txtServiceType)));
        assertEquals("Pending", text(row(list, 0, R.id.txtStatus)));

        // findViewHolderForAdapterPosition only returns a holder for a row already laid out, which
        // the wait above ensured.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(ServiceDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WO-6001", intent.getStringExtra("work_order_id"));
        // Building the details screen from the recorded intent passes work_order_id on exactly as
        // a real start would.
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, intent).setup().get();
        waitFor(() -> "WO-6001".equals(text(details.findViewById(R.id.txtWorkOrderID))));
        TextView status = details.findViewById(R.id.txtStatus);
        assertEquals("Cancel", status.getText().toString());
        // The Cancel status is drawn in red.
        assertEquals(Color.RED, status.getCurrentTextColor());
        assertEquals("Relocation", text(details.findViewById(R.id.txtServiceType)));
        assertEquals("Move the purifier to the waiting room", text(details.findViewById(R.id.txtDescription)));
        assertEquals("Cancelled by the customer", text(details.findViewById(R.id.txtNotes)));
        assertEquals("Ahmed Clinic", text(details.findViewById(R.id.txtSiteName)));
        assertEquals("Sara Ahmed", text(details.findViewById(R.id.txtPOCName)));
    }
}
