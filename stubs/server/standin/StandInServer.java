package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * Stands in for the servers of the PribeTor customer app, which cannot be had here: the app's server
 * (accounts, devices and dashboard, coupons, contacts: /api/), the billing-and-service server
 * (invoices, service requests: /billing/), the phone verification service (/otp/), the push server
 * (/push/insert_device), the payment gateway's page (/payment/) and the mail server (SMTP). It works
 * on its own data, loaded at start from data.json beside it (see Data; the system property
 * standin.data names another file), keeps it in memory, and computes every answer from that data
 * and the request.
 * <p>
 * Replies of /api/ and /billing/: {"response": {"response_id": 0 on success, else a number,
 * "response_desc": text}, "result": ...}; verify_customer answers the bare {"response_id",
 * "response_desc"}. /otp/ answers {success, message, error_code, seconds_to_expire, uuid, ...}; its
 * codes have 4 digits, are printed to the log (no SMS is sent) and expire after 180 seconds. /push/
 * answers in the push module's envelope {"response": {"responseCode", "responseMessage"}, "result"}.
 * <p>
 * Payment gateway: an invoice's payment_url is {server}/payment/pay?invoice_no=X. No payment can be
 * taken here, so that page answers 302 with Location
 * {server}/payment/result?invoice_no=X&amp;status=S&amp;message=M (S is "unpaid", or "paid" for an
 * invoice already paid, or "unknown"; M is the text to show the user, spaces as %20), and that URL
 * serves a small HTML page with the same status and message (elements id="status", id="message").
 * A WebView watches for a URL whose path is /payment/result and reads its message parameter.
 * <p>
 * In tests: {@code StandInServer server = StandInServer.start(0)} (HTTP and SMTP on free ports),
 * port(), smtpPort(), then mails(), pushDevices(), accounts(), lastOtp(number) and data() to look at
 * or change what it holds, and stop(). Run alone (port 8080, SMTP 2525):
 * {@code mvn -o -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer}
 */
public final class StandInServer {

    static final String NO_DEVICE = "No device found.";
    static final String NO_COUPONS = "No coupons found.";
    static final int OTP_SECONDS = 180;

    /** One mail as the SMTP receiver got it: one entry for each recipient. */
    public static final class Mail {
        public final String from, to, subject, body;

        Mail(String from, String to, String subject, String body) {
            this.from = from;
            this.to = to;
            this.subject = subject;
            this.body = body;
        }

        @Override
        public String toString() {
            return "Mail{from=" + from + ", to=" + to + ", subject=" + subject + "}";
        }
    }

    /** A device registered with the push server; attributes by field name, merged over registrations. */
    public static final class PushDevice {
        public String accessKey, os, phoneModel, uniqueId;
        public final Map<String, String> attributes = new ConcurrentHashMap<>();
    }

    private static final class Otp {
        final String code, uuid;
        final long expiresAt;
        boolean used;

        Otp(String code, String uuid, long expiresAt) {
            this.code = code;
            this.uuid = uuid;
            this.expiresAt = expiresAt;
        }
    }

    /** A reply that is not JSON: a redirect or a page. */
    private static final class Page {
        final int status;
        final String location, html;

        Page(int status, String location, String html) {
            this.status = status;
            this.location = location;
            this.html = html;
        }
    }

    private interface Route {
        Object answer(Request request) throws Exception;
    }

    private static final class Request {
        final String server;
        final Map<String, String> query = new HashMap<>();
        final JsonElement json;

        Request(HttpExchange exchange) throws IOException {
            server = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            String body = read(exchange.getRequestBody());
            json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        }

        String query(String name) {
            return query.get(name);
        }

        /** A string field of the JSON body, or null. */
        String text(String name) {
            return json.isJsonObject() ? str(json.getAsJsonObject(), name) : null;
        }
    }

