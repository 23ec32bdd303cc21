/*
 * Fills the inspection info layout from the rectification entity held by the host
 * FitmentReorganizeDetail activity. If that entity is null, the layout keeps its default texts.
 */
package com.brirador.wygljava.fragment.FitmentInspect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.fitmentInspect.FitmentReorganizeDetail;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeE;

/**
 * 整改单的巡查信息
 */
public class FitmentInspectInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fitment_inspect_info, container, false);
        // Works only when hosted by FitmentReorganizeDetail. The entity is read once here, so
        // later changes to it show only when the view is rebuilt.
        FitmentInspectReorganizeE e = ((FitmentReorganizeDetail) getActivity()).getFitmentInspectReorganize();
        if (e != null) {
            ((TextView) view.findViewById(R.id.txvHouseName)).setText(e.HouseName);
            ((TextView) view.findViewById(R.id.txvInspectDate)).setText(e.InspectDate);
            ((TextView) view.findViewById(R.id.txvInspectUser)).setText(e.InspectUserName);
            ((TextView) view.findViewById(R.id.txvProblem)).setText(e.ProblemContent);
            ((TextView) view.findViewById(R.id.txvLimitDate)).setText(e.ReorganizeLimitDate);
            ((TextView) view.findViewById(R.id.txvState)).setText(e.ReorganizeStateName);
        }
        return view;
    }
}
