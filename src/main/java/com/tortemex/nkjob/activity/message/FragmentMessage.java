/*
 * Lists messages of one type, loaded from ConstantUrl.MESSAGE, inside a pager page. The type is
 * set through init, which also stores it in the fragment's arguments so that a restored instance
 * can recover it in onCreateView. onCreateView builds the data list, adapter, configuration and
 * ListAction, and then starts loading through startAction. firstPage reloads the list later, but
 * only after onCreateView has created the action. Only pages of type 3 open ActDetail when a row
 * is tapped.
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

public class FragmentMessage extends Fragment {

    private MU_XListView listView;
    private MU_TipView tipView;

    private ArrayList<Message> data;
    private IFListAdapter<Message> adapter;
    private ListConfiguration<Message> configuration;
    private ListAction<Message> action;

    /**
     * Stays 0 unless init or the restored arguments set it.
     */
    private int type = 0;
    /**
     * Set only by init, so it is null on an instance the fragment manager recreated.
     */
    private MU_Title_Style1 title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page that the fragment manager restores gets its type back from the arguments.
        if (getArguments() != null)
            type = getArguments().getInt("type");
        View v = inflater.inflate(R.layout.fragment_message, null);

        listView = (MU_XListView) v.findViewById(R.id.fragment_recruit_xListView);
        tipView = (MU_TipView) v.findViewById(R.id.fragment_recruit_tip);

        data = new ArrayList<Message>();
        adapter = new IFListAdapter<Message>(data, getActivity()) {

            // Inflates a row only when no recycled view exists, and otherwise reuses the cached
            // ViewHolder.
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(c).inflate(R.layout.item_doubleline, null);

                    holder.itemTitle = (TextView) convertView.findViewById(R.id.textView1);
                    holder.itemTime = (TextView) convertView.findViewById(R.id.textView3);
                    holder.itemImageNew = (ImageView) convertView.findViewById(R.id.imageView1);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                
                holder.itemTitle.setText( data.get( position).msg);
                holder.itemTime.setText( data.get( position).msgTime);
                // The marker image is hidden on every message row.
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
        configuration = builder.setAdapter(adapter, data).setView(listView, tipView).setURL(ConstantUrl.MESSAGE)
                .setClass(JsonMessage.class, Message.class).build();
        // Both paging parameter sets carry msgType, so the first page and later pages are filtered
        // alike; for example, type 3 is sent as "3".
        configuration.loadMoreParams.put("msgType", "" + type);
        configuration.refreshParams.put("msgType", "" + type);
        // A restored instance has no title, and in that case this flag keeps whatever value the
        // builder gave it.
        if (title != null)
            configuration.typeShowProgressBarOnTitle = true;

        action = new ListAction<Message>(getActivity());

        if (type == 3) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(getActivity(), ActDetail.class);
                    // The tap position is one ahead of the data index, so position 1 opens
                    // data.get(0).
                    i.putExtra("url", data.get( position-1).url);
                    i.putExtra("id", data.get( position-1).id);
                    i.putExtra("flag", data.get( position-1).flag);
                    i.putExtra("pageFrom", "company");
                    startActivity(i);
                }
            });
        }
        
        // Starts the first load as soon as the list and its configuration exist.
        startAction();

        return v;
    }

    /**
     * Must be called before the pager adds the fragment, since it sets the arguments that carry
     * the type across a restore.
     */
    public void init(MU_Title_Style1 title, int type) {
        this.title = title;
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public void startAction() {
        action.initList(configuration);
    }

    /**
     * action is null until onCreateView has run, so a refresh tap before then does nothing.
     */
    public void firstPage() {
        if (action != null) {
            action.firstPage();
        }
    }
}
