/*
 * Calls sdk library classes directly rather than through the app's screens. It covers
 * ServiceCommon's big-image download, with progress and done broadcasts on LocalBroadcastManager,
 * and MUFileTransfer's local-file reuse. It also covers IFSimpleAction and
 * IFNetworkActionBarActivity replies from the careers server, and the MU_ title bar, dialog and
 * toast widgets. DEAD points at port 1 on the loopback address, where no test server listens, so
 * requests there fail. The clicks field belongs to the test instance, and JUnit makes a new
 * instance for each test, so each test starts with an empty list.
 */
package com.tortemex.nkjob.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.loopj.android.http.RequestParams;
import com.tortemex.nkjob.Host;
import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.nkjob.host.HostRunner;
import com.tortemex.sdk.R;
import com.tortemex.sdk.action.simple.IFSimpleAction;
import com.tortemex.sdk.action.simple.IFSimpleConfiguration;
import com.tortemex.sdk.activity.IFNetworkActionBarActivity;
import com.tortemex.sdk.bigpic.BigImageFileTransfer;
import com.tortemex.sdk.bigpic.ConstantCommon;
import com.tortemex.sdk.bigpic.ServiceCommon;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.model.SimpleModel;
import com.tortemex.sdk.util.MUFileTransfer;
import com.tortemex.sdk.util.MUFileTransferSetting;
import com.tortemex.sdk.widget.MU_Dialog;
import com.tortemex.sdk.widget.MU_Title_Common;
import com.tortemex.sdk.widget.MU_Title_Style1;
import com.tortemex.sdk.widget.MU_Toast;

/** The sdk library's calls that the app's screens do not use, through the library's own classes. */
@RunWith(HostRunner.class)
public class SdkCallsTest {
	private static final String DEAD = "http://127.0.0.1:1/clientapi.php";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bigImageDownloadsWithProgress() throws Exception {
		String was = BigImageFileTransfer.LocalDirBigImg;
		// LocalDirBigImg is static and shared, so it is pointed at the temporary folder and
		// restored in finally.
		BigImageFileTransfer.LocalDirBigImg = tmp.getRoot() + "/MU/pic/bigimg/";
		List<Intent> got = new ArrayList<Intent>();
		IntentFilter filter = new IntentFilter(ConstantCommon.RECV_COMMON_BIGIMG);
		filter.addAction(ConstantCommon.RECV_COMMON_PB);
		LocalBroadcastManager.getInstance(Host.app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, filter);
		try {
			String url = NKJobHttpUtil.ServerPrefix + "/pic/big/name/fair_1045.png";
			bigImage("1045", url);
			// Progress broadcasts come before the done broadcast, so the wait ends only once the
			// last one received is the done action.
			Host.waitFor(() -> !got.isEmpty() && got.get(got.size() - 1).getAction().equals(ConstantCommon.RECV_COMMON_BIGIMG));
			Intent done = got.remove(got.size() - 1);
			// The saved file is named after the URL's last path segment, fair_1045.png, inside
			// LocalDirBigImg.
			assertEquals(BigImageFileTransfer.LocalDirBigImg + "fair_1045.png", done.getStringExtra("path"));
			assertEquals("1045", done.getStringExtra(""));
			assertArrayEquals(read(url), Files.readAllBytes(new File(done.getStringExtra("path")).toPath()));
			assertFalse(got.isEmpty());
			for (Intent pb : got) {
				// Each progress broadcast must name the requested URL and report a percentage from
				// 1 to 100.
				assertTrue(url.equals(pb.getStringExtra("imgPath")) && pb.getIntExtra("imgPb", 0) > 0 && pb.getIntExtra("imgPb", 0) <= 100);
			}

			got.clear();
			// With receivePic set to false in the default preferences, the service must neither
			// broadcast nor write a file.
			PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("receivePic", false).commit();
			bigImage("1046", NKJobHttpUtil.ServerPrefix + "/pic/show/name/fair_1046.png");
			// Gives the service time to do anything before the test asserts that nothing happened.
			Host.settle(500);
			assertTrue(got.isEmpty());
			assertFalse(new File(BigImageFileTransfer.LocalDirBigImg + "fair_1046.png").exists());
		} finally {
			BigImageFileTransfer.LocalDirBigImg = was;
		}
	}

	private static void bigImage(String itemId, String imgPath) {
		Host.app().startService(new Intent(Host.app(), ServiceCommon.class).setAction(ConstantCommon.SEND_COMMON_BIGIMG)
				.putExtra("itemId", itemId).putExtra("imgPath", imgPath));
	}