    private final Data data;
    private final HttpServer http;
    private final SMTPServer smtp;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Mail> mails = new CopyOnWriteArrayList<>();
    private final List<PushDevice> pushDevices = new CopyOnWriteArrayList<>();
    private final Map<String, Otp> otps = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StandInServer(Data data, int httpPort, int smtpPort) throws IOException {
        this.data = data;
        route("POST /api/sign_in", this::signIn);
        route("POST /api/create_account", this::createAccount);
        route("POST /api/recover_password", this::recoverPassword);
        route("POST /api/reset_password", this::resetPassword);
        route("POST /api/verify_customer", this::verifyCustomer);
        route("GET /api/account_status", this::accountStatus);
        route("GET /api/devices", this::devices);
        route("GET /api/dashboard", this::dashboard);
        route("POST /api/update_device", this::updateDevice);
        route("GET /api/verify_coupon", this::verifyCoupon);
        route("GET /api/coupons", this::coupons);
        route("POST /api/generate_coupon", this::generateCoupon);
        route("POST /api/deactivate_coupon", this::deactivateCoupon);
        route("GET /api/coupon_devices", this::couponDevices);
        route("POST /api/verify_contacts", this::verifyContacts);
        route("GET /billing/invoices", this::invoices);
        route("GET /billing/invoice", this::invoice);
        route("GET /billing/services", this::services);
        route("GET /billing/service", this::service);
        route("POST /otp/request", this::requestOtp);
        route("POST /otp/verify", this::verifyOtp);
        route("POST /push/insert_device", this::insertDevice);
        route("GET /payment/pay", this::pay);
        route("GET /payment/result", this::paymentResult);
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/", this::handle);
        smtp = SMTPServer.port(smtpPort).simpleMessageListener(new SimpleMessageListener() {
            @Override
            public boolean accept(String from, String recipient) {
                return true;
            }

            @Override
            public void deliver(String from, String recipient, InputStream data) throws IOException {
                receive(from, recipient, data);
            }
        }).build();
    }

    // region Test API

    /** Starts HTTP on httpPort and SMTP on a free port (0 for HTTP means a free port too). */
    public static StandInServer start(int httpPort) throws IOException {
        return start(httpPort, 0);
    }

    public static StandInServer start(int httpPort, int smtpPort) throws IOException {
        Data data = Data.load(Paths.get(System.getProperty("standin.data", "stubs/server/standin/data.json")));
        StandInServer server = new StandInServer(data, httpPort, smtpPort);
        server.http.start();
        server.smtp.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int smtpPort() {
        return smtp.getPortAllocated();
    }

    public void stop() {
        http.stop(0);
        smtp.stop();
    }

    /** The mails received, oldest first. */
    public List<Mail> mails() {
        return mails;
    }

    public List<PushDevice> pushDevices() {
        return pushDevices;
    }

    /** The customers' accounts, live: sign-up adds to it, verification and password changes change it. */
    public List<Data.Customer> accounts() {
        return data.customers;
    }

    /** Everything it holds, live, for a test to read or change (e.g. an invoice's status). */
    public Data data() {
        return data;
    }

    /** The last code made for that number (in any of its forms), or null. */
    public String lastOtp(String number) {
        Otp otp = otps.get(Data.numberKey(number));
        return otp == null ? null : otp.code;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 2525);
        log("serving http://localhost:" + server.port() + "/ (api/, billing/, otp/, push/, payment/), SMTP on port " + server.smtpPort());
    }
    // endregion

    // region Plumbing
    private void route(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Route route = routes.get(key);
        int status = 200;
        Object answer;
        try {
            if (route == null) {
                status = 404;
                answer = envelope(404, "No such path: " + key, null);
            } else {
                synchronized (this) {
                    answer = route.answer(new Request(exchange));
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = envelope(500, e.toString(), null);
        }
        String type = "application/json; charset=utf-8", text;
        if (answer instanceof Page) {
            Page page = (Page) answer;
            status = page.status;
            type = "text/html; charset=utf-8";
            text = page.html;
            if (page.location != null) exchange.getResponseHeaders().set("Location", page.location);
        } else {
            text = Data.GSON.toJson(answer);
        }
        log(key + " -> " + status + " " + (text.length() > 160 ? text.substring(0, 160) + "..." : text));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void receive(String from, String recipient, InputStream in) throws IOException {
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), in);
            mails.add(new Mail(from, recipient, message.getSubject(), text(message)));
            log("mail from " + from + " to " + recipient + ": " + message.getSubject());
        } catch (MessagingException e) {
            throw new IOException(e);
        }
    }

