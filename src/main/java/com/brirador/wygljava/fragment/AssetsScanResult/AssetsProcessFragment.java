/*
 * Shows the check data held on the scanned asset's entry, loaded through
 * AssetsDetailFragment.getAssets, as one padded text block.
 */
package com.brirador.wygljava.fragment.AssetsScanResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.assets.AssetsListDetailE;
import com.brirador.wygljava.agent.util.DataUtils;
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
        // No entry, or an entry without CreateTime, is treated as having no record.
        if (e == null || e.CreateTime == null) {
            txv.setText("暂无盘点记录");
        } else {
            // Result indexes this array, and 0 or anything outside 1..5 prints empty; for example,
            // Result 3 gives 遗失, and IsNeedUpLoad equal to 1 adds a pending-upload line.
            String[] results = {"", "在用", "更新", "遗失", "报废", "调拨"};
            txv.setText("盘点时间: " + DataUtils.getDateStrFormat(DataUtils.getDate(e.CreateTime), "yyyy-MM-dd HH:mm")
                    + "\n盘点结果: " + (e.Result > 0 && e.Result < results.length ? results[e.Result] : "")
                    + "\n备注: " + (e.Remark == null ? "" : e.Remark) + (e.IsNeedUpLoad == 1 ? "\n(待上传)" : ""));
        }
        return txv;
    }
}
