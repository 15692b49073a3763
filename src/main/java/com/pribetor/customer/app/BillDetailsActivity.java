/*
 * Shows the details of one invoice, fetched by invoice number. From this screen the customer can
 * open an online payment page or send a cheque/cash collection request by e-mail. manipulateViews
 * reads the "invoice_no" extra and starts the request. The Retrofit callback sends each result to
 * handleSuccessResponse or handleFailure. A successful response fills the table, picks the buttons
 * to show from the invoice status, and stores invoiceDetail, payableAmount and paymentUrl. The
 * click handlers read those fields later, so paying and requesting collection depend on a
 * successful detail call. Coming back from the payment screen closes this one, and result code 2
 * is passed on to the caller.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.email.EmailSender;
import com.pribetor.customer.app.models.InvoiceDetail;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the Webservice contract: callWebService starts the request, getCallBack builds the
 * Retrofit callback, and that callback calls handleSuccessResponse or handleFailure.
 */
public class BillDetailsActivity extends BaseActivity implements View.OnClickListener, Webservice {

    private TextView txtTitle, txtInvoice, txtDueDate, txtStatus, txtBillingMonth, txtExTaxAmount, txtTax, txtAmount,
            txtPayableAmount, txtTitleInvoice, txtTitleDueDate, txtTitleStatus, txtTitleBillingMonth, txtTitleExTaxAmount,
            txtTitleTax, txtTitleAmount, txtTitlePaymentReceived, txtPaymentReceived, txtTitlePaymentMode, txtPaymentMode,
            txtTitleReferenceNumber, txtReferenceNumber, txtTitleBankName, txtBankName, txtTitleBranchName, txtBranchName,
            txtTitleChequeNumber, txtChequeNumber, txtPaymentMethod, txtSelectOption, txtTitleInvoiceType, txtInvoiceType,
            txtCreditAmount, txtReceivedAmount,
            txtCardNumber, txtCardholderName, txtExpiryDate, txtCVV;
    private TableLayout tbInvoice;
    private TableRow tbRowTitlePaymentMethod, tbRowPaymentMethod;
    private TableRow rowPaymentReceived, rowPaymentMode, rowReferenceNumber, rowBankName, rowBranchName, rowChequeNumber;
    private TableRow rowCreditAmount, rowReceivedAmount, rowPayableAmount;
    private TableRow rowPaymentReceivedLine, rowPaymentModeLine, rowReferenceNumberLine, rowBankNameLine, rowBranchNameLine, rowChequeNumberLine;
    private TableRow rowCreditAmountLine, rowReceivedAmountLine, rowPayableAmountLine;
    private ImageView imgBack, imgCard, imgJazz, imgKeenu, imgCvv;
    private RelativeLayout rlCard, rlJazz, rlKeenu;
    private TableLayout tbPayment;
    private EditText edCardNumber, edCardholderName, edExpiryDate, edCVV;
    private Button btnPayNow, btnCheckCash;
    /**
     * paymentMethod records which option tile was tapped last. It is 0 until a tile is tapped,
     * then CARD (1), JAZZ (2) or KEENU (3).
     */
    int paymentMethod = 0, CARD = 1, JAZZ = 2, KEENU = 3;
    /**
     * Stays empty unless the launching intent carries "invoice_no". Only in that case is it sent
     * to the detail service.
     */
    String invoiceNo = "";
    /**
     * Formatted with Helper.getAmountFormat from the total amount and passed to the payment screen
     * as "payable_amount". It is null until a successful response.
     */
    private String payableAmount;
    /**
     * Null until a response with responseId 0 arrives. The Pay Now case checks it, so the button
     * does nothing before then.
     */
    private String paymentUrl;
    WebServiceHelper webServiceHelper;
    /**
     * Assigned only on a successful detail response. paymentInfo and the collection e-mail thread
     * both read it.
     */
    InvoiceDetail invoiceDetail;

