/*
 * A placeholder tab that shows only the centred word 护工, in a TextView built in code with no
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
 * 陪护首页的护工页(陪护版主页第 3 个标签)
 */
public class PHNurWokersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText("护工");
        return view;
    }
}
