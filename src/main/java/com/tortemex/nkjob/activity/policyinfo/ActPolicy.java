/*
 * Shows employment policy items as a paged list, built like the notice screen but bound to the
 * STUDENT_POLICY URL and the policy JSON classes. onCreate sets up a title bar whose left button
 * closes the screen and whose right button reloads the first page. It then adds an adapter over
 * one shared data list, a click handler that opens the detail screen, and a ListAction initialised
 * with the configuration. Rows carry no picture, and the brief text has "&nbsp;" removed before
 * display.
 */
package com.tortemex.nkjob.activity.policyinfo;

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
import com.tortemex.nkjob.model.JsonPolicyInfo;
import com.tortemex.nkjob.model.PolicyInfo;
import com.tortemex.sdk.action.list.IFListAdapter;
import com.tortemex.sdk.action.list.ListAction;
import com.tortemex.sdk.action.list.ListConfBuilder;
import com.tortemex.sdk.action.list.ListConfiguration;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.sdk.widget.MU_XListView;

import java.util.ArrayList;
import java.util.List;

public class ActPolicy extends Activity {

	private IFListAdapter<PolicyInfo> adapter;
	/**
	 * Shared by the adapter, the configuration and the click handler, which reads it at position
	 * minus one.
	 */
	private List<PolicyInfo> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.setContentView(R.layout.act_policy);
		MU_Title_Style1 title = (MU_Title_Style1) findViewById(R.id.act_title);
		title.init("就业政策", R.drawable.style_btn_title_back, R.drawable.style_btn_title_right, true, true, true);
		title.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		MU_TipView tip = (MU_TipView) findViewById(R.id._tipView);
		MU_XListView listView = (MU_XListView) findViewById(R.id._xListView);

		data = new ArrayList<PolicyInfo>();
		adapter = new IFListAdapter<PolicyInfo>(data, this) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ViewHolder holder;
				// Recycled rows reuse the holder from the tag; only a newly inflated row pays for
				// the five findViewById lookups.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(c).inflate(R.layout.item_list_policy, null);
					holder.itemTitle = (TextView) convertView.findViewById(R.id.textView1);
					holder.itemBrief = (TextView) convertView.findViewById(R.id.textView2);
					holder.itemTime = (TextView) convertView.findViewById(R.id.textView3);
					holder.itemImageNew = (ImageView) convertView.findViewById(R.id.imageView1);
					holder.itemRead = (TextView) convertView.findViewById(R.id.item_list1_tvREAD);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.itemTitle.setText(data.get(position).title);
				// The brief text is shown with "&nbsp;" entities removed. content must not be
				// null, or this line throws.
				String brief=data.get(position).content.replace("&nbsp;", "");
				holder.itemBrief.setText(brief);
				holder.itemTime.setText(data.get(position).time);
				holder.itemRead.setText(data.get(position).read);

				// istop must not be null, or this line throws; the pinned marker is visible only
				// for the exact string "1".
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
				public ImageView itemImageNew;
			}
		};

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent i = new Intent(ActPolicy.this, ActDetail.class);
				// Tapped position p opens data[p - 1], so position 1 opens the first item;
				// "ActPolicy" is passed as the source page.
				i.putExtra("url", data.get(arg2 - 1).url);
				i.putExtra("id", data.get(arg2 - 1).id);
				i.putExtra("pageFrom", "ActPolicy");
				startActivity(i);

			}
		});

		ListConfBuilder<PolicyInfo> builder = new ListConfBuilder<PolicyInfo>();

		ListConfiguration<PolicyInfo> configuration = builder.setAdapter(adapter, data)
				.setView(listView, tip).setURL(ConstantUrl.STUDENT_POLICY)
				.setClass(JsonPolicyInfo.class, PolicyInfo.class).build();

		// Only the title-bar progress flag is changed here; caching and auto-refresh keep whatever
		// build gave them, unlike the notice list, which sets both.
		configuration.typeShowProgressBarOnTitle = false;
		// Final so the right-button listener reloads through the same action that initList
		// configured.
		final ListAction<PolicyInfo> action = new ListAction<PolicyInfo>(this);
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
