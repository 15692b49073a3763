/*
 * Gson model for dashboard data: lists for today, seven days and thirty days, plus a global-values
 * object and a today result. All three lists use SevenDayIotListItem, so the three JSON arrays
 * must share one element shape. Gson matches fields by annotation, not by declaration order, so
 * thirtyDaysList parses normally even though it is declared after its accessors.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardResponse {

	/**
	 * The key today_list fills toDayIotList, which is read through getToDayIotList.
	 */
	@SerializedName("today_list")
	private List<SevenDayIotListItem> toDayIotList;

	@SerializedName("seven_day_iot_list")
	private List<SevenDayIotListItem> sevenDayIotList;

	/**
	 * The JSON key my_water_global_values maps onto this field, so the field can be renamed but
	 * the key must stay as it is.
	 */
	@SerializedName("my_water_global_values")
	private PribeTorGlobalValues pribeTorGlobalValues;

	@SerializedName("today_result")
	private TodayResult todayResult;


	public List<SevenDayIotListItem> getThirtyDaysList() {
		return thirtyDaysList;
	}

	public void setThirtyDaysList(List<SevenDayIotListItem> thirtyDaysList) {
		this.thirtyDaysList = thirtyDaysList;
	}

	/**
	 * Declared after its getter and setter; the annotation alone ties it to thirty_days_list.
	 */
	@SerializedName("thirty_days_list")
	private List<SevenDayIotListItem> thirtyDaysList;


	public void setPribeTorGlobalValues(PribeTorGlobalValues pribeTorGlobalValues){
		this.pribeTorGlobalValues = pribeTorGlobalValues;
	}

	public PribeTorGlobalValues getPribeTorGlobalValues(){
		return pribeTorGlobalValues;
	}

	public void setTodayResult(TodayResult todayResult){
		this.todayResult = todayResult;
	}

	public TodayResult getTodayResult(){
		return todayResult;
	}

	public void setSevenDayIotList(List<SevenDayIotListItem> sevenDayIotList){
		this.sevenDayIotList = sevenDayIotList;
	}

	public List<SevenDayIotListItem> getSevenDayIotList(){
		return sevenDayIotList;
	}

    public List<SevenDayIotListItem> getToDayIotList() {
        return toDayIotList;
    }

    public void setToDayIotList(List<SevenDayIotListItem> toDayIotList) {
        this.toDayIotList = toDayIotList;
    }
}
