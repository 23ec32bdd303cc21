package com.brirador.wygljava.house.fragment;

import android.support.v4.app.Fragment;

public class CheckHouseUnReadFragment extends Fragment {
}
