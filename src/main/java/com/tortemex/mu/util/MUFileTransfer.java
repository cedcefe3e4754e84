package com.tortemex.mu.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.util.MUFileTransferSetting;
import com.tortemex.nkjob.constant.ConstantCommon;
import com.tortemex.nkjob.constant.ConstantStudent;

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
 * 图片传输类--点到点
 * 
 * 
 */
public class MUFileTransfer {
	/**
	 * 动态根据模块.区分保存路径
	 */
	public static String LocalDirFair = Environment.getExternalStorageDirectory().getPath()+ "/nkjob" + "/pic/fair/";
	public static String LocalDirNotice = Environment.getExternalStorageDirectory().getPath()+ "/nkjob" + "/pic/notice/";
	public static String LocalDirWest = Environment.getExternalStorageDirectory().getPath()+ "/nkjob" + "/pic/west/";
	public static String LocalDirJob = Environment.getExternalStorageDirectory().getPath()+ "/nkjob" + "/pic/job/";
	public static String LocalDirCol = Environment.getExternalStorageDirectory().getPath()+ "/nkjob" + "/pic/col/";

	/**
	 * 从链接获取图片
	 * @param setting 
	 * @param c
	 */
	public static synchronized void doGet(final MUFileTransferSetting setting,final Context c) {
		boolean flag = PreferenceManager.getDefaultSharedPreferences(c).getBoolean("receivePic", true);
		if (!flag) {return;}
		
		MULog.e("FILE ", setting.getFileName());
		String imgName ;
		// The name runs from after the last '/' up to the first '&', or to the end when there is none.
		if(setting.getFileName().indexOf('&')==-1){
			imgName = setting.getFileName().substring(setting.getFileName().lastIndexOf('/') + 1);
		}else{
			imgName = setting.getFileName().substring(setting.getFileName().lastIndexOf('/') + 1, setting.getFileName().indexOf('&'));
		}
		MULog.e("FILE ", imgName);
		String landingDir = null;

		// 分模块
		switch (setting.getModule()) {
		case ConstantCommon.MODULE_FAIR:
			landingDir = LocalDirFair + imgName;
			break;
		case ConstantCommon.MODULE_NOTICE:
			landingDir = LocalDirNotice + imgName;
			break;
		case ConstantCommon.MODULE_WEST:
			landingDir = LocalDirWest + imgName;
			break;
		case ConstantCommon.MODULE_JOB:
			landingDir = LocalDirJob + imgName;
			break;
		case ConstantCommon.MODULE_COL:
			landingDir = LocalDirCol + imgName;
			break;
		default:
			break;
		}
		File local = new File(landingDir);
		// A cached file longer than one byte counts as complete, so the broadcast is sent without
		// any network request.
		if (local.exists() && local.length()>1) {
			System.out.println(landingDir+ "文件已经存在！！不再请求！！");
			sendMsg(setting,landingDir,c);
		} else {
			String remoteFile = setting.getFileName();
			
			MULog.v("landingDir ", landingDir);
			MULog.v("remoteFile ", remoteFile);
			
			boolean result;
			try {
				// download reports a failure as false rather than throwing, so this catch only
				// sees runtime errors; it returns with no broadcast and no cleanup.
				result = download(remoteFile, landingDir,c);
			} catch (Exception e) {
				e.printStackTrace();
				return;  
			}
			if (!result) {
				// A false result means a partial or empty file may remain on disk; deleting it
				// stops the length check above from treating it as cached.
				MUFileUtil.delete(landingDir);
			} else {
				sendMsg(setting,landingDir,c);
			}
		}

	}

