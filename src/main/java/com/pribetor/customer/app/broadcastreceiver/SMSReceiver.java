package com.pribetor.customer.app.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * It's the receiver of the SMS retriever's broadcast: on success it takes the verification code out
 * of the message and hands it to the listener; on time-out or error it says so.
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * It's the verification code: four digits that stand alone in the message.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    private OTPReceiveListener otpListener;

    /**
     * It's the listener of the code, the verification screen.
     */
    public interface OTPReceiveListener {

        void onOTPReceived(String otp);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras.getParcelable(SmsRetriever.EXTRA_STATUS);
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                Matcher matcher = CODE_PATTERN.matcher(message == null ? "" : message);
                if (matcher.find()) {
                    otpListener.onOTPReceived(matcher.group());
                } else {
                    otpListener.onOTPReceivedError("No verification code in the message");
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOTPTimeOut();
                break;
            default:
                String error = status.getStatusMessage();
                otpListener.onOTPReceivedError(error != null ? error : CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
                break;
        }
    }
}
