/*
 * A placeholder tab that shows only the centred word 订单, in a TextView built in code with no
 * layout resource and no data.
 */
package com.brirador.wygljava.fragment.PHPT;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 陪护首页的订单页(陪护版主页第 1 个标签)
 */
public class PHOrderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText("订单");
        return view;
    }
}
