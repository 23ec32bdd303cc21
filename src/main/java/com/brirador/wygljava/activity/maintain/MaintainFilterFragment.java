package com.brirador.wygljava.activity.maintain;

import android.support.v4.app.Fragment;

public class MaintainFilterFragment extends Fragment {
}
