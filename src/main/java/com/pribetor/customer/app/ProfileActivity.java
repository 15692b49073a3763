/*
 * Shows the signed-in customer's name, phone and email from Globals in disabled fields, so it
 * reflects what the session last held. It hides the form's error texts and the cancel text, and
 * relabels the save button so that it leads to the password reset screen. One click handler
 * switches on the view ID: the button opens ResetPasswordActivity, and the menu icon hides the
 * keyboard and opens the drawer.
 */
package com.pribetor.customer.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;

/**
 * Shows the signed-in customer on the profile layout. The fields are shown, not edited: no call
 * updates a profile. The button opens the password change.
 */
public class ProfileActivity extends NavigationDrawerActivity implements View.OnClickListener {

    private ImageView imgMenu;
    private EditText edFirstName;
    private EditText edLastName;
    private EditText edPhoneNumber;
    private EditText edEmailAddress;
    private Button btnSaveUpdates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_profile);

        imgMenu = findViewById(R.id.imgMenu);
        edFirstName = findViewById(R.id.edFirstName);
        edLastName = findViewById(R.id.edLastName);
        edPhoneNumber = findViewById(R.id.edPhoneNumber);
        edEmailAddress = findViewById(R.id.edEmailAddress);
        btnSaveUpdates = findViewById(R.id.btnSaveUpdates);

        // After clearGlobals these values are "", so the fields show empty rather than failing.
        showCustomer(edFirstName, Globals.firstName);
        showCustomer(edLastName, Globals.lastName);
        showCustomer(edPhoneNumber, Globals.userMobile);
        showCustomer(edEmailAddress, Globals.emailAddress);
        findViewById(R.id.txtFirstNameError).setVisibility(View.GONE);
        findViewById(R.id.txtLastNameError).setVisibility(View.GONE);
        findViewById(R.id.txtPhoneNumberError).setVisibility(View.GONE);
        findViewById(R.id.txtEmailAddressError).setVisibility(View.GONE);
        // INVISIBLE hides the cancel text but keeps its space in the layout, unlike the GONE used
        // for the error texts.
        findViewById(R.id.txtCancel).setVisibility(View.INVISIBLE);

        btnSaveUpdates.setText(getString(R.string.reset_password));
        imgMenu.setOnClickListener(this);
        btnSaveUpdates.setOnClickListener(this);
    }

    /**
     * It's called to show one of the customer's values in a field that can't be edited.
     */
    private void showCustomer(EditText field, String value) {
        field.setText(value);
        field.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSaveUpdates:
                startActivityNotFinish(ResetPasswordActivity.class);
                break;
            case R.id.imgMenu:
                // The keyboard is hidden first so that it does not stay over the drawer.
                Helper.hideSoftKeyboard(activity);
                drawerLayout.openDrawer(relLayout);
                break;
        }
    }
}
