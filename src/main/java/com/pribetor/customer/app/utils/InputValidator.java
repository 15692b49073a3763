package com.pribetor.customer.app.utils;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * It's the checks of the forms' fields. Each check shows its message in the field's error view
 * when the field fails, and hides that view when it passes.
 */
public class InputValidator {

    /**
     * It's the message shown when the password and its confirmation differ.
     */
    public static final String PASSWORDS_NOT_SAME = "Password and confirm password do not match";

    /**
     * It's true when the field is empty (or holds only spaces): the message is then shown in
     * errorView; otherwise errorView is hidden.
     *
     * @param editText  is the field
     * @param message   is the message shown when it's empty
     * @param errorView is the field's error view
     */
    public boolean isNullOrEmptyEditText(EditText editText, String message, TextView errorView) {
        return !check(!text(editText).trim().isEmpty(), errorView, message);
    }

    /**
     * It's true when the field holds digits only; otherwise (empty included) the message is shown in
     * errorView and it's false.
     *
     * @param editText  is the field
     * @param message   is the message shown when it's not a number
     * @param errorView is the field's error view
     */
    public boolean isNumeric(EditText editText, String message, TextView errorView) {
        return check(text(editText).trim().matches("[0-9]+"), errorView, message);
    }

    /**
     * It's true when the field holds a valid e-mail address; otherwise (empty included) the message
     * is shown in errorView and it's false.
     *
     * @param editText  is the field
     * @param message   is the message shown when the address is not valid
     * @param errorView is the field's error view
     */
    public boolean isValidEmail(EditText editText, String message, TextView errorView) {
        String text = text(editText).trim();
        return check(!text.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches(), errorView, message);
    }

    /**
     * It's true when the password and its confirmation hold the same text. Otherwise the mismatch
     * message is shown in errorView and it's false. On a match errorView is left as it is, since
     * it's shared with the confirmation's empty check that runs before.
     *
     * @param password        is the password field
     * @param confirmPassword is the confirmation field
     * @param errorView       is the confirmation's error view
     */
    public boolean isPass_n_CPass_Same(EditText password, EditText confirmPassword, TextView errorView) {
        if (text(password).equals(text(confirmPassword))) {
            return true;
        }
        showError(errorView, PASSWORDS_NOT_SAME);
        return false;
    }

    /**
     * It's the field's text, "" when it has none.
     */
    private static String text(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    /**
     * It's hiding errorView when valid, else showing the message in it; it gives valid back.
     */
    private boolean check(boolean valid, TextView errorView, String message) {
        if (valid) {
            errorView.setVisibility(View.GONE);
        } else {
            showError(errorView, message);
        }
        return valid;
    }

    private void showError(TextView errorView, String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }
}
