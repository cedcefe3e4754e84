/*
 * Drives a pull-to-refresh list from a ListConfiguration. initList wires up the MU_XListView, the
 * tip view and the adapter. After that, pull-down, pull-up and tip-view taps go to getAll,
 * prevPage/nextPage or refresh/loadMore, chosen by the typeGetAll and typePage flags. Each request
 * method fills refreshParams or loadMoreParams, sends the request with this object and a request
 * code, and sets a busy flag. onSuccessReply and onFailureReply tell the two kinds of request
 * apart by that code, update the shared data list, then clear the flag. initList must run first,
 * because every other method reads the configuration it stores.
 */
package com.tortemex.sdk.action.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.tortemex.sdk.action.IFNetworkErrorHinter;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.dao.ListDAO;
import com.tortemex.sdk.model.IFListItem;
import com.tortemex.sdk.widget.MU_Toast;
import com.tortemex.sdk.widget.MU_XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 列表处理类：
 * 1、通过ListConfBuilder构建ListConfiguration，设置列表View、adapter、请求URL、类、请求方式等；
 * 2、新建new ListAction<T>(context)，调用initList(configuration)初始化列表；
 * 3、之后由下拉刷新/上拉加载触发请求，分页时为prevPage/nextPage，不分页时为refresh/loadMore；
 * 4、请求结果在onSuccessReply/onFailureReply中更新列表数据。
 *
 * @param <T>the repeating type this class can use
 */
public class ListAction<T extends IFListItem> implements IFListCallBack {
    /** http锁，判断刷新状态，true 正在刷新，false 刷新完毕可以继续 */
    private boolean isRefresh;
    /** http锁，判断加载更多状态，true 加载更多刷新，false 加载更多刷新完毕可以继续 */
    private boolean isLoadmore;
    /** 判断当前是删除状态 */
    private boolean isDeleting;
    private Context context;
    /** 最后刷新时间 */
    private String lastTime;
    /** 时间格式，yyyy-MM-dd HH:mm */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /** 配置类 */
    private ListConfiguration<T> configuration;

    /**
     * Page the list shows in paged mode, starting at 1. Its value is sent as pageNum, and it
     * changes only when a non-empty reply arrives, not when the request is sent.
     */
    private int currentPage;

    public ListAction(Context context) {
        this.context = context;
    }

