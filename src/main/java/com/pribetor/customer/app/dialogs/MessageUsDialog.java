/*
 * Dialog where the signed-in customer types a free-text message that is emailed to a fixed support
 * address. onCreate inflates the layout and routes Cancel and Send to onClick. Send checks the
 * text length and then calls sendMessage. sendMessage builds the mail from the static Globals
 * fields and sends it on a new thread. On success it closes the progress dialog and this dialog;
 * on failure it closes only the progress dialog and shows an alert on the UI thread.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pribetor.customer.app.R;
import com.pribetor.customer.app.email.EmailSender;
import com.pribetor.customer.app.utils.Globals;

public class MessageUsDialog extends Dialog implements View.OnClickListener {


    private EditText edMessage;
    private TextView txtCancel, txtSendMessage, txtTitle;
    private Context context;
    private String title, message;


    /**
     * Keeps the context, which sendMessage later uses for the progress dialog and casts to
     * Activity to reach the UI thread.
     */
    public MessageUsDialog(Context context, String title, String message) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_us);
        txtTitle = findViewById(R.id.txt_title);
        edMessage = findViewById(R.id.edMessage);
        txtCancel = findViewById(R.id.txtCancel);
        txtSendMessage = findViewById(R.id.txtSendMessage);
        txtCancel.setOnClickListener(this);
        txtSendMessage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                dismiss();
                break;
            case R.id.txtSendMessage:
                // Needs at least two characters: a single typed character counts the same as none
                // and shows the toast instead.
                if (edMessage.getText().length() > 1) {
                    sendMessage();
                } else
                    Toast.makeText(context, "Please type your message", Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * Shows the progress dialog on the calling thread, then hands the email work to a new
     * background thread.
     */
    private void sendMessage() {
        /*
         * Add Progress here
         */
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Sending message");
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Adds a leading zero only when it is missing: 9123 becomes 09123, while 09123
                    // is kept as is.
                    String phoneNum = Globals.userMobile.startsWith("0") ? Globals.userMobile : "0" + Globals.userMobile;
                    StringBuilder deviceIds = new StringBuilder();
                    // Numbers the customer's devices from 1, one per line, for example "1 A" then
                    // "2 B"; an empty list leaves the IoTIDs section blank.
                    for (int i = 0; i < Globals.deviceCustomerIdResponses.size(); i++) {
                        deviceIds.append((i + 1) + " " + Globals.deviceCustomerIdResponses.get(i).getDeviceId() + "\n");
                    }
                    EmailSender sender = new EmailSender();
                    sender.setTo("support@acme.example");
                    sender.sendMail("Acme Inquiry from app/" + Globals.firstName + " " + Globals.lastName, "Customer ID: " + Globals.customerID + "\nCustomer Name: " + Globals.firstName + " " + Globals.lastName + "\nCustomer Email: " + Globals.emailAddress + "\nCustomer Phone: " + phoneNum+"\nIoTIDs \n"+deviceIds+"\n\nMessage: " + edMessage.getText().toString());
                    progressDialog.dismiss();
                    dismiss();
                } catch (Exception e) {
                    Log.e("mylog", "Error: " + e.getMessage());
                    // This dialog stays open, so the message can be sent again.
                    progressDialog.dismiss();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CustomDialog(context, context.getString(R.string.alert), "Your message could not be sent", null, context.getString(R.string.ok)).show();
                        }
                    });
                }
            }
        });

        thread.start();
    }
}
