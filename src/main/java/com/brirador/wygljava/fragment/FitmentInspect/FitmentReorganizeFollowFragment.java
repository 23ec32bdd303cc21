/*
 * Turns the follow-up list of the host activity's rectification entity into two-line rows of date,
 * user and content. The rows appear in a ListView that shows an empty-text view when there are
 * none.
 */
package com.brirador.wygljava.fragment.FitmentInspect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.fitmentInspect.FitmentReorganizeDetail;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeE;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改单的跟进记录, 按时间先后
 */
public class FitmentReorganizeFollowFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> lines = new ArrayList<>();
        FitmentInspectReorganizeE e = ((FitmentReorganizeDetail) getActivity()).getFitmentInspectReorganize();
        // A null entity or a null follow list leaves lines empty, which makes txvNoFollow show
        // instead.
        if (e != null && e.FollowList != null) {
            for (FitmentInspectReorganizeE.Follow f : e.FollowList) {
                // Rows keep FollowList's order, and null fields print as null.
                lines.add(f.FollowDate + "  " + f.FollowUserName + "\n" + f.FollowContent);
            }
        }
        View view = inflater.inflate(R.layout.fragment_fitment_reorganize_follow, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lsvFollow);
        listView.setEmptyView(view.findViewById(R.id.txvNoFollow));
        // The adapter wraps this local list, which is built anew each time the view is created.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines));
        return view;
    }
}
