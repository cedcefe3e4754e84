/*
 * Shows a paged list of the student's saved favourites for one typeId, which comes from the
 * fragment arguments, and lets the user open or remove an entry. Requests go out through
 * ActionStudent and replies come back as local broadcasts. GetCollectRece handles list pages,
 * CollectPicRece fills in images, and SetFavRece drops removed entries. Every successful page
 * reply replaces the shared data list that backs ListAdapter rather than adding to it. Receivers
 * exist only between onStart and onStop, and the isrefresh and isloadmore flags allow one request
 * of each kind at a time.
 */
package com.tortemex.nkjob.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.mu.widget.MU_Toast;
import com.tortemex.sdk.widget.MU_XListView;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.action.ActionStudent;
import com.tortemex.nkjob.activity.ActDetail;
import com.tortemex.nkjob.activity.student.ActRecruitmentInfo;
import com.tortemex.nkjob.constant.ConstantCommon;
import com.tortemex.nkjob.constant.ConstantStudent;
import com.tortemex.nkjob.model.Collect;

import java.util.ArrayList;
import java.util.List;

public class FragmentCollect extends Fragment {

	private MU_TipView tip;
	private MU_XListView listView;
	protected ArrayList<Collect> data;
	private ListAdapter adapter;
	/**
	 * While true, refresh() sends nothing; a reply or onStop sets it back to false. isloadmore
	 * does the same for loadMore().
	 */
	public boolean isrefresh = false;
	public boolean isloadmore = false;

	protected int page;
	protected int typeId;
	protected int itemType;

	/**
	 * Each receiver is created once per fragment, so the instance registered in onStart is the
	 * same one that onStop unregisters.
	 */
	protected SetFavRece setFavRece = new SetFavRece();
	protected GetCollectRece getCollectBR = new GetCollectRece();
	protected CollectPicRece getCollectPicBR = new CollectPicRece();

