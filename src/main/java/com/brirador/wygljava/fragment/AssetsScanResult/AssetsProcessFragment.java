package com.brirador.wygljava.fragment.AssetsScanResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.assets.AssetsListDetailE;
import com.brirador.wygljava.fragment.BaseFragment;

/**
 * 资产扫码结果页签: 该资产的盘点记录
 */
public class AssetsProcessFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView txv = new TextView(getActivity());
        txv.setPadding(24, 24, 24, 24);
        AssetsListDetailE e = AssetsDetailFragment.getAssets(this);
        if (e == null || e.OpDate == null) {
            txv.setText("暂无盘点记录");
        } else {
            txv.setText("盘点时间: " + e.OpDate + "\n盘点结果: " + (e.Result == 1 ? "正常" : "异常")
                    + "\n备注: " + (e.Remark == null ? "" : e.Remark) + (e.IsNeedUpLoad == 1 ? "\n(待上传)" : ""));
        }
        return txv;
    }
}
