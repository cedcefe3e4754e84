/*
 * Holds a reply's msg, status and state, plus a nested isFav string.
 */
package com.tortemex.nkjob.model;

public class IsFav {
	
	public String msg;

	public String status;

	public Data data;
	
	public String state;
	
	public class Data {
		
		public String isFav;
	}

}
