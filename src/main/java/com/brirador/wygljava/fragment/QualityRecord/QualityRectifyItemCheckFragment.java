package com.brirador.wygljava.fragment.QualityRecord;
import android.support.v4.app.Fragment;


/**
 * QualityRectifyItemCheckFragment
 */
public class QualityRectifyItemCheckFragment extends Fragment {

}