    /** The first plain text of a mail. */
    private static String text(Part part) throws MessagingException, IOException {
        Object content = part.getContent();
        if (content instanceof String) return (String) content;
        if (content instanceof Multipart) {
            Multipart multipart = (Multipart) content;
            for (int i = 0; i < multipart.getCount(); i++) {
                String text = text(multipart.getBodyPart(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    /** A JSON object from keys and values, in that order. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, Object> envelope(int id, String description, Object result) {
        return obj("response", obj("response_id", id, "response_desc", description), "result", result);
    }

    private static Map<String, Object> ok(String description, Object result) {
        return envelope(0, description, result);
    }

    private static Map<String, Object> fail(int id, String description) {
        return envelope(id, description, null);
    }

    /** A string member of a JSON object, or null. */
    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(text), "UTF-8").replace("+", "%20");
    }

    /** Letters and digits that cannot be mistaken for each other. */
    private String code(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return code.toString();
    }

    private List<Data.Device> devicesOf(String customerId) {
        List<Data.Device> list = new ArrayList<>();
        for (Data.Device d : data.devices) if (d.customerId.equals(customerId)) list.add(d.isDefault ? 0 : list.size(), d);
        return list;
    }
    // endregion

    // region Accounts
    private static Map<String, Object> profile(Data.Customer c) {
        return obj("customer_id", c.customerId, "prefix", c.prefix, "first_name", c.firstName, "last_name", c.lastName,
                "full_name", (c.firstName + " " + c.lastName).trim(), "primary_number", c.primaryNumber, "email", c.email,
                "country_code", c.countryCode, "is_verified", c.verified, "vip", c.vip);
    }

    private Object signIn(Request r) {
        Data.Customer c = data.customerByNumber(r.text("primary_number"));
        if (c == null) return fail(1, "No account is registered with this number.");
        if (!c.password.equals(r.text("password"))) return fail(2, "The password is incorrect.");
        return ok("Signed in.", profile(c));
    }

    private Object createAccount(Request r) {
        String phone = r.text("primary_number");
        if (blank(r.text("first_name")) || blank(phone) || blank(r.text("password"))) {
            return fail(1, "First name, phone number and password are required.");
        }
        if (data.customerByNumber(phone) != null) return fail(2, "An account with this number already exists.");
        int last = 0;
        for (Data.Customer c : data.customers) last = Math.max(last, Integer.parseInt(c.customerId.replaceAll("\\D", "")));
        Data.Customer c = new Data.Customer();
        c.customerId = String.format(Locale.US, "CUS-AAA%04d", last + 1);
        c.prefix = "";
        c.firstName = r.text("first_name").trim();
        c.lastName = blank(r.text("last_name")) ? "" : r.text("last_name").trim();
        c.primaryNumber = phone;
        c.countryCode = r.text("country_code");
        c.email = r.text("email");
        c.password = r.text("password");
        c.address = "";
        data.customers.add(c);
        log("account " + c.customerId + " created for " + phone + ", not verified");
        return ok("Your account has been created. Verify your phone number to continue.", profile(c));
    }

    private Object recoverPassword(Request r) {
        Data.Customer c = data.customerByNumber(r.text("primary_number"));
        if (c == null) return fail(1, "No account is registered with this number.");
        c.password = code(8);
        log("temporary password for " + c.primaryNumber + ": " + c.password + " (no SMS is sent)");
        return ok("A temporary password has been sent to " + c.primaryNumber + ".", null);
    }

    private Object resetPassword(Request r) {
        Data.Customer c = data.customer(r.text("customer_id"));
        if (c == null) return fail(1, "Customer not found.");
        if (!c.password.equals(r.text("current_password"))) return fail(2, "The current password is incorrect.");
        if (blank(r.text("new_password"))) return fail(3, "The new password must not be empty.");
        c.password = r.text("new_password");
        return ok("Your password has been changed.", null);
    }

    private Object verifyCustomer(Request r) {
        Data.Customer c = data.customer(r.text("customer_id"));
        if (c == null) return obj("response_id", 1, "response_desc", "Customer not found.");
        c.verified = true;
        return obj("response_id", 0, "response_desc", "Your account has been verified.");
    }

    /** Suspended while an invoice of the customer is pending past its due date. */
    private Object accountStatus(Request r) {
        Data.Customer c = data.customer(r.query("customer_id"));
        if (c == null) return fail(1, "Customer not found.");
        Data.Invoice overdue = null;
        for (Data.Invoice i : data.invoices) {
            if (i.customerId.equals(c.customerId) && "Pending".equalsIgnoreCase(i.status) && i.dueDate.before(new Date())) overdue = i;
        }
        return ok(overdue == null ? "Your account is active." : "Your account is suspended: invoice " + overdue.invoiceNo
                + " is past its due date.", obj("account_suspended", overdue != null));
    }
    // endregion

    // region Devices and dashboard
    private Map<String, Object> device(Data.Device d) {
        Data.Customer owner = data.customer(d.customerId);
        return obj("device_id", d.deviceId, "device_name", d.deviceName, "default", d.isDefault, "customer_id", d.customerId,
                "tariff", d.tariff, "billing_address_1", owner.address, "primary_number", owner.primaryNumber,
                "active", d.active, "site_name", d.siteName, "site_address", d.siteAddress);
    }

    /** The default device first. */
    private Object devices(Request r) {
        Data.Customer c = data.customer(r.query("customer_id"));
        if (c == null) return fail(1, "Customer not found.");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.Device d : devicesOf(c.customerId)) list.add(device(d));
        if (list.isEmpty()) return fail(2, NO_DEVICE);
        return ok(list.size() + " devices.", list);
    }

    private Object dashboard(Request r) {
        Data.Device d = data.device(r.query("device_id"));
        if (d == null) return fail(1, "Device not found.");
        LocalDate date;
        try {
            date = LocalDate.parse(String.valueOf(r.query("date")), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        } catch (DateTimeParseException e) {
            return fail(2, "The date must be MM/dd/yyyy.");
        }
        return ok("Dashboard of " + d.deviceId + " on " + r.query("date") + ".", Readings.dashboard(data, d, date));
    }

    /** Stores the name and the default flag; one default a customer. */
    private Object updateDevice(Request r) {
        Data.Device d = data.device(r.text("device_id"));
        if (d == null || !d.customerId.equals(r.text("customer_id"))) return fail(1, "This device is not one of yours.");
        if (blank(r.text("device_name"))) return fail(2, "The device name must not be empty.");
        boolean isDefault = Boolean.parseBoolean(r.text("default"));
        if (isDefault) for (Data.Device other : devicesOf(d.customerId)) other.isDefault = false;
        d.deviceName = r.text("device_name").trim();
        d.isDefault = isDefault;
        return ok("Device settings saved.", null);
    }
    // endregion

    // region Coupons and contacts
    private static boolean active(Data.Coupon c) {
        return c.validity.after(new Date());
    }

    /** A coupon's details; only an active one has a share message. */
    private Map<String, Object> coupon(Data.Coupon c) {
        List<Map<String, Object>> devices = new ArrayList<>();
        for (String id : c.devices) {
            Data.Device d = data.device(id);
            devices.add(obj("device_id", id, "device_name", d == null ? null : d.deviceName));
        }
        Data.Customer owner = data.customer(c.customerId);
        String message = !active(c) ? null : owner.firstName + " " + owner.lastName + " has shared " + c.devices.size()
                + (c.devices.size() == 1 ? " PribeTor device" : " PribeTor devices") + " with you. In the PribeTor app, choose"
                + " Login with coupon and enter " + c.couponNo + ". Valid until "
                + new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(c.validity) + ".";
        return obj("coupon_no", c.couponNo, "coupon_type", c.couponType, "validity", c.validity, "contact_no", c.contactNo,
                "coupon_devices", devices, "message", message);
    }

    /** An active coupon's error, or null. */
    private static Map<String, Object> unusable(Data.Coupon c) {
        if (c == null) return fail(1, "Invalid coupon code.");
        return active(c) ? null : fail(2, "This coupon has expired.");
    }

    private Object verifyCoupon(Request r) {
        Data.Coupon c = data.coupon(r.query("coupon_no"));
        return unusable(c) != null ? unusable(c) : ok("Coupon verified.", coupon(c));
    }

    private Object couponDevices(Request r) {
        Data.Coupon c = data.coupon(r.query("coupon_no"));
        if (unusable(c) != null) return unusable(c);
        if (c.devices.isEmpty()) return fail(3, NO_DEVICE);
        return ok(c.devices.size() + " devices.", obj("active_coupons", coupon(c)));
    }

    private Object coupons(Request r) {
        Data.Customer owner = data.customer(r.query("customer_id"));
        if (owner == null) return fail(1, "Customer not found.");
        List<Map<String, Object>> active = new ArrayList<>(), expired = new ArrayList<>();
        for (Data.Coupon c : data.coupons) {
            if (c.customerId.equals(owner.customerId)) (active(c) ? active : expired).add(coupon(c));
        }
        if (active.isEmpty() && expired.isEmpty()) return fail(2, NO_COUPONS);
        return ok(active.size() + " active, " + expired.size() + " expired.", obj("active_coupons", active, "expired_coupons", expired));
    }

    /** A coupon for the customer's chosen devices, valid for no_of_days days from now. */
    private Object generateCoupon(Request r) {
        Data.Customer owner = data.customer(r.text("customer_id"));
        if (owner == null) return fail(1, "Customer not found.");
        JsonObject body = r.json.getAsJsonObject();
        List<String> ids = new ArrayList<>();
        if (body.has("coupon_devices") && body.get("coupon_devices").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("coupon_devices")) {
                String id = str(e.getAsJsonObject(), "device_id");
                if (id != null) ids.add(id);
            }
        }
        if (ids.isEmpty()) return fail(2, "Select at least one device.");
        String contact = r.text("contact_no");
        if (blank(contact) || contact.replaceAll("\\D", "").length() < 7) return fail(3, "A contact number is required.");
        int days;
        try {
            days = Integer.parseInt(String.valueOf(r.text("no_of_days")).trim());
        } catch (NumberFormatException e) {
            days = 0;
        }
        if (days < 1) return fail(4, "The validity must be a number of days.");
        for (String id : ids) {
            Data.Device d = data.device(id);
            if (d == null || !d.customerId.equals(owner.customerId)) return fail(5, "Device " + id + " is not one of yours.");
        }
        Data.Coupon c = new Data.Coupon();
        do c.couponNo = code(6); while (data.coupon(c.couponNo) != null);
        c.customerId = owner.customerId;
        c.couponType = r.text("coupon_type");
        c.contactNo = contact;
        c.validity = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days));
        c.devices = ids;
        data.coupons.add(c);
        log("coupon " + c.couponNo + " for " + contact + ", devices " + ids);
        return ok("Coupon generated.", coupon(c));
    }

