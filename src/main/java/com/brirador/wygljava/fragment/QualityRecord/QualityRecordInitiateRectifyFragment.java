/*
 * Reuses the review list but requests list code 6411, and marks each opened detail with
 * EXTRA_INITIATE_RECTIFY set to true.
 */
package com.brirador.wygljava.fragment.QualityRecord;

import android.content.Intent;

import com.brirador.wygljava.activity.qualityRecord.QualityRecordReviewDetailList;

/**
 * 我发起的整改: 我检查时发起整改的记录; 点开以发起整改模式查看其明细
 */
public class QualityRecordInitiateRectifyFragment extends QualityRecordReviewListFragment {

	@Override
	protected String apiCode() {
		return "6411";
	}

	@Override
	protected void decorate(Intent intent) {
		intent.putExtra(QualityRecordReviewDetailList.EXTRA_INITIATE_RECTIFY, true);
	}
}
