/*
 * Holds one home-page carousel picture: its image address plus the id and url opened when it is
 * tapped. The three strings travel in a Parcel through writeToParcel and the Parcel constructor,
 * and getHomePicFromJSON builds a list of pictures from the array under a given key.
 */
package com.tortemex.nkjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图：图片地址pic，点击打开的条目id和详情页url
 */
public class HomePic implements Parcelable {
	private String id;
	private String pic;
	private String url;

	public HomePic() {
	}

	/**
	 * Reads id, pic and url in the same order writeToParcel writes them. Changing the order in one
	 * method and not the other swaps the values.
	 */
	public HomePic(Parcel source) {
		id = source.readString();
		pic = source.readString();
		url = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(pic);
		dest.writeString(url);
	}

	public static final Creator<HomePic> CREATOR = new Creator<HomePic>() {
		public HomePic createFromParcel(Parcel source) {
			return new HomePic(source);
		}

		public HomePic[] newArray(int size) {
			return new HomePic[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 解析封装首页轮播图列表
	 * 
	 * @param jsonData
	 *            包含实体类列表的json object
	 * @param jsonPointName
	 *            json object的name
	 */
	public static ArrayList<HomePic> getHomePicFromJSON(JSONObject jsonData,
			String jsonPointName) throws JSONException {
		ArrayList<HomePic> data = new ArrayList<HomePic>();
		// Throws JSONException when the key is absent or is not an array, so the caller gets no
		// partial list.
		JSONArray jo = jsonData.getJSONArray(jsonPointName);
		for (int i = 0; i < jo.length(); i++) {
			JSONObject js = jo.getJSONObject(i);
			HomePic info = new HomePic();
			// Missing or JSON null values become empty strings, so the url and id passed on when a
			// picture is tapped are never null.
			info.setId(js.isNull("id") ? "" : js.getString("id"));
			info.setPic(js.isNull("pic") ? "" : js.getString("pic"));
			info.setUrl(js.isNull("url") ? "" : js.getString("url"));
			data.add(info);
		}
		return data;
	}
}
