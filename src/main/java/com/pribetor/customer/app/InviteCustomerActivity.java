/*
 * Sets up an invite screen that binds its views and sets its title. The back arrow and the cancel
 * link both close the screen.
 */
package com.pribetor.customer.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class InviteCustomerActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtTitle;
    private ImageView imgBack;
    private TextView txtPhoneNumber;
    private TextView txtCountryCode;
    private EditText edPhoneNumber;
    private Button btnSendInvite;
    private TextView txtCancel;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_invite_customer;
    }

    @Override
    protected void initViews() {
        txtTitle = findViewById(R.id.txtTitle);
        // The title comes from the res resources field instead of the layout.
        txtTitle.setText(res.getString(R.string.invite_customer));
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtPhoneNumber = findViewById(R.id.txtPhoneNumber);
        txtCountryCode = findViewById(R.id.txtCountryCode);
        edPhoneNumber = findViewById(R.id.edPhoneNumber);
        btnSendInvite = findViewById(R.id.btnSendInvite);
        txtCancel = findViewById(R.id.txtCancel);

        // Listeners are attached here because manipulateViews does nothing on this screen.
        btnSendInvite.setOnClickListener(this);
        txtCancel.setOnClickListener(this);

    }

    @Override
    protected void manipulateViews() {

    }

    @Override
    public void onClick(View v) {
        // Both branches simply finish without setting a result.
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;

            case R.id.txtCancel:
                finish();
                break;
        }
    }
}
