package com.hd.patrolsdk.modules.camera.present;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.modules.camera.view.interfaces.IVideoEditInterface;

import java.math.BigDecimal;

/**
 * Presenter contract for trimming a clip; start and end are given in seconds as BigDecimal to keep
 * fractions exact.
 */
public interface IVideoPresent extends IBasePresenter<IVideoEditInterface> {

    /**
     * 剪切视频，
     * @param path 原始地址
     * @param toPath 保存地址
     * @param startTimeS 剪切时长 开始点 秒
     * @param endTimeS 剪切时长 结束点 秒
     */
    void cut(String path,String toPath,BigDecimal startTimeS,BigDecimal endTimeS);

}