    /**
     * 初始化列表，仅对外开放
     */
    public void initList(ListConfiguration<T> configuration) {
        this.configuration = configuration;
        currentPage = 1;

        // new Handler() binds to the Looper of the calling thread, so initList must run on a
        // thread that has one. The pull callbacks below post their requests back to that thread.
        final Handler mHandler = new Handler();
        // Tapping the tip view, which is also the list's empty view, starts the same request that
        // a pull-down would and shows its refreshing state.
        configuration.tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListAction.this.configuration.typeGetAll) {
                    ListAction.this.getAll();
                } else if (ListAction.this.configuration.typePage) {
                    prevPage();
                } else {
                    refresh();
                }
                ListAction.this.configuration.tipView.setOnRefresh(true);
            }
        });

        // Restores the last successful refresh time that onSuccessReply stored under the key
        // "time" in the default SharedPreferences. It is empty before the first refresh.
        String refreshTime = PreferenceManager.getDefaultSharedPreferences(context).getString("time", "");
        configuration.listView.setRefreshTime(refreshTime);
        configuration.listView.setAdapter(configuration.adapter);

        configuration.listView.setVisibility(View.VISIBLE);
        // The tip view is shown in place of the list while the adapter has no items.
        configuration.listView.setEmptyView(configuration.tipView);

        // 请求全部时关闭下拉刷新与上拉加载
        if (this.configuration.typeGetAll) {
            configuration.listView.setPullRefreshEnable(false);
            configuration.listView.setPullLoadEnable(false);
        } else {
            configuration.listView.setPullRefreshEnable(true);
            configuration.listView.setPullLoadEnable(true);
        }

        configuration.listView.setXListViewListener(new MU_XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Posting defers the request until the pull gesture's callback has returned. The
                // refresh and load-more locks still drop repeated pulls while a request is in
                // flight.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ListAction.this.configuration.typeGetAll) {
                            getAll();
                        } else if (ListAction.this.configuration.typePage) {
                            prevPage();// 向前展示
                        } else {
                            refresh();// 向后增加
                        }
                    }
                });
            }

            @Override
            public void onLoadMore() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ListAction.this.configuration.typePage) {
                            nextPage();// 向后展示
                        } else {
                            loadMore(); // 向后增加
                        }
                    }
                });
            }
        });

        // Cached rows are added to the list before any network request, so the list shows stale
        // data at once. An empty table leaves the list and the adapter untouched.
        if (configuration.typeCacheInDB) {
            ListDAO<T> dao = new ListDAO<T>(this.configuration.classOfItem);
            List<T> objset = dao.selectAll();
            if (objset.size() != 0) {
                configuration.data.addAll(objset);
                configuration.adapter.notifyDataSetChanged();
            }
        }
        // Auto refresh only starts the list's refresh animation here. The request itself is
        // expected to arrive through onRefresh above.
        if (configuration.typeAutoRefresh) {
            configuration.tipView.setOnRefresh(true);
            configuration.listView.startRefresh();
        }
    }

    /**
     * 执行刷新数据请求，仅内部调用
     */
    private void startRefreshHTTP() {
        // The request code passed along is what onSuccessReply and onFailureReply compare against
        // to route the reply. If typeHTTP matches none of the three constants, no request is sent.
        if (configuration.typeHTTP == ListConfiguration.HTTP_DEFAULT) {
            IFNetworkGeneralAction.getListDataBySeparitor(this, configuration.refreshURL, configuration.refreshParams,
                    configuration.classOfList, configuration.refreshRequestCode);
        } else if (configuration.typeHTTP == ListConfiguration.HTTP_GET) {
            IFNetworkGeneralAction.getListData(this, configuration.refreshURL, configuration.refreshParams,
                    configuration.classOfList, configuration.refreshRequestCode);
        } else if (configuration.typeHTTP == ListConfiguration.HTTP_POST) {
            IFNetworkGeneralAction.postListData(this, configuration.refreshURL, configuration.refreshParams,
                    configuration.classOfList, configuration.refreshRequestCode);
        }
    }

    /**
     * 请求全部数据，移除分页相关参数pageNum、pageType、pageSize
     */
    public void getAll() {
        if (!isRefresh) {
            // The paging keys are removed from refreshParams for good. pageSize is only put in by
            // the ListConfiguration constructor, so none of these methods adds it back later.
            configuration.refreshParams.remove("pageNum");
            configuration.refreshParams.remove("pageType");
            configuration.refreshParams.remove("pageSize");
            startRefreshHTTP();
            // The lock is released only by a reply that carries refreshRequestCode. A second
            // getAll before that reply is ignored.
            isRefresh = true;
            changeProgressBar(true);
        }
    }

    /**
     * 请求刷新数据，传入的参数pageType为pre<br>
     * 将列表中第一个Item的时间戳设置为timeStamp，列表为空时为"null"<br>
     * 请求全部时直接重新请求
     */
    public void refresh() {
        // In get-all mode the request is sent with whatever refreshParams hold, whether or not
        // isRefresh is set.
        if (configuration.typeGetAll) {
            startRefreshHTTP();
            isRefresh = true;
        } else if (!isRefresh) {
            // The newest item is assumed to be first. For data [a, b], a.getTimeStamp() is sent,
            // with pageType "pre", so only newer items are asked for. An empty or null list sends
            // the literal string "null".
            String timeStamp = (configuration.data == null || configuration.data.isEmpty()) ? "null" :
                    configuration.data.get(0).getTimeStamp();
            configuration.refreshParams.put("timeStamp", timeStamp);
            configuration.refreshParams.put("pageType", "pre");
            startRefreshHTTP();
            isRefresh = true;
        }
    }

    /**
     * 执行加载更多请求，仅内部调用
     */
    private void startLoadMoreHTTP() {
        if (configuration.typeHTTP == ListConfiguration.HTTP_DEFAULT) {
            IFNetworkGeneralAction.getListDataBySeparitor(this, configuration.loadMoreURL, configuration.loadMoreParams,
                    configuration.classOfList, configuration.loadMoreRequestCode);
        } else if (configuration.typeHTTP == ListConfiguration.HTTP_GET) {
            IFNetworkGeneralAction.getListData(this, configuration.loadMoreURL, configuration.loadMoreParams,
                    configuration.classOfList, configuration.loadMoreRequestCode);
        } else if (configuration.typeHTTP == ListConfiguration.HTTP_POST) {
            IFNetworkGeneralAction.postListData(this, configuration.loadMoreURL, configuration.loadMoreParams,
                    configuration.classOfList, configuration.loadMoreRequestCode);
        }
    }

    /**
     * 请求增量数据，传入的参数pageType为more<br>
     * 将列表中最后一个Item的时间戳设置为timeStamp，列表为空时为"null"
     */
    public void loadMore() {
        // Mirrors refresh: it takes the last item's timestamp and pageType "more", so only items
        // older than the tail are requested. It uses the separate isLoadmore lock, so a refresh
        // and a load-more can be in flight together.
        if (!isLoadmore) {
            String timeStamp = (configuration.data == null || configuration.data.isEmpty()) ? "null" :
                    configuration.data.get(configuration.data.size() - 1).getTimeStamp();
            configuration.loadMoreParams.put("timeStamp", timeStamp);
            configuration.loadMoreParams.put("pageType", "more");
            startLoadMoreHTTP();
            isLoadmore = true;
        }
    }

    /**
     * 请求第一页，传入的参数pageNum为1，pageType为refresh
     */
    public void firstPage() {
        // Resets currentPage to 1 before the reply arrives. A later prevPage therefore sends
        // pageNum 1 with pageType "refresh".
        if (!isRefresh) {
            configuration.refreshParams.put("pageType", "refresh");
            currentPage = 1;
            configuration.refreshParams.put("pageNum", currentPage + "");
            startRefreshHTTP();
            isRefresh = true;
            changeProgressBar(true);
        }
    }

    /**
     * 展示上一页，传入的参数pageNum，pageType（第一页为refresh，其余为pre）
     */
    public void prevPage() {
        if (!isRefresh) {
            // pageNum is the page currently shown, and pageType tells the server which way to
            // move. At page 3 it sends pageNum 3 with "pre". A non-empty reply then lowers
            // currentPage to 2.
            if (currentPage == 1) {
                configuration.refreshParams.put("pageType", "refresh");
            } else {
                configuration.refreshParams.put("pageType", "pre");
            }
            configuration.refreshParams.put("pageNum", currentPage + "");
            startRefreshHTTP();
            isRefresh = true;
        }
    }

    /**
     * 展示下一页，传入的参数pageNum，pageType为next
     */
    public void nextPage() {
        if (!isLoadmore) {
            // Sends the current page with "next". At page 1 it sends pageNum 1, and a non-empty
            // reply replaces the list and raises currentPage to 2.
            configuration.loadMoreParams.put("pageType", "next");
            configuration.loadMoreParams.put("pageNum", currentPage + "");
            startLoadMoreHTTP();
            isLoadmore = true;
        }
    }

    @Override
    public void onSuccessReply(List<? extends IFListItem> list, int queryCode) {
        // An empty or null reply only shows a toast. The data, the cache and currentPage stay as
        // they were, but the lock and the animations below are still reset.
        if (queryCode == configuration.refreshRequestCode) {
            if (list == null || list.size() == 0) {
                if (configuration.typeShowNoDataToast) {
                    new MU_Toast(context).showBottomShortToast("没有更新的了~");
                }
            } else {
                if (configuration.typeShowSuccessToast) {
                    new MU_Toast(context).showBottomShortToast("成功刷新" + list.size() + "条~");
                }
                if (configuration.typePage) {
                    // This mirrors prevPage, which asked for the page before currentPage. The
                    // counter never goes below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    // In paged mode the cache holds only the first page, so it is rewritten only
                    // when page 1 is being shown.
                    if (currentPage == 1 && configuration.typeCacheInDB) {
                        ListDAO<T> dao = new ListDAO<T>(this.configuration.classOfItem);
                        dao.removeAll();
                        dao.insertAll(list);
                    }
                    // A paged refresh replaces the visible page instead of merging into it. The
                    // unchecked cast lets IFListItem values go into the List<T> that the adapter
                    // reads.
                    configuration.data.clear();
                    for (IFListItem temp : list) {
                        ((List<IFListItem>) configuration.data).add(temp);
                    }
                } else {
                    // The refresh time is stored only after a non-empty non-paged refresh.
                    // initList reads it back on the next start.
                    lastTime = dateFormat.format(new Date());
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    sharedPreferences.edit().putString("time", lastTime).apply();
                    configuration.listView.setRefreshTime(lastTime);
                    // The cache is overwritten with just this reply, even when the reply is
                    // prepended to the existing items below.
                    if (configuration.typeCacheInDB) {
                        ListDAO<T> dao = new ListDAO<T>(this.configuration.classOfItem);
                        dao.removeAll();
                        dao.insertAll(list);
                    }
                    // 返回整页数据或全部数据时替换列表，否则将新数据插入到最前面
                    if (list.size() == ListConstant.LIST_SIZE || configuration.typeGetAll) {
                        // LIST_SIZE is 10 by default, so a reply of exactly 10 items is treated as
                        // a full page and discards the older items.
                        configuration.data.clear();
                        for (IFListItem temp : list) {
                            ((List<IFListItem>) configuration.data).add(temp);
                        }
                    } else {
                        // Inserting at index 0 from the last item to the first keeps the reply's
                        // order. Reply [a, b, c] on data [x, y] gives [c, x, y], then [b, c, x,
                        // y], then [a, b, c, x, y].
                        for (int i = list.size() - 1; i >= 0; i--) {
                            ((List<IFListItem>) configuration.data).add(0, list.get(i));
                        }
                    }
                }
                configuration.adapter.notifyDataSetChanged();
            }
            // Runs for empty and non-empty replies alike, so the next pull is accepted.
            isRefresh = false;
            configuration.listView.stopRefresh();
            configuration.tipView.setOnRefresh(false);
            changeProgressBar(false);
        } else if (queryCode == configuration.loadMoreRequestCode) {
            if (list == null || list.size() == 0) {
                if (configuration.typeShowNoDataToast) {
                    new MU_Toast(context).showBottomShortToast("没有更多了~");
                }
            } else {
                if (configuration.typeShowSuccessToast) {
                    new MU_Toast(context).showBottomShortToast("成功加载" + list.size() + "条~");
                }
                // In paged mode the next page replaces the current one, and the list scrolls back
                // to the top. Otherwise the new items are appended after the existing ones.
                if (configuration.typePage) {
                    configuration.listView.smoothScrollToPosition(0);
                    configuration.data.clear();
                }
                for (IFListItem temp : list) {
                    ((List<IFListItem>) configuration.data).add(temp);
                }
                configuration.adapter.notifyDataSetChanged();
                // currentPage counts only pages that returned data. After an empty reply, the next
                // nextPage asks for the same page again.
                currentPage++;
            }
            isLoadmore = false;
            configuration.listView.stopLoadMore();
            configuration.tipView.setOnRefresh(false);
            changeProgressBar(false);
        }
        // The listener is told of success for either request kind, including replies with no
        // items.
        if (configuration.onListNetworkListener != null) {
            configuration.onListNetworkListener.onDataLoadSuccess();
        }
    }

    @Override
    public void onFailureReply(String errorMsg, int queryCode) {
        // A failed request leaves the data, the cache and currentPage unchanged. It only releases
        // the lock and stops the animation for the request kind that failed.
        IFNetworkErrorHinter.hintError(context, errorMsg);
        configuration.tipView.setOnRefresh(false);
        if (queryCode == configuration.refreshRequestCode) {
            isRefresh = false;
            configuration.listView.stopRefresh();
        } else if (queryCode == configuration.loadMoreRequestCode) {
            isLoadmore = false;
            configuration.listView.stopLoadMore();
        }
        if (configuration.onListNetworkListener != null) {
            configuration.onListNetworkListener.onDataLoadFailure();
        }
    }

    @Deprecated
    private void changeProgressBar(boolean type) {
    }
}
