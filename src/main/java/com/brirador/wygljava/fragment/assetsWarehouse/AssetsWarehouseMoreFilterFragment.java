/*
 * Extra filter form with brand, specification and model fields, whose EditTexts are filled in by
 * the generated view binding. It registers with the default EventBus in initView and unregisters
 * in onDestroy, and a sticky EventBean of type 3 carries earlier filter values to prefill the
 * fields. Hosts read the current input through the three getters.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.widget.EditText;

import com.brirador.delegate.base.BaseFragment;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.event.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AssetsWarehouseMoreFilterFragment extends com.brirador.delegate.base.BaseFragment {

    EditText etBrand;
    EditText etSpecification;
    EditText etModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assets_warehouse_more_filter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Being sticky, an event posted before registration is delivered as soon as register runs; the
     * value is expected as [brand, specification, model], and any other length leaves the fields
     * unchanged.
     */
    @Subscribe(sticky = true)
    public void getOldFilter(EventBean<String[]> eventBean) {
        if (eventBean.type == 3) {
            if (eventBean.value != null && eventBean.value.length == 3) {
                etBrand.setText(eventBean.value[0]);
                etSpecification.setText(eventBean.value[1]);
                etModel.setText(eventBean.value[2]);
            }
            // 事件处理结束后需要清除事件
            EventBus.getDefault().removeStickyEvent(eventBean);
        }
    }

    public String getBrand() {
        // Returns null before the views are bound, otherwise the trimmed text, which is "" for an
        // empty field.
        return etBrand == null ? null : etBrand.getText().toString().trim();
    }

    public String getSpec() {
        return etSpecification == null ? null : etSpecification.getText().toString().trim();
    }

    public String getModel() {
        return etModel == null ? null : etModel.getText().toString().trim();
    }
}
