/*
 * Fluent builder that fills a ListConfiguration before it is handed to ListAction.initList. Each
 * setter writes into one configuration instance and returns the builder, so calls can be chained
 * in any order. build() returns that same instance and makes no copy, so later setter calls still
 * change an already-built configuration. Fields without setters, such as the type flags and the
 * param sets, are public on ListConfiguration and are set there directly.
 */
package com.tortemex.sdk.action.list;

import android.widget.BaseAdapter;

import com.tortemex.sdk.callback.IFOnListNetworkListener;
import com.tortemex.sdk.model.IFListData;
import com.tortemex.sdk.model.IFListItem;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.sdk.widget.MU_Title;
import com.tortemex.sdk.widget.MU_XListView;

import java.util.List;

/**
 * 列表配置类构造器，按照操作流程进行属性赋值。最终将由处理类ListAction开启请求数据
 *
 * @param <T>the repeating type this class can use
 */
public class ListConfBuilder<T> {
    ListConfiguration<T> configuration = new ListConfiguration<T>();

    /**
     * 设置为分页列表，下拉调用{@link ListAction#prevPage()}，上拉调用{@link ListAction#nextPage()}
     */
    public ListConfBuilder<T> setTypePage() {
        // typePage is already true in a new ListConfiguration. None of these setters sets it to
        // false, so a non-paged list must set the public field directly.
        configuration.typePage = true;
        return this;
    }

    /**
     * 设置列表内容view、noDataView和titleView
     */
    @Deprecated
    public ListConfBuilder<T> setView(MU_XListView listView, MU_TipView tipView, MU_Title titleView) {
        configuration.listView = listView;
        configuration.tipView = tipView;
        configuration.titleView = titleView;
        return this;
    }

    /**
     * 设置列表内容view和noDataView
     */
    public ListConfBuilder<T> setView(MU_XListView listView, MU_TipView tipView) {
        // The tip view becomes the list's empty view, and tapping it triggers a refresh in
        // ListAction.
        configuration.listView = listView;
        configuration.tipView = tipView;
        return this;
    }

    /**
     * 设置列表内容的adapter
     */
    public ListConfBuilder<T> setAdapter(BaseAdapter adapter, List<T> data) {
        // ListAction clears and appends to this same list object and then calls
        // notifyDataSetChanged on the adapter. The adapter must therefore render from this exact
        // list.
        configuration.adapter = adapter;
        configuration.data = data;
        return this;
    }

    /**
     * 设置列表内容的url，刷新和加载更多共用
     */
    public ListConfBuilder<T> setURL(String URL) {
        // Sets both URLs, so a later setRefreshURL or setLoadMoreURL can override just one of
        // them.
        configuration.loadMoreURL = configuration.refreshURL = URL;
        return this;
    }

    public ListConfBuilder<T> setRefreshURL(String URL) {
        configuration.refreshURL = URL;
        return this;
    }

    public ListConfBuilder<T> setLoadMoreURL(String URL) {
        configuration.loadMoreURL = URL;
        return this;
    }

    /**
     * 设置返回数据解析所用的类
     *
     * @param classOfList 列表数据类，须继承IFListData
     * @param clazz       列表项类，须继承IFListItem
     */
    public ListConfBuilder<T> setClass(Class<? extends IFListData> classOfList, Class<? extends IFListItem> clazz) {
        // classOfList is passed to every network call as the type the reply is parsed into.
        // classOfItem selects the ListDAO used when typeCacheInDB is on.
        configuration.classOfList = classOfList;
        configuration.classOfItem = clazz;
        return this;
    }

    public ListConfiguration<T> build() {
        return configuration;
    }

    /**
     * 设置请求的方式，其他取值忽略
     *
     * @param type ListConfiguration.HTTP_GET,ListConfiguration.HTTP_POST,ListConfiguration.HTTP_DEFAULT
     */
    public ListConfBuilder<T> setTypeHTTP(int type) {
        // Any value other than the three constants is ignored, and the previous value is kept. On
        // a new configuration that value is HTTP_DEFAULT.
        if (type == ListConfiguration.HTTP_DEFAULT) {
            configuration.typeHTTP = ListConfiguration.HTTP_DEFAULT;
        } else if (type == ListConfiguration.HTTP_GET) {
            configuration.typeHTTP = ListConfiguration.HTTP_GET;
        } else if (type == ListConfiguration.HTTP_POST) {
            configuration.typeHTTP = ListConfiguration.HTTP_POST;
        }
        return this;
    }

    /**
     * 设置网络监听
     */
    public ListConfBuilder<T> setOnListNetworkListener(IFOnListNetworkListener listener) {
        configuration.onListNetworkListener = listener;
        return this;
    }

}
