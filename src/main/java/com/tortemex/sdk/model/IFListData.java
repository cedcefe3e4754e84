/*
 * Exposes the item list carried by a parsed list response.
 */
package com.tortemex.sdk.model;

import java.util.List;

public interface IFListData {
	public List<? extends IFListItem> getListItem();
}
