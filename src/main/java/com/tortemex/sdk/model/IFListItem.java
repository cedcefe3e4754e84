/*
 * Contract for list items: each item reports a timestamp string.
 */
package com.tortemex.sdk.model;

public interface IFListItem
{
	public String getTimeStamp();
}
