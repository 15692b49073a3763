package com.pribetor.customer.app.utils;

import com.pribetor.customer.app.models.CreateAnAccountResponse;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;
import com.pribetor.customer.app.models.ObjectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * It's the session that the screens share: the signed-in customer, or the coupon or scanned device
 * that is being viewed.
 */
public class Globals {

    public static String customerID = "";
    public static String firstName = "";
    public static String lastName = "";
    public static String userMobile = "";
    public static String emailAddress = "";
    public static String couponCode = "";
    public static String scannedQRCode = "";

    /**
     * It's the payment gateway's message, shown on the invoice list.
     */
    public static String urlMessage = "";

    public static boolean userVerified = false;
    public static boolean isVip = false;
    public static boolean appBlock = false;
    public static boolean billPending = false;

    /**
     * It's 1 when the device list must be reloaded, after a device's settings were saved.
     */
    public static int reCallService = 0;

    /**
     * They're the devices of the customer, or of the coupon.
     */
    public static List<DeviceCustomerIdResponse> deviceCustomerIdResponses = new ArrayList<>();

    /**
     * It's the reply of create an account.
     */
    public static ObjectResponse<CreateAnAccountResponse> responseObjectResponse;
}
