package com.brirador.wygljava.mvpmodule.houseVisit;

import android.support.v4.app.Fragment;

public class HouseVisitSliderViewFragment extends Fragment {
}
