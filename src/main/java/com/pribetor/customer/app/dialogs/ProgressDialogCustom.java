/*
 * Progress dialog that replaces the standard layout with a custom one and shows a caller-supplied
 * message in its text view. Only the String constructor sets that message; the other two
 * constructors leave it null, so the text view receives null.
 */
package com.pribetor.customer.app.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pribetor.customer.app.R;

public class ProgressDialogCustom extends ProgressDialog {
    String message;

    public ProgressDialogCustom(Context context) {
        super(context);
    }

    public ProgressDialogCustom(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ProgressDialogCustom(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, or txt_message would not be found.
        setContentView(R.layout.dialog_progress_custom);
        TextView tx = findViewById(R.id.txt_message);
        tx.setText(message);
    }
}
