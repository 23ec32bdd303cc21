package com.brirador.wygljava.fragment.FitmentInspect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirador.wygljava.activity.fitmentInspect.FitmentReorganizeDetail;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeE;

/**
 * 整改单的巡查信息
 */
public class FitmentInspectInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView txvInfo = new TextView(getActivity());
        txvInfo.setPadding(32, 32, 32, 32);
        FitmentInspectReorganizeE e = ((FitmentReorganizeDetail) getActivity()).getFitmentInspectReorganize();
        if (e != null) {
            txvInfo.setText("房产：" + e.HouseName
                    + "\n巡查时间：" + e.InspectDate
                    + "\n巡查人：" + e.InspectUserName
                    + "\n问题：" + e.ProblemContent
                    + "\n整改期限：" + e.ReorganizeLimitDate
                    + "\n状态：" + e.ReorganizeStateName);
        }
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(txvInfo);
        return scrollView;
    }
}
