package com.hd.patrolsdk.modules.car.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.modules.car.interfaces.ICarManager;

/**
 * 车位分配-员工
 */

public class CarManagerPresent extends BasePresenter<ICarManager> {

}
