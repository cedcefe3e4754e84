/*
 * Holds a login reply: msg, status, state, and the user's id, type, nickname and picture.
 */
package com.tortemex.nkjob.model;

public class Login {
	
	public String msg;

	public String status;

	public Data data;
	
	public String state;
	
	public class Data {
		
		public String userID;
		public String userType;
		public String nickName;
		public String pic;
	}

}
