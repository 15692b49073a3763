/*
 * Carries one invoice as Gson reads it from JSON. Each field is filled from the key named in its
 * @SerializedName, and the setters and getters only store and return values. Money values are
 * primitive doubles, so a key missing from the JSON leaves 0.0, while missing text or date keys
 * leave null. No method relates the amounts to one another, so any total or balance a caller needs
 * is worked out outside this class.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class InvoiceDetail {

	/**
	 * The reading Gson instance's date handling turns the JSON text into a Date. If the text does
	 * not match that handling, the read fails for the whole object and not just this field.
	 */
	@SerializedName("modified_at")
	private Date modifiedAt;

	@SerializedName("tax")
	private double tax;

	@SerializedName("status")
	private String status;

	@SerializedName("bank_name")
	private String bankName;

	@SerializedName("cheque_number")
	private String chequeNumber;

	/**
	 * The annotation, not the field name, ties this field to its JSON key. The key string must
	 * stay exactly as the server sends it, even if the Java field is renamed.
	 */
	@SerializedName("reterival_reference_number")
	private String reterivalReferenceNumber;

	@SerializedName("branch_name")
	private String branchName;

	/**
	 * Amounts are doubles, so sums of them can carry binary rounding; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	@SerializedName("ex_tax_amount")
	private double exTaxAmount;

	@SerializedName("recieved_amount")
	private double recievedAmount;

	@SerializedName("total_amount")
	private double totalAmount;

	@SerializedName("invoice_no")
	private String invoiceNo;

	@SerializedName("invoice_type")
	private String invoiceType;

	@SerializedName("after_tax_amount")
	private double afterTaxAmount;

	@SerializedName("credit_amount")
	private double creditAmount;

	/**
	 * Unlike the other time fields, created_at is kept as the raw String from the JSON. No date
	 * parsing happens, and callers get the text unchanged.
	 */
	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("mode_of_payment")
	private String modeOfPayment;

	/**
	 * Parsed like the other Date fields, so a value the Gson date handling rejects fails the whole
	 * read.
	 */
	@SerializedName("billing_month")
	private Date billingMonth;

	@SerializedName("due_date")
	private Date dueDate;

	@SerializedName("payment_url")
	private String paymentUrl;

	public void setPaymentUrl(String paymentUrl){
		this.paymentUrl = paymentUrl;
	}

	public String getPaymentUrl(){
		return paymentUrl;
	}

	public void setReterivalReferenceNumber(String reterivalReferenceNumber){
		this.reterivalReferenceNumber = reterivalReferenceNumber;
	}

	public String getReterivalReferenceNumber(){
		return reterivalReferenceNumber;
	}

	public void setChequeNumber(String chequeNumber){
		this.chequeNumber = chequeNumber;
	}

	public String getChequeNumber(){
		return chequeNumber;
	}

	public void setInvoiceNo(String invoiceNo){
		this.invoiceNo = invoiceNo;
	}

	public String getInvoiceNo(){
		return invoiceNo;
	}

	public void setDueDate(Date dueDate){
		this.dueDate = dueDate;
	}

	public Date getDueDate(){
		return dueDate;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setTax(double tax){
		this.tax = tax;
	}

	public double getTax(){
		return tax;
	}

	public void setTotalAmount(double totalAmount){
		this.totalAmount = totalAmount;
	}

	public double getTotalAmount(){
		return totalAmount;
	}

	public void setBranchName(String branchName){
		this.branchName = branchName;
	}

	public String getBranchName(){
		return branchName;
	}

	public void setBankName(String bankName){
		this.bankName = bankName;
	}

	public String getBankName(){
		return bankName;
	}

	public void setInvoiceType(String invoiceType){
		this.invoiceType = invoiceType;
	}

	public String getInvoiceType(){
		return invoiceType;
	}

	public void setExTaxAmount(double exTaxAmount){
		this.exTaxAmount = exTaxAmount;
	}

	public double getExTaxAmount(){
		return exTaxAmount;
	}

	public void setModeOfPayment(String modeOfPayment){
		this.modeOfPayment = modeOfPayment;
	}

	public String getModeOfPayment(){
		return modeOfPayment;
	}

	public void setModifiedAt(Date modifiedAt){
		this.modifiedAt = modifiedAt;
	}

	public Date getModifiedAt(){
		return modifiedAt;
	}

	public void setBillingMonth(Date billingMonth){
		this.billingMonth = billingMonth;
	}

	public Date getBillingMonth(){
		return billingMonth;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	public void setCreditAmount(double creditAmount){
		this.creditAmount = creditAmount;
	}

	public double getCreditAmount(){
		return creditAmount;
	}

	public void setRecievedAmount(double recievedAmount){
		this.recievedAmount = recievedAmount;
	}

	public double getRecievedAmount(){
		return recievedAmount;
	}

	public void setAfterTaxAmount(double afterTaxAmount){
		this.afterTaxAmount = afterTaxAmount;
	}

	public double getAfterTaxAmount(){
		return afterTaxAmount;
	}


}
