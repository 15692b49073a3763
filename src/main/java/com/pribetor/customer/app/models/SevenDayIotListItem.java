/*
 * Holds one entry of a seven-day list read from JSON: a timestamp, an id and two int quantities.
 * Missing int keys default to 0, and a missing date leaves null.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SevenDayIotListItem {

	@SerializedName("created_on")
	private Date createdOn;

	@SerializedName("line_water")
	private int lineWater;

	@SerializedName("id")
	private int id;

	/**
	 * Filled from the my_water key, even though the Java field and its accessors are named
	 * pribeTor.
	 */
	@SerializedName("my_water")
	private int pribeTor;

	public void setCreatedOn(Date createdOn){
		this.createdOn = createdOn;
	}

	public Date getCreatedOn(){
		return createdOn;
	}

	public void setLineWater(int lineWater){
		this.lineWater = lineWater;
	}

	public int getLineWater(){
		return lineWater;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setPribeTor(int pribeTor){
		this.pribeTor = pribeTor;
	}

	public int getPribeTor(){
		return pribeTor;
	}


}
