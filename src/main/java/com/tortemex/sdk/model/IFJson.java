/*
 * Generic response envelope with a message, a state string and a typed data payload.
 */
package com.tortemex.sdk.model;

public class IFJson<T>{
	public String msg;
	public String state;
	public T data;
}
