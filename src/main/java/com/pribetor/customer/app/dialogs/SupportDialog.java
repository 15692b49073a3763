/*
 * Dialog for filing a service request about one device. The user picks an issue category by radio
 * button, may add remarks, and the app emails customer, device and timestamp details to a fixed
 * support address. onCreate routes every radio button and both actions to onClick. Send reads the
 * checked button's tag as the request name and calls sendMessage, which sends the email on a new
 * thread. On success, the OK button of a success alert closes both that alert and this dialog; on
 * failure, an error alert appears and this dialog stays open.
 */
package com.pribetor.customer.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.email.EmailSender;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;

import java.util.Date;

public class SupportDialog extends Dialog implements View.OnClickListener {

    private String deviceName, serviceRequestName;
    /**
     * otherMessage starts empty, so the Remarks line is blank when nothing is typed. Once set, it
     * keeps its value across later sends from the same dialog.
     */
    private String message, otherMessage = "";
    private Context context;
    private RadioButton rdBtnPurifierWater, rdBtnDispenser, rdBtnWaterLeakage, rdBtnPhysicallyDamaged, rdBtnApp, rdBtnBilling, rdBtnOther, radioSupportButton;
    private RadioGroup rdGroup;
    private EditText edOther;
    private TextView txtCancel, txtSendRequest, txtTitle, txtSelect;
    /**
     * Supplies the tariff, device ID and site fields of the email, so it must be non-null by the
     * time Send is pressed.
     */
    private DeviceCustomerIdResponse deviceCustomerIdResponse;

    public SupportDialog(Context context, String deviceName, String message, DeviceCustomerIdResponse deviceCustomerIdResponse) {
        super(context);
        this.context = context;
        this.deviceName = deviceName;
        this.message = message;
        this.deviceCustomerIdResponse = deviceCustomerIdResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_support);
        txtTitle = findViewById(R.id.txt_title);
        txtSelect = findViewById(R.id.txtSelect);
        rdGroup = findViewById(R.id.rdGroup);
        rdBtnPurifierWater = findViewById(R.id.rdBtnPurifierWater);
        rdBtnDispenser = findViewById(R.id.rdBtnDispenser);
        rdBtnWaterLeakage = findViewById(R.id.rdBtnWaterLeakage);
        rdBtnPhysicallyDamaged = findViewById(R.id.rdBtnPhysicallyDamaged);
        rdBtnApp = findViewById(R.id.rdBtnApp);
        rdBtnBilling = findViewById(R.id.rdBtnBilling);
        rdBtnOther = findViewById(R.id.rdBtnOther);
        edOther = findViewById(R.id.edOther);
        txtCancel = findViewById(R.id.txtCancel);
        txtSendRequest = findViewById(R.id.txtSendRequest);

        rdBtnPurifierWater.setOnClickListener(this);
        rdBtnDispenser.setOnClickListener(this);
        rdBtnWaterLeakage.setOnClickListener(this);
        rdBtnPhysicallyDamaged.setOnClickListener(this);
        rdBtnApp.setOnClickListener(this);
        rdBtnBilling.setOnClickListener(this);
        rdBtnOther.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtSendRequest.setOnClickListener(this);

        // Titles the dialog with the device name passed at construction.
        txtTitle.setText("Support for " + deviceName + " device");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                dismiss();
                break;
            case R.id.txtSendRequest:

                // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1)
                // gives null, which leads to the toast branch.
                radioSupportButton = this.findViewById(rdGroup.getCheckedRadioButtonId());
                if (radioSupportButton != null) {
                    // The request name comes from the button's tag, not its label, so every radio
                    // button needs a tag in the layout or toString throws.
                    serviceRequestName = radioSupportButton.getTag().toString();
                    // Remarks are copied only when the Helper check finds text; otherwise
                    // otherMessage keeps its earlier value.
                    if (!Helper.isNullOrNaOrEmpty(edOther.getText().toString())) {
                        otherMessage = edOther.getText().toString();
                    }

                    sendMessage();
                } else
                    Toast.makeText(context, "Please select subject of issue.", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    private void sendMessage() {
        /*
         * Add Progress here
         */
        final CustomDialog customDialog = new CustomDialog(context, context.getString(R.string.alert), "Service Request submitted successfully", null, context.getString(R.string.ok));
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Sending Service Request");
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EmailSender sender = new EmailSender();
                    sender.setTo("support@acme.example");
                    // Time and date each come from their own new Date(), formatted as "hh:mm:ss
                    // aa" (for example 03:15:42 PM) and "dd-MM-yyyy". VIP is written as Y or N
                    // from Globals.isVip.
                    sender.sendMail("Acme App Service Request - From " + Globals.customerID + " - " + Globals.firstName + " " + Globals.lastName, "Customer Name: " + Globals.firstName + " " + Globals.lastName + "\nCustomer Type: " + deviceCustomerIdResponse.getTariff() + "\nVIP Customer: " + (Globals.isVip ? 'Y' : 'N') + "\nDevice ID: " + deviceCustomerIdResponse.getDeviceId() + "\nSite Name: " + deviceCustomerIdResponse.getSiteName() + "\nSite Address: " + deviceCustomerIdResponse.getSiteAddress() + "\nService Request Name: " + serviceRequestName + "\nRemarks: " + otherMessage + "\nTime: " + Helper.getDateFormat("hh:mm:ss aa", new Date()) + "\nDate: " + Helper.getDateFormat("dd-MM-yyyy", new Date()));
                } catch (Exception e) {
                    Log.e("mylog", "Error: " + e.getMessage());
                    // This dialog stays open, so the request can be sent again.
                    progressDialog.dismiss();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CustomDialog(context, context.getString(R.string.alert), "Service Request could not be sent", null, context.getString(R.string.ok)).show();
                        }
                    });
                    // Returning here skips the success path below, so the success alert shows only
                    // when sendMail finishes without an exception.
                    return;
                }
                progressDialog.dismiss();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        customDialog.show();

                        // The OK listener is attached after show(), and it closes the alert first
                        // and then this service-request dialog.
                        customDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                                dismiss();
                            }
                        });
                    }
                });

            }
        });

        thread.start();
    }
}
