package com.brirador.wygljava.fragment.QualtyRevise;
import android.support.v4.app.Fragment;


/**
 * HxQualityReviseDetailFragment
 */
public class HxQualityReviseDetailFragment extends Fragment {

	public void initFileView() {
	}
}
