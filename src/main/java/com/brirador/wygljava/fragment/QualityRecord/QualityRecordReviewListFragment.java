package com.brirador.wygljava.fragment.QualityRecord;
import android.support.v4.app.Fragment;


/**
 * QualityRecordReviewListFragment
 */
public class QualityRecordReviewListFragment extends Fragment {

}
