/*
 * Shows the notifications screen with a back button. initViews sets the title, hides the
 * add-to-gallery control and fills the list with four fixed entries. It then hides the list and
 * shows the no-device text and notification image, so only that empty state is visible.
 */
package com.pribetor.customer.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.NotificationsListAdapter;
import com.pribetor.customer.app.models.MyDevicesResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack,  imgNotification;
    private TextView txtTitle,txtAddToGallery,txtNoDevice;
    private RecyclerView rvNotifications;


    @Override
    protected void initViews() {
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(res.getString(R.string.notifications));
        imgBack = findViewById(R.id.imgBtnLeft);
        imgBack.setOnClickListener(this);
        txtAddToGallery = findViewById(R.id.txtAddToGallery);
        txtAddToGallery.setVisibility(View.GONE);

        imgNotification = findViewById(R.id.imgNotification);
        txtNoDevice = findViewById(R.id.txtNoDevice);
        rvNotifications = findViewById(R.id.rvNotifications);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvNotifications.setLayoutManager(linearLayoutManager);

        imgNotification.setVisibility(View.VISIBLE);
        txtNoDevice.setVisibility(View.VISIBLE);

        // Each entry reuses MyDevicesResponse, putting the message in its name field with the loop
        // index 1 to 4 appended.
        List<MyDevicesResponse> data = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            MyDevicesResponse notification = new MyDevicesResponse();
            notification.setName("Your service request for device [ID# or name] changed status on Completed!" + i);
            data.add(notification);

        }
        rvNotifications.setAdapter(new NotificationsListAdapter(this, data, R.layout.list_notifications));
        // Hidden after the adapter is set, so the entries are bound but not shown while the
        // no-device text stays visible.
        rvNotifications.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the back button has a listener and a case here; tapping it closes the screen.
        switch (view.getId()){
            case R.id.imgBtnLeft:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notifications;
    }

    @Override
    protected void manipulateViews() {

    }
}
