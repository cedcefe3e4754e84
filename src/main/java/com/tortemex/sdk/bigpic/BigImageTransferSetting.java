/*
 * Describes one large-image download with the same four parameters as MUFileTransferSetting,
 * passed unchanged to its constructor.
 */
package com.tortemex.sdk.bigpic;

import com.tortemex.sdk.util.MUFileTransferSetting;

/*
 * 类名：BigImageTransferSetting
 * 功能：大图下载任务参数，同MUFileTransferSetting
 */
public class BigImageTransferSetting extends MUFileTransferSetting {

	public BigImageTransferSetting(String fileName, String id, int module, int function) {
		super(fileName, id, module, function);
	}
}