    /** Ends the coupon now: it moves to the expired ones. */
    private Object deactivateCoupon(Request r) {
        Data.Coupon c = data.coupon(r.text("coupon_no"));
        if (unusable(c) != null) return unusable(c);
        c.validity = new Date();
        return ok("Coupon deactivated.", null);
    }

    private Object verifyContacts(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray contacts = r.json.isJsonArray() ? r.json.getAsJsonArray() : new JsonArray();
        for (JsonElement e : contacts) {
            String text = String.valueOf(str(e.getAsJsonObject(), "primary_number"));
            list.add(obj("primary_number", text, "is_exist", String.valueOf(data.customerByNumber(text) != null)));
        }
        return ok(list.size() + " contacts checked.", list);
    }
    // endregion

    // region Billing and services
    /** {ex tax, tax, after tax, payable}: tax at the data's rate, less credit and amounts received. */
    private double[] amounts(Data.Invoice i) {
        double tax = Math.round(i.exTaxAmount * data.taxRate * 100) / 100.0, afterTax = i.exTaxAmount + tax;
        return new double[]{i.exTaxAmount, tax, afterTax, afterTax - i.creditAmount - i.recievedAmount};
    }

    private Map<String, Object> invoice(Data.Invoice i, String server) throws UnsupportedEncodingException {
        double[] amounts = amounts(i);
        return obj("invoice_no", i.invoiceNo, "invoice_type", i.invoiceType, "billing_month", i.billingMonth,
                "due_date", i.dueDate, "created_at", i.billingMonth, "modified_at", i.paidOn != null ? i.paidOn : i.billingMonth,
                "status", i.status, "ex_tax_amount", amounts[0], "tax", amounts[1], "after_tax_amount", amounts[2],
                "credit_amount", i.creditAmount, "recieved_amount", i.recievedAmount, "total_amount", amounts[3],
                "mode_of_payment", i.modeOfPayment, "bank_name", i.bankName, "branch_name", i.branchName,
                "cheque_number", i.chequeNumber, "reterival_reference_number", i.referenceNumber,
                "payment_url", server + "payment/pay?invoice_no=" + encode(i.invoiceNo));
    }

