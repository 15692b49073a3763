/*
 * Exercises the CLPushNotifications library against the test server from AppTest. Attributes and a
 * token set through its Companion must end up on one registered device, and showNotification must
 * post one notification on a channel named after the package. Both tests set the access key with
 * the application context first. Server updates arrive asynchronously, so the test polls with
 * waitFor instead of asserting straight after each call.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.pribetor.customer.app.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import inc.codelabs.clpushnotifications.utils.CLPushNotifications;
import standin.StandInServer;

public class PushTest extends AppTest {

    /**
     * The uniqueId the registered device is looked up by among everything the server has recorded.
     */
    private static final String ANDROID_ID = "a1b2c3d4e5f60718";

    /**
     * Returns the server's device whose uniqueId is ANDROID_ID, or null while none has registered
     * yet; the waitFor lambdas call it repeatedly, so each call reads the server's list afresh.
     */
    private static StandInServer.PushDevice registered() {
        for (StandInServer.PushDevice d : server.pushDevices()) if (d.uniqueId.equals(ANDROID_ID)) return d;
        return null;
    }

    @Test
    public void attributesRegisterTheDeviceUnderNormalisedNames() {
        Context app = RuntimeEnvironment.getApplication();
        CLPushNotifications.Companion.setAccessKey(app, Constants.PUSH_ACCESS_KEY);
        try {
            // Sara is set before any token exists; nothing registers without a token, yet
            // first_name is asserted later, so the attribute must be kept and sent along once the
            // token is set.
            CLPushNotifications.Companion.setAttribute("First Name", "First Name", "Sara", "text");
            CLPushNotifications.Companion.setToken("push-token-25");
            // Each call sends the whole list; two in flight may reach the server in either order.
            waitFor(() -> registered() != null && "push-token-25".equals(registered().attributes.get("token")));
            // The padded name " email " is expected under the key email, just as "First Name" is
            // expected under first_name.
            CLPushNotifications.Companion.setAttribute("Email", " email ", "sara.ahmed@example.com", "text");
            waitFor(() -> registered() != null && "sara.ahmed@example.com".equals(registered().attributes.get("email")));
            // The device is read once, after the last wait, so the asserts see the final attribute
            // list including the earlier token and first name.
            StandInServer.PushDevice device = registered();
            // The access key set above reaches the server as the device's accessKey.
            assertEquals("pribetor-customer", device.accessKey);
            assertEquals("ANDROID", device.os);
            assertEquals("Sara", device.attributes.get("first_name"));
            assertEquals("push-token-25", device.attributes.get("token"));
        } finally {
            // Other tests' screens set attributes too; without a token they register nothing.
            CLPushNotifications.Companion.setToken("");
        }
    }

    @Test
    public void showNotificationPostsOne() {
        Context app = RuntimeEnvironment.getApplication();
        CLPushNotifications.Companion.setAccessKey(app, Constants.PUSH_ACCESS_KEY);
        // Robolectric's shadow of the system NotificationManager records posted notifications and
        // created channels so the test can count and read them.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        CLPushNotifications.Companion.showNotification();
        waitFor(() -> notifications.size() == 1);
        // getNotification looks up by notification id, so the library is expected to post with id
        // 1.
        Notification posted = notifications.getNotification(1);
        assertEquals(app.getPackageName(), posted.getChannelId());
        // A device refuses a notification without a small icon ("no valid small icon").
        assertNotNull(posted.getSmallIcon());
        // The library also creates the channel it posts on; the first recorded channel has the
        // package name as its id.
        assertEquals(app.getPackageName(), notifications.getNotificationChannels().get(0).getId());
    }
}