	/**
	 * 按模块发送图片结果广播
	 * @param setting 
	 * @param landingDir 本地图片路径
	 * @param c
	 */
	private static void sendMsg(MUFileTransferSetting setting, String landingDir,Context c) {
		// Each module has its own action name so only the screen for that module receives the
		// path; the MODULE_COL case falls through to default, which has no effect.
		switch (setting.getModule()) {
		case ConstantCommon.MODULE_FAIR:
			sendPic(ConstantStudent.NKJOB_FAIR_PIC_RESULT, setting.getId(), landingDir,c);
			break;
		case ConstantCommon.MODULE_NOTICE:
			sendPic(ConstantStudent.NKJOB_NOTICE_PIC_RESULT, setting.getId(), landingDir,c);
			break;
		case ConstantCommon.MODULE_WEST:
			sendPic(ConstantStudent.NKJOB_WEST_PIC_RESULT, setting.getId(), landingDir,c);
			break;
		case ConstantCommon.MODULE_JOB:
			sendPic(ConstantStudent.NKJOB_JOB_PIC_RESULT, setting.getId(), landingDir, c);
			break;
		case ConstantCommon.MODULE_COL:
			sendPic(ConstantStudent.NKJOB_COL_PIC_RESULT, setting.getId(), landingDir, c);
		default:
			break;
		}
	}

	/**
	 * 发送图片数据给Fragment
	 * @param action
	 * @param id
	 * @param picPath
	 * @param c
	 */
	private static void sendPic(String action, String id,String picPath, Context c) {
		Intent i = new Intent();
		i.setAction(action);
		i.putExtra("id", id);
		i.putExtra("path", picPath);
		LocalBroadcastManager.getInstance(c).sendBroadcast(i);
	}
	/**
	 * 发送图片数据给大图
	 * @param action
	 * @param id
	 * @param picPath
	 * @param serverImgPath
	 * @param c
	 */
	private static void sendPicToBig(String action, String id,String picPath,String serverImgPath, Context c) {
		Intent i = new Intent();
		i.setAction(action);
		i.putExtra("id", id);
		i.putExtra("path", picPath);
		i.putExtra("serverImg", serverImgPath);
		LocalBroadcastManager.getInstance(c).sendBroadcast(i);
	}

	/**
	 * 从服务器获取图片并保存到本地,下载过程中广播进度
	 * @param surl 请求链接
	 * @param path 本地保存路径
	 * @param c 
	 * @return
	 * @throws IOException
	 */
	public static boolean download(String surl, String path,Context c) throws IOException {
		boolean flag = false;
		try {
			URL url = new URL(surl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			File file = new File(path);
			InputStream inputStream = conn.getInputStream();
			// getContentLength returns -1 when the server sends no length; item*100/max then gives
			// a negative percentage, and a zero length would throw ArithmeticException.
			int max= conn.getContentLength();
			int item =0;
			// A file of one byte or less, as left by a failed download, is fetched again like a
			// missing one; a longer existing file is left untouched and counts as success.
			if (!file.exists() || file.length() <= 1) {
				MULog.v("file", file.getAbsolutePath());
				File fileJia = new File(file.getParentFile().getAbsolutePath());
				if (!fileJia.exists())
					fileJia.mkdirs();
				file.createNewFile();
				OutputStream outputStream = new FileOutputStream(file);
				// The whole body is buffered in memory and written in one call after the stream
				// ends, so memory use grows with the image size.
				ByteArrayOutputStream outstream = new ByteArrayOutputStream();
				int len;
                byte[] buffer = new byte[1024]; 
                long last = System.currentTimeMillis();
                while ((len = inputStream.read(buffer)) != -1) {
                    outstream.write(buffer, 0, len);
                    item = item + len;
                    long ti = System.currentTimeMillis();
                    int pb = item*100/max;
                    // Progress is broadcast at most once every 500 ms; e.g. a 100 KB image read in
                    // 1 KB chunks sends only a few updates.
                    if(ti>last+500){
                    	sentPbToBig(c,surl,pb);
                    	last = System.currentTimeMillis();
                    }
                }
                outstream.close();
                inputStream.close();
				outputStream.write(outstream.toByteArray());
				outputStream.close();
			} else {
				System.out.println("exits");
			}
			flag = true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Sent under the big image's progress action, as BigImageFileTransfer does.
	 */
	private static void sentPbToBig(Context c, String surl,int pb) {
		Intent i = new Intent();
		i.setAction(ConstantCommon.RECV_COMMON_PB);
		i.putExtra("imgPath", surl);
		i.putExtra("imgPb", pb);
		LocalBroadcastManager.getInstance(c).sendBroadcast(i);
	}

}
