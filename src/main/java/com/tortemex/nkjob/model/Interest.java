/*
 * Holds one student who showed interest in an employer as six strings: id, name, sex, birth date,
 * college and major. The same fields are written to a Parcel and read back in one fixed order, and
 * CREATOR builds instances from a Parcel through the Parcel constructor. getInterestFromJSON reads
 * the array stored under a given key into a list, turning missing values into empty strings.
 */
package com.tortemex.nkjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对企业感兴趣的学生：列表显示姓名、性别（"0"男，其他女）、生日、学院、专业，点击按userId打开学生资料
 */
public class Interest implements Parcelable {
	private String userId;
	private String userName;
	private String userSex;
	private String userBirth;
	private String userCollege;
	private String userMajor;

	public Interest() {
	}

	/**
	 * 读取顺序与writeToParcel一致
	 */
	public Interest(Parcel source) {
		userId = source.readString();
		userName = source.readString();
		userSex = source.readString();
		userBirth = source.readString();
		userCollege = source.readString();
		userMajor = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order here must stay exactly as the Parcel constructor reads. Adding a field means
		// adding it at the same position in both places.
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(userSex);
		dest.writeString(userBirth);
		dest.writeString(userCollege);
		dest.writeString(userMajor);
	}

	public static final Creator<Interest> CREATOR = new Creator<Interest>() {
		public Interest createFromParcel(Parcel source) {
			return new Interest(source);
		}

		public Interest[] newArray(int size) {
			return new Interest[size];
		}
	};

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserBirth() {
		return userBirth;
	}

	public void setUserBirth(String userBirth) {
		this.userBirth = userBirth;
	}

	public String getUserCollege() {
		return userCollege;
	}

	public void setUserCollege(String userCollege) {
		this.userCollege = userCollege;
	}

	public String getUserMajor() {
		return userMajor;
	}

	public void setUserMajor(String userMajor) {
		this.userMajor = userMajor;
	}

	/**
	 * 解析封装感兴趣学生列表
	 * 
	 * @param jsonData
	 *            包含实体类列表的json object
	 * @param jsonPointName
	 *            json object的name
	 */
	public static ArrayList<Interest> getInterestFromJSON(JSONObject jsonData,
			String jsonPointName) throws JSONException {
		ArrayList<Interest> data = new ArrayList<Interest>();
		// getJSONArray throws JSONException for an absent key or a value that is not an array. An
		// element that is not an object fails the same way, and the exception leaves the method
		// with no list.
		JSONArray jo = jsonData.getJSONArray(jsonPointName);
		for (int i = 0; i < jo.length(); i++) {
			JSONObject js = jo.getJSONObject(i);
			Interest info = new Interest();
			// isNull is true for both a missing key and an explicit JSON null, and either becomes
			// "". getString turns numbers into text, so a numeric userId such as 1210001 arrives
			// as "1210001".
			info.setUserId(js.isNull("userId") ? "" : js.getString("userId"));
			info.setUserName(js.isNull("userName") ? "" : js.getString("userName"));
			// userSex keeps the server's raw text. A missing sex becomes "" rather than a default
			// value.
			info.setUserSex(js.isNull("userSex") ? "" : js.getString("userSex"));
			info.setUserBirth(js.isNull("userBirth") ? "" : js.getString("userBirth"));
			info.setUserCollege(js.isNull("userCollege") ? "" : js.getString("userCollege"));
			info.setUserMajor(js.isNull("userMajor") ? "" : js.getString("userMajor"));
			data.add(info);
		}
		return data;
	}
}
