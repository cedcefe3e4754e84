/*
 * Helpers for the app's folder under external storage. init creates it, and deleteAll empties and
 * recreates it, both only when storage is mounted. deleteFolder removes a tree depth first, and
 * delete removes one file and logs the outcome. copyFile copies in 1024-byte chunks and returns
 * status codes, getDirSize sums sizes in megabytes, and readFileDir lists entry names.
 */
package com.tortemex.sdk.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具类
 */
public class MUFileUtil {

	/*
	 * 判断是否有sdcard
	 */
	private static boolean hasSdcard() {
		// True only when the state string equals MEDIA_MOUNTED; storage that is read-only or
		// removed gives false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/*
	 * 创建应用的存储文件夹
	 */
	public static void init() {
		if (hasSdcard()) {
			MULog.d("", Environment.getExternalStorageDirectory().getPath()
					+ "/iatc");
			makeDir(Environment.getExternalStorageDirectory().getPath()
					+ "/iatc");
		}
	}

	/*
	 * 删除应用下所有数据，并重新创建存储文件夹
	 */
	public static void deleteAll() {
		if (hasSdcard()) {
			deleteFolder(Environment.getExternalStorageDirectory().getPath()
					+ "/iatc");
			makeDir(Environment.getExternalStorageDirectory().getPath()
					+ "/iatc");
		}
	}

	/*
	 * 删除文件夹(递归)
	 */
	public static void deleteFolder(String uri) {
		File file = new File(uri);
		// Children are deleted before the folder itself, because File.delete fails on a directory
		// that is not empty.
		if (file.isDirectory()) {
			File[] fileList = file.listFiles();
			// listFiles returns null when the directory cannot be read; its children are skipped.
			for (int i = 0; fileList != null && i < fileList.length; i++) {
				//递归删除
				deleteFolder(fileList[i].getAbsolutePath());
			}
		}
		// Runs for plain files and emptied folders alike; a path that does not exist is left as it
		// is.
		file.delete();
	}

	/**
	 * 删除单个文件
	 * 
	 * @param url
	 *            地址
	 */
	public static void delete(String url) {
		File deleteFile = new File(url);
		if (deleteFile.exists()) {
			deleteFile.delete();
			MULog.d("MU", "FileDeletedSuccessful:[" + url + "]");
		} else {
			MULog.d("MU", "FileNotFound:[" + url + "]");
		}
	}

	/*
	 * 创建文件夹
	 */
	public static void makeDir(String url) {
		File dir = new File(url);
		if (!dir.exists()) {
			// mkdir creates only the last level, so if a parent folder is missing, nothing is
			// created.
			dir.mkdir();
		}
	}

	/**
	 * Copy file.
	 * 
	 * @param fromFile
	 *            the from file
	 * @param toFile
	 *            the to file
	 * @param rewrite
	 *            the rewrite
	 * @return 0拷贝的文件不存在, 1拷贝的不是文件, 2拷贝的文件不可读, 3目标文件已存在且rewrite为true, -1已拷贝或拷贝异常
	 */
	public static int copyFile(File fromFile, File toFile, boolean rewrite) {
		if (!fromFile.exists()) {
			return 0;
		}
		if (!fromFile.isFile()) {
			return 1;
		}
		if (!fromFile.canRead()) {
			return 2;
		}
		// Missing parent folders are created first so that the FileOutputStream below can open the
		// target.
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		if (toFile.exists() && rewrite) {
			return 3;
		}

		try {
			FileInputStream fosfrom = new FileInputStream(fromFile);
			FileOutputStream fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			return -1;
		} catch (Exception ex) {
			Log.e("readfile", ex.getMessage());
			return -1;
		}

	}

	/*
	 * 获取文件夹的容量(MB)
	 */
	public double getDirSize(File file) {
		double floder = 0.0;
		if (file.exists()) {
			if (file.isDirectory()) {
				for (File child : file.listFiles()) {
					floder += getDirSize(child);
				}
			} else {
				double size = file.length();
				// Worked number: a 3145728-byte file gives 3145728 / 1024 / 1024 = 3.0 MB.
				floder = size / 1024 / 1024;
			}
		}
		return floder;

	}

	/*
	 * 读取文件夹下的文件
	 */
	public List<String> readFileDir(String url) {
		List<String> ls = new ArrayList<String>();

		File file = new File(url);
		// list() returns null when the path is not a readable directory, and the method then
		// returns null rather than an empty list.
		if (file.list() == null) {
			ls = null;
		} else {

			for (int i = 0; i < file.list().length; i++) {
				ls.add(file.list()[i]);
			}
		}
		return ls;

	}

}
