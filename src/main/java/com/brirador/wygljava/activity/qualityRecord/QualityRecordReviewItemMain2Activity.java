/*
 * Copies the value of extra_quality_record_review_detail under the key QualityRecordReviewDetailE
 * before the inherited onCreate runs. An existing QualityRecordReviewDetailE extra is left
 * untouched.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.os.Bundle;

/**
 * 我发起的整改的复查项: 同复查项页, 复查项在 extra "extra_quality_record_review_detail" 里
 */
public class QualityRecordReviewItemMain2Activity extends QualityRecordReviewItemMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!getIntent().hasExtra("QualityRecordReviewDetailE")) {
			getIntent().putExtra("QualityRecordReviewDetailE", getIntent().getSerializableExtra("extra_quality_record_review_detail"));
		}
		super.onCreate(savedInstanceState);
	}
}
