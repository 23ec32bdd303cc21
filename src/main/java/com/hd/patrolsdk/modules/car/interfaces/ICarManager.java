/*
 * View callback that receives a list of untyped items.
 */
package com.hd.patrolsdk.modules.car.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;

import java.util.List;

/**
 * 车位分配-员工
 */

public interface ICarManager extends IBaseView {

    void onCarManager(List<?> mDeliveryManagerMode);

}