	/** A caller's transfer: pictures go to its folder, results are noted. */
	static class Pictures extends MUFileTransfer {
		final List<String> sent = new ArrayList<String>();
		String dir;

		@Override
		public void setLocateDir() {
			// Sets the inherited locateDir, which decides the folder doGet saves into.
			locateDir = dir;
		}

		@Override
		public void sendMsg(MUFileTransferSetting muf, String filePath, Context context) {
			// Records each result as "id path", for example "1 …/pic/notice/notice_1.png".
			sent.add(muf.getId() + " " + filePath);
		}
	}

	@Test
	public void fileTransferDownloadsOnceThenReuses() throws Exception {
		Pictures pictures = new Pictures();
		pictures.dir = tmp.getRoot() + "/pic/notice/";
		String url = NKJobHttpUtil.ServerPrefix + "/pic/show/name/notice_1.png";
		String local = pictures.dir + "notice_1.png";
		pictures.doGet(new MUFileTransferSetting(url, "1", 1, 0), Host.app());
		assertArrayEquals(read(url), Files.readAllBytes(new File(local).toPath()));
		// the same picture again, from a server that does not answer: the local file serves
		pictures.doGet(new MUFileTransferSetting(DEAD + "/pic/show/name/notice_1.png", "2", 1, 0), Host.app());
		// a new picture from that server: nothing is sent and no file is left
		pictures.doGet(new MUFileTransferSetting(DEAD + "/pic/show/name/notice_2.png", "3", 1, 0), Host.app());
		// Transfer 2 is served from the file already stored under the same name, even though its
		// server is unreachable. Transfer 3 has no local file and fails, so nothing is recorded
		// for it.
		assertEquals(List.of("1 " + local, "2 " + local), pictures.sent);
		assertFalse(new File(pictures.dir + "notice_2.png").exists());
		// a one-byte file left by a failed download is fetched again; a slow one tells its progress
		List<Intent> progress = new ArrayList<Intent>();
		LocalBroadcastManager.getInstance(Host.app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				progress.add(intent);
			}
		}, new IntentFilter(ConstantCommon.RECV_COMMON_PB));
		String big = NKJobHttpUtil.ServerPrefix + "/pic/big/name/notice_3.png";
		// A one-byte file takes the name of the next download; doGet must replace it with the full
		// picture instead of reusing it.
		Files.write(new File(pictures.dir + "notice_3.png").toPath(), new byte[1]);
		pictures.doGet(new MUFileTransferSetting(big, "4", 1, 0), Host.app());
		assertArrayEquals(read(big), Files.readAllBytes(new File(pictures.dir + "notice_3.png").toPath()));
		// Lets progress broadcasts posted during the download be delivered before they are
		// checked.
		Host.settle(50);
		assertTrue(!progress.isEmpty() && big.equals(progress.get(0).getStringExtra("imgPath")));
	}

	private static byte[] read(String url) throws Exception {
		return new URL(url).openStream().readAllBytes();
	}

	/** Notes the last reply. */
	static class Replies implements IFOnNetworkListener {
		String reply;

		@Override
		public void onSuccessReply(Object t, int code) {
			// Formats a success as "code ok state msg", so query 3 with state 1 reads "3 ok 1 …".
			reply = code + " ok " + ((SimpleModel) t).state + " " + ((SimpleModel) t).msg;
		}

		@Override
		public void onFailureReply(String str, int code) {
			reply = code + " failed " + str;
		}
	}

	@Test
	public void simpleActionReportsSuccessOrMessage() {
		Replies replies = new Replies();
		IFSimpleConfiguration conf = new IFSimpleConfiguration();
		conf.callBack = replies;
		conf.URL = "/setting/check";
		conf.params = new RequestParams("platform", "android", "versionNum", "1.0.1");
		conf.queryCode = 3;
		new IFSimpleAction().init(conf);
		Host.waitFor(() -> replies.reply != null);
		// Asking about version 1.0.1 returns state 1 and a message naming 1.1.0.
		assertEquals("3 ok 1 发现新版本1.1.0", replies.reply);

		replies.reply = null;
		conf.URL = "/account/login";
		conf.params = new RequestParams("userName", "1210001", "password", "wrong");
		conf.queryCode = 4;
		new IFSimpleAction().init(conf);
		Host.waitFor(() -> replies.reply != null);
		// A wrong password reaches onFailureReply with the server's message as str, not
		// onSuccessReply.
		assertEquals("4 failed 密码错误，请重新输入", replies.reply);
	}

	/** A caller's screen on the sdk's ActionBarActivity base. */
	public static class Screen extends IFNetworkActionBarActivity {
		Object reply;

		void check(String version) {
			// A GET through the separator form of the request, so the path ends in a slash; the
			// version goes in the parameters.
			IFGetNetworkSimpleDataBySeperator("/setting/check/", new RequestParams("versionNum", version), 1);
		}

		void login(String name, String password) {
			IFPostNetworkSimpleData("/account/login", new RequestParams("userName", name, "password", password), 2);
		}

		@Override
		public void onSuccessReply(Object o, int queryCode) {
			// Runs the base class first. The test expects the waiting dialog to be closed by the
			// time reply is set.
			super.onSuccessReply(o, queryCode);
			reply = o;
		}
	}

	@Test
	public void actionBarActivityWaitsAndReports() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		screen.check("1.1.0");
		Dialog waiting = ShadowDialog.getLatestDialog();
		// The base activity shows a ProgressDialog as soon as the request starts, before any
		// reply.
		assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
		Host.waitFor(() -> screen.reply != null);
		assertEquals("当前是最新版", ((SimpleModel) screen.reply).msg);
		assertFalse(waiting.isShowing());

		screen.login("nobody", "x");
		// The second request shows the same dialog object again.
		assertTrue(waiting.isShowing());
		Host.waitFor(() -> !waiting.isShowing());
		// A failed login ends with the dialog closed and the server's message shown as a toast.
		assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
	}

	private final List<String> clicks = new ArrayList<String>();

	private View.OnClickListener note(String what) {
		return v -> clicks.add(what);
	}

	private static int shown(View bar, int id) {
		return bar.findViewById(id).getVisibility();
	}

	@Test
	public void commonTitleWiresButtonsAndProgress() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MU_Title_Common bar = new MU_Title_Common(activity);
		bar.init("通知", R.drawable.style_btn_title_back, R.drawable.style_btn_title_right);
		assertEquals("通知", ((TextView) bar.findViewById(R.id.titlebar_txt)).getText().toString());
		// init with a title and two drawables leaves the centre image hidden.
		assertEquals(View.GONE, shown(bar, R.id.titlebar_centerimg));
		bar.setLeftBtnOnClickListener(note("left"));
		bar.setRightImg(R.drawable.style_btn_title_me, note("right"));
		bar.showProgressBar(true);
		assertEquals(View.VISIBLE, shown(bar, R.id.titlebar_rightpb));
		// While the progress bar shows, the right image button is hidden; showProgressBar(false)
		// hides the progress bar again.
		assertEquals(View.GONE, shown(bar, R.id.titlebar_rightbtn_img));
		bar.showProgressBar(false);
		assertEquals(View.GONE, shown(bar, R.id.titlebar_rightpb));
		bar.findViewById(R.id.titlebar_leftbtn).performClick();
		bar.findViewById(R.id.titlebar_rightbtn_img).performClick();

		MU_Title_Common text = new MU_Title_Common(activity);
		text.initRightText("反馈", -1, R.drawable.style_btn_title_send, "发送");
		// Passing -1 for the left drawable hides the left button.
		assertEquals(View.GONE, shown(text, R.id.titlebar_leftbtn));
		assertEquals("发送", ((TextView) text.findViewById(R.id.titlebar_rightbtn_text)).getText().toString());
		text.setRightTxtBtnOnClickListener(note("send"));
		text.findViewById(R.id.titlebar_rightbtn_text).performClick();
		// The order proves that each click reached the listener set for it.
		assertEquals(List.of("left", "right", "send"), clicks);
	}

	@Test
	public void style1DialogAndToastAsTheAppUsesThem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MU_Title_Style1 bar = new MU_Title_Style1(activity);
		// Passing -1 for the right drawable hides the right button, as checked just below.
		bar.init("设置", R.drawable.style_btn_title_back, -1);
		bar.setLeftBtnOnClickListener(note("back"));
		bar.findViewById(R.id.titlebar_style1_leftbtn).performClick();
		assertEquals(View.GONE, shown(bar, R.id.titlebar_style1_rightbtn));

		MU_Dialog.showDoneCancelDialog(activity, "发现新版本", "版本升级", null, (d, w) -> clicks.add("done"), null, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dismissal posted by the click before checking that the dialog is closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("back", "done"), clicks);

		new MU_Toast(activity).showBottomShortToast("当前是最新版~");
		assertEquals("当前是最新版~", ShadowToast.getTextOfLatestToast());
		// showBottomShortToast sets the gravity to bottom as well as showing the text.
		assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
	}
}
