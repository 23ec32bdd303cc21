package com.brirador.wygljava.fragment.QualityReview;
import android.support.v4.app.Fragment;


/**
 * QualityReviewItemRectifyFragment
 */
public class QualityReviewItemRectifyFragment extends Fragment {

}
