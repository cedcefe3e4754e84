/*
 * Shows a paged list of Message items inside a fragment, where a type code chosen through init
 * selects which items the server returns. onCreateView builds a row adapter over one shared data
 * list, then a list configuration that ties the adapter, list view, tip view, the PUBLISH URL and
 * the JSON classes together, and finally a ListAction that startAction hands the configuration to.
 * The type lives both in a field and in the fragment arguments. init must therefore run before the
 * view is created for the title and type to take effect. firstPage does nothing until onCreateView
 * has run.
 */
package com.tortemex.nkjob.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.tortemex.nkjob.model.JsonMessage;
import com.tortemex.nkjob.model.Message;
import com.tortemex.sdk.action.list.IFListAdapter;
import com.tortemex.sdk.action.list.ListAction;
import com.tortemex.sdk.action.list.ListConfBuilder;
import com.tortemex.sdk.action.list.ListConfiguration;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.sdk.widget.MU_XListView;

import java.util.ArrayList;

public class FragmentPublish  extends Fragment {

	/**
	 * Backing list shared by the adapter, the list configuration and the click handler, each of
	 * which reads rows from it by index.
	 */
	private ArrayList<Message> data;
	private MU_XListView listView;
	private MU_TipView tipView;
	private IFListAdapter<Message> adapter;
	private ListAction<Message> action;
	private ListConfiguration<Message> configuration;
	private MU_Title_Style1 title;
	/**
	 * Type code sent as the "type" request parameter and as the "flag" extra; it stays 0 unless
	 * init or the arguments set it.
	 */
	private int type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A page that the fragment manager restores gets its type back from the arguments.
		if (getArguments() != null)
			type = getArguments().getInt("type");
		View v = inflater.inflate(R.layout.fragment_message, null);

		listView = (MU_XListView) v
				.findViewById(R.id.fragment_recruit_xListView);
		tipView = (MU_TipView) v.findViewById(R.id.fragment_recruit_tip);
		data = new ArrayList<Message>();
		adapter = new IFListAdapter<Message>(data, getActivity()) {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				ViewHolder holder;
				// Rows are recycled: child views are looked up once when a row is inflated, and
				// later calls reuse the holder kept in the view's tag.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(c).inflate(
							R.layout.item_doubleline, null);
					holder.itemTitle = (TextView) convertView
							.findViewById(R.id.textView1);
					holder.itemTime = (TextView) convertView
							.findViewById(R.id.textView3);
					holder.itemImageNew = (ImageView) convertView
							.findViewById(R.id.imageView1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.itemTitle.setText(data.get(position).name);
				holder.itemTime.setText(data.get(position).msgTime);
				// The new-item marker is hidden on every row of this list.
				holder.itemImageNew.setVisibility(View.GONE);

				return convertView;
			}

			class ViewHolder {
				public TextView itemTitle;
				public TextView itemTime;
				public ImageView itemImageNew;

			}
		};
		ListConfBuilder<Message> builder = new ListConfBuilder<Message>();
		configuration = builder.setAdapter(adapter, data)
				.setView(listView, tipView).setURL(ConstantUrl.PUBLISH)
				.setClass(JsonMessage.class, Message.class).build();

		// Both the next-page and first-page requests carry the type as a string, so type 2 is sent
		// as "2".
		configuration.loadMoreParams.put("type", type + ""); // get next page
		configuration.refreshParams.put("type", type + ""); // for get first
															// page

		if (title != null) {
			// A title passed to init turns off the title-bar progress flag in the configuration.
			configuration.typeShowProgressBarOnTitle = false;
		}

		action = new ListAction<Message>(getActivity());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent(getActivity(), ActDetail.class);

				// List position p maps to data index p - 1, so position 1 opens data[0]; the
				// detail screen gets that row's url and id, the type as flag, and "company" as the
				// source page.
				i.putExtra("url", data.get(position - 1).url);
				i.putExtra("id", data.get(position - 1).id);
				i.putExtra("flag", type + "");
				i.putExtra("pageFrom", "company");
				startActivity(i);

			}
		});

		startAction();

		return v;
	}

	/**
	 * Stores type in the arguments too, so a recreated fragment reads it back in onCreateView; the
	 * title is kept only in the field.
	 */
	public void init(MU_Title_Style1 title, int type) {
		this.title = title;
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);

	}

	/**
	 * Needs action and configuration, which onCreateView creates, so calling it before then throws
	 * a NullPointerException.
	 */
	public void startAction() {

		action.initList(configuration);
	}

	/**
	 * Requests the first page again through the list action; ignored while the view has not been
	 * created.
	 */
	public void firstPage() {
		if (action != null) {
			action.firstPage();
		}
	}

}
