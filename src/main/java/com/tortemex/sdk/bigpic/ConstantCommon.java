/*
 * Shared integer and string constants. They cover module ids that select how BigImageFileTransfer
 * names and announces files, intent actions for service requests and result broadcasts, request
 * methods, user types and states, comment kinds and a page size. Some string values repeat, such
 * as SEND_COMMON_PUBSHCOMMENT and RECV_COMMON_PUBSHCOMMENT, so the action string alone cannot tell
 * those two apart.
 */
package com.tortemex.sdk.bigpic;

/*
 * 类名：ConstantCommon
 * 功能：常量约定
 */
public class ConstantCommon {

    public static final int MODULE_NEWS = 0;

    public static final int MODULE_CONNECT = 1;

    /**
     * The only module value that BigImageFileTransfer's switches handle. ServiceCommon builds its
     * download settings with it.
     */
    public static final int MODULE_BIGIMG = 2;

    public static final int MODULE_SETTING = 3;

    public static final int MODULE_EVENT = 4;

    public static final int MODULE_QUANZ = 5;

    public static final int MODULE_JOB = 6;

    //发送对象id号
    public static final String SEND_COMMON_VERSION = "common_version";

    public static final String SEND_COMMON_SAVEREAD = "common_saveread";

    public static final String SEND_COMMON_PUBSHCOMMENT = "common_pubcomment";

    /**
     * The intent action that ServiceCommon matches to start a big-image download.
     */
    public static final String SEND_COMMON_BIGIMG = "common_bigimg";

    public static final String SEND_COMMON_COMMENTLIST = "common_commentlist";

    //接收对象id号
    public static final String RECV_COMMON_VERSION = "common_r_version";

    public static final String RECV_COMMON_PUBSHCOMMENT = "common_pubcomment";

    /**
     * Action of the broadcast sent once a big image is on disk. It carries the path and serverImg
     * extras along with the id.
     */
    public static final String RECV_COMMON_BIGIMG = "common_r_bigimg";

    public static final String RECV_COMMON_COMMENTLIST = "event_r_1";

    public static final String RECV_COMMON_FAVLIST = "common_r_favlist";

    public static final String RECV_COMMON_DISFAV = "common_r_disfav";//取消收藏

    public static final String RECV_COMMON_FAVREFRESH = "common_r_refresh";

    /**
     * Action of the download progress broadcast, which carries the imgPath and imgPb extras.
     */
    public static final String RECV_COMMON_PB = "common_r_pb";
    /***
     * 网络请求方式
     *
     */
    public static final int NET_POST = 0;

    public static final int NET_GET = 1;

    /**
     * 构架上下文标签
     */
    public static final String userSource = "android";

    public static final String LOADMORE = "more";

    public static final int EXCEP_ERROR = 0;

    public static final int EXCEP_SUCCESS = 1;

    public static final String IMG_LOAD = "img_load";

    public static final String IMG_FAIL = "img_fail";

    public static final String IMG_NO = "img_no";

    public final static String REFRESH = "";

    /*************************用户类型**********************************/
    //普通用户
    public static final int USER_TYPE_NORMAL = 0;

    //内容编辑管理员
    public static final int USER_TYPE_ADMINCONTENT = 1;

    //系统管理员
    public static final int USER_TYPE_ADMINSYS = 2;


    /**************************模块0：动效功能标示**********************************/
    //普通图组
    public static final int FUNCTION_NEWS_PICSET = 0;

    /**************************用户状态模块**********************************/
    //可以游客登录
    public static final int USER_STATUS_VISITOR = 0;

    //平台用户：通行证注册 验证码验证
    public static final int USER_STATUS_VERIFICATION = 2;

    //通行证用户：通行证登录 email确认
    public static final int USER_STATUS_NORMAL = 1;


    /****************************评论任务模块***********************************/
    //主任务评论
    public static final int COMMENT_PUBLISH_JOB = 0;

    //活动评论
    public static final int COMMENT_PUBLISH_EVENT = 1;

    public static final int PAGESIZE = 10;


}
