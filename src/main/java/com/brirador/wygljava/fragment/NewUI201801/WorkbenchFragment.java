package com.brirador.wygljava.fragment.NewUI201801;

import android.support.v4.app.Fragment;

public class WorkbenchFragment extends Fragment {
}
