/*
 * Shows a paged list of recruitment, job fair or ranking entries, depending on the fragment
 * arguments, and opens ActDetail when a row is tapped. Requests go out through ActionStudent, and
 * replies come back as local broadcasts to the receiver classes, which fill data or data2 through
 * the reply methods. The flags isrefresh and isloadmore keep one request of each kind in flight at
 * a time. Receivers are registered in onStart and removed in onStop, and onResume asks for the
 * list again. ListAdapter binds each Recruitment to a row, using one of two layouts chosen by
 * itemType.
 */
package com.tortemex.nkjob.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.tortemex.nkjob.model.Recruitment;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecruit extends Fragment {
    /**
     * Created in onCreateView on the thread that builds the view, so XLS can post list requests
     * back onto that thread.
     */
    private Handler mHandler;
    /**
     * True from the time refresh sends a request until a reply, a failure broadcast or onStop
     * clears it; while it is true, refresh sends nothing.
     */
    public boolean isrefresh = false;
    /**
     * Same guard as isrefresh, but for loadMore; it is cleared by the same replies and by onStop.
     */
    public boolean isloadmore = false;
    /**
     * Only getRankBR, getRecruBR, getFairBR and getFairPicBR are registered in onStart.
     */
    protected GetRankRece getRankBR = new GetRankRece();
    protected GetRecruRece getRecruBR = new GetRecruRece();
    protected RecruPicRece getRecruPicBR = new RecruPicRece();
    private GetFairRece getFairBR = new GetFairRece();
    private FairPicRece getFairPicBR = new FairPicRece();

    /**
     * Rows shown when typeId is not 0. The adapter holds this same list object, so clearing and
     * refilling it here is what the list displays.
     */
    protected ArrayList<Recruitment> data;
    /**
     * Rows shown when typeId is 0, the job fair list.
     */
    protected ArrayList<Recruitment> data2;
    /**
     * Last list received for the non-fair list. RecruPicRece reads it to map a thumbnail id to a
     * row index.
     */
    private ArrayList<Recruitment> list;
    /**
     * Last list received for the fair list. FairPicRece uses it the same way.
     */
    private ArrayList<Recruitment> list2;
    private MU_XListView listView;
    private MU_XListView listView2;
    private ListAdapter adapter;
    private ListAdapter adapter2;
    /**
     * Picks the row layout in ListAdapter: 0 for the brief/time layout, 1 for the fair
     * address/time layout.
     */
    protected int itemType;
    /**
     * 0 selects the job fair request and data2. Any other value is sent as the recruitment
     * category and selects data.
     */
    protected int typeId;
    /**
     * 5 switches the fragment into ranking mode: it shows the rank tabs and requests go to
     * getRankList.
     */
    protected int page;
    /**
     * Current page number. Replies overwrite it with the pageNum extra, but only when they bring a
     * non-empty list.
     */
    protected int pageNum = 1;
    /**
     * Serves as the empty view of the list and as a tap-to-retry control.
     */
    private MU_TipView tip;
    private LinearLayout rankLL;
    private TextView tab1;
    private TextView tab2;
    /**
     * 0 or 1, set by the rank tabs and sent with each rank request.
     */
    private int rankType = 0;

    /**
     * Reads itemType, typeId and page from the arguments, which must be present, because
     * getArguments() is used without a null check. It then builds both adapters, wires the list
     * for typeId, and starts the first refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_recruitment_info, container, false);
        Bundle b = getArguments();
        itemType = b.getInt("itemType");
        typeId = b.getInt("typeId");
        page = b.getInt("page");
        mHandler = new Handler();

        // The rank tabs exist only in ranking mode. tab1 and tab2 stay null otherwise.
        if (page == 5) {
            rankLL = (LinearLayout) v.findViewById(R.id.act_rank_ll);
            rankLL.setVisibility(View.VISIBLE);
            tab1 = (TextView) v.findViewById(R.id.act_rank_tab1);
            // Each tab marks itself black and the other gray, then reloads with its rankType.
            tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab1.setBackgroundResource(R.color.black);
                    tab2.setBackgroundResource(R.color.gray);
                    rankType = 0;
                    setListRefresh();
                }
            });
            tab2 = (TextView) v.findViewById(R.id.act_rank_tab2);
            tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab1.setBackgroundResource(R.color.gray);
                    tab2.setBackgroundResource(R.color.black);
                    rankType = 1;
                    setListRefresh();
                }
            });
        }

        tip = (MU_TipView) v.findViewById(R.id.fragment_recruit_tip);
        // A tap on the empty view always resets to the first rank tab before reloading.
        tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                rankType = 0;
                setListRefresh();
            }
        });

        data = new ArrayList<Recruitment>();
        adapter = new ListAdapter(data, getActivity());
        listView = (MU_XListView) v.findViewById(R.id.fragment_recruit_xListView);
        data2 = new ArrayList<Recruitment>();
        adapter2 = new ListAdapter(data2, getActivity());
        // Both lookups use the same id, so listView and listView2 hold one widget. The switch
        // below decides which adapter, data list and refresh path it uses.
        listView2 = (MU_XListView) v.findViewById(R.id.fragment_recruit_xListView);


        switch (typeId) {
            case 0:
                // The list starts hidden. setEmptyView lets the list widget show tip instead while
                // the adapter is empty.
                listView2.setAdapter(adapter2);
                listView2.setVisibility(View.GONE);
                listView2.setEmptyView(tip);
                listView2.setPullLoadEnable(true);
                listView2.setXListViewListener(new XLS());
                // Taps are mapped as position - 1, so row 1 opens data2 index 0. Position 0 is not
                // treated as a data row.
                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(getActivity(), ActDetail.class);
                        i.putExtra("url", data2.get(position - 1).getUrl());
                        i.putExtra("id", data2.get(position - 1).getId());
                        i.putExtra("pageFrom", data2.get(position - 1).getUrl());
                        i.putExtra("page", page);
                        i.putExtra("Title", data2.get(position-1).getTitle());
                        i.putExtra("content", data2.get(position-1).getContent());
                        i.putExtra("time", data2.get(position-1).getOpentime());
                        i.putExtra("typeId", typeId + "");

                        startActivity(i);
                    }
                });
                // The fair list refreshes through listView2 and getRefreshReply2.
                setListRefresh2();
                break;
            // Every typeId other than 0 takes this branch, with data and adapter.
            default:
                listView.setAdapter(adapter);
                listView.setVisibility(View.GONE);
                listView.setEmptyView(tip);
                listView.setPullLoadEnable(true);
                listView.setXListViewListener(new XLS());
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(getActivity(), ActDetail.class);
                        i.putExtra("url", data.get(position - 1).getUrl());
                        i.putExtra("id", data.get(position - 1).getId());
                        i.putExtra("pageFrom", data.get(position - 1).getUrl());
                        i.putExtra("Title", data.get(position-1).getTitle());
                        i.putExtra("content", data.get(position-1).getContent());
                        i.putExtra("page", page);
                        i.putExtra("typeId", typeId + "");
                        startActivity(i);
                    }
                });
                // Sends the first request. onResume calls the refresh again, but while this
                // request is pending the isrefresh guard in refresh sends nothing.
                setListRefresh();
                break;
        }
        return v;
    }

    /**
     * Shows the loading state on both the tip and the list header, then asks for the current page.
     */
    protected void setListRefresh() {
        tip.setOnRefresh(true);
        listView.startRefresh();
        refresh();
    }

    /**
     * Same as setListRefresh, but it drives the header of listView2.
     */
    private void setListRefresh2() {
        tip.setOnRefresh(true);
        listView2.startRefresh();
        refresh();
    }

    /**
     * Pull-to-refresh and load-more callbacks from the list. Both are posted to mHandler, so the
     * requests start on that handler's thread after the current callback returns.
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

    /**
     * The isrefresh flag allows only one refresh request at a time. It is cleared when a reply
     * broadcast reaches a receiver or a reply handler, or when the fragment stops.
     */
    public void refresh() {
        if (!isrefresh) {
            // Ranking mode overrides typeId when choosing the request. typeId is then passed to
            // getRankList as the list type.
            if (page != 5)
                switch (typeId) {
                    case 0:
                        // Page 1 is requested as REFRESH, and any later page as PRE. For example,
                        // with pageNum 3 this asks for PRE with "3".
                        new ActionStudent(getActivity()).getJobfairInfoList(pageNum == 1 ? ConstantCommon.REFRESH : ConstantCommon.PRE, pageNum + "");
                        break;
                    default:
                        new ActionStudent(getActivity()).getRecruInfoList(pageNum == 1 ? ConstantCommon.REFRESH : ConstantCommon.PRE, pageNum + "", typeId + "");
                        break;
                }
            else
                new ActionStudent(getActivity()).getRankList(pageNum == 1 ? ConstantCommon.REFRESH : ConstantCommon.PRE, pageNum + "", typeId, rankType);
            // The flag is set even when the call above fails to produce a reply. Only a reply or
            // onStop clears it.
            isrefresh = true;
        }
    }

    /**
     * Handles a REFRESH or PRE reply for the non-fair list by replacing data with the received
     * rows.
     */
    public void getRefreshReply(ArrayList<Recruitment> infoList, String pageType) {
        isrefresh = false;
        // On an empty or null reply the old rows stay on screen, and only a toast is shown.
        if (infoList != null && !infoList.isEmpty()) {
            // The list is replaced, not appended: data holds exactly one page at a time.
            data.clear();
            setData(infoList);
            // The page toast appears only for PRE replies, so a REFRESH of page 1 stays silent.
            if (pageType.equals(ConstantCommon.PRE)) {
                new MU_Toast(getActivity()).showBottomShortToast("成功刷新第" + pageNum + "页" + infoList.size() + "条~");
            }
        } else {
            new MU_Toast(getActivity()).showBottomShortToast("没有更多刷新~");
        }
        // The header is stopped in every case, so a failed or empty refresh does not leave the
        // spinner running.
        listView.stopRefresh();
    }

    /**
     * Same as getRefreshReply, but for data2, adapter2 and listView2 on the fair list.
     */
    public void getRefreshReply2(ArrayList<Recruitment> infoList, String pageType) {
        isrefresh = false;
        if (infoList != null && !infoList.isEmpty()) {
            data2.clear();
            setData2(infoList);
            if (pageType.equals(ConstantCommon.PRE)) {
                new MU_Toast(getActivity()).showBottomShortToast("成功刷新第" + pageNum + "页" + infoList.size() + "条~");
            }
        } else {
            new MU_Toast(getActivity()).showBottomShortToast("没有更多刷新~");
        }
        listView2.stopRefresh();
    }

    /**
     * Sends the current pageNum as NEXT. The next page number comes back in the reply, not from
     * this method.
     */
    public void loadMore() {
        if (!isloadmore) {
            if (page != 5)
                switch (typeId) {
                    case 0:
                        new ActionStudent(getActivity()).getJobfairInfoList(ConstantCommon.NEXT, pageNum + "");
                        break;
                    default:
                        new ActionStudent(getActivity()).getRecruInfoList(ConstantCommon.NEXT, pageNum + "", typeId + "");
                        break;
                }
            else
                new ActionStudent(getActivity()).getRankList(ConstantCommon.NEXT, pageNum + "", typeId, rankType);

            // Blocks further load-more requests until a reply or onStop clears it.
            isloadmore = true;
        }
    }

    /**
     * Handles a NEXT reply. Like refresh, it replaces data with the new page instead of appending,
     * and then scrolls to the top so the page starts at its first row.
     */
    private void loadMoreReply(ArrayList<Recruitment> infoList, String pageType) {
        isloadmore = false;
        if (infoList == null || infoList.isEmpty()) {
            new MU_Toast(getActivity()).showBottomShortToast("没有更多加载~");
        } else {
            // Because data is cleared first, the thumbnail receivers can use the same index in
            // list and data.
            data.clear();
            setData(infoList);
            if (pageType.equals(ConstantCommon.NEXT)) {
                new MU_Toast(getActivity()).showBottomShortToast("成功加载第" + pageNum + "页" + infoList.size() + "条~");
                listView.smoothScrollToPosition(0);
            }
        }
        listView.stopLoadMore();
    }

    /**
     * Fair-list version of loadMoreReply, working on data2 and listView2.
     */
    private void loadMoreReply2(ArrayList<Recruitment> infoList, String pageType) {
        isloadmore = false;
        if (infoList == null || infoList.isEmpty()) {
            new MU_Toast(getActivity()).showBottomShortToast("没有更多加载~");
        } else {
            data2.clear();
            setData2(infoList);
            if (pageType.equals(ConstantCommon.NEXT)) {
                new MU_Toast(getActivity()).showBottomShortToast("成功加载第" + pageNum + "页" + infoList.size() + "条~");
                listView2.smoothScrollToPosition(0);
            }
        }
        listView2.stopLoadMore();
    }


    /**
     * Appends infoList to data in order, then notifies the adapter once for the whole batch.
     */
    private void setData(ArrayList<Recruitment> infoList) {
        for (Recruitment info : infoList) {
            data.add(info);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as setData, for data2 and adapter2.
     */
    private void setData2(ArrayList<Recruitment> infoList) {
        for (Recruitment info : infoList) {
            data2.add(info);
        }
        adapter2.notifyDataSetChanged();
    }

    /**
     * Reloads the list each time the fragment resumes. Since onStop clears isrefresh, this sends a
     * new request after the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // typeId picks the same refresh path that onCreateView used.
        if (typeId == 0)
            setListRefresh2();
        else
            setListRefresh();
    }

    //注册广播接收器
    @Override
    public void onStart() {
        super.onStart();

        // The receivers are live only between onStart and onStop. Replies that arrive while the
        // fragment is stopped are lost, so onStop clears isrefresh and isloadmore and onResume
        // asks again.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                getRankBR, new IntentFilter(ConstantStudent.NKJOB_RANK_RESULT));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                getRecruBR, new IntentFilter(ConstantStudent.NKJOB_RECRU_RESULT + typeId));
        // The job fair replies carry no typeId, so only the fair tab (typeId 0) listens for them.
        if (typeId == 0) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    getFairBR, new IntentFilter(ConstantStudent.NKJOB_FAIR_RESULT));
            // No receiver is registered for getRecruPicBR, so RecruPicRece never runs here.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    getFairPicBR, new IntentFilter(ConstantStudent.NKJOB_FAIR_PIC_RESULT));
        }

    }


    //注销广播接收器
    @Override
    public void onStop() {
        // Clearing both flags lets the onResume refresh go out even if a request was still pending
        // when the receivers were removed.
        super.onStop();
        isrefresh = false;
        isloadmore = false;

        // All four are unregistered even when only two were registered. LocalBroadcastManager
        // ignores receivers it does not hold.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getRankBR);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getRecruBR);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getFairBR);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getFairPicBR);
    }


    //排行回复
    class GetRankRece extends BroadcastReceiver {
        /**
         * Handles ranking replies. It drops any reply whose msgType differs from this fragment's
         * typeId, because every ranking fragment listens on the same action.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            String msg = intent.getStringExtra("msg");
            String pageType = intent.getStringExtra("pageType");
            String msgType = intent.getStringExtra("msgType");
            String rank = intent.getStringExtra("rankType");
            // -1 marks a reply with no pageNum extra. It is copied into pageNum only for non-empty
            // lists.
            int num = intent.getIntExtra("pageNum", -1);
            // The waiting dialog is a static of ActRecruitmentInfo and is hidden for every reply,
            // even one this fragment then ignores.
            ActRecruitmentInfo.waitingDialog.hide();
            if (msgType.equals(typeId + "")) {
                // A reply for rank type "0" resets the tabs to the first tab.
                if (rank.equals("0")) {
                    tab1.setBackgroundResource(R.color.black);
                    tab2.setBackgroundResource(R.color.gray);
                    rankType = 0;
                }
                tip.setOnRefresh(false);
                // msgType "0" is the fair list, so it fills data2 through listView2. Any other
                // value fills data.
                if (msgType.equals("0")) {
                    list2 = intent.getParcelableArrayListExtra("list");
                    // State "0" is the failure case: the server message is shown, both loading
                    // states stop, and the rows are left as they were.
                    if (state.equals("0")) {
                        new MU_Toast(getActivity()).showBottomShortToast(msg);
                        isrefresh = false;
                        listView2.stopRefresh();
                        isloadmore = false;
                        listView2.stopLoadMore();
                    } else {
                        // Only a non-empty page moves pageNum. An empty NEXT reply leaves the
                        // current page where it is.
                        if (list2 != null && list2.size() != 0) {
                            pageNum = num;
                            isrefresh = false;
                            listView2.stopRefresh();
                            isloadmore = false;
                            listView2.stopLoadMore();
                        }
                        // NEXT replies go to load-more handling, and any other pageType to refresh
                        // handling.
                        if (pageType.equals(ConstantCommon.NEXT)) {
                            loadMoreReply2(list2, pageType);
                        } else {
                            getRefreshReply2(list2, pageType);
                        }
                    }
                } else {
                    list = intent.getParcelableArrayListExtra("list");
                    if (state.equals("0")) {
                        new MU_Toast(getActivity()).showBottomShortToast(msg);
                        isrefresh = false;
                        listView.stopRefresh();
                        isloadmore = false;
                        listView.stopLoadMore();
                    } else {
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
        }
    }

    //刷新列表
    class GetRecruRece extends BroadcastReceiver {
        /**
         * Handles recruitment list replies. The filter action includes typeId, so each fragment
         * only receives replies for its own category.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            String msg = intent.getStringExtra("msg");
            String pageType = intent.getStringExtra("pageType");
            int num = intent.getIntExtra("pageNum", -1);
            // Kept in list so that later thumbnail broadcasts can find a row by id.
            list = intent.getParcelableArrayListExtra("list");
            ActRecruitmentInfo.waitingDialog.hide();
            MULog.d("test",msg);
            tip.setOnRefresh(false);
            // State "0" means the request failed: the message is toasted and both spinners stop,
            // with the rows left unchanged.
            if (state.equals("0")) {
                new MU_Toast(getActivity()).showBottomShortToast(msg);
                isrefresh = false;
                listView.stopRefresh();
                isloadmore = false;
                listView.stopLoadMore();
                MULog.d("aa","22222");
            } else {
                // A non-empty page updates pageNum from the reply. For example, a NEXT reply with
                // pageNum 2 makes the following loadMore ask for page 2.
                if (list.size() != 0) {
                    pageNum = num;
                    MULog.d("aa","11111");
                    isrefresh = false;
                    listView.stopRefresh();
                    isloadmore = false;
                    listView.stopLoadMore();
                }
                MULog.d("aa", "33333");
                // The reply method clears the matching flag again and stops the list spinner, also
                // for empty pages.
                if (pageType.equals(ConstantCommon.NEXT)) {
                    loadMoreReply(list, pageType);
                } else {
                    getRefreshReply(list, pageType);
                }
            }
        }
    }

    //更新缩略图
    class RecruPicRece extends BroadcastReceiver {

        /**
         * Sets the thumbnail path of the row whose id matches, then redraws. The index from list
         * is reused in data, because both hold the same page in the same order.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            String path = intent.getStringExtra("path");
            MULog.d(id, path);
            // Nothing has been received yet, so there is no row to update.
            if (list == null || data == null) {
                return;
            }
            // Stops at the first matching id. An id that is not in the current page changes
            // nothing.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(id)) {
                    data.get(i).setPiclink(path);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    //宣讲会回复
    class GetFairRece extends BroadcastReceiver {

        /**
         * Handles job fair list replies for typeId 0, with the same state and paging rules as
         * GetRecruRece, but on list2, data2 and listView2.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            String msg = intent.getStringExtra("msg");
            String pageType = intent.getStringExtra("pageType");
            int num = intent.getIntExtra("pageNum", -1);
            // Kept in list2 for FairPicRece lookups.
            list2 = intent.getParcelableArrayListExtra("list");
            ActRecruitmentInfo.waitingDialog.hide();
            tip.setOnRefresh(false);
            if (state.equals("0")) {
                new MU_Toast(getActivity()).showBottomShortToast(msg);
                isrefresh = false;
                listView2.stopRefresh();
                isloadmore = false;
                listView2.stopLoadMore();
            } else {
                // Only a non-empty page updates pageNum and clears the loading flags here. The
                // reply methods below clear them in every case.
                if (list2.size() != 0) {
                    pageNum = num;
                    isrefresh = false;
                    listView2.stopRefresh();
                    isloadmore = false;
                    listView2.stopLoadMore();
                }
                if (pageType.equals(ConstantCommon.NEXT)) {
                    loadMoreReply2(list2, pageType);
                } else {
                    getRefreshReply2(list2, pageType);
                }
            }
        }
    }

    //宣讲会缩略图
    class FairPicRece extends BroadcastReceiver {

        /**
         * Fair-list thumbnail update: it matches the id in list2 and writes the path into data2 at
         * the same index.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            String path = intent.getStringExtra("path");
            MULog.d(id, path);
            if (list2 == null || data2 == null) {
                return;
            }
            // Assumes data2 was filled from list2 in order, which the reply methods do after
            // clearing it.
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).getId().equals(id)) {
                    data2.get(i).setPiclink(path);
                    adapter2.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    //创建ListView适配器
    public class ListAdapter extends BaseAdapter {
        /**
         * Context used to inflate rows.
         */
        private Context c;
        /**
         * The fragment's own list, not a copy, so changes made by setData or setData2 show after
         * notifyDataSetChanged.
         */
        private List<Recruitment> data;

        public ListAdapter(List<Recruitment> data, Context c) {
            this.data = data;
            this.c = c;
        }

        /**
         * A null list counts as zero rows.
         */
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Tap handling reads the fragment lists directly, so this adapter returns no item or id.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a row once and caches its views in a ViewHolder tag. Which views are looked up
         * depends on itemType, so only the fields for that layout are set.
         */
        @SuppressLint("NewApi")
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(c).inflate(R.layout.item_list1, null);
                //设置基本控件
                holder.itemPic = (ImageView) view.findViewById(R.id.item_list1_pic);
                holder.itemDing = (ImageView) view.findViewById(R.id.item_list1_ding);
                holder.itemTitle = (TextView) view.findViewById(R.id.item_list1_tvTitle);
                //设置特殊控件
                switch (itemType) {
                    // Brief layout: text brief, time, read and good counts.
                    case 0:
                        holder.itemBrief = (TextView) view.findViewById(R.id.item_list1_tvBrief);
                        holder.itemTime = (TextView) view.findViewById(R.id.item_list1_tvTime);
                        holder.itemRead = (TextView) view.findViewById(R.id.item_list1_tvREAD);
                        holder.itemGood = (TextView) view.findViewById(R.id.item_list1_tvGOOD);
                        holder.itemIvRead = (ImageView) view.findViewById(R.id.xml_item_tv1);
                        holder.itemIvGood = (ImageView) view.findViewById(R.id.xml_item_tv2);
                        break;
                    // Fair layout: address, open time, and its own read and good counts. It falls
                    // into default, which only breaks.
                    case 1:
                        holder.itemLayout1 = (LinearLayout) view.findViewById(R.id.item_list1_layout1);
                        holder.itemLayout2 = (LinearLayout) view.findViewById(R.id.item_list1_layout2);
                        holder.itemFairAdd = (TextView) view.findViewById(R.id.item_list1_tvFairAdd);
                        holder.itemFairTime = (TextView) view.findViewById(R.id.item_list1_tvFairTime);
                        holder.itemRead2 = (TextView) view.findViewById(R.id.item_list1_tvREAD2);
                        holder.itemGood2 = (TextView) view.findViewById(R.id.item_list1_tvGOOD2);
                        holder.itemIvRead2 = (ImageView) view.findViewById(R.id.xml_item_tv12);
                        holder.itemIvGood2 = (ImageView) view.findViewById(R.id.xml_item_tv22);
                    default:
                        break;
                }
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            //设置基本控件参数
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Decodes at half width and half height, which is a quarter of the pixels. For
            // example, a 1000x800 file becomes 500x400.
            option.inSampleSize = 2;
            // The file is decoded again on every bind. If decoding returns null, for example
            // because the path is unreadable, the picture is hidden.
            Bitmap bm = BitmapFactory.decodeFile(data.get(i).getPiclink(), option);
            if (bm != null) {
                holder.itemPic.setVisibility(View.VISIBLE);
                holder.itemPic.setImageBitmap(bm);
            } else {
                holder.itemPic.setVisibility(View.GONE);
            }
            // Only isTop == 1 shows the pinned marker. Every other value hides it.
            if (data.get(i).getIsTop() == 1) {
                holder.itemDing.setVisibility(View.VISIBLE);
            } else {
                holder.itemDing.setVisibility(View.GONE);
            }
            holder.itemTitle.setText(data.get(i).getTitle());
            //设置特殊控件参数
            switch (itemType) {
                case 0:
                    holder.itemBrief.setText(data.get(i).getContent());
                    holder.itemTime.setText(data.get(i).getTime());
                    holder.itemRead.setText(data.get(i).getRead());
                    holder.itemGood.setText(data.get(i).getGood());
                    // An empty good count hides the good icon, while the text is still set.
                    if (data.get(i).getGood().equals("")) {
                        holder.itemIvGood.setVisibility(View.GONE);
                    } else {
                        holder.itemIvGood.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // The layout is chosen on every bind, because a recycled row keeps the
                    // visibility it had before.
                    holder.itemLayout1.setVisibility(View.GONE);
                    holder.itemLayout2.setVisibility(View.VISIBLE);
                    holder.itemFairAdd.setText(data.get(i).getAddr());
                    holder.itemFairTime.setText(data.get(i).getOpentime());
                    holder.itemRead2.setText(data.get(i).getRead());
                    holder.itemGood2.setText(data.get(i).getGood());
                    if (data.get(i).getGood().equals("")) {
                        holder.itemIvGood2.setVisibility(View.GONE);
                    } else {
                        holder.itemIvGood2.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }

            return view;
        }

        /**
         * One holder per row view, stored as its tag. Fields for the layout that itemType did not
         * choose stay null.
         */
        public class ViewHolder {
            public ImageView itemPic;
            public ImageView itemDing;
            public TextView itemTitle;

            public LinearLayout itemLayout1;
            public TextView itemBrief;
            public TextView itemTime;
            public TextView itemRead;
            public TextView itemGood;
            public ImageView itemIvRead;
            public ImageView itemIvGood;

            public LinearLayout itemLayout2;
            public TextView itemFairAdd;
            public TextView itemFairTime;
            public TextView itemRead2;
            public TextView itemGood2;
            public ImageView itemIvRead2;
            public ImageView itemIvGood2;
        }
    }
}