    /**
     * Binds every field used by the rest of the class. It must run before manipulateViews and any
     * click handler, because those dereference these views directly.
     */
    @Override
    protected void initViews() {
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Bill details");

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        tbInvoice = findViewById(R.id.tbInvoice);
        txtTitleInvoice = findViewById(R.id.txtTitleInvoice);
        txtInvoice = findViewById(R.id.txtInvoice);
        txtTitleDueDate = findViewById(R.id.txtTitleDueDate);
        txtDueDate = findViewById(R.id.txtDueDate);
        txtTitleStatus = findViewById(R.id.txtTitleStatus);
        txtStatus = findViewById(R.id.txtStatus);
        txtTitleBillingMonth = findViewById(R.id.txtTitleBillingMonth);
        txtBillingMonth = findViewById(R.id.txtBillingMonth);
        txtTitleInvoiceType = findViewById(R.id.txtTitleInvoiceType);
        txtInvoiceType = findViewById(R.id.txtInvoiceType);
        txtTitleExTaxAmount = findViewById(R.id.txtTitleExTaxAmount);
        txtExTaxAmount = findViewById(R.id.txtExTaxAmount);
        txtTitleTax = findViewById(R.id.txtTitleTax);
        txtTax = findViewById(R.id.txtTax);
        txtTitleAmount = findViewById(R.id.txtTitleAmount);
        txtAmount = findViewById(R.id.txtAmount);


        rowBankName = findViewById(R.id.rowBankName);
        txtTitleBankName = findViewById(R.id.txtTitleBankName);
        txtBankName = findViewById(R.id.txtBankName);
        rowBankNameLine = findViewById(R.id.rowBankNameLine);

        rowBranchName = findViewById(R.id.rowBranchName);
        txtTitleBranchName = findViewById(R.id.txtTitleBranchName);
        txtBranchName = findViewById(R.id.txtBranchName);
        rowBranchNameLine = findViewById(R.id.rowBranchNameLine);

        rowChequeNumber = findViewById(R.id.rowChequeNumber);
        txtTitleChequeNumber = findViewById(R.id.txtTitleChequeNumber);
        txtChequeNumber = findViewById(R.id.txtChequeNumber);
        rowChequeNumberLine = findViewById(R.id.rowChequeNumberLine);

        rowReferenceNumber = findViewById(R.id.rowReferenceNumber);
        txtTitleReferenceNumber = findViewById(R.id.txtTitleReferenceNumber);
        txtReferenceNumber = findViewById(R.id.txtReferenceNumber);
        rowReferenceNumberLine = findViewById(R.id.rowReferenceNumberLine);

        rowPaymentReceived = findViewById(R.id.rowPaymentReceived);
        txtTitlePaymentReceived = findViewById(R.id.txtTitlePaymentReceived);
        txtPaymentReceived = findViewById(R.id.txtPaymentReceived);
        rowPaymentReceivedLine = findViewById(R.id.rowPaymentReceivedLine);

        rowPaymentMode = findViewById(R.id.rowPaymentMode);
        txtTitlePaymentMode = findViewById(R.id.txtTitlePaymentMode);
        txtPaymentMode = findViewById(R.id.txtPaymentMode);
        rowPaymentModeLine = findViewById(R.id.rowPaymentModeLine);

        tbRowTitlePaymentMethod = findViewById(R.id.tbRowTitlePaymentMethod);
        txtPaymentMethod = findViewById(R.id.txtPaymentMethod);
        txtSelectOption = findViewById(R.id.txtSelectOption);
        tbRowPaymentMethod = findViewById(R.id.tbRowPaymentMethod);

        rlCard = findViewById(R.id.rlCard);
        imgCard = findViewById(R.id.imgCard);

        rlJazz = findViewById(R.id.rlJazz);
        imgJazz = findViewById(R.id.imgJazz);

        rlKeenu = findViewById(R.id.rlKeenu);
        imgKeenu = findViewById(R.id.imgKeenu);

        tbPayment = findViewById(R.id.tbPayment);
        txtCardNumber = findViewById(R.id.txtCardNumber);
        edCardNumber = findViewById(R.id.edCardNumber);
        txtCardholderName = findViewById(R.id.txtCardholderName);
        edCardholderName = findViewById(R.id.edCardholderName);
        txtExpiryDate = findViewById(R.id.txtExpiryDate);
        txtCVV = findViewById(R.id.txtCVV);
        imgCvv = findViewById(R.id.imgCvv);
        edExpiryDate = findViewById(R.id.edExpiryDate);
        edCVV = findViewById(R.id.edCVV);



        btnPayNow = findViewById(R.id.btnPayNow);
        btnCheckCash = findViewById(R.id.btnCheckCash);

        // onClick tells these views apart by id, so any view registered here needs a matching case
        // there.
        rlCard.setOnClickListener(this);
        rlJazz.setOnClickListener(this);
        rlKeenu.setOnClickListener(this);
        btnPayNow.setOnClickListener(this);
        btnCheckCash.setOnClickListener(this);

        rowCreditAmount = findViewById(R.id.rowCreditAmount);
        txtCreditAmount = findViewById(R.id.txtCreditAmount);
        rowCreditAmountLine = findViewById(R.id.rowCreditAmountLine);

        rowReceivedAmount = findViewById(R.id.rowReceivedAmount);
        txtReceivedAmount = findViewById(R.id.txtReceivedAmount);
        rowReceivedAmountLine = findViewById(R.id.rowReceivedAmountLine);

        rowPayableAmount = findViewById(R.id.rowPayableAmount);
        txtPayableAmount = findViewById(R.id.txtPayableAmount);
        rowPayableAmountLine = findViewById(R.id.rowPayableAmountLine);
    }

