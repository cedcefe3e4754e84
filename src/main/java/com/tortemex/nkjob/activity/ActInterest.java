/*
 * Shows a paged list of students who showed interest, one page at a time, and opens a student's
 * detail screen on tap. Pull-down, the title's right button and a tap on the tip view all go
 * through setListRefresh and refresh, while pull-up goes through loadMore. Both send a request
 * through ActionStudent and return at once. The answer arrives later as a local broadcast that
 * GetInterestRece reads and hands to getRefreshReply or loadMoreReply, which replace the shared
 * data list the adapter reads. The isrefresh and isloadmore flags keep at most one request of each
 * kind pending, and pageNum tracks the page last adopted from a reply.
 */
package com.tortemex.nkjob.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.mu.widget.MU_Toast;
import com.tortemex.sdk.widget.MU_XListView;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.action.ActionStudent;
import com.tortemex.nkjob.constant.ConstantCommon;
import com.tortemex.nkjob.constant.ConstantStudent;
import com.tortemex.nkjob.model.Interest;

import java.util.ArrayList;
import java.util.List;

public class ActInterest extends Activity {
	
	private MU_Title_Style1 title;
	private MU_TipView tip;
	private MU_XListView listView;
	private Handler mHandler;
	private ListAdapter adapter;
	/**
	 * The same list object is handed to ListAdapter, so clearing and refilling it here changes the
	 * rows once notifyDataSetChanged runs.
	 */
	protected ArrayList<Interest> data;
	protected int itemType;
	private ArrayList<Interest> list;// 服务器获得的数据包
	/**
	 * The receiver hides it on each reply, but only when it is non-null.
	 */
	public ProgressDialog waitingDialog;// 数据加载时的动画
	/**
	 * Set when a refresh request is sent and cleared by the receiver or getRefreshReply; while it
	 * is true, further refresh calls send nothing.
	 */
	public boolean isrefresh = false;
	public boolean isloadmore = false;
	protected GetInterestRece getInterestBR = new GetInterestRece();
	/**
	 * Starts at 1 and changes only when a non-empty reply arrives; refresh sends REFRESH only
	 * while it is 1, otherwise PRE for the same page.
	 */
	protected int pageNum = 1;// 页码
	protected int page;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_interest);
		
		title = (MU_Title_Style1) findViewById(R.id.title);
		title.init("对我感兴趣的学生", R.drawable.style_btn_title_back,
				R.drawable.style_btn_title_right, true, true, true);
		title.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setListRefresh();	
			}
		});
		mHandler = new Handler();
		tip = (MU_TipView) findViewById(R.id.fragment_recruit_tip);
		tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setListRefresh();
			}
		});
		data = new ArrayList<Interest>();
		adapter = new ListAdapter(data, this);
		listView = (MU_XListView) findViewById(R.id.fragment_recruit_xListView);
		listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);
		// AdapterView shows tip instead of the list while the adapter reports zero items, so the
		// list appears once data arrives.
		listView.setEmptyView(tip);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XLS());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 列表首项为下拉头，位置需减一
				startActivity(new Intent(ActInterest.this, ActStudentInfo.class)
						.putExtra("id", data.get(arg2-1).getUserId()));
			}
		});
		// 动态注册: removed only in onDestroy, so a reply that comes while stopped still lands
		LocalBroadcastManager.getInstance(this).registerReceiver(
				getInterestBR, new IntentFilter(ConstantStudent.NKJOB_INTEREST_RESULT));
		// Loads the first page as soon as the screen is built, after the receiver above is in
		// place to catch the reply.
		setListRefresh();
	}
	
	/**
	 * Puts both the tip and the list into their refreshing state before sending, and the receiver
	 * turns the tip's state off again.
	 */
	protected void setListRefresh() {
		tip.setOnRefresh(true);
		listView.startRefresh();
		refresh();
	}

	/**
	 * With pageNum 1 the request type is REFRESH; with pageNum 3 it is PRE with page "3". The flag
	 * is set after the call, and a second call before the reply sends nothing.
	 */
	public void refresh() {

		if (!isrefresh) {
			if (pageNum == 1) {
				new ActionStudent(ActInterest.this).getInterestList(ConstantCommon.REFRESH,pageNum+"");
			} else {
				new ActionStudent(ActInterest.this).getInterestList(ConstantCommon.PRE,pageNum+"");
			}
			isrefresh = true;
		}
	}

	/*
	 * 刷新数据返回请求
	 */
	public void getRefreshReply(ArrayList<Interest> infoList, String pageType) {// 下拉刷新
		// Clears the pending flag first, so another refresh can go out even when the reply is
		// empty. A non-empty list replaces the current rows, and the toast with page and count
		// shows only for PRE, so a plain REFRESH of page 1 stays silent.
		isrefresh = false;
		if (infoList != null && !infoList.isEmpty()) {
			data.clear();
			setData(infoList);
			if (pageType.equals(ConstantCommon.PRE)) {
				new MU_Toast(ActInterest.this).showBottomShortToast("成功刷新第"
						+ pageNum + "页" + infoList.size() + "条~");
			}

		} else {
			new MU_Toast(ActInterest.this).showBottomShortToast("没有更多刷新~");
		}
		listView.stopRefresh();// ！！！停止刷新，非常重要
	}
	

	/**
	 * Sends type NEXT with the current pageNum; the reply's pageNum then becomes the new current
	 * page. Nothing is sent while a load-more is already pending.
	 */
	public void loadMore() {
		if (!isloadmore) {
			new ActionStudent(ActInterest.this).getInterestList(ConstantCommon.NEXT,pageNum+"");
			isloadmore = true;
		}
	}

	/*
	 * 加载更多数据返回请求
	 */
	private void loadMoreReply(ArrayList<Interest> infoList, String pageType) {// 上拉加载
		// Rows are replaced, not appended, so the list shows one page at a time. For example, a
		// NEXT reply for page 3 with 10 items shows the toast 成功加载第3页10条~ and scrolls back to the
		// first row.
		isloadmore = false;
		if (infoList != null && !infoList.isEmpty()) {
			data.clear();
			setData(infoList);
			if (pageType.equals(ConstantCommon.NEXT)) {
				new MU_Toast(ActInterest.this).showBottomShortToast("成功加载第"
						+ pageNum + "页" + infoList.size() + "条~");
				listView.smoothScrollToPosition(0);
			}

		} else {
			new MU_Toast(ActInterest.this).showBottomShortToast("没有更多加载~");
		}
		listView.stopLoadMore();
	}
	
	/**
	 * Copies every item into data and notifies the adapter once, after all the adds.
	 */
	private void setData(ArrayList<Interest> infoList) {
		for (Interest info : infoList) {
			data.add(info);


		}

		adapter.notifyDataSetChanged();

	}
	
	/**
	 * Posts each pull callback to mHandler, whose looper belongs to the thread that ran onCreate,
	 * so the request starts on a later pass of that queue and not inside the list's own callback.
	 */
	class XLS implements MU_XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					refresh();
				}
			});
		}

		@Override
		public void onLoadMore() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					loadMore();
				}
			});
		}
	}
	
	public class ListAdapter extends BaseAdapter {
		private List<Interest> data;
		private Context c;

		/**
		 * Kept in the row's tag so that a recycled row skips the findViewById lookups.
		 */
		public class ViewHolder {
			public TextView tvName;
			public TextView tvGendar;
			public TextView tvBirth;
			public TextView tvCollege;
			public TextView tvMajor;
			public TextView tvBackground;
		}

		public ListAdapter(List<Interest> data, Context c) {
			this.data = data;
			this.c = c;

		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return (data == null) ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means there is no row to reuse, so one is inflated and its views
			// are cached; otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(c).inflate(
						R.layout.item_list_interest, null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvGendar = (TextView) convertView
						.findViewById(R.id.tv_gendar);
				holder.tvBirth = (TextView) convertView
						.findViewById(R.id.tv_birth);
				holder.tvCollege = (TextView) convertView
						.findViewById(R.id.tv_college);
				holder.tvMajor = (TextView) convertView
						.findViewById(R.id.tv_major);
				holder.tvBackground = (TextView) convertView
						.findViewById(R.id.tv_background);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvName.setText(data.get(position).getUserName());
			holder.tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			
			// A sex code of "0" shows 男; any other value, such as "1", shows 女.
			holder.tvGendar.setText(data.get(position).getUserSex().equals("0")?"男":"女");
			
			holder.tvBirth.setText(data.get(position).getUserBirth());
			holder.tvCollege.setText(data.get(position).getUserCollege());
			holder.tvMajor.setText(data.get(position).getUserMajor());
			
			return convertView;
		}
	}
	
	class GetInterestRece extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra("state");// 0失败 1成功
			String msg = intent.getStringExtra("msg");
			String pageType = intent.getStringExtra("pageType");
			// pageNum falls back to -1 when the extra is missing, but it is adopted only when the
			// list is non-empty.
			int num = intent.getIntExtra("pageNum", -1);
			list = intent.getParcelableArrayListExtra("list");
			if(waitingDialog!=null){
				waitingDialog.hide();
			}
			MULog.d("test", msg);
			tip.setOnRefresh(false);
			// State "0" is a failure. The server's message is shown, and both flags and both list
			// animations are released, because this branch does not check which request it
			// answers.
			if (state.equals("0")) {
				new MU_Toast(ActInterest.this).showBottomShortToast(msg);
				isrefresh = false;
				listView.stopRefresh();
				isloadmore = false;
				listView.stopLoadMore();
				MULog.d("aa", "22222");
			} else {
				// An empty page keeps the old pageNum, so the next request asks from the same
				// place; the reply methods then show their no-more toast.
				if (list.size() != 0) {
					pageNum = num;
					MULog.d("aa", "11111");
					isrefresh = false;
					listView.stopRefresh();
					isloadmore = false;
					listView.stopLoadMore();
				}
				MULog.d("aa", "33333");
				// Any pageType other than NEXT, whether REFRESH or PRE, is handled as a refresh
				// reply.
				if (pageType.equals(ConstantCommon.NEXT)) {
					loadMoreReply(list, pageType);
				} else {
					getRefreshReply(list, pageType);
				}
			}
		}

	}
	
	@Override
	public void onDestroy() {// 动态注销
		super.onDestroy();
		LocalBroadcastManager.getInstance(this)
				.unregisterReceiver(getInterestBR);
	}
}
