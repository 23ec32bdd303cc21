/*
 * Holds the string constants used as message method names (routing keys) and as JSON field keys
 * such as method, params, timestamp, req_id, result and device identifiers. As interface fields
 * they are implicitly public, static and final.
 */
package cn.alrebex.it.hdtoolkits.Gson;

public interface IProtocol {

    //routing key
    public static final String CLOUD_REQ_METHODS_DL_REPORT_UPGRADE_STA = "dl_report_upgrade_sta";//升级结果
    public static final String REMOTE_REQ_METHODS_DR_REPORT_DEV_STATUS = "dr_report_dev_status";

    //端到端可视对讲方法
    public static final String VISUAL_TELCOM_METHOD_CALL_FROM_DOOR = "dm_call_from_doorlock";

    /*
        params key
     */
    public static final String PARAMS_KEY_COMNON_METHOD = "method";
    /**
     * Each constant's value is the exact key string that gets used, so changing a value changes
     * the key, while renaming a constant does not.
     */
    public static final String PARAMS_KEY_COMNON_PARAMS = "params";
    public static final String PARAMS_KEY_COMNON_TIMESTAMP = "timestamp";
    public static final String PARAMS_KEY_COMNON_REQ_ID = "req_id";
    public static final String PARAMS_KEY_COMNON_RESULT = "result";
    public static final String PARAMS_KEY_COMNON_CODE = "code";
    public static final String PARAMS_KEY_COMNON_CONTENT = "content";
    public static final String PARAMS_KEY_COMNON_LIST = "list";

    public static final String PARAMS_KEY_COMMON_NODE_ID = "nodeid";
    public static final String PARAMS_KEY_COMMON_DEVICE_UUID = "device_uuid";//"device_uuid"
    public static final String PARAMS_KEY_COMMON_UUID = "uuid";

    public static final String PARAMS_KEY_ATTRIBUTE = "attribute";

    public static final String PARAMS_KEY_STATUS_MODIFIED_AT = "status_modified_at";
}
