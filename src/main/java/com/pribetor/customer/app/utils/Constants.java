package com.pribetor.customer.app.utils;

/**
 * It's the app's constants and settings.
 * Each server setting defaults to this machine and can be changed by a run or a test, through a system
 * property of the same name in lower case with dots (e.g. -Dpribetor.base.url=...) or by assignment.
 */
public class Constants {

    /**
     * It's the country code that the country picker gives, e.g. 92.
     */
    public static int COUNTRY_CODE = 92;

    /**
     * It's the app's server (accounts, devices, dashboard, coupons).
     */
    public static String BASE_URL = System.getProperty("pribetor.base.url", "http://localhost:8080/api/");

    /**
     * It's the billing and service server (invoices, service requests).
     */
    public static String BILLING_BASE_URL = System.getProperty("pribetor.billing.url", "http://localhost:8080/billing/");

    /**
     * It's the phone verification service.
     */
    public static String OTP_BASE_URL = System.getProperty("pribetor.otp.url", "http://localhost:8080/otp/");

    /**
     * It's the access key that the push module registers with (its server's address is the module's
     * own ApiClient.BASE_URL).
     */
    public static String PUSH_ACCESS_KEY = System.getProperty("pribetor.push.key", "pribetor-customer");

    /**
     * It's the mail server that the app's mails go through, and the sender.
     */
    public static String MAIL_HOST = System.getProperty("pribetor.mail.host", "localhost");
    public static int MAIL_PORT = Integer.getInteger("pribetor.mail.port", 2525);
    public static String MAIL_FROM = System.getProperty("pribetor.mail.from", "app@pribetor.example");

    /**
     * It's the font of the dashboard, an asset path.
     */
    public static final String fontGothamProRegular = "fonts/GothamPro-Regular.ttf";

    /**
     * They're the keys of the "LOGIN" preferences, which hold the signed-in session.
     */
    public static final String SHAREDPREF_CUSTOMER_ID = "customer_id";
    public static final String SHAREDPREF_USER_MOBILE = "user_mobile";
    public static final String SHAREDPREF_FIRST_NAME = "first_name";
    public static final String SHAREDPREF_LAST_NAME = "last_name";
    public static final String SHAREDPREF_EMAIL = "email";
    public static final String SHAREDPREF_USER_VERIFIED = "user_verified";
    public static final String SHAREDPREF_VIP = "vip";
    public static final String SHAREDPREF_COUPON = "coupon";
}
