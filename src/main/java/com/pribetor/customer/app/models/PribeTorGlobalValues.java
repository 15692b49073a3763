/*
 * Holds four text values that Gson reads from the JSON keys today, seven_days, thirty_days and
 * one_year. All four are Strings, so no number inside them is parsed, and a missing key leaves
 * null.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

public class PribeTorGlobalValues {

	@SerializedName("thirty_days")
	private String thirtyDays;

	@SerializedName("seven_days")
	private String sevenDays;

	@SerializedName("today")
	private String today;

	@SerializedName("one_year")
	private String oneYear;

	public void setThirtyDays(String thirtyDays){
		this.thirtyDays = thirtyDays;
	}

	public String getThirtyDays(){
		return thirtyDays;
	}

	public void setSevenDays(String sevenDays){
		this.sevenDays = sevenDays;
	}

	public String getSevenDays(){
		return sevenDays;
	}

	public void setToday(String today){
		this.today = today;
	}

	public String getToday(){
		return today;
	}

	public void setOneYear(String oneYear){
		this.oneYear = oneYear;
	}

	public String getOneYear(){
		return oneYear;
	}


}
