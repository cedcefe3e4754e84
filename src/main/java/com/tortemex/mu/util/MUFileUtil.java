package com.tortemex.mu.util;

import android.os.Environment;
import android.util.Log;
import com.tortemex.sdk.util.MULog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件类
 *
 * 
 */
public class MUFileUtil {
	
	/**
	 * True only when external storage state is MEDIA_MOUNTED; read-only or removed media count as
	 * absent.
	 */
	private static boolean hasSdcard() {
		boolean hasSD = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			hasSD = true;
		} else {
			hasSD = false;
		}
		return hasSD;
	}
	
	
	public static void init() {
		if (hasSdcard()) {
			MULog.d("", Environment.getExternalStorageDirectory().getPath() + "/iatc");
			makeDir(Environment.getExternalStorageDirectory().getPath()+ "/iatc");
		}
	}
	
	/**
	 * Clears and recreates the iatc folder under external storage; the nkjob picture folders used
	 * by MUFileTransfer are not touched.
	 */
	public static void deleteAll() {
		if (hasSdcard()) {
			deleteFolder(Environment.getExternalStorageDirectory().getPath() + "/iatc");
			makeDir(Environment.getExternalStorageDirectory().getPath()+ "/iatc");
		}
	}
	/**
	 * Recursive delete, children first, because File.delete fails on a non-empty directory.
	 * listFiles returns null on an I/O error; such a folder's children are skipped.
	 */
	public static void deleteFolder(String uri) {
		File file = new File(uri);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				deleteFolder(files[i].getAbsolutePath());
			}
		}
		file.delete();
	}

	/**
	 * Delete File
	 * 
	 * @param uri
	 *            File uri
	 */
	public static void delete(String uri) {
		// Only logs whether the file existed; the return value of delete is ignored, so a failed
		// delete is still logged as successful.
		File file = new File(uri);
		if (file.exists()) {
			file.delete();
			MULog.d("MU", "FileDeletedSuccessful:[" + uri + "]");
		} else {
			MULog.d("MU", "FileNotFound:[" + uri + "]");
		}
	}
	
	/**
	 * Make directory
	 * @param uri File uri
	 */
	public static void makeDir(String uri) {
		File dir = new File(uri);
		if (!dir.exists())
			dir.mkdir();
	}

	
	/**
	 * File copy工具;
	 * 注意，如果目标文件已存在且rewrite为true，则不复制
	 * @param fromFile:源文件
	 * @param toFile:目标文件
	 * @return 0:源文件不存在 1:源不是文件 2:源文件不可读 3:目标已存在未复制 4:复制失败 -1:已复制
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
		// The parent directory is created before the rewrite check, so it exists even when the
		// method returns 3.
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		if (toFile.exists() && rewrite) {
			return 3;
		}

		// Start Copy
		try {
	        FileInputStream fosfrom = new FileInputStream(fromFile);
	        FileOutputStream fosto = new FileOutputStream(toFile);
	        byte bt[] = new byte[1024];
	        int c;
	        while ((c = fosfrom.read(bt)) > 0) {
	            fosto.write(bt, 0, c); //将内容写到新文件当中
	        }
	        fosfrom.close();
	        fosto.close();
		} catch (Exception ex) {
			Log.e("readfile", ex.getMessage());
			return 4;
		}
		return -1;
	}
	
	
}
