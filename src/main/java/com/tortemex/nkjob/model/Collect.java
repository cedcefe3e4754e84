/*
 * Holds one saved recruitment entry as six strings that pass between components in a Parcel and
 * are built from server JSON. writeToParcel writes the fields in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR sends unparcelling to that
 * constructor. getCollectFromJSON turns the array stored under a given key of a JSON object into a
 * list of entries.
 */
package com.tortemex.nkjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏列表项：收藏的招聘信息，pic为图片地址（下载后换成本地路径）
 */
public class Collect implements Parcelable {
	private String id;
	private String title;
	private String url;
	private String content;
	private String time;
	private String pic;

	public Collect() {
	}

	/**
	 * 读取顺序与writeToParcel一致
	 */
	public Collect(Parcel source) {
		id = source.readString();
		title = source.readString();
		url = source.readString();
		content = source.readString();
		time = source.readString();
		pic = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(content);
		dest.writeString(time);
		dest.writeString(pic);
	}

	public static final Creator<Collect> CREATOR = new Creator<Collect>() {
		public Collect createFromParcel(Parcel source) {
			return new Collect(source);
		}

		public Collect[] newArray(int size) {
			return new Collect[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * 解析封装收藏列表
	 * 
	 * @param jsonData
	 *            包含实体类列表的json object
	 * @param jsonPointName
	 *            json object的name
	 */
	public static ArrayList<Collect> getCollectFromJSON(JSONObject jsonData,
			String jsonPointName) throws JSONException {
		ArrayList<Collect> data = new ArrayList<Collect>();
		// getJSONArray throws JSONException when the key is absent or does not hold an array, so a
		// malformed reply ends the parse with that exception and no list is returned.
		JSONArray jo = jsonData.getJSONArray(jsonPointName);
		for (int i = 0; i < jo.length(); i++) {
			// An array element that is not a JSON object also throws here, which discards the
			// entries already parsed.
			JSONObject js = jo.getJSONObject(i);
			Collect info = new Collect();
			// A missing key or a JSON null becomes an empty string, so parsed entries have no null
			// fields. Other values are turned into text by getString, so a numeric id 12 becomes
			// "12".
			info.setId(js.isNull("id") ? "" : js.getString("id"));
			info.setTitle(js.isNull("title") ? "" : js.getString("title"));
			info.setUrl(js.isNull("url") ? "" : js.getString("url"));
			info.setContent(js.isNull("content") ? "" : js.getString("content"));
			info.setTime(js.isNull("time") ? "" : js.getString("time"));
			info.setPic(js.isNull("pic") ? "" : js.getString("pic"));
			data.add(info);
		}
		return data;
	}
}
