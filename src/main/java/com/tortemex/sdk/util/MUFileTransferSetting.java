/*
 * Carries the parameters of one file transfer: the remote file address, an item id, a module and a
 * function, all fixed once the object is built.
 */
package com.tortemex.sdk.util;

/**
 * 文件传输任务参数：远程文件地址、条目id（随结果广播回传）、模块（决定本地目录和广播action）、功能
 */
public class MUFileTransferSetting {
	/** 远程文件地址 */
	private String fileName;
	/** 条目唯一标识 */
	private String id;
	/** 模块 */
	private int module;
	/** 功能 */
	private int function;

	/**
	 * Every value is set once here; no setters exist.
	 */
	public MUFileTransferSetting(String fileName, String id, int module, int function) {
		this.fileName = fileName;
		this.id = id;
		this.module = module;
		this.function = function;
	}

	public String getFileName() {
		return fileName;
	}

	public String getId() {
		return id;
	}

	public int getModule() {
		return module;
	}
}
