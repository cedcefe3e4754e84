/*
 * Holds one schedule event (title, time text and detail url) as strings that travel in a Parcel
 * and are built from server JSON. writeToParcel and the Parcel constructor share one field order.
 * getDayEventInfoFromJSON turns the array under a given key into a list of events.
 */
package com.tortemex.nkjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程事件（桌面小部件显示）：标题、时间（yyyy-MM-dd HH:mm）、详情页url
 */
public class ScheduleEvent implements Parcelable {
	private String title;
	private String time;
	private String url;

	public ScheduleEvent() {
	}

	/**
	 * Reads title, time, url, matching the order writeToParcel uses. A mismatch silently swaps the
	 * fields between title and time.
	 */
	public ScheduleEvent(Parcel source) {
		title = source.readString();
		time = source.readString();
		url = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(time);
		dest.writeString(url);
	}

	public static final Creator<ScheduleEvent> CREATOR = new Creator<ScheduleEvent>() {
		public ScheduleEvent createFromParcel(Parcel source) {
			return new ScheduleEvent(source);
		}

		public ScheduleEvent[] newArray(int size) {
			return new ScheduleEvent[size];
		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 解析封装某天（或某段时间）的日程事件列表
	 * 
	 * @param jsonData
	 *            包含实体类列表的json object
	 * @param jsonPointName
	 *            json object的name
	 */
	public static ArrayList<ScheduleEvent> getDayEventInfoFromJSON(
			JSONObject jsonData, String jsonPointName) throws JSONException {
		ArrayList<ScheduleEvent> data = new ArrayList<ScheduleEvent>();
		// Throws JSONException when the key is missing or not an array. An empty array gives an
		// empty list.
		JSONArray jo = jsonData.getJSONArray(jsonPointName);
		for (int i = 0; i < jo.length(); i++) {
			JSONObject js = jo.getJSONObject(i);
			ScheduleEvent info = new ScheduleEvent();
			// Missing or null values become "". The time text is stored exactly as the server sent
			// it and is not parsed or checked against any format here.
			info.setTitle(js.isNull("title") ? "" : js.getString("title"));
			info.setTime(js.isNull("time") ? "" : js.getString("time"));
			info.setUrl(js.isNull("url") ? "" : js.getString("url"));
			data.add(info);
		}
		return data;
	}
}
