/*
 * Shows a list of college entries that a ListAction loads from ConstantUrl.EMPLOYER_COLLEGE into
 * the shared data list, and tapping a row opens ActDetail with that entry's url and id. The
 * adapter, the click listener and the ListConfBuilder all hold the same data instance. The rows
 * the loader fills are therefore the rows the adapter draws and the rows a click reads. The list
 * is configured once in onCreate and started right away, and nothing on this screen reloads it
 * later.
 */
package com.tortemex.nkjob.activity.collegeinfo;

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
import com.tortemex.nkjob.model.CollegeInfo;
import com.tortemex.nkjob.model.JsonCollegeInfo;
import com.tortemex.sdk.action.list.IFListAdapter;
import com.tortemex.sdk.action.list.ListAction;
import com.tortemex.sdk.action.list.ListConfBuilder;
import com.tortemex.sdk.action.list.ListConfiguration;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.sdk.widget.MU_XListView;

import java.util.ArrayList;
import java.util.List;

public class ActCollege extends Activity {

    private IFListAdapter<CollegeInfo> adapter;
    private List<CollegeInfo> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_policy);
        final MU_Title_Style1 title = (MU_Title_Style1) findViewById(R.id.act_title);
        // Passes -1 where ActEnroll passes a right-button drawable, and no right-button listener
        // is set here, so this title only offers the back action.
        title.init("院系介绍", R.drawable.style_btn_title_back, -1, true, false, true);
        title.setLeftBtnOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActCollege.this.finish();
            }
        });

        MU_TipView tip = (MU_TipView) findViewById(R.id._tipView);
        MU_XListView listView = (MU_XListView) findViewById(R.id._xListView);

        // Created before the adapter so that the adapter, the click listener and the builder all
        // share this one list instance.
        data = new ArrayList<CollegeInfo>();
        adapter = new IFListAdapter<CollegeInfo>(data, this) {
            // A row is inflated only when the list has no recycled view to offer. Later calls take
            // the cached ViewHolder from the tag and only rebind text and visibility.
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(c).inflate(R.layout.item_list_college, null);

                    holder.itemTitle = (TextView) convertView.findViewById(R.id.textView1);
                    holder.itemTime = (TextView) convertView.findViewById(R.id.textView3);
                    holder.itemImageNew = (ImageView) convertView.findViewById(R.id.imageView1);
                    holder.itemRead = (TextView) convertView.findViewById(R.id.item_list1_tvREAD);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.itemTitle.setText(data.get(position).title);
                holder.itemTime.setText(data.get(position).time);
                holder.itemRead.setText(data.get(position).read);

                // Only the exact string "1" shows the marker image. Every other value sets it to
                // GONE, which also clears a marker left on a recycled row.
                if (data.get(position).istop.equals("1")) {
                    holder.itemImageNew.setVisibility(View.VISIBLE);
                } else {
                    holder.itemImageNew.setVisibility(View.GONE);
                }

                return convertView;
            }

            class ViewHolder {
                public TextView itemTitle;
                public TextView itemTime;
                public ImageView itemImageNew;
                public TextView itemRead;
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ActCollege.this, ActDetail.class);
                i.putExtra("title", "详情");
                // The click position runs one ahead of the data index, so a tap reported as
                // position 1 reads data.get(0).
                i.putExtra("url", data.get(position - 1).url);
                i.putExtra("id", data.get(position - 1).id);
                i.putExtra("pageFrom", "ActCollege");
                ActCollege.this.startActivity(i);
            }
        });
        ListConfBuilder<CollegeInfo> builder = new ListConfBuilder<CollegeInfo>();

        // Links the adapter and data, the list and tip views, the source URL and the JSON wrapper
        // and item classes into one configuration; the third setView argument is passed as null.
        ListConfiguration<CollegeInfo> configuration = builder.setAdapter(adapter, data)
                .setView(listView, tip, null).setURL(ConstantUrl.EMPLOYER_COLLEGE)
                .setClass(JsonCollegeInfo.class, CollegeInfo.class).build();
        // Set on the built configuration before initList, so the list action sees it from the
        // first load.
        configuration.typeGetAll = true;

        ListAction<CollegeInfo> action = new ListAction<CollegeInfo>(this);
        // Starts loading with this configuration. The action is kept only in a local variable, so
        // no later call on this screen can trigger a reload.
        action.initList(configuration);

        super.onCreate(savedInstanceState);
    }
}
