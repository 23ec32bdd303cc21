/*
 * Builds ten mock visitor applications with generated addresses and random numbers, and passes
 * them to the view if one is bound.
 */
package com.hd.patrolsdk.modules.permitthrough.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.modules.permitthrough.interfaces.IVisitorApplyList;
import com.hd.patrolsdk.modules.permitthrough.model.VisitorApply;

import java.util.ArrayList;

public class VisitorApplyListPresent extends BasePresenter<IVisitorApplyList> {


    public void queryList() {
        ArrayList<VisitorApply> list = new ArrayList<VisitorApply>();
        for (int i = 0; i < 10; i++) {
            VisitorApply temp = new VisitorApply();
            // The building number runs from 1 to 10; for example, i = 0 gives "1栋2单元206室".
            temp.setAddress((i + 1) + "栋2单元206室");
            double pow = Math.pow(10.0, 11.0);
            //使用Math.random()方法随机生成模拟手机号
            double r = Math.random();
            // The value lies below 10^11, and Java prints doubles of 10^7 or more in exponent
            // form, for example "5.2E10".
            temp.mobile = "" + (r * pow);
            list.add(temp);
        }
        if (view != null) {
            view.onVisitorApplyList(list);
        }
    }
}
