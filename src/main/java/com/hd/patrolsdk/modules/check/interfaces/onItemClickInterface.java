package com.hd.patrolsdk.modules.check.interfaces;

import com.hd.restful.model.check.list.RejectReasonResponse;

/**
 * Called when a reject reason is picked.
 */
public interface onItemClickInterface {
    /**
     * 返回参数
     *
     * @param position 默认选中位置
     * @param data     默认值结果
     */
    void onItemSeleted(int position, RejectReasonResponse.Data data);
}
