/*
 * Central table of service addresses. URL picks the internal or external host from the IS_INNER
 * switch, and nearly every endpoint is URL plus a fixed path, so flipping that one switch moves
 * them together. Two entries do not follow it: the certificate address is a complete literal, and
 * the HTTP proxy prefix is built from URL_OUTER. All values are compile-time constants, so Java
 * copies them into the classes that read them, and those classes must be recompiled after a change
 * here.
 */
package com.jd.smartcloudmobilesdk.net;

/**
 * Description：host、url
 */
public class URLConstant {
    // 是否是内部ip
    private static final boolean IS_INNER = false;
    // 是否是测试环境
    private static final boolean IS_DEVELOP = false;
    // 内网地址
    private static final String URL_INNER = "https://gateway.iotvendor.example";
    // 外网地址
    private static final String URL_OUTER = "https://api.iotvendor.example";
    // gateway_url
    public static final String URL = IS_INNER ? URL_INNER : URL_OUTER;

    // opensdk使用的
    public static final String URL_OPEN = URL + "/endpoint";

    // socket的端口和地址
    public static final int SOCKET_PORT = 2000;
    /**
     * The socket host and port are plain literals that ignore IS_INNER, so switching the gateway
     * host leaves these two values unchanged.
     */
    public static final String SOCKET_IP = "socket.iotvendor.example";

    /**
     * Names in this nested class are dotted operation identifiers, not paths. Nothing here joins
     * them to URL or URL_OPEN, so the code that sends them decides where they go. Their leading
     * segments differ from entry to entry, so no shared prefix can be assumed when adding or
     * matching one.
     */
    public static class OpenUrlConfig {

        /**
         * Shares its leading smart.api segment with ADDTOCART and GETSKUINFO, but not with the
         * auth entries below.
         */
        public static final String CHECKLETVBINDSTATUS = "smart.api.checkTvBindStatus";

        /**
         * GETQRCODE and GETRESULT share the same auth prefix and differ only in their last
         * segment.
         */
        public static final String GETQRCODE = "jingdong.smart.api.auth.getqrcode";

        public static final String GETRESULT = "jingdong.smart.api.auth.getresult";

        /**
         * The only name in this group that has a jcloud segment.
         */
        public static final String ACTIVATEANDBINDDEVICE = "jingdong.jcloud.smart.activateAndBindDevice";

        public static final String ADDTOCART = "smart.api.addToCart";

        public static final String GETSKUINFO = "smart.api.getSkuInfo";
    }

    /**
     * 获取证书接口的url
     */
    static final String URL_GET_CERTIFICATE = "https://api.iotvendor.example/c/service/getLastCertificateByDomainV2";
    // 验证开发者信息的接口
    public static final String URL_VALIDATE_APP = URL + "/validate/validateApp";
    // 授权验证接口
    public static final String URL_AUTHORIZE = URL + "/oauth/authorize";
    // 获取产品简介
    public static final String URL_GET_PRODUCT_DESC = URL + "/c/service/getProductDesc";
    // 激活商品
    public static final String URL_ACTIVATE = URL + "/f/service/activateSig";
    // IoT设备绑定
    public static final String URL_BIND = URL + "/f/service/bind";
    // 指定设备的绑定关系查询
    public static final String URL_GET_BIND_STATUS = URL + "/c/service/getBindStatus";
    // 获取设备的产品信息
    public static final String URL_GET_PRODUCT_INFO = URL + "/c/service/getProductByProdUuid";
    // 获取设备列表
    public static final String URL_GET_DEVICE_LIST = URL + "/f/service/listAllUserDevices";
    // 获取流地址及H5信息
    public static final String URL_GET_STREAMS_H5 = URL + "/f/service/getStreamsAndH5Info";
    // 控制设备
    public static final String URL_CONTROL_DEVICE = URL + "/f/service/controlDevice";
    //查询最新的流节点
    public static final String URL_GET_STREAMS_NEW = URL + "/f/service/getStreamSnapshot";
    //http_proxy 请求的头
    public static final String URL_HTTP_PROXY = URL_OUTER + "/s/";
    //获取userId
    public static final String URL_GET_USERID = URL + "/c/service/getUserNewUId";
    //获取wifi的历史数据
    public static final String URL_GET_WIFI_HISTORY = URL + "/f/service/getHistoryData";
    // 通用设备type获取wifi的历史数据
    public static final String URL_DEVICE_HISTORY_DATA = URL + "/c/service/getDeviceHistoryData";
    // 根据设备信息获取Ifttt信息
    public static final String URL_POST_GET_IFTTT_INFO = URL + "/f/service/getIftttInfoByDeviceInfo";
    // 清除单个设备的历史消息
    public static final String URL_POST_CLEAR_DEVICE_HISTORY = URL + "/c/service/cleanDeviceHistoryData";
    // 获取钥匙信息
    public static final String URL_POST_GET_KEYS = URL + "/f/service/getKeyUsers";
    // 为钥匙添加别名
    public static final String URL_POST_BIND_KEYS = URL + "/f/service/writeAliasOfKey";
    // 通知云端钥匙解绑
    public static final String URL_POST_UNBIND_KEYS = URL + "/f/service/unbindKeys";
    // 获取钥匙的历史记录
    public static final String URL_POST_GET_KEYS_HISTORY = URL + "/f/service/getSmartLockRecords";
    // 删除钥匙历史记录
    public static final String URL_POST_DELETE_KEYS_HISTORY = URL + "/f/service/deleteSmartLockRecords";
    // 清空钥匙历史记录
    public static final String URL_POST_CLEAR_KEYS_HISTORY = URL + "/f/service/clearKeysHistory";

