/*
 * Shows one scanned asset as plain text. The asset id comes from the host activity's intent and
 * the record from the local SQLite helper. A single padded TextView lists the record's fields.
 */
package com.brirador.wygljava.fragment.AssetsScanResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.bean.assets.AssetsCheck_Sql;
import com.brirador.wygljava.agent.data.entity.assets.AssetsListDetailE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragment;

/**
 * 资产扫码结果页签: 扫到的资产 (本地盘点库中 AssetsID 为 "ID" 的资产) 的信息
 */
public class AssetsDetailFragment extends BaseFragment {

    /**
     * Shared with AssetsProcessFragment. The long ID extra is cast to int, so a value above
     * Integer.MAX_VALUE wraps, and a missing extra gives 0.
     */
    static AssetsListDetailE getAssets(BaseFragment fragment) {
        int id = (int) fragment.getActivity().getIntent().getLongExtra("ID", 0);
        return AssetsCheck_Sql.getInstance(fragment.getActivity()).GetPlanDetailSignalByQueryAssetsID(id, new ReturnCodeE());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView txv = new TextView(getActivity());
        txv.setPadding(24, 24, 24, 24);
        AssetsListDetailE e = getAssets(this);
        // A null record shows a not-found text; otherwise OrgValue goes through Utils.getRound
        // with 2, and OpDate is parsed by DataUtils.getDate and printed as yyyy-MM-dd.
        txv.setText(e == null ? "未找到该资产" : "资产名称: " + e.AssetsName + "\n资产编码: " + e.AssetsCode
                + "\n保管人: " + e.CustodianName + "\n使用人: " + e.NowUserName + "\n存放地点: " + e.Place
                + "\n原值: " + Utils.getRound(e.OrgValue, 2) + "\n开账日期: " + DataUtils.getDateStrFormat(DataUtils.getDate(e.OpDate), "yyyy-MM-dd"));
        return txv;
    }
}
