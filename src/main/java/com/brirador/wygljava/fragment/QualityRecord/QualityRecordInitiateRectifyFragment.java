package com.brirador.wygljava.fragment.QualityRecord;
import android.support.v4.app.Fragment;


/**
 * QualityRecordInitiateRectifyFragment
 */
public class QualityRecordInitiateRectifyFragment extends Fragment {

}