    /** Newest billing month first. */
    private Object invoices(Request r) throws UnsupportedEncodingException {
        Data.Customer c = data.customer(r.query("customer_id"));
        if (c == null) return fail(1, "Customer not found.");
        List<Data.Invoice> own = new ArrayList<>();
        for (Data.Invoice i : data.invoices) if (i.customerId.equals(c.customerId)) own.add(i);
        own.sort((a, b) -> b.billingMonth.compareTo(a.billingMonth));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.Invoice i : own) list.add(invoice(i, r.server));
        return ok(list.size() + " invoices.", list);
    }

    private Object invoice(Request r) throws UnsupportedEncodingException {
        Data.Invoice i = data.invoice(r.query("invoice_no"));
        return i == null ? fail(1, "Invoice not found.") : ok("Invoice " + i.invoiceNo + ".", invoice(i, r.server));
    }

    private Map<String, Object> service(Data.ServiceRequest s) {
        Data.Device d = data.device(s.deviceId);
        Data.Customer c = data.customer(s.customerId);
        return obj("work_order_id", s.workOrderId, "site_name", d == null ? null : d.siteName,
                "address_1", d == null ? c.address : d.siteAddress, "poc_name", (c.firstName + " " + c.lastName).trim(),
                "poc_number", c.primaryNumber, "type", s.type, "work_order_description", s.description,
                "work_order_notes", s.notes, "created_at", s.createdAt, "status", s.status);
    }

    /** Newest first. */
    private Object services(Request r) {
        Data.Customer c = data.customer(r.query("customer_id"));
        if (c == null) return fail(1, "Customer not found.");
        List<Data.ServiceRequest> own = new ArrayList<>();
        for (Data.ServiceRequest s : data.services) if (s.customerId.equals(c.customerId)) own.add(s);
        own.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.ServiceRequest s : own) list.add(service(s));
        return ok(list.size() + " service requests.", list);
    }

    private Object service(Request r) {
        Data.ServiceRequest s = data.service(r.query("work_order_id"));
        return s == null ? fail(1, "Service request not found.") : ok("Service request " + s.workOrderId + ".", service(s));
    }

    /** The gateway takes no payment here: it sends the payer to the result page, unpaid. */
    private Object pay(Request r) throws UnsupportedEncodingException {
        String invoiceNo = r.query("invoice_no");
        Data.Invoice i = data.invoice(invoiceNo);
        String status, message;
        if (i == null) {
            status = "unknown";
            message = "Invoice " + invoiceNo + " was not found.";
        } else if ("Completed".equalsIgnoreCase(i.status)) {
            status = "paid";
            message = "Invoice " + i.invoiceNo + " has already been paid.";
        } else {
            status = "unpaid";
            message = String.format(Locale.US, "Your payment of %,.2f PKR for invoice %s was not completed. The invoice is still unpaid.",
                    amounts(i)[3], i.invoiceNo);
        }
        String location = r.server + "payment/result?invoice_no=" + encode(invoiceNo) + "&status=" + status + "&message=" + encode(message);
        return new Page(302, location, "<a href=\"" + location + "\">" + status + "</a>");
    }

    private Object paymentResult(Request r) {
        String status = html(r.query("status")), message = html(r.query("message"));
        return new Page(200, null, "<!DOCTYPE html><html><head><title>Payment " + status + "</title></head><body>"
                + "<h1 id=\"status\">" + status + "</h1><p id=\"message\">" + message + "</p></body></html>");
    }

    private static String html(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    // endregion

    // region Phone verification
    private static Map<String, Object> otpReply(boolean success, String message, String errorCode, int seconds, String uuid) {
        return obj("success", success, "message", message, "error_code", errorCode, "carrier", "stand-in",
                "is_cellphone", !"invalid_number".equals(errorCode), "seconds_to_expire", seconds, "uuid", uuid);
    }

    /** A fresh 4-digit code for the number, printed to the log since no SMS can be sent. */
    private Object requestOtp(Request r) {
        String mobile = r.text("mobile"), via = r.text("via");
        if (blank(mobile) || Data.numberKey(mobile).length() < 7) return otpReply(false, "The phone number is not valid.", "invalid_number", 0, null);
        if (!"sms".equals(via) && !"call".equals(via)) return otpReply(false, "Codes are sent by sms or call.", "invalid_via", 0, null);
        Otp otp = new Otp(String.format(Locale.US, "%04d", random.nextInt(10000)), UUID.randomUUID().toString(),
                System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(OTP_SECONDS));
        otps.put(Data.numberKey(mobile), otp);
        log("OTP for " + mobile + ": " + otp.code + " (by " + via + ", expires in " + OTP_SECONDS + " s)");
        return otpReply(true, "A verification code has been sent to " + mobile + ".", null, OTP_SECONDS, otp.uuid);
    }

    private Object verifyOtp(Request r) {
        Otp otp = otps.get(Data.numberKey(String.valueOf(r.text("mobile"))));
        if (otp == null || otp.used) return otpReply(false, "No verification code was requested for this number.", "no_pending_code", 0, null);
        if (System.currentTimeMillis() > otp.expiresAt) return otpReply(false, "The verification code has expired.", "code_expired", 0, otp.uuid);
        if (!otp.code.equals(r.text("code"))) {
            return otpReply(false, "The verification code is incorrect.", "code_incorrect",
                    (int) TimeUnit.MILLISECONDS.toSeconds(otp.expiresAt - System.currentTimeMillis()), otp.uuid);
        }
        otp.used = true;
        return otpReply(true, "Verification successful.", null, 0, otp.uuid);
    }
    // endregion

    // region Push
    private static Map<String, Object> pushReply(int code, String message, Object result) {
        return obj("response", obj("responseCode", code, "responseMessage", message), "result", result);
    }

    /** Registers the device under its uniqueId, merging its attributes over an earlier registration. */
    private Object insertDevice(Request r) {
        String accessKey = r.text("accessKey");
        if (accessKey == null || !data.pushAccessKeys.contains(accessKey)) return pushReply(1, "Unknown access key.", null);
        JsonObject body = r.json.getAsJsonObject(), uuid = body.has("registrationUuid") ? body.getAsJsonObject("registrationUuid") : new JsonObject();
        String uniqueId = str(uuid, "uniqueId");
        if (uniqueId == null) return pushReply(2, "registrationUuid.uniqueId is required.", null);
        PushDevice device = null;
        for (PushDevice d : pushDevices) if (d.uniqueId.equals(uniqueId)) device = d;
        if (device == null) {
            device = new PushDevice();
            device.uniqueId = uniqueId;
            pushDevices.add(device);
        }
        device.accessKey = accessKey;
        device.os = str(uuid, "os");
        device.phoneModel = str(uuid, "phoneModel");
        if (body.has("attributes") && body.get("attributes").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("attributes")) {
                String name = str(e.getAsJsonObject(), "field_name"), value = str(e.getAsJsonObject(), "value");
                if (name != null) device.attributes.put(name, value == null ? "" : value);
            }
        }
        return pushReply(0, "Device registered.", obj("uniqueId", device.uniqueId, "attributes", device.attributes.size()));
    }
    // endregion
}
