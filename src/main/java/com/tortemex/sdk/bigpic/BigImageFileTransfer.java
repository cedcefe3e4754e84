/*
 * Downloads a large image to local storage and announces the result with local broadcasts. doGet
 * checks the receivePic preference and derives a file name from the remote path. It reuses an
 * existing local file longer than one byte; otherwise download fetches the URL, broadcasting the
 * percentage at most every 500 ms, then writes the bytes to disk. On success, sendMsg broadcasts
 * the id, local path and remote name, and a failed download deletes the file. doGet is static
 * synchronized, so downloads run one at a time across threads.
 */
package com.tortemex.sdk.bigpic;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.tortemex.sdk.util.MUFileUtil;
import com.tortemex.sdk.util.MULog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/*
 * 类名：BigImageFileTransfer
 * 功能：大图传输线程类
 */
public class BigImageFileTransfer {
    /**
     * Directory prefix for MODULE_BIGIMG files. The image name is appended directly, so the prefix
     * must end with a slash.
     */
    public static String LocalDirBigImg = "/mnt/sdcard/MU/pic/bigimg/";

    public synchronized static void doGet(BigImageTransferSetting setting, Context context) {
        // 检测用户是否选择接收大图
        Boolean isReceivePic = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("receivePic", true);
        if (!isReceivePic) {
            return;
        }
        // 本地目录下文件的全路径
        String localDir = null;
        MULog.e("FILE ", setting.getFileName());
        // The name is the text after the last '/', cut before the first '&' when one is present.
        // For example, a/b/pic.jpg&w=1 gives pic.jpg.
        String imgName = "";
        if (setting.getFileName().indexOf('&') == -1)
            imgName = setting.getFileName().substring(setting.getFileName().lastIndexOf('/') + 1) + "";
        else
            imgName = setting.getFileName().substring(setting.getFileName().lastIndexOf('/') + 1, setting.getFileName().indexOf('&')) + "";
        MULog.e("FILE ", imgName);
        // Only MODULE_BIGIMG sets localDir. Any other module leaves it null, and new File(null)
        // then throws NullPointerException.
        switch (setting.getModule()) {
        case ConstantCommon.MODULE_BIGIMG:
            localDir = LocalDirBigImg + imgName;
            break;
        }
        File localFile = new File(localDir);

        // A file of one byte or less is treated as incomplete and is downloaded again.
        if (localFile.exists() && localFile.length() > 1) {
            System.out.println(localDir + "");
            sendMsg(setting, localDir,context);
        } else {
            // 远程文件名
            String remoteFile = setting.getFileName();
            // 下载图片
            boolean result;
            // download catches IOException itself and returns false. This catch therefore sees
            // only other exceptions, which end doGet with no broadcast and no file deletion.
            try {
                result = download(remoteFile, localDir,context);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // 下载的图片有错误则删除文件
            if (!result) {
                MUFileUtil.delete(localDir);
            } else {
                // 发送成功消息更新界面
                sendMsg(setting, localDir,context);
            }
        }
    }

    private static void sendMsg(BigImageTransferSetting setting, String localDir,Context context) {
        switch (setting.getModule()) {
        case ConstantCommon.MODULE_BIGIMG:
            sendPicToBig(ConstantCommon.RECV_COMMON_BIGIMG, setting.getId(), localDir, setting.getFileName(),context);
            break;
        }
    }

    /**
     * 发送消息
     */
    private static void sendPic(String action, String id, String path, Context context) {
        // 发送广播
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("", id);
        intent.putExtra("path", path);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendPicToBig(String action, String id, String path, String imgTag, Context context) {
        // 发送广播
        Intent intent = new Intent();
        intent.setAction(action);
        // Receivers read the id back using the same extra key as here.
        intent.putExtra("", id);
        intent.putExtra("path", path);
        intent.putExtra("serverImg", imgTag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     *发送大图下载进度
     */
    private static void sentPbToBig(Context context,String serverImg, int pb) {
        Intent intent = new Intent();
        intent.setAction(ConstantCommon.RECV_COMMON_PB);
        // Keyed by the remote URL, which matches the serverImg extra of the completion broadcast,
        // so a receiver can link progress to the image it shows.
        intent.putExtra("imgPath", serverImg);
        intent.putExtra("imgPb", pb);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * 下载图片
     *
     * @param remote
     *            远程文件名
     * @param local
     *            本地文件名
     * @return 是否下载成功
     */
    public static boolean download(String remote, String local,Context context) throws IOException {
        // 下载函数
        URL url;
        try {
            url = new URL(remote);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set; reading the stream has no timeout here.
            conn.setConnectTimeout(15 * 1000);
            File f = new File(local);
            InputStream is = conn.getInputStream();
            int picLength = conn.getContentLength();
            // The input stream is opened before the old file is deleted, so a connection failure
            // leaves an existing file untouched.
            if (f.exists()) {
                System.out.println("exits");
                f.delete();
            }
            f.getParentFile().mkdirs();
            f.createNewFile();
            OutputStream os = new FileOutputStream(f);
            // The whole image is buffered in memory and written only after the stream ends, so the
            // new file stays empty until the download completes.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            int percent = 0;
            int total = 0;
            long current = System.currentTimeMillis();
            while ((len = is.read(buffer)) != -1) {
                output.write(buffer, 0, len);
                total += len;
                // 计算百分比
                percent = total * 100 / picLength;
                // 每隔500毫秒发送一次进度
                long now = System.currentTimeMillis();
                // Progress broadcasts go out at most once per 500 ms, so the final percentage may
                // never be sent. Completion is announced separately by sendMsg.
                if (now > (current + 500)) {
                    sentPbToBig(context,remote, percent);
                    current = System.currentTimeMillis();
                }
            }
            output.close();
            is.close();
            os.write(output.toByteArray());
            os.close();
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
