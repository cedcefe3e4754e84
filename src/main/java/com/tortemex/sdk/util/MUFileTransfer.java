package com.tortemex.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.tortemex.sdk.bigpic.ConstantCommon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 描述：文件下载传输的抽象类
 */
public abstract class MUFileTransfer {

	/** 本地保存目录，子类在setLocateDir中设置 */
	protected String locateDir;

	/**
	 * Do get. 下载设置中指定的文件，本地已存在时不再请求，完成后调用sendMsg。
	 * 
	 * @param muf
	 *            the file transfer setting
	 * @param context
	 *            the context
	 */
	public synchronized void doGet(MUFileTransferSetting muf, Context context) {
		boolean isReceivePic;
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Without a saved choice, images are downloaded; when the preference is false the method
		// does nothing.
		isReceivePic = share.getBoolean("receivePic", true);// 第一次默认为接受图片
		if (isReceivePic) {
			MULog.e("FILE ", muf.getFileName());
			String imgName = "";
			if (muf.getFileName().indexOf('&') == -1) {
				imgName = muf.getFileName().substring(
						muf.getFileName().lastIndexOf('/') + 1);
			} else {
				imgName = muf.getFileName().substring(
						muf.getFileName().lastIndexOf('/') + 1,
						muf.getFileName().indexOf('&'));

			}
			MULog.e("FILE ", imgName);
			setLocateDir();// 设置本地的路径
			String landingDir = locateDir + imgName;
			File locateFile = new File(landingDir);
			// A file of zero or one byte counts as missing and is downloaded again.
			if (!locateFile.exists() || locateFile.length() <= 1) {
				String remoteFile = muf.getFileName();
				MULog.v("landingDir ", landingDir);
				MULog.v("remoteFile ", remoteFile);
				boolean result = false;
				try {
					result = download(remoteFile, landingDir, context);
				} catch (Exception e) {
					e.printStackTrace();
					// An exception leaves the local file as it is and skips sendMsg.
					return;
				}
				if (!result) {
					// A failed download removes any partial file so the next call tries again.
					MUFileUtil.delete(landingDir);
				} else {
					sendMsg(muf, landingDir, context);
				}

			} else {
				System.out.println(landingDir + "文件已经存在！！不再请求！！");
				sendMsg(muf, landingDir, context);
			}
		}
	}

	/**
	 * Send pic.
	 * 
	 * @param action
	 *            the action
	 * @param id
	 *            the id
	 * @param picPath
	 *            the pic path
	 * @param context
	 *            the context
	 */
	private static void sendPic(String action, String id, String picPath,
			Context context) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("id", id);
		intent.putExtra("path", picPath);
		// 发送的内容包括两部分：唯一标识，本地文件的地址
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Send pic to big.
	 * 
	 * @param action
	 *            the action
	 * @param id
	 *            the id
	 * @param picPath
	 *            the pic path
	 * @param serverImgPath
	 *            the server img path
	 * @param context
	 *            the context
	 */
	private static void sendPicToBig(String action, String id, String picPath,
			String serverImgPath, Context context) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("id", id);
		intent.putExtra("path", picPath);
		intent.putExtra("serverImg", serverImgPath);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Sent pb to big.
	 * 
	 * @param context
	 *            context
	 * @param serverImg
	 *            serverImg
	 * @param pb
	 *            pb
	 */
	private static void sentPbToBig(Context context, String serverImg, int pb) {
		Intent intent = new Intent();
		intent.setAction(ConstantCommon.RECV_COMMON_PB);
		intent.putExtra("imgPath", serverImg);
		intent.putExtra("imgPb", pb);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Download.
	 * 
	 * @param remote
	 *            remote
	 * @param local
	 *            local
	 * @param context
	 *            the context
	 * @return true, if successful
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static boolean download(String remote, String local, Context context)
			throws IOException {
		boolean success = true;
		try {
			URL url = new URL(remote);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setConnectTimeout(15 * 1000);
			File file = new File(local);
			InputStream inputStream = conn.getInputStream();
			// This is -1 when the server sends no length, and the progress division below then
			// gives negative values; a length of 0 throws ArithmeticException.
			int length = conn.getContentLength();
			// A file of one byte or less, as left by a failed download, is fetched again like a
			// missing one; a longer existing file is kept and the method reports success.
			if (!file.exists() || file.length() <= 1) {
				MULog.v("file", file.getAbsolutePath());
				File fileDir = new File(file.getParentFile().getAbsolutePath());
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				file.createNewFile();
				OutputStream outputStream = new FileOutputStream(file);
				// The whole body is held in memory and written to disk only after reading ends, so
				// an interrupted read leaves an empty file.
				ByteArrayOutputStream bop = new ByteArrayOutputStream();
				int len = 0;
				int readTatol = 0;
				byte[] buffer = new byte[1024];
				long time1 = System.currentTimeMillis();
				long time2;
				while ((len = inputStream.read(buffer)) != -1) {
					bop.write(buffer, 0, len);
					readTatol += len;
					time2 = System.currentTimeMillis();
					// Worked number: 51200 of 102400 bytes gives 50.
					int pb = (int) (readTatol * 100L / length);
					// 每隔500毫秒广播一次下载进度
					if (time2 > (time1 + 500)) {
						// The remote URL serves as the key so a receiver can match progress to an
						// image.
						sentPbToBig(context, remote, pb);
						time1 = System.currentTimeMillis();
					}
				}
				bop.close();
				inputStream.close();
				outputStream.write(bop.toByteArray());
				outputStream.close();
			} else {
				System.out.println("exits");

			}
			// The stream and connection are left open when an IOException occurs.
			return success;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			success = false;
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}

	/**
	 * Send msg.
	 * 
	 * @param muf
	 *            the muf
	 * @param filePath
	 *            the file path
	 * @param context
	 *            the context
	 */
	public abstract void sendMsg(MUFileTransferSetting muf, String filePath,
			Context context);

	/**
	 * Sets the locate dir.
	 */
	public abstract void setLocateDir();
}
