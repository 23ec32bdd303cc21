package com.brirador.wygljava.fragment.QualityReview;
import android.support.v4.app.Fragment;
import android.content.Intent;


/**
 * HxQualityReviewDetailFragment
 */
public class HxQualityReviewDetailFragment extends Fragment {

	public void onActivityResult(int p0, int p1, Intent p2) {
	}

	public void initFileView() {
	}
}
