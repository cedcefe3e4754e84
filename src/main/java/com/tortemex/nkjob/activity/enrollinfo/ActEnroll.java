/*
 * Shows a list of enrollment entries that a ListAction loads from ConstantUrl.EMPLOYER_ENROLL into
 * the shared data list, and tapping a row opens ActDetail with that entry's url and id. The
 * adapter, the click listener and the builder share one data instance, so a click reads the same
 * entries the adapter draws. Unlike ActCollege, the title's right button reloads the list from its
 * first page. It does this through the same action that made the initial load. The right-button
 * listener is attached only after initList has run.
 */
package com.tortemex.nkjob.activity.enrollinfo;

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

public class ActEnroll extends Activity {

    private IFListAdapter<CollegeInfo> adapter;
    private List<CollegeInfo> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_policy);
        final MU_Title_Style1 title = (MU_Title_Style1) findViewById(R.id.act_title);
        MU_TipView tip = (MU_TipView) findViewById(R.id._tipView);
        MU_XListView listView = (MU_XListView) findViewById(R.id._xListView);

        // Both a back drawable and a right-button drawable are given here, because the right
        // button serves as the reload control set up below.
        title.init("生源信息", R.drawable.style_btn_title_back, R.drawable.style_btn_title_right, true, true, true);
        title.setLeftBtnOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActEnroll.this.finish();
            }
        });

        // The adapter, the click listener and the builder must all hold this same instance for
        // clicks to resolve to the rows on screen.
        data = new ArrayList<CollegeInfo>();
        adapter = new IFListAdapter<CollegeInfo>(data, this) {
            // Inflates a row only when no recycled view is available, and otherwise reuses the
            // ViewHolder stored in the view's tag.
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

                // Only the string "1" makes the marker visible. Any other value hides it, so a
                // recycled row does not keep a marker from an earlier item.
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
                Intent i = new Intent(ActEnroll.this, ActDetail.class);
                i.putExtra("title", "详情");
                // Indexes data at position - 1, so a tap reported as position 1 opens the entry in
                // data.get(0).
                i.putExtra("url", data.get(position - 1).url);
                i.putExtra("id", data.get(position - 1).id);
                i.putExtra("pageFrom", "ActEnroll");
                ActEnroll.this.startActivity(i);
            }
        });
        ListConfBuilder<CollegeInfo> builder = new ListConfBuilder<CollegeInfo>();

        // Uses the two-argument setView, unlike ActCollege, which passes a third null argument.
        ListConfiguration<CollegeInfo> configuration = builder.setAdapter(adapter, data).setView(listView, tip)
                .setURL(ConstantUrl.EMPLOYER_ENROLL).setClass(JsonCollegeInfo.class, CollegeInfo.class)
                .build();
        // Progress for this list is not shown on the title bar.
        configuration.typeShowProgressBarOnTitle = false;

        // Declared final so the right-button listener below can capture it and reuse this action
        // for reloads.
        final ListAction<CollegeInfo> action = new ListAction<CollegeInfo>(this);
        action.initList(configuration);

        title.setRightBtnOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks the same action that made the first load to fetch the first page again.
                action.firstPage();
            }
        });

        super.onCreate(savedInstanceState);
    }
}