    /**
     * Sets the default state before data arrives. The payment-detail rows and the method picker
     * are hidden, and both action buttons are shown. Each row has a matching "Line" divider row,
     * and they are hidden in pairs so that no lone separator stays visible.
     */
    @Override
    protected void manipulateViews() {
        rowBankName.setVisibility(View.GONE);
        rowBankNameLine.setVisibility(View.GONE);

        rowBranchName.setVisibility(View.GONE);
        rowBranchNameLine.setVisibility(View.GONE);

        rowChequeNumber.setVisibility(View.GONE);
        rowChequeNumberLine.setVisibility(View.GONE);

        rowReferenceNumber.setVisibility(View.GONE);
        rowReferenceNumberLine.setVisibility(View.GONE);

        rowPaymentReceived.setVisibility(View.GONE);
        rowPaymentReceivedLine.setVisibility(View.GONE);

        rowPaymentMode.setVisibility(View.GONE);
        rowPaymentModeLine.setVisibility(View.GONE);

        tbPayment.setVisibility(View.GONE);
        tbRowTitlePaymentMethod.setVisibility(View.GONE);
        tbRowPaymentMethod.setVisibility(View.GONE);

        btnPayNow.setVisibility(View.VISIBLE);
        btnCheckCash.setVisibility(View.VISIBLE);

        // The helper must exist before callWebService runs below, and it is also used later by
        // handleFailure.
        webServiceHelper = new WebServiceHelper(null);
        Intent intent = getIntent();
        // If the extra is missing, no request is made. The screen then keeps its layout
        // placeholders, and paymentUrl stays null.
        if (getIntent().hasExtra("invoice_no")) {
            invoiceNo = intent.getStringExtra("invoice_no");
            callWebService();
        }
    }

