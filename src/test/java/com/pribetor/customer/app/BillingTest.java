/*
 * Drives the bills flow against the test server's billing and mail endpoints: the invoice list,
 * the details screen each row opens, the cheque-or-cash collection mail, and payment through the
 * gateway page, with its result carried back to the list. Robolectric neither starts activities
 * nor delivers results by itself, so each step builds the next activity from the intent the
 * previous one recorded and feeds results back with receiveResult. Screens load asynchronously, so
 * every check of loaded data follows a waitFor on the main looper.
 */
package com.pribetor.customer.app;

import static com.pribetor.customer.app.DevicesTest.message;
import static com.pribetor.customer.app.DevicesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.PayMyBillInvoicesListAdapter;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import standin.StandInServer;

public class BillingTest extends AppTest {

    /**
     * Returns null until the list has laid out a holder for that position, which lets waitFor poll
     * for a row before asserting on it.
     */
    static View row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    /** The invoice's details, as the list opens them, once loaded. */
    private static BillDetailsActivity details(Intent intent) {
        BillDetailsActivity details = Robolectric.buildActivity(BillDetailsActivity.class, intent).setup().get();
        // Setup only starts the load, so the shown invoice number matching the intent's is what
        // marks the reply as bound. The intent must carry invoice_no, or the wait throws on the
        // null extra.
        waitFor(() -> intent.getStringExtra("invoice_no").equals(text(details.findViewById(R.id.txtInvoice))));
        return details;
    }

    private static int shown(View screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void pendingInvoiceMailsCollectionAndPaysThroughTheGateway() throws Exception {
        // These are set before the list is built: the customer id and names reach the collection
        // mail's subject, and isVip its "VIP Customer: Y" line.
        Globals.customerID = "CUS-AAA0002";
        Globals.firstName = "Sara";
        Globals.lastName = "Ahmed";
        Globals.isVip = true;
        BillListActivity bills = Robolectric.buildActivity(BillListActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.rvInvoices);
        // Waiting for the fifth row's status means the reply has been bound and laid out down to
        // that row before the count is checked.
        waitFor(() -> row(list, 4, R.id.txtStatus) != null);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Unpaid", text(row(list, 0, R.id.txtStatus)));
        assertEquals("2,425 PKR", text(row(list, 0, R.id.txtAmount)));
        assertEquals("Paid", text(row(list, 1, R.id.txtStatus)));

        // The click only records the intent; getNextStartedActivity returns it so the test can
        // build the details screen itself.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailsIntent = shadowOf(bills).getNextStartedActivity();
        assertEquals("INV-2004", detailsIntent.getStringExtra("invoice_no"));
        BillDetailsActivity details = details(detailsIntent);
        View screen = details.getWindow().getDecorView();
        assertEquals("Unpaid", text(details.findViewById(R.id.txtStatus)));
        assertEquals(View.VISIBLE, shown(screen, R.id.btnPayNow));
        assertEquals(View.VISIBLE, shown(screen, R.id.btnCheckCash));

        // With the mail server out of reach the user is told that the request was not sent.
        assertEquals("Your request could not be sent.", messageWhenMailFails(details.findViewById(R.id.btnCheckCash)));
        // This second tap comes after messageWhenMailFails has restored the mail port, so this
        // time the mail reaches the test server.
        StandInServer.Mail mail = mailSentBy(details.findViewById(R.id.btnCheckCash));
        assertEquals("collections@water-utility.example", mail.to);
        assertEquals("Cheque/Cash Collection CUS-AAA0002 - Sara Ahmed", mail.subject);
        // The mail text arrives with CRLF line endings; normalising them lets the checks below
        // match whole lines by their surrounding newlines.
        String body = mail.body.replace("\r\n", "\n");
        assertTrue(body, body.contains("\nVIP Customer: Y\nInvoice#: INV-2004\n"));
        assertTrue(body, body.contains("\nAmount: 2,425 PKR\n"));
        waitFor(() -> "Your request has been sent.".equals(message(ShadowDialog.getLatestDialog())));

        details.findViewById(R.id.btnPayNow).performClick();
        Intent payIntent = shadowOf(details).getNextStartedActivity();
        PaymentWebViewOldActivity pay = Robolectric.buildActivity(PaymentWebViewOldActivity.class, payIntent).setup().get();
        WebView web = pay.findViewById(R.id.webView);
        String paymentUrl = payIntent.getStringExtra("payment_url");
        assertEquals("http://localhost:" + server.port() + "/payment/pay?invoice_no=INV-2004", paymentUrl);
        assertEquals(paymentUrl, shadowOf(web).getLastLoadedUrl());
        // The WebView's network: the gateway's page answers with a redirect to its result.
        HttpURLConnection gateway = (HttpURLConnection) new URL(paymentUrl).openConnection();
        // Redirects are turned off so that the 302 and its Location header can be read rather than
        // followed.
        gateway.setInstanceFollowRedirects(false);
        assertEquals(302, gateway.getResponseCode());
        // Handing the redirect target to the WebViewClient plays the WebView's own navigation;
        // true means the client took the URL itself, and the checks below show that this step sets
        // the message, finishes the activity and sets result code 2.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, gateway.getHeaderField("Location")));
        String unpaid = "Your payment of 2,425.00 PKR for invoice INV-2004 was not completed. The invoice is still unpaid.";
        assertEquals(unpaid, Globals.urlMessage);
        assertTrue(pay.isFinishing());
        assertEquals(2, shadowOf(pay).getResultCode());

        // receiveResult passes the payment's result code 2 on to details, which finishes with the
        // same code; the list then receives it in turn.
        shadowOf(details).receiveResult(payIntent, 2, null);
        assertTrue(details.isFinishing());
        assertEquals(2, shadowOf(details).getResultCode());
        // The current adapter is kept so that a reload after the alert shows up as a new adapter
        // instance.
        PayMyBillInvoicesListAdapter shownList = bills.payMyBillInvoicesListAdapter;
        shadowOf(bills).receiveResult(detailsIntent, 2, null);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals(unpaid, message(answer));
        answer.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> bills.payMyBillInvoicesListAdapter != shownList);
    }

