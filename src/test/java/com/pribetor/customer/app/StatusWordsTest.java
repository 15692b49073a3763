/*
 * Checks how the invoice and service-request list adapters turn a status word into a row's text
 * and colour, and how Helper.getDateFormat formats dates. status() binds one item into a fresh row
 * without any screen, so each adapter is tested directly; position -1 skips binding and gives the
 * unbound row, whose colour is the plain one to compare against. The date test sets an Arabic
 * (Egypt) default locale and restores it in finally; the expected English month names and digits
 * show the output does not follow that locale.
 */
package com.pribetor.customer.app;

import static com.pribetor.customer.app.DevicesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.PayMyBillInvoicesListAdapter;
import com.pribetor.customer.app.adapters.ServiceRequestListAdapter;
import com.pribetor.customer.app.models.InvoiceDetail;
import com.pribetor.customer.app.models.ServiceDetail;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class StatusWordsTest extends AppTest {

    /**
     * Wrapping the application in AppTheme gives the inflated rows the app's theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** The row's status view once the adapter has bound the item at position. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private TextView status(RecyclerView.Adapter adapter, int position) {
        // The parent only serves as the layout parent for createViewHolder; it is never given the
        // adapter.
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        // A negative position skips binding, leaving the status view as the layout inflated it.
        if (position >= 0) adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.txtStatus);
    }

    @Test
    public void statusWordsNameAndColourInvoicesAndRequests() {
        int primaryDark = context.getColor(R.color.colorPrimaryDark);
        List<InvoiceDetail> invoices = new ArrayList<>();
        // Mixed-case words show matching ignores case: PENDING becomes Unpaid and completed
        // becomes Paid.
        for (String word : new String[]{"PENDING", "completed", "Cancelled"}) {
            InvoiceDetail invoice = new InvoiceDetail();
            invoice.setStatus(word);
            invoices.add(invoice);
        }
        PayMyBillInvoicesListAdapter bills = new PayMyBillInvoicesListAdapter(context, invoices, R.layout.list_pay_my_bill_invoices);
        // The unbound row's text colour is the baseline for rows that get no highlight.
        int plain = status(bills, -1).getCurrentTextColor();
        TextView pending = status(bills, 0);
        assertEquals("Unpaid", text(pending));
        assertEquals(primaryDark, pending.getCurrentTextColor());
        // Binding a pending invoice sets Globals.billPending.
        assertTrue(Globals.billPending);
        TextView paid = status(bills, 1);
        assertEquals("Paid", text(paid));
        // A paid row keeps the plain colour.
        assertEquals(plain, paid.getCurrentTextColor());
        // The badge follows the whole list, not the row bound last.
        assertTrue(Globals.billPending);
        // A cancelled invoice keeps the word Cancelled.
        assertEquals("Cancelled", text(status(bills, 2)));

        List<ServiceDetail> requests = new ArrayList<>();
        for (String word : new String[]{"Pending", "COMPLETED", "cancel"}) {
            ServiceDetail request = new ServiceDetail();
            request.setStatus(word);
            requests.add(request);
        }
        ServiceRequestListAdapter services = new ServiceRequestListAdapter(context, requests, R.layout.list_service_request);
        // The baseline is taken again from an unbound service row, since its layout is a different
        // one.
        plain = status(services, -1).getCurrentTextColor();
        // Request colours: Pending stays plain, COMPLETED is primary dark and cancel is red.
        assertEquals(plain, status(services, 0).getCurrentTextColor());
        assertEquals(primaryDark, status(services, 1).getCurrentTextColor());
        assertEquals(Color.RED, status(services, 2).getCurrentTextColor());
    }

    @Test
    public void datesFormatFromADateAndFromText() {
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            // A string matching the input pattern is parsed and written in the output pattern.
            assertEquals("May 01, 2020", Helper.getDateFormat("2020-05-01T10:00:00", "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy"));
            // Text that does not match the input pattern comes back unchanged instead of failing.
            assertEquals("01 May 2020", Helper.getDateFormat("01 May 2020", "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy"));
            // A null string gives an empty result.
            assertEquals("", Helper.getDateFormat(null, "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy"));
            Date date = new GregorianCalendar(2020, Calendar.DECEMBER, 31, 15, 4, 5).getTime();
            assertEquals("31/12/2020", Helper.getDateFormat("dd/MM/yyyy", date));
            assertEquals("Dec-2020", Helper.getDateFormat("MMM-yyyy", date));
            // hh with aa gives the 12-hour clock with an AM/PM marker, so 15:04:05 shows as
            // 03:04:05 PM.
            assertEquals("03:04:05 PM", Helper.getDateFormat("hh:mm:ss aa", date));
            // The cast selects the Date overload, which a bare null could not; a null Date also
            // gives an empty result.
            assertEquals("", Helper.getDateFormat("dd/MM/yyyy", (Date) null));
        } finally {
            // Restoring the default keeps the changed locale from leaking into later tests.
            Locale.setDefault(device);
        }
    }
}