	private Handler mHandler;
	/**
	 * The page currently shown starts at 1. Only GetCollectRece changes it, copying the reply's
	 * pageNum extra when that reply carries a non-empty list.
	 */
	protected int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_collect, container,
				false);
		// The fragment must be created with an arguments bundle; any key missing from it reads as
		// 0.
		Bundle args = this.getArguments();
		this.itemType = args.getInt("itemType");
		this.typeId = args.getInt("typeId");
		this.page = args.getInt("page");

		mHandler = new Handler();
		tip = (MU_TipView) rootView.findViewById(R.id.fragment_recruit_tip);
		// The tip acts as the empty view, so tapping it retries the first load.
		tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setListRefresh();
			}
		});

		this.data = new ArrayList<Collect>();
		adapter = new ListAdapter(data, this.getActivity());
		listView = (MU_XListView) rootView
				.findViewById(R.id.fragment_recruit_xListView);
		this.listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);
		// AdapterView shows tip while the adapter is empty and shows the list otherwise, so the
		// GONE above only holds until rows arrive.
		listView.setEmptyView(tip);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XLS());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ActDetail.class);
				// The click position is one past the data index: tapping position 1 opens data[0].
				intent.putExtra("url", data.get(position - 1).getUrl());
				intent.putExtra("id", data.get(position - 1).getId());
				intent.putExtra("pageFrom", data.get(position - 1).getUrl());
				intent.putExtra("page", page);
				intent.putExtra("Title", data.get(position - 1).getTitle());
				intent.putExtra("content", data.get(position - 1).getContent());
				intent.putExtra("typeId", typeId + "");
				startActivity(intent);
			}
		});

		// Starts the first load as soon as the view exists; only GetCollectRece, which is
		// registered in onStart, handles the reply.
		setListRefresh();

		return rootView;
	}

	protected void setListRefresh() {
		// The tip keeps its refreshing state until GetCollectRece calls setOnRefresh(false).
		tip.setOnRefresh(true);
		listView.startRefresh();
		refresh();
	}

	/**
	 * isrefresh blocks a second request until a reply or onStop clears it. Page 1 is sent as
	 * "refresh" and any later page as "pre", so a reply can tell a plain reload from paging back.
	 */
	public void refresh() {
		if (!isrefresh) {
			if (pageNum == 1) {
				new ActionStudent(this.getActivity()).getCollectList(ConstantCommon.REFRESH,
						pageNum + "", typeId + "");
			} else {
				new ActionStudent(this.getActivity()).getCollectList(ConstantCommon.PRE,
						pageNum + "", typeId + "");
			}
			isrefresh = true;
		}
	}

	/**
	 * A non-empty list replaces every current row, and the toast appears only for a PRE reply. An
	 * empty or null list leaves the old rows in place. For example, a PRE reply of 10 rows with
	 * pageNum 2 shows page 2 with 10 entries.
	 */
	public void getRefreshReply(ArrayList<Collect> list, String pageType) {
		isrefresh = false;
		if (list != null && !list.isEmpty()) {
			data.clear();
			setData(list);
			if (pageType.equals(ConstantCommon.PRE)) {
				// 刷新成功
				new MU_Toast(getActivity()).showBottomShortToast("成功刷新第"
						+ pageNum + "页" + list.size() + "条~");
			}
		} else {
			// 没有更多内容
			new MU_Toast(getActivity()).showBottomShortToast("没有更多刷新~");
		}
		this.listView.stopRefresh();
	}

	public void loadMore() {
		if (!isloadmore) {
			new ActionStudent(this.getActivity()).getCollectList(ConstantCommon.NEXT,
					pageNum + "", typeId + "");
			isloadmore = true;
		}
	}

	/**
	 * Each page replaces the shown rows instead of adding to them, so the list scrolls back to the
	 * top. For example, a NEXT reply of 8 rows after pageNum was set to 3 shows only those 8 rows.
	 */
	private void loadMoreReply(ArrayList<Collect> list, String pageType) {
		isloadmore = false;
		if (list != null && !list.isEmpty()) {
			data.clear();
			setData(list);
			if (pageType.equals(ConstantCommon.NEXT)) {
				// 加载成功
				new MU_Toast(getActivity()).showBottomShortToast("成功加载第"
						+ pageNum + "页" + list.size() + "条~");
				listView.smoothScrollToPosition(0);
			}
		} else {
			// 没有更多内容
			new MU_Toast(getActivity()).showBottomShortToast("没有更多加载~");
		}
		this.listView.stopLoadMore();

	}

	/**
	 * Adds every row first and notifies the adapter once, so the list redraws a single time.
	 */
	private void setData(ArrayList<Collect> list) {
		for (Collect wi : list)
			data.add(wi);
		adapter.notifyDataSetChanged();
	}

	/** 下拉刷新与上拉加载更多的监听 */
	class XLS implements MU_XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Posting through mHandler runs the request on the handler's thread after the listener
			// callback has returned, and loadMore below works the same way.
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

	@Override
	public void onStart() {
		super.onStart();

		// Adding typeId to the action means each fragment instance receives only the replies for
		// its own type.
		LocalBroadcastManager
				.getInstance(this.getActivity())
				.registerReceiver(getCollectBR,
						new IntentFilter(ConstantStudent.NKJOB_COLLECT_RESULT + typeId));

		// These two actions carry no typeId, so every registered instance receives them.
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
				setFavRece, new IntentFilter(ConstantStudent.DETAIL_SETFAV_RESULT));

		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
				getCollectPicBR, new IntentFilter(ConstantStudent.NKJOB_COL_PIC_RESULT));

	}

	@Override
	public void onStop() {
		super.onStop();
		// Replies are not received while stopped, so no request is left pending.
		isrefresh = false;
		isloadmore = false;
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(
				getCollectBR);
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(
				setFavRece);
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(
				getCollectPicBR);
	}

	/**
	 * This holds the list from the last GetCollectRece reply.
	 */
	private ArrayList<Collect> list;

	/**
	 * Finds the row whose id matches the broadcast and stores the image path on it. Because of the
	 * list check, no path is stored before the first page reply has arrived.
	 */
	class CollectPicRece extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String id = intent.getStringExtra("id");
			String path = intent.getStringExtra("path");
			MULog.d(id, path);
			// The row is looked up in data, which loses rows that are removed from the favourites.
			if (list != null && data != null)
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).getId().equals(id)) {
						data.get(i).setPic(path);
						adapter.notifyDataSetChanged();
						break;
					}
				}
		}
	}

	/**
	 * Every reply hides the shared waiting dialog of ActRecruitmentInfo and clears the tip's
	 * refreshing state. A reply with state "0" shows msg as a toast; any other state passes the
	 * list on by pageType. For example, state "1", pageType NEXT and pageNum 3 with 5 rows sets
	 * pageNum to 3 and calls loadMoreReply.
	 */
	class GetCollectRece extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String state = intent.getStringExtra("state");
			String msg = intent.getStringExtra("msg");
			String pageType = intent.getStringExtra("pageType");
			int num = intent.getIntExtra("pageNum", -1);
			list = intent.getParcelableArrayListExtra("list");
			ActRecruitmentInfo.waitingDialog.hide();
			MULog.d("test", msg);
			tip.setOnRefresh(false);
			// The failure branch stops both spinners and clears both flags, whichever kind of
			// request was pending.
			if (state.equals("0")) {
				new MU_Toast(getActivity()).showBottomShortToast(msg);
				isrefresh = false;
				listView.stopRefresh();
				isloadmore = false;
				listView.stopLoadMore();
			} else {
				// An empty page leaves pageNum unchanged, so the next request asks for the same
				// page again.
				if (list != null && list.size() != 0) {
					pageNum = num;
					isrefresh = false;
					listView.stopRefresh();
					isloadmore = false;
					listView.stopLoadMore();
				}
				if (pageType.equals(ConstantCommon.NEXT)) {
					loadMoreReply(list, pageType);
				} else {
					getRefreshReply(list, pageType);
				}
			}
		}
	}

	/**
	 * Holds the same ArrayList object as the fragment's data field, so any change to data shows up
	 * after notifyDataSetChanged.
	 */
	public class ListAdapter extends BaseAdapter {
		private Context context;
		private List<Collect> data;

		public ListAdapter(List<Collect> data, Context context) {
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// A recycled row reuses the views cached in its ViewHolder tag, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_list_collect, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.btnDel = (Button) convertView.findViewById(R.id.btn_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BitmapFactory.Options option = new BitmapFactory.Options();
			// Decodes at half the width and half the height, which is a quarter of the pixels, to
			// keep memory down.
			option.inSampleSize = 2;

			// pic holds the local file path once CollectPicRece has stored it. If it cannot be
			// decoded, the image view is hidden rather than left showing a recycled bitmap.
			Bitmap bm = BitmapFactory.decodeFile(data.get(position).getPic(),
					option);
			if (bm != null) {
				holder.iv.setVisibility(View.VISIBLE);
				holder.iv.setImageBitmap(bm);
			} else {
				holder.iv.setVisibility(View.GONE);

			}
			holder.tvTitle.setText(data.get(position).getTitle());
			holder.tvTime.setText(data.get(position).getTime());
			// The listener is set again on every bind, so a recycled row always removes the entry
			// at its current position.
			holder.btnDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(getActivity())
							.setTitle("提示")
							.setMessage("确定取消收藏吗？")
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Only sends the removal request. The row leaves the
											// list later, when SetFavRece receives state "1" for
											// this id.
											new ActionStudent(getActivity())
													.setFav(data
															.get(position)
															.getId(), "1", "0",
															typeId + "");
										}
									}).setNegativeButton("否", null).show();

				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView tvTime;
			public ImageView iv;
			public TextView tvTitle;
			public Button btnDel;
			public LinearLayout itemLayout1;
		}

	}

	/**
	 * A state of "1" removes the rows whose id matches the broadcast; any other state shows the
	 * msg extra as a long toast.
	 */
	private class SetFavRece extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra("state");
			String id = intent.getStringExtra("id");
			if (state != null && state.equals("1")) {
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).getId().equals(id)) {
						data.remove(i);
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				new MU_Toast(getActivity()).showBottomLongToast(intent
						.getStringExtra("msg"));
			}
		}
	}

}
