/*
 * Holds one recruitment or job-fair listing, builds lists of them from JSON arrays, and lets them
 * travel in Intents or Bundles through Parcelable. The two static parsers read the same array
 * layout but fill different fields. getRecruFromJSON sets time, while getJobFairFromJSON sets
 * opentime and addr instead, and fields a parser skips stay null. The Parcel constructor and
 * writeToParcel must handle all eleven fields in the same order and with the same types.
 */
package com.tortemex.nkjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recruitment implements Parcelable{
	private String id;
	private String title;
	private String url;
	private String content;
	/**
	 * istop is the only int field: it is parsed with getInt and written with writeInt, while every
	 * other field is a string.
	 */
	private int istop;
	private String time;
	private String opentime;
	private String addr;
	private String piclink;
	private String read;
	private String good;
	
	public String getRead()
	{
		return read;
	}
	
	public void setRead(String read)
	{
		this.read=read;
	}

	public String getGood()
	{
		return good;
	}
	
	public void setGood(String good)
	{
		this.good=good;
	}

	

	/**
	 * The parsers use this and then fill each field through its setter.
	 */
	public Recruitment() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. Adding, removing or
	 * reordering a field on only one side shifts every later value.
	 */
	public Recruitment(Parcel source) {
		id = source.readString();
		title = source.readString();
		url = source.readString();
		content = source.readString();
		istop = source.readInt();
		time = source.readString();
		opentime = source.readString();
		addr = source.readString();
		piclink = source.readString();
		read=source.readString();
		good=source.readString();
	}

	@Override
	public int describeContents() {
		// Returns zero because the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the layout the Parcel constructor mirrors. writeString accepts null, and
		// readString returns it as null, so fields a parser skipped survive the round trip.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(content);
		dest.writeInt(istop);
		dest.writeString(time);
		dest.writeString(opentime);
		dest.writeString(addr);
		dest.writeString(piclink);
		dest.writeString(read);
		dest.writeString(good);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
	 * serves arrays of them.
	 */
	public static final Creator<Recruitment> CREATOR = new Creator<Recruitment>() {
		public Recruitment createFromParcel(Parcel source) {
			return new Recruitment(source);
		}

		public Recruitment[] newArray(int size) {
			return new Recruitment[size];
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

	public int getIsTop() {
		return istop;
	}

	public void setIsTop(int istop) {
		this.istop = istop;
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

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getPiclink() {
		return piclink;
	}

	public void setPiclink(String piclink) {
		this.piclink = piclink;
	}

	/**
	 * 解析封装招聘列表
	 * 
	 * @param jsonData
	 *            包含实体类列表的json object
	 * @param jsonPointName
	 *            json object的name
	 */
	public static ArrayList<Recruitment> getRecruFromJSON(JSONObject jsonData,
			String jsonPointName) throws JSONException {
		// Throws JSONException, returning nothing, if jsonPointName does not name an array or an
		// element is not an object. Each key that is absent or JSON null falls back to "", or to 0
		// for istop.
		ArrayList<Recruitment> data = new ArrayList<Recruitment>();
		JSONArray jo = jsonData.getJSONArray(jsonPointName);
		for (int i = 0; i < jo.length(); i++) {
			JSONObject js = jo.getJSONObject(i);
			Recruitment info = new Recruitment();
			// getString turns numbers into text, so a numeric id of 12 is stored as "12".
			info.setId(js.isNull("id") ? "" : js.getString("id"));
			info.setTitle(js.isNull("title") ? "" : js.getString("title"));
			info.setUrl(js.isNull("url") ? "" : js.getString("url"));
			String content = js.isNull("content") ? "" : js.getString(
					"content");
			// Strips spaces, CR, LF and the literal "&nbsp;" from content. For example, "a
			// b&nbsp;\nc" becomes "abc". replaceAll treats each argument as a regex, and none of
			// these contain special characters.
			content=content.replaceAll(" ", "");
			content=content.replaceAll("\n", "");
			content=content.replaceAll("\r", "");
			content=content.replaceAll("&nbsp;", "");
			info.setContent(content);
			info.setTime(js.isNull("time") ? "" : js.getString("time"));
			// getInt also accepts a numeric string such as "1", but a non-numeric istop throws and
			// ends the whole parse.
			info.setIsTop(js.isNull("istop") ? 0 : js.getInt("istop"));
			info.setPiclink(js.isNull("piclink") ? "" : js.getString("piclink"));
			info.setGood(js.isNull("good") ? "" : js.getString("good"));
			info.setRead(js.isNull("read") ? "" : js.getString("read"));
			data.add(info);
		}
		return data;
	}


	/**
	 * 解析封装招聘会列表
	 * 
	 * @param jsonData
	 *            包含实体类列表的json object
	 * @param jsonPointName
	 *            json object的name
	 */
	public static ArrayList<Recruitment> getJobFairFromJSON(JSONObject jsonData,
			String jsonPointName) throws JSONException {
		// Uses the same array layout and fallbacks as getRecruFromJSON, but reads opentime and
		// addr and leaves time null.
		ArrayList<Recruitment> data = new ArrayList<Recruitment>();
		JSONArray jo = jsonData.getJSONArray(jsonPointName);
		for (int i = 0; i < jo.length(); i++) {
			JSONObject js = jo.getJSONObject(i);
			Recruitment info = new Recruitment();
			info.setId(js.isNull("id") ? "" : js.getString("id"));
			info.setTitle(js.isNull("title") ? "" : js.getString("title"));
			info.setUrl(js.isNull("url") ? "" : js.getString("url"));
			String content =js.isNull("content") ? "" : js.getString(
					"content");
			// Strips content the same way as getRecruFromJSON, so both list kinds store content in
			// one form.
			content=content.replaceAll(" ", "");
			content=content.replaceAll("\n", "");
			content=content.replaceAll("\r", "");
			content=content.replaceAll("&nbsp;", "");
			info.setContent(content);
			info.setIsTop(js.isNull("istop") ? 0 : js.getInt("istop"));
			info.setOpentime(js.isNull("opentime") ? "" : js
					.getString("opentime"));
			info.setAddr(js.isNull("addr") ? "" : js.getString("addr"));
			info.setPiclink(js.isNull("piclink") ? "" : js.getString("piclink"));
			info.setGood(js.isNull("good") ? "" : js.getString("good"));
			info.setRead(js.isNull("read") ? "" : js.getString("read"));
			data.add(info);
		}
		return data;
	}
}
