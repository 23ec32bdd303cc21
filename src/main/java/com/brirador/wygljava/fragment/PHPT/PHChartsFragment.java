package com.brirador.wygljava.fragment.PHPT;

import android.support.v4.app.Fragment;

public class PHChartsFragment extends Fragment {
}