    @Test
    public void paidInvoicesShowTheirPaymentByMode() {
        BillDetailsActivity cheque = details(new Intent().putExtra("invoice_no", "INV-2003"));
        View screen = cheque.getWindow().getDecorView();
        assertEquals("Paid", text(cheque.findViewById(R.id.txtStatus)));
        assertEquals(View.GONE, shown(screen, R.id.btnPayNow));
        assertEquals(View.GONE, shown(screen, R.id.btnCheckCash));
        assertEquals("Cheque", text(cheque.findViewById(R.id.txtPaymentMode)));
        assertEquals(View.VISIBLE, shown(screen, R.id.rowBankName));
        assertEquals("Meezan Bank", text(cheque.findViewById(R.id.txtBankName)));
        assertEquals("Clifton Branch", text(cheque.findViewById(R.id.txtBranchName)));
        assertEquals("00451287", text(cheque.findViewById(R.id.txtChequeNumber)));
        // A cheque payment shows the bank rows but not the reference row; the online payment below
        // is the reverse.
        assertEquals(View.GONE, shown(screen, R.id.rowReferenceNumber));

        BillDetailsActivity online = details(new Intent().putExtra("invoice_no", "INV-2002"));
        screen = online.getWindow().getDecorView();
        assertEquals(View.VISIBLE, shown(screen, R.id.rowReferenceNumber));
        assertEquals("RRN-771903", text(online.findViewById(R.id.txtReferenceNumber)));
        assertEquals(View.GONE, shown(screen, R.id.rowBankName));

        BillDetailsActivity cash = details(new Intent().putExtra("invoice_no", "INV-2001"));
        screen = cash.getWindow().getDecorView();
        assertEquals("Cash", text(cash.findViewById(R.id.txtPaymentMode)));
        // The expected date is computed as today minus eighty days in dd/MM/yyyy, so the check
        // holds on whatever day the test runs.
        assertEquals(LocalDate.now().minusDays(80).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                text(cash.findViewById(R.id.txtPaymentReceived)));
        assertEquals(View.GONE, shown(screen, R.id.rowReferenceNumber));
        assertEquals(View.GONE, shown(screen, R.id.rowBankName));
        assertEquals(View.GONE, shown(screen, R.id.rowChequeNumber));
    }
}
