package com.brirador.wygljava.fragment.QualityReview;
import android.support.v4.app.Fragment;


/**
 * QualityReviewItemCheckFragment
 */
public class QualityReviewItemCheckFragment extends Fragment {

}
