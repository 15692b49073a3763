/*
 * Shows a referral invite form by reusing the profile layout: the title is changed, the cancel
 * text is hidden and the save button is relabelled as an invite action. onClick checks the first
 * name, last name and phone, and the email only when one was typed. Each failing field gets an
 * error background. The menu icon hides the keyboard and opens the navigation drawer inherited
 * from NavigationDrawerActivity.
 */
package com.pribetor.customer.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.utils.InputValidator;

public class ReferralProgramActivity extends NavigationDrawerActivity implements View.OnClickListener {

    private ImageView imgMenu;

    private TextView txtTitle;

    private Button btnSaveUpdates;

    private TextView txtFirstName;
    private EditText edFirstName;
    private TextView txtFirstNameError;
    private TextView txtLastName;
    private EditText edLastName;
    private TextView txtLastNameError;
    private TextView txtPhoneNumber;
    private TextView txtCountryCode;
    private EditText edPhoneNumber;
    private TextView txtPhoneNumberError;
    private TextView txtEmailAddress;
    private TextView txtOptional;
    private EditText edEmailAddress;
    private TextView txtEmailAddressError;
    private TextView txtCancel;

    //init views

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_profile supplies every view looked up below, so these ids must stay in that
        // layout.
        setContentView(R.layout.activity_profile);

        imgMenu = findViewById(R.id.imgMenu);
        txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.referral_program));

        txtFirstName = findViewById(R.id.txtFirstName);
        edFirstName = findViewById(R.id.edFirstName);
        txtFirstNameError = findViewById(R.id.txtFirstNameError);
        txtLastName = findViewById(R.id.txtLastName);
        edLastName = findViewById(R.id.edLastName);
        txtLastNameError = findViewById(R.id.txtLastNameError);
        txtPhoneNumber = findViewById(R.id.txtPhoneNumber);
        txtCountryCode = findViewById(R.id.txtCountryCode);
        edPhoneNumber = findViewById(R.id.edPhoneNumber);
        txtPhoneNumberError = findViewById(R.id.txtPhoneNumberError);
        txtEmailAddress = findViewById(R.id.txtEmailAddress);
        txtOptional = findViewById(R.id.txtOptional);
        edEmailAddress = findViewById(R.id.edEmailAddress);
        txtEmailAddressError = findViewById(R.id.txtEmailAddressError);
        txtCancel = findViewById(R.id.txtCancel);
        btnSaveUpdates = findViewById(R.id.btnSaveUpdates);

        imgMenu.setOnClickListener(this);
        btnSaveUpdates.setOnClickListener(this);

        // The error lines start as GONE, so the form opens with no blank rows under the fields.
        txtFirstNameError.setVisibility(View.GONE);
        txtLastNameError.setVisibility(View.GONE);
        txtPhoneNumberError.setVisibility(View.GONE);
        txtEmailAddressError.setVisibility(View.GONE);

        // INVISIBLE hides the cancel text while keeping its place in the layout.
        txtCancel.setVisibility(View.INVISIBLE);
        btnSaveUpdates.setText(getString(R.string.invite_user));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnSaveUpdates: {

                // All backgrounds are reset first, so fields corrected since the last tap lose
                // their error styling.
                edFirstName.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));
                edLastName.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));
                edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));
                txtCountryCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left));
                edEmailAddress.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));

                InputValidator inputValidator = new InputValidator();
                // Each check runs on its own rather than stopping at the first failure, so every
                // bad field is marked in one tap. result is reused, and only the latest check's
                // value remains in it.
                boolean result = inputValidator.isNullOrEmptyEditText(edFirstName, res.getString(R.string.please_provide_first_name), txtFirstNameError);
                if (result) {
                    edFirstName.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                }

                result = inputValidator.isNullOrEmptyEditText(edLastName, res.getString(R.string.please_provide_last_name), txtLastNameError);
                if (result) {
                    edLastName.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                }

                // Unlike the name checks, isNumeric reports failure with false, so the condition
                // is inverted. Both halves of the phone row, the number and the country code, get
                // error shapes.
                result = inputValidator.isNumeric(edPhoneNumber, res.getString(R.string.please_provide_phone_number), txtPhoneNumberError);
                if (!result) {
                    edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right_error));
                    txtCountryCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left_error));
                }

                // Email is optional: an empty field is skipped entirely, and only typed text has
                // to pass isValidEmail.
                if (edEmailAddress.length() > 0) {
                    result = inputValidator.isValidEmail(edEmailAddress, res.getString(R.string.please_provide_email_address), txtEmailAddressError);
                    if (!result) {
                        edEmailAddress.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                    }
                }

            }
            break;

            case R.id.imgMenu: {
                // The keyboard is hidden before the drawer opens; drawerLayout and relLayout are
                // inherited from NavigationDrawerActivity.
                Helper.hideSoftKeyboard(activity);
                drawerLayout.openDrawer(relLayout);
            }
            break;
        }
    }
}
