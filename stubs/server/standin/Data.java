package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data, as data.json holds it: customers, their devices (with the rule that
 * makes their readings), invoices, service requests and coupons. Loaded at start, kept in memory
 * and changed by the requests (and by tests, through StandInServer.data()). Keys are the fields'
 * names in snake_case. A date is "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", or "today", "today-40",
 * "today+10": midnight that many days from the day the data is loaded, so the data never ages.
 */
public class Data {

    public double taxRate;
    /** Bottles saved = litres of my water / this. */
    public double bottleLitres;
    /** Litres of line water each filter cleans before it must be replaced. */
    public Map<String, Integer> filterCapacityLitres;
    /** The push server's known access keys. */
    public List<String> pushAccessKeys;
    public List<Customer> customers = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();
    public List<Invoice> invoices = new ArrayList<>();
    public List<ServiceRequest> services = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();

    public static class Customer {
        public String customerId, prefix, firstName, lastName, primaryNumber, countryCode, email, password, address;
        public boolean verified, vip;
    }

    /**
     * A water purifier. Its readings are made by a rule: litresPerDay of my water spread over the
     * hours of each day (varying a little from day to day), lineRatio times as much line water,
     * for the last historyDays days up to now. A filter is counted from its filtersChanged date,
     * or from the first day of readings.
     */
    public static class Device {
        public String deviceId, customerId, qrCode, deviceName, tariff, siteName, siteAddress;
        @SerializedName("default")
        public boolean isDefault;
        public boolean active;
        public int litresPerDay, historyDays;
        public double lineRatio;
        public Map<String, Date> filtersChanged;
    }

    /** Status is "Pending", "Completed" or "Cancelled"; the payment fields are those of a completed one. */
    public static class Invoice {
        public String invoiceNo, customerId, invoiceType, status, modeOfPayment, bankName, branchName, chequeNumber, referenceNumber;
        public Date billingMonth, dueDate, paidOn;
        public double exTaxAmount, creditAmount, recievedAmount;
    }

    /** Status is "Pending", "Completed" or "Cancel" (the service server's word for a cancelled one). */
    public static class ServiceRequest {
        public String workOrderId, customerId, deviceId, type, description, notes, status;
        public Date createdAt;
    }

    /** A coupon lets its holder view the listed devices until validity; deactivating ends it now. */
    public static class Coupon {
        public String couponNo, customerId, couponType, contactNo;
        public Date validity;
        public List<String> devices = new ArrayList<>();
    }

    /** Reads data.json (dates and all) and writes the replies' JSON (dates as "yyyy-MM-dd'T'HH:mm:ss"). */
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) ->
                    new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date)))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> date(json.getAsString()))
            .serializeNulls()
            .disableHtmlEscaping()
            .create();

    static Date date(String text) {
        if (text.startsWith("today")) {
            int days = text.length() > 5 ? Integer.parseInt(text.substring(5).replace("+", "")) : 0;
            return Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date: " + text, e);
        }
    }

    static Data load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Data.class);
        }
    }

    public Customer customer(String customerId) {
        for (Customer c : customers) if (c.customerId.equalsIgnoreCase(String.valueOf(customerId))) return c;
        return null;
    }

    public Customer customerByNumber(String number) {
        for (Customer c : customers) if (sameNumber(c.primaryNumber, number)) return c;
        return null;
    }

    /** By device id, or by the code on its QR label. */
    public Device device(String idOrQrCode) {
        for (Device d : devices) if (d.deviceId.equals(idOrQrCode) || idOrQrCode != null && idOrQrCode.equals(d.qrCode)) return d;
        return null;
    }

    public Invoice invoice(String invoiceNo) {
        for (Invoice i : invoices) if (i.invoiceNo.equalsIgnoreCase(String.valueOf(invoiceNo))) return i;
        return null;
    }

    public ServiceRequest service(String workOrderId) {
        for (ServiceRequest s : services) if (s.workOrderId.equalsIgnoreCase(String.valueOf(workOrderId))) return s;
        return null;
    }

    public Coupon coupon(String couponNo) {
        for (Coupon c : coupons) if (c.couponNo.equalsIgnoreCase(String.valueOf(couponNo).trim())) return c;
        return null;
    }

    /**
     * Phone numbers are the same when their last ten digits are ("+923001234567", "03001234567"
     * and "3001234567" are one number); shorter numbers must be equal.
     */
    static boolean sameNumber(String a, String b) {
        return a != null && b != null && !numberKey(a).isEmpty() && numberKey(a).equals(numberKey(b));
    }

    static String numberKey(String number) {
        String digits = number.replaceAll("\\D", "").replaceFirst("^0+", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }
}
