/*
 * Plain response holder with status, message and state strings and no payload.
 */
package com.tortemex.sdk.model;

public class SimpleModel {
	public String status;
	public String msg;
	public String state;
}
