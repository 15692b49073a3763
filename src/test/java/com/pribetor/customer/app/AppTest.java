package com.pribetor.customer.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Helper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import inc.codelabs.clpushnotifications.webservices.ApiClient;
import standin.StandInServer;

/**
 * The base of the app's tests: one stand-in server for the whole run, the app's settings pointed
 * at it, an empty session before each test, and a wait on the main looper for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandInServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        String base = "http://localhost:" + server.port();
        Constants.BASE_URL = base + "/api/";
        Constants.BILLING_BASE_URL = base + "/billing/";
        Constants.OTP_BASE_URL = base + "/otp/";
        ApiClient.BASE_URL = base + "/push/";
        Constants.MAIL_PORT = server.smtpPort();
        Helper.clearGlobals();
        // A device has an id; Robolectric's has none until it is given one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /**
     * Runs the main looper until done holds, as the server's replies come back, for ten seconds at most.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A port of this machine that nothing listens on. */
    protected static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A row as the list recycles it: one holder, bound to each position in turn. */
    @SuppressWarnings("unchecked")
    protected static View recycled(RecyclerView list, int... positions) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        for (int position : positions) adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps the button with the mail server out of reach and returns the message of the alert then shown. */
    protected static String messageWhenMailFails(View button) throws IOException {
        Dialog before = ShadowDialog.getLatestDialog();
        Constants.MAIL_PORT = closedPort();
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && DevicesTest.message(ShadowDialog.getLatestDialog()) != null);
        Constants.MAIL_PORT = server.smtpPort();
        return DevicesTest.message(ShadowDialog.getLatestDialog());
    }

    /** Taps the button and returns the mail that the stand-in server receives next. */
    protected static StandInServer.Mail mailSentBy(View button) {
        int before = server.mails().size();
        button.performClick();
        waitFor(() -> server.mails().size() > before);
        return server.mails().get(before);
    }
}
