package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.dialogs.SupportDialog;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;
import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import standin.Data;
import standin.StandInServer;

public class DevicesTest extends AppTest {

    /**
     * The controller is kept so that a test can stop the list while another screen runs and
     * restart it afterwards.
     */
    private ActivityController<MyDevicesActivity> devices;
    private RecyclerView list;

    /** Ali's devices screen, once its two rows are shown. */
    private MyDevicesActivity openAlisDevices() {
        Globals.customerID = "CUS-AAA0001";
        Globals.firstName = "Ali";
        Globals.lastName = "Khan";
        devices = Robolectric.buildActivity(MyDevicesActivity.class).setup();
        list = devices.get().findViewById(R.id.rvDevices);
        // Once row 1 has a name view, both rows are bound.
        waitFor(() -> row(1, R.id.txtName) != null);
        return devices.get();
    }

    private View row(int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null while the position has no laid-out row, so a waitFor condition can simply
        // be tried again instead of throwing.
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    static String message(Dialog dialog) {
        // Returns null for any dialog that is not a CustomDialog, so a caller can wait until an
        // app dialog with a message appears.
        return dialog instanceof CustomDialog ? text(dialog.findViewById(R.id.txt_message)) : null;
    }

    private static void assertDevice(Class<?> screen, String deviceId, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The device reaches the next screen as the serializable "param" extra.
        assertEquals(deviceId, ((DeviceCustomerIdResponse) intent.getSerializableExtra("param")).getDeviceId());
    }

    /** The row's menu, then its "Request service". */
    private Dialog requestService(int position) {
        row(position, R.id.imgMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the menu item, as a tap on that item would
        // call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.request_service));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listOpensDashboardSettingsAndServiceRequest() {
        MyDevicesActivity activity = openAlisDevices();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Kitchen", text(row(0, R.id.txtName)));
        assertEquals("Guest House", text(row(1, R.id.txtName)));

        row(1, R.id.txtName).performClick();
        assertDevice(HomeActivity.class, "11111102", shadowOf(activity).getNextStartedActivity());
        row(1, R.id.imgRepair).performClick();
        assertDevice(SettingsActivity.class, "11111102", shadowOf(activity).getNextStartedActivity());
        Dialog support = requestService(1);
        assertTrue(support instanceof SupportDialog);
        assertEquals("Support for Guest House device", text(support.findViewById(R.id.txt_title)));
    }

    @Test
    public void inactiveDeviceIsGreyedAndItsRecycledRowShowsAnActiveOne() {
        server.data().device("11111101").active = false;
        try {
            openAlisDevices();
            assertEquals(View.VISIBLE, row(0, R.id.txtNotActive).getVisibility());
            // The inactive first row shows the "not active" label and hides its rl block.
            assertEquals(View.GONE, row(0, R.id.rl).getVisibility());
            // A row first drawn for the inactive device and then reused for the active one must
            // switch those views back to the active state.
            View recycled = recycled(list, 0, 1);
            assertEquals("Guest House", text(recycled.findViewById(R.id.txtName)));
            assertEquals(View.GONE, recycled.findViewById(R.id.txtNotActive).getVisibility());
            assertEquals(View.VISIBLE, recycled.findViewById(R.id.rl).getVisibility());
            assertEquals(View.VISIBLE, recycled.findViewById(R.id.txtWaterCondition).getVisibility());
        } finally {
            server.data().device("11111101").active = true;
        }
    }

    @Test
    public void settingsSaveNameAndDefaultAndTheListReloads() {
        MyDevicesActivity activity = openAlisDevices();
        row(1, R.id.imgRepair).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The list is paused and stopped while the settings screen runs, as it would be when
        // another screen covers it.
        devices.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("11111102", text(settings.findViewById(R.id.txtModelID)));
        EditText name = settings.findViewById(R.id.edName);
        assertEquals("Guest House", name.getText().toString());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkBox)).isChecked());
        Data data = server.data();
        try {
            name.setText("Guest Room");
            // Ticking the box makes this device the default, and the server takes the default away
            // from 11111101.
            settings.findViewById(R.id.checkBox).performClick();
            settings.findViewById(R.id.btnSaveUpdates).performClick();
            waitFor(settings::isFinishing);
            assertEquals("Guest Room", data.device("11111102").deviceName);
            assertTrue(data.device("11111102").isDefault);
            assertFalse(data.device("11111101").isDefault);

            // Coming back to the list reloads it, and the new default, now named Guest Room, is
            // listed first.
            devices.restart().resume();
            waitFor(() -> "Guest Room".equals(text(row(0, R.id.txtName))));
            assertEquals("Kitchen", text(row(1, R.id.txtName)));
            assertEquals(0, Globals.reCallService);
        } finally {
            // Name and default flag are restored on both devices so that later tests see the
            // seeded data.
            data.device("11111102").deviceName = "Guest House";
            data.device("11111102").isDefault = false;
            data.device("11111101").isDefault = true;
        }
    }

    @Test
    public void serviceRequestNeedsASubjectThenMailsAndConfirms() throws Exception {
        openAlisDevices();
        Dialog support = requestService(1);
        support.findViewById(R.id.txtSendRequest).performClick();
        // Sending without a subject is refused with a toast.
        assertEquals("Please select subject of issue.", ShadowToast.getTextOfLatestToast());

        support.findViewById(R.id.rdBtnWaterLeakage).performClick();
        ((EditText) support.findViewById(R.id.edOther)).setText("Drips under the sink");
        // With the mail server out of reach the user is told, and the dialog stays to send again.
        assertEquals("Service Request could not be sent", messageWhenMailFails(support.findViewById(R.id.txtSendRequest)));
        assertTrue(support.isShowing());

        StandInServer.Mail mail = mailSentBy(support.findViewById(R.id.txtSendRequest));
        assertEquals("support@acme.example", mail.to);
        assertEquals("Acme App Service Request - From CUS-AAA0001 - Ali Khan", mail.subject);
        String body = mail.body.replace("\r\n", "\n");
        // The site name joins the last name set by openAlisDevices with the device name.
        assertTrue(body, body.contains("\nDevice ID: 11111102\nSite Name: Khan Guest House\n"));
        assertTrue(body, body.contains("\nService Request Name: Water leakage\nRemarks: Drips under the sink\n"));
        waitFor(() -> "Service Request submitted successfully".equals(message(ShadowDialog.getLatestDialog())));
    }

    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        // The base URL points at a port with nothing listening, so every request fails to connect.
        Constants.BASE_URL = "http://localhost:" + closedPort() + "/api/";
        Globals.customerID = "CUS-AAA0001";
        MyDevicesActivity activity = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        waitFor(() -> message(ShadowDialog.getLatestDialog()) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.networkError), text(dialog.findViewById(R.id.txt_title)));
        assertEquals("The server could not be reached. Please check your connection and try again.", message(dialog));
    }
}
