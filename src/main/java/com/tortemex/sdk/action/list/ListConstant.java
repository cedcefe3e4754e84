package com.tortemex.sdk.action.list;

/**
 * 列表行为类需要的一些常量数据
 */
public class ListConstant {
    /**
     * 列表分页加载每页数据条数
     */
    public static int LIST_SIZE = 10;

}
