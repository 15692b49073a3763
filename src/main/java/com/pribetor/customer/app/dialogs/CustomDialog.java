package com.pribetor.customer.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pribetor.customer.app.R;

/**
 * It's the app's alert: a title, a message, an OK button and an optional cancel button. Each button
 * dismisses the dialog; a caller that needs another action replaces the button's listener after
 * show(), through findViewById(R.id.btn_ok) or findViewById(R.id.btn_cancel).
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private String title, message, cancelText, okText;

    /**
     * @param context    is the screen
     * @param title      is the title
     * @param message    is the message
     * @param cancelText is the cancel button's text; null hides the cancel button
     * @param okText     is the OK button's text
     */
    public CustomDialog(Context context, String title, String message, String cancelText, String okText) {
        super(context);
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        TextView txtTitle = findViewById(R.id.txt_title);
        TextView txtMessage = findViewById(R.id.txt_message);
        Button btnOk = findViewById(R.id.btn_ok);
        Button btnCancel = findViewById(R.id.btn_cancel);

        txtTitle.setText(title);
        txtMessage.setText(message);
        btnOk.setText(okText);
        btnOk.setOnClickListener(this);
        if (cancelText == null) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelText);
            btnCancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
