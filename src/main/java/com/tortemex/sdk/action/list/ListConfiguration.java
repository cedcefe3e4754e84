/*
 * Plain settings holder that ListConfBuilder fills and ListAction reads on every request and
 * reply. It keeps two parallel request setups, refresh and load-more, each with its own params,
 * URL and fixed request code. ListAction uses those codes to tell replies apart. It also holds the
 * views, the shared data list and adapter, the parse classes and the boolean flags that choose
 * paged, get-all, cache and toast behaviour.
 */
package com.tortemex.sdk.action.list;

import android.widget.BaseAdapter;

import com.tortemex.sdk.callback.IFOnListNetworkListener;
import com.tortemex.sdk.model.IFListData;
import com.tortemex.sdk.model.IFListItem;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.sdk.widget.MU_Title;
import com.tortemex.sdk.widget.MU_XListView;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 列表配置类
 *
 * @param <T>the repeating type this class can use
 */
public class ListConfiguration<T> {
    /**
     * 数据请求方式，默认，分隔符类型
     */
    public static final int HTTP_DEFAULT = 0;
    /**
     * 数据请求方式，GET请求
     */
    public static final int HTTP_GET = 1;
    /**
     * 数据请求方式，POST请求
     */
    public static final int HTTP_POST = 2;

    /**
     * 请求方式
     */
    public int typeHTTP = HTTP_DEFAULT;
    /**
     * refresh数据请求时，加入约定的public参数
     */
    public RequestParams refreshParams;

    /**
     * 刷新请求的Code
     */
    final int refreshRequestCode;
    /**
     * 刷新请求的URL
     */
    String refreshURL;

    /**
     * loadMore数据请求时，加入约定的public参数
     */
    public RequestParams loadMoreParams;

    /**
     * 加载请求的Code
     */
    final int loadMoreRequestCode;
    /**
     * 加载请求的URL
     */
    String loadMoreURL;

    /**
     * 列表配置,MU_XListView
     */
    MU_XListView listView;
    /**
     * 列表配置,MU_TipView
     */
    MU_TipView tipView;
    /**
     * 列表配置,MU_Title，不再使用
     */
    MU_Title titleView;
    /**
     * 列表配置,List<T>
     */
    List<T> data;
    /**
     * 列表配置,BaseAdapter
     */
    BaseAdapter adapter;
    /**
     * 列表配置,Class<? extends IFListItem>
     */
    Class<? extends IFListItem> classOfItem;
    /**
     * 列表配置,Class<? extends IFListData>
     */
    Class<? extends IFListData> classOfList;

    /**
     * 列表配置，分页|不分页，false为不分页，true为分页，默认分页
     */
    public boolean typePage;
    /**
     * 列表配置，请求全部|普通刷新，false为普通刷新，true为请求全部，默认不请求全部
     */
    public boolean typeGetAll;
    /**
     * 列表配置，是否进入自启动刷新状态，默认开启
     */
    public boolean typeAutoRefresh;
    /**
     * 列表配置，是否在title显示进度条，默认不开启
     */
    public boolean typeShowProgressBarOnTitle;
    /**
     * 列表配置，是否开启缓存，默认不开启
     */
    public boolean typeCacheInDB;
    /**
     * 列表配置，是否开启请求成功提示，默认不开启
     */
    public boolean typeShowSuccessToast;
    /**
     * 列表配置，是否开启无数据提示，默认开启
     */
    public boolean typeShowNoDataToast;
    /**
     * 列表配置，数据加载监听
     */
    IFOnListNetworkListener onListNetworkListener;

    /**
     * Both param sets start with pageSize set to the value LIST_SIZE has at construction time, 10
     * by default. Later changes to LIST_SIZE do not reach configurations that already exist.
     */
    public ListConfiguration() {
        refreshParams = new RequestParams();
        refreshParams.put("pageSize", ListConstant.LIST_SIZE + "");
        // The two request codes must differ, because onSuccessReply checks the refresh code first
        // and only then the load-more code.
        refreshRequestCode = 65432;

        loadMoreParams = new RequestParams();
        loadMoreParams.put("pageSize", ListConstant.LIST_SIZE + "");
        loadMoreRequestCode = 65433;

        // With these defaults the list is paged, starts refreshing as soon as initList runs, keeps
        // no cache, and shows only the no-data toasts.
        typePage = true;
        typeGetAll = false;
        typeAutoRefresh = true;
        typeShowProgressBarOnTitle = false;
        typeCacheInDB = false;
        typeShowSuccessToast = false;
        typeShowNoDataToast = true;
    }

}