    @Override
    public void onClick(View v) {
        // All listeners registered in initViews end up here, so the view id decides the action.
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // The three tiles work as a single-choice group: the tapped one gets selected_drawable
            // and the other two are reset. Only the card choice shows the tbPayment card-entry
            // table.
            case R.id.rlCard:
                rlCard.setBackgroundResource(R.drawable.selected_drawable);
                rlJazz.setBackgroundResource(R.drawable.edit_text_drawable);
                rlKeenu.setBackgroundResource(R.drawable.edit_text_drawable);
                tbPayment.setVisibility(View.VISIBLE);
                btnPayNow.setVisibility(View.VISIBLE);
                paymentMethod = CARD;
                break;
            case R.id.rlJazz:
                rlCard.setBackgroundResource(R.drawable.edit_text_drawable);
                rlJazz.setBackgroundResource(R.drawable.selected_drawable);
                rlKeenu.setBackgroundResource(R.drawable.edit_text_drawable);
                tbPayment.setVisibility(View.GONE);
                btnPayNow.setVisibility(View.VISIBLE);
                paymentMethod = JAZZ;
                break;
            case R.id.rlKeenu:
                rlCard.setBackgroundResource(R.drawable.edit_text_drawable);
                rlJazz.setBackgroundResource(R.drawable.edit_text_drawable);
                rlKeenu.setBackgroundResource(R.drawable.selected_drawable);
                tbPayment.setVisibility(View.GONE);
                btnPayNow.setVisibility(View.VISIBLE);
                paymentMethod = KEENU;
                break;
            case R.id.btnPayNow:
                // Nothing to pay until the detail call has succeeded and set paymentUrl.
                if (paymentUrl == null)
                    break;
                // Request code 1 links this launch to onActivityResult. The invoice number is read
                // from the displayed text, which holds invoiceDetail.getInvoiceNo() after a
                // successful response.
                Intent intent = new Intent(this, PaymentWebViewOldActivity.class);
                intent.putExtra("payable_amount", payableAmount);
                intent.putExtra("invoice_no", txtInvoice.getText().toString());
                intent.putExtra("payment_url", paymentUrl);
                startActivityForResult(intent, 1);
                break;
            case R.id.btnCheckCash:
                // Both outcome dialogs are built here on the UI thread. The worker thread only
                // picks one of them and posts it back for display.
                CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), "Your request has been sent.", null, getString(R.string.ok));
                final CustomDialog failedDialog = new CustomDialog(context, getString(R.string.alert), "Your request could not be sent.", null, getString(R.string.ok));

                final ProgressDialog progressDialog = Helper.progressDialog(context, "Sending Request...");
                progressDialog.show();
                // Sends a cheque/cash collection request by e-mail in the background
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Starts as the success dialog and switches to the failure dialog only if
                        // something in the try block throws. A sendMail call that returns normally
                        // therefore counts as sent.
                        CustomDialog shownDialog = customDialog;
                        try {
                            // invoiceDetail is assigned only after a successful detail response.
                            // If this runs before that, the null access throws inside this try and
                            // the request is reported as not sent.
                            EmailSender emailSender = new EmailSender();
                            emailSender.setTo("collections@water-utility.example");
                            // For example, customer ID 1042 named First Last gives the subject
                            // "Cheque/Cash Collection 1042 - First Last". The body always says
                            // "Status: Unpaid" and writes VIP as the character Y or N. Its Amount
                            // line uses the total amount, while the screen's Amount row shows the
                            // after-tax amount.
                            emailSender.sendMail("Cheque/Cash Collection " + Globals.customerID + " - " + Globals.firstName + " " + Globals.lastName,
                                    "Customer Name: " + Globals.firstName + " " + Globals.lastName + "\n"
                                            + "VIP Customer: " + (Globals.isVip ? 'Y' : 'N') + "\n"
                                            + "Invoice#: " + invoiceDetail.getInvoiceNo() + "\n"
                                            + "Billing Month: " + Helper.getDateFormat("MMM-yyyy", invoiceDetail.getBillingMonth()) + "\n"
                                            + "Due Date: " + Helper.getDateFormat("dd/MM/yyyy", invoiceDetail.getDueDate()) + "\n"
                                            + "Status: Unpaid\n"
                                            + "Invoice Type: " + invoiceDetail.getInvoiceType() + "\n"
                                            + "Ex. Tax Amount: " + Helper.getAmountFormatBill(invoiceDetail.getExTaxAmount()) + " PKR\n"
                                            + "Tax: " + Helper.getAmountFormatBill(invoiceDetail.getTax()) + " PKR\n"
                                            + "Amount: " + Helper.getAmountFormatBill(invoiceDetail.getTotalAmount()) + " PKR\n"
                                            + "Time: " + Helper.getDateFormat("hh:mm:ss aa", new Date()) + "\n"
                                            + "Date: " + Helper.getDateFormat("dd-MM-yyyy", new Date()));
                        } catch (Exception e) {
                            // Errors are logged, and the dialog below tells the user that the
                            // request was not sent.
                            Log.e("mylog", "Error: " + e.getMessage());
                            shownDialog = failedDialog;
                        }
                        // Dialog.dismiss may be called from any thread. The isShowing check skips
                        // the call if the dialog has already closed.
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        final CustomDialog finalCustomDialog = shownDialog;
                        // Dialogs must be shown on the UI thread. The isFinishing check stops a
                        // dialog from being shown on a screen that is already closing, for example
                        // after the user pressed back while the mail was sending.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing())
                                    finalCustomDialog.show();
                            }
                        });
                    }
                }).start();

                break;
        }
    }

    /**
     * Any return from the payment screen closes this screen. Only result code 2 is forwarded, so
     * with any other code the caller receives this activity's default result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2)
            this.setResult(2);
        this.finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_bill_details;
    }

    /**
     * Checks connectivity first. When offline, it shows a dialog and sends no request, so the
     * table stays unfilled and paymentUrl stays null. The progress dialog is handed to the
     * callback, which closes it on every outcome.
     */
    @Override
    public void callWebService() {
        if (Helper.isNetworkConnected(context)) {
            ProgressDialog progressDialog = Helper.progressDialog(context, res.getString(R.string.loading));
            progressDialog.show();
            Callback<ObjectResponse<InvoiceDetail>> callback = getCallBack(progressDialog);
            webServiceHelper.getInvoiceDetail(invoiceNo, callback);
        } else {
            CustomDialog customDialog = new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection), null, getString(R.string.okInternetDialog));
            customDialog.show();
        }
    }

    /**
     * A successful HTTP response goes to handleSuccessResponse. Any other HTTP status goes to
     * handleFailure with the status code and message. A transport error, such as a timeout, goes
     * to handleFailure with code 0 and the exception text.
     */
    @Override
    public Callback<ObjectResponse<InvoiceDetail>> getCallBack(final ProgressDialog progressDialog) {
        return new Callback<ObjectResponse<InvoiceDetail>>() {
            @Override
            public void onResponse(Call<ObjectResponse<InvoiceDetail>> call, Response<ObjectResponse<InvoiceDetail>> response) {
                if (response.isSuccessful()) {
                    handleSuccessResponse(response);
                } else {
                    handleFailure(response.code(), response.message());
                }
                // Dismissed after handling, so the spinner stays up until the views have been
                // updated or the failure has been reported.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ObjectResponse<InvoiceDetail>> call, Throwable t) {
                handleFailure(0, t.toString());
                Log.e(TAG, t.toString());
                progressDialog.dismiss();
            }
        };
    }

    /**
     * HTTP success alone is not enough: responseId 0 marks an application-level success, and any
     * other value shows the server's responseDesc. The unchecked cast relies on this callback's
     * ObjectResponse<InvoiceDetail> type, and the body is expected to be non-null.
     */
    @Override
    public void handleSuccessResponse(Response<?> response) {
        ObjectResponse<InvoiceDetail> invoiceDetailObjectResponse = (ObjectResponse<InvoiceDetail>) response.body();
        if (invoiceDetailObjectResponse.getResponse().getResponseId() == 0) {

            invoiceDetail = invoiceDetailObjectResponse.getResult();

            txtInvoice.setText(invoiceDetail.getInvoiceNo());
            txtDueDate.setText(Helper.getDateFormat("dd/MM/yyyy", invoiceDetail.getDueDate()));

            // Status matching ignores case. Pending shows Unpaid with both buttons. Completed
            // shows Paid, hides the buttons and reveals the payment rows. Cancelled shows the raw
            // status with both buttons. Any other status leaves txtStatus unchanged and keeps the
            // buttons as manipulateViews set them.
            if (invoiceDetail.getStatus().equalsIgnoreCase(getString(R.string.pending))) {
                txtStatus.setText(getResources().getString(R.string.unpaid));
                btnPayNow.setVisibility(View.VISIBLE);
                btnCheckCash.setVisibility(View.VISIBLE);
            } else if (invoiceDetail.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.completed))) {
                txtStatus.setText(context.getResources().getString(R.string.paid));
                btnPayNow.setVisibility(View.GONE);
                btnCheckCash.setVisibility(View.GONE);
                paymentInfo(invoiceDetailObjectResponse);
            } else if (invoiceDetail.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.cancelled))) {
                txtStatus.setText(invoiceDetail.getStatus());
                btnPayNow.setVisibility(View.VISIBLE);
                btnCheckCash.setVisibility(View.VISIBLE);
            }

            txtBillingMonth.setText(Helper.getDateFormat("MMM-yyyy", invoiceDetail.getBillingMonth()));
            txtInvoiceType.setText(invoiceDetail.getInvoiceType());
            txtExTaxAmount.setText(Helper.getAmountFormatBill(invoiceDetail.getExTaxAmount()) + " PKR");
            txtTax.setText(Helper.getAmountFormatBill(invoiceDetail.getTax()) + " PKR");
            // The Amount row shows the after-tax amount. The payable row and payableAmount use the
            // total amount instead.
            txtAmount.setText(Helper.getAmountFormatBill(invoiceDetail.getAfterTaxAmount()) + " PKR");
            // Uses getAmountFormat rather than getAmountFormatBill. This is the value handed to
            // the payment screen, not display text.
            payableAmount = Helper.getAmountFormat(invoiceDetail.getTotalAmount());
            paymentUrl = invoiceDetail.getPaymentUrl();

            // Appending "" turns the amount into a string so a single Helper.isNullOrNaOrEmpty
            // check decides whether it is present. Credit and received amounts are shown with a
            // leading minus sign, and an absent one has its row, text and divider hidden.
            if (!Helper.isNullOrNaOrEmpty(invoiceDetail.getCreditAmount() + "")) {
                txtCreditAmount.setText("-" + Helper.getAmountFormatBill(invoiceDetail.getCreditAmount() )+ " PKR");
            } else {
                rowCreditAmount.setVisibility(View.GONE);
                txtCreditAmount.setVisibility(View.GONE);
                rowCreditAmountLine.setVisibility(View.GONE);
            }

            if (!Helper.isNullOrNaOrEmpty(invoiceDetail.getRecievedAmount() + "")) {
                txtReceivedAmount.setText("-" + Helper.getAmountFormatBill(invoiceDetail.getRecievedAmount() )+ " PKR");
            } else {
                rowReceivedAmount.setVisibility(View.GONE);
                txtReceivedAmount.setVisibility(View.GONE);
                rowReceivedAmountLine.setVisibility(View.GONE);
            }

            // The row is hidden when the total is absent.
            if (!Helper.isNullOrNaOrEmpty(invoiceDetail.getTotalAmount() + "")) {
                txtPayableAmount.setText(Helper.getAmountFormatBill(invoiceDetail.getTotalAmount()) + " PKR");
            } else {
                rowPayableAmount.setVisibility(View.GONE);
                txtPayableAmount.setVisibility(View.GONE);
                rowPayableAmountLine.setVisibility(View.GONE);
            }

            // Overrides the block above. With credit present and received absent, the payable row
            // stays as set above. With both absent, it is hidden even when a total exists.
            if (Helper.isNullOrNaOrEmpty(invoiceDetail.getCreditAmount() + "") && Helper.isNullOrNaOrEmpty(invoiceDetail.getRecievedAmount() + "")) {
                rowPayableAmount.setVisibility(View.GONE);
                txtPayableAmount.setVisibility(View.GONE);
                rowPayableAmountLine.setVisibility(View.GONE);


            }


        } else {
            // Reached when responseId is not 0. invoiceDetail and paymentUrl keep their previous
            // values, which are null on the first call.
            CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), invoiceDetailObjectResponse.getResponse().getResponseDesc(), null, getString(R.string.ok));
            customDialog.show();
        }
    }

    /**
     * Called only for completed invoices, after invoiceDetail has been assigned, and it reads from
     * that field. It reveals the rows manipulateViews hid: the payment date (from modifiedAt) and
     * the mode. "Online" (any case) adds the reference number, and "cheque" adds bank, branch and
     * cheque number. Any other mode shows only the date and mode.
     */
    private void paymentInfo(ObjectResponse<InvoiceDetail> response) {
        rowPaymentReceived.setVisibility(View.VISIBLE);
        rowPaymentReceivedLine.setVisibility(View.VISIBLE);
        txtPaymentReceived.setText(Helper.getDateFormat("dd/MM/yyyy", invoiceDetail.getModifiedAt()));
        rowPaymentMode.setVisibility(View.VISIBLE);
        rowPaymentModeLine.setVisibility(View.VISIBLE);
        txtPaymentMode.setText(invoiceDetail.getModeOfPayment());

        if (invoiceDetail.getModeOfPayment().equalsIgnoreCase("Online")) {
            rowReferenceNumber.setVisibility(View.VISIBLE);
            rowReferenceNumberLine.setVisibility(View.VISIBLE);
            txtReferenceNumber.setText(invoiceDetail.getReterivalReferenceNumber());
        } else if (invoiceDetail.getModeOfPayment().equalsIgnoreCase("cheque")) {
            rowBankName.setVisibility(View.VISIBLE);
            rowBankNameLine.setVisibility(View.VISIBLE);
            txtBankName.setText(invoiceDetail.getBankName());
            rowBranchName.setVisibility(View.VISIBLE);
            rowBranchNameLine.setVisibility(View.VISIBLE);
            txtBranchName.setText(invoiceDetail.getBranchName());
            rowChequeNumber.setVisibility(View.VISIBLE);
            rowChequeNumberLine.setVisibility(View.VISIBLE);
            txtChequeNumber.setText(invoiceDetail.getChequeNumber());
        }

    }

    /**
     * Both HTTP error statuses and transport failures (code 0) are handed to the shared helper,
     * which decides what the user sees.
     */
    @Override
    public void handleFailure(int code, String message) {
        webServiceHelper.handleFailure(context, code, message);
    }
}
