/*
 * Shows notices as a paged list under a title bar whose left button closes the screen and whose
 * right button reloads the first page. onCreate wires one shared data list into an adapter that
 * draws each notice. It also adds a click handler that opens the detail screen for the tapped
 * notice, and builds a list configuration bound to the STUDENT_NOTICE URL and the notice JSON
 * classes. A ListAction is initialised with that configuration. The right-button listener holds
 * the same action so it can ask for the first page later.
 */
package com.tortemex.nkjob.activity.noticeinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.activity.ActDetail;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.model.JsonNoticeInfo;
import com.tortemex.nkjob.model.NoticeInfo;
import com.tortemex.sdk.action.list.IFListAdapter;
import com.tortemex.sdk.action.list.ListAction;
import com.tortemex.sdk.action.list.ListConfBuilder;
import com.tortemex.sdk.action.list.ListConfiguration;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.sdk.widget.MU_XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActNotice extends Activity {

	private IFListAdapter<NoticeInfo> adapter;
	/**
	 * Shared by the adapter, the configuration and the click handler; the click handler reads it
	 * with an offset of one.
	 */
	private List<NoticeInfo> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.setContentView(R.layout.act_policy);
		MU_Title_Style1 title = (MU_Title_Style1) findViewById(R.id.act_title);
		title.init("通知公告", R.drawable.style_btn_title_back, R.drawable.style_btn_title_right, true, true, true);
		title.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		MU_TipView tip = (MU_TipView) findViewById(R.id._tipView);
		MU_XListView listView = (MU_XListView) findViewById(R.id._xListView);

		data = new ArrayList<NoticeInfo>();
		adapter = new IFListAdapter<NoticeInfo>(data, this) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ViewHolder holder;
				// A fresh row is inflated and its six child views looked up once, then stored in
				// the tag so recycled rows skip the lookups.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(c).inflate(
							R.layout.item_list_notice, null);
					holder.itemBrief = (TextView) convertView
							.findViewById(R.id.textView2);
					holder.itemTitle = (TextView) convertView
							.findViewById(R.id.textView1);
					holder.itemTime = (TextView) convertView
							.findViewById(R.id.textView3);
					holder.image = (ImageView) convertView
							.findViewById(R.id.imageView1);
					holder.itemImageNew = (ImageView) convertView
							.findViewById(R.id.imageView2);
					holder.itemRead = (TextView) convertView
							.findViewById(R.id.item_list1_tvREAD);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.itemTitle.setText(data.get(position).title);
				holder.itemBrief.setText(data.get(position).content);
				holder.itemTime.setText(data.get(position).time);
				holder.itemRead.setText(data.get(position).read);

				// The picture is shown only when piclink is non-null and non-empty; otherwise the
				// image view is hidden, so a recycled row does not show a picture left from an
				// earlier notice.
				if (data.get(position).piclink == null|| data.get(position).piclink.length() == 0) {
					holder.image.setVisibility(View.GONE);
				} else {
					holder.image.setVisibility(View.VISIBLE);
					ImageLoader.getInstance()
							.displayImage(data.get(position).piclink,
									holder.image);
				}

				// istop must not be null, or this line throws; only the exact string "1" shows the
				// pinned marker, while "0", "" or "true" hide it.
				if (data.get(position).istop.equals("1")) {
					holder.itemImageNew.setVisibility(View.VISIBLE);
				} else {
					holder.itemImageNew.setVisibility(View.GONE);
				}

				return convertView;
			}

			class ViewHolder {
				public TextView itemTitle;
				public TextView itemBrief;
				public TextView itemTime;
				public TextView itemRead;
				public ImageView image;
				public ImageView itemImageNew;
			}
		};

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent i = new Intent(ActNotice.this, ActDetail.class);
				// Tapped position p selects data[p - 1], so position 3 opens data[2]; its url and
				// id go to the detail screen with "ActNotice" as the source page.
				i.putExtra("url", data.get(arg2 - 1).url);
				i.putExtra("id", data.get(arg2 - 1).id);
				i.putExtra("pageFrom", "ActNotice");
				startActivity(i);

			}
		});

		ListConfBuilder<NoticeInfo> builder = new ListConfBuilder<NoticeInfo>();

		ListConfiguration<NoticeInfo> configuration = builder
				.setAdapter(adapter, data)
				.setView(listView, tip)
				.setURL(ConstantUrl.STUDENT_NOTICE)
				.setClass(JsonNoticeInfo.class, NoticeInfo.class).build();

		// These flags are set after build and before initList receives the configuration: no
		// title-bar progress, no database caching, and automatic refresh.
		configuration.typeShowProgressBarOnTitle = false;
		configuration.typeCacheInDB = false;
		configuration.typeAutoRefresh = true;

		// Final so the right-button listener can call firstPage on the same action that initList
		// set up.
		final ListAction<NoticeInfo> action = new ListAction<NoticeInfo>(this);
		action.initList(configuration);
		title.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				action.firstPage();
			}

		});

		super.onCreate(savedInstanceState);
	}

}