    /**************************************************************************************
     * 设备相关
     */
    //获取设备定时任务信息
    public static final String URL_GETDEVICE_TIMEDTASKINFO = URL + "/s/service/getDeviceTimedTaskInfo";
    // 删除设备的绑定关系
    public static final String URL_UNBIND_DEVICE = URL + "/f/service/unbindDevice";
    // 更改(修改昵称/设置默认设备)设备信息
    public static final String URL_RENAME_DEVICE = URL + "/f/service/renameDevice";
    // 查询网关支持的子设备类型
    public static final String URL_GET_SUB_DEVICES = URL + "/f/service/querySubdeviceTypesSupported";
    // 产品说明书
    public static final String URL_GET_PRODUCT_MANUAL = URL + "/c/service/getProductManual";
    // 批量激活设备
    public static final String URL_BATCH_ACTIVE = URL + "/f/service/batchActiveSig";
    // 批量绑定设备
    public static final String URL_BATCH_BIND = URL + "/f/service/batchBind";

    /**************************************************************************************
     * 场景相关
     */
    // 获取触发设备列表
    public static final String URL_IFTTT_DEVICE_LIST = URL + "/f/service/getIftttDeviceList";
    // 场景列表
    public static final String URL_LIST_SCENE = URL + "/c/service/listScene";
    // 场景详情
    public static final String URL_SCENE_DETAIL = URL + "/c/service/getSceneDetail";
    // 创建场景
    public static final String URL_CREATE_SCENE = URL + "/c/service/createScene";
    // 删除场景
    public static final String URL_DELETE_SCENE = URL + "/c/service/delScene";
    // 编辑场景
    public static final String URL_UPDATE_SCENE = URL + "/c/service/updateScene";
    // 直接执行场景
    public static final String URL_EXECUTE_SCENE = URL + "/c/service/executeScene";
    // 停止场景
    public static final String URL_STOP_SCENE = URL + "/c/service/stopScene";
    // 获取所有场景执行记录
    public static final String URL_SCENE_RECORD = URL + "/c/service/getSceneRecordList";
    // 获取指定场景执行记录
    public static final String URL_SCENE_RECORD_DETAIL = URL + "/c/service/getSceneRecordDetail";


    /**************************************************************************************
     * ifttt相关
     */
    // 获取用户的ifttt列表
    public static final String URL_GET_IFTTT_LIST = URL + "/f/service/ifttt/list";
    // 上传ifttt脚本
    public static final String URL_CREATE_SCRIPT = URL + "/f/service/ifttt/upload";
    // 删除ifttt脚本
    public static final String URL_REMOVE_SCRIPT = URL + "/f/service/ifttt/remove";
    // 启动指定ifttt脚本
    public static final String URL_START_SCRIPT = URL + "/f/service/ifttt/start";
    // 停止ifttt脚本
    public static final String URL_STOP_SCRIPT = URL + "/f/service/ifttt/stop";
    // 添加事件
    public static final String URL_ADD_EVENT = URL + "/f/service/ifttt/addEvent";
    // 删除事件
    public static final String URL_DELETE_EVENT = URL + "/f/service/ifttt/delEvent";
    // 增加动作
    public static final String URL_ADD_ACTION = URL + "/f/service/ifttt/addAction";
    // 删除某个动作
    public static final String URL_DELETE_ACTION = URL + "/f/service/ifttt/delAction";
    // 添加逻辑
    public static final String URL_ADD_LOGIC = URL + "/f/service/ifttt/addLogic";
    // 删除某个逻辑
    public static final String URL_DELETE_LOGIC = URL + "/f/service/ifttt/delLogic";
    // 启动某个逻辑
    public static final String URL_ENABLE_LOGIC = URL + "/f/service/ifttt/enableLogic";
    // 暂停某个逻辑
    public static final String URL_DISABLE_LOGIC = URL + "/f/service/ifttt/disableLogic";

    // 查询指定ifttt脚本状态
    public static final String URL_CHECK_STATUS = URL + "/f/service/ifttt/checkStatus";
    //通知用户情景模式是否激活
    public static final String URL_SCENARIO_ACTIVE = URL + "/f/service/ifttt/scenarioActived";

    // 获取逻辑日志
    public static final String URL_GET_LOG = URL + "/f/service/ifttt/logic/log";

    // 获取用户日志
    public static final String URL_GET_USER_LOGS = URL + "/f/service/ifttt/logs";
}
