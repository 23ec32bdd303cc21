/*
 * Detail screen for one quality review record. initFileView loads the record by the host's int
 * "ID" extra and reuses the static helpers of HxQualityReviseDetailFragment to fill the check and
 * rectification views. It then fills the review section and decides whether it can still be
 * edited. save validates the pass choice and text, stamps the record with the current user, time,
 * status 2 and the upload flag, and writes the photo list before it updates the record. The
 * activity closes only when both writes succeed, and camera or gallery results reach the photo
 * grid through onActivityResult.
 */
package com.brirador.wygljava.fragment.QualityReview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.QualtyRevise.HxQualityReviseDetailFragment;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

/**
 * 品质复查单 (宿主 extra ID) 的详情: 检查的问题和整改, 及复核人记录的复核 (合格与否、说明和照片).
 * 完成复核后存入本机待上传 (IsNeedUpLoad 1), 由复核列表的上传发出; 已上传的只看不改
 */
public class HxQualityReviewDetailFragment extends BaseFragment {

	/** 复核照片, 与处理过程的完成复核、上传所读的相同 */
	private static final short FILE_KIND = 97;

	private View view;
	private RadioGroup rdgReviewPass;
	private EditText edtReviewResult;
	private MediaTakerGridView gvPhotos;
	private Button btnSave;
	/**
	 * Rebuilt on every initFileView; save reads its file names both for ReviewFileCount and for
	 * the photo rows, so both always reflect the same grid contents.
	 */
	private GridImageAdapter adp;
	private B_Photo_Sql bPhotoDB;
	private Hx_B_QualityPlanReview_Sql bSql;
	/**
	 * Loaded by initFileView and mutated in place by save; when the lookup returns null, editable
	 * stays false, so the save button's handler never reaches save.
	 */
	private HX_B_QualityReviseAndReview review;
	/**
	 * Set only in initFileView; the click handler checks it before calling save.
	 */
	private boolean editable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.a_hx_fragment_review_detail, container, false);
		bSql = Hx_B_QualityPlanReview_Sql.getInstance(getActivity());
		bPhotoDB = new B_Photo_Sql(getActivity());
		rdgReviewPass = (RadioGroup) view.findViewById(R.id.rdgReviewPass);
		edtReviewResult = (EditText) view.findViewById(R.id.edtReviewResult);
		gvPhotos = (MediaTakerGridView) view.findViewById(R.id.gvPhotos);
		btnSave = (Button) view.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is also hidden when not editable; this check is a second gate.
				if (editable) save();
			}
		});
		initFileView();
		return view;
	}

	/** 重新读取并显示 */
	public void initFileView() {
		// Guards calls that arrive before onCreateView has inflated the layout.
		if (view == null) return;
		// A missing extra gives -1; a null result leaves every view as inflated and editable at
		// its default of false.
		review = bSql.GetRevisePlanByQueryID(getActivity().getIntent().getIntExtra("ID", -1), new ReturnCodeE());
		if (review == null) return;
		// Uses the same binder as the rectification screen, so this layout must contain every view
		// id that bindCheck looks up.
		HxQualityReviseDetailFragment.bindCheck(view, review);
		((TextView) view.findViewById(R.id.txvReviseUserName)).setText(review.ReviseUserName);
		((TextView) view.findViewById(R.id.txvReviseDate)).setText(DataUtils.getDateTimeFormatNormal(review.ReviseDate));
		((TextView) view.findViewById(R.id.txvReviseReason)).setText(HxQualityReviseDetailFragment.reasonText(review,
				Hx_B_QualityPlanRevise_Sql.getInstance(getActivity()).GetReviseReasonAndSolution()));
		((TextView) view.findViewById(R.id.txvReviseSolution)).setText(review.ReviseSolution);
		((TextView) view.findViewById(R.id.txvReviseAction)).setText(review.ReviseAction);
		// Status 0 marks a record still waiting for review; its radio group stays unchecked, so
		// save forces the reviewer to choose.
		if (review.ReviewStatus != 0) {
			// IsReviewPass 1 checks the pass button; any other value checks the fail button.
			rdgReviewPass.check(review.IsReviewPass == 1 ? R.id.rbReviewPass : R.id.rbReviewNoPass);
		}
		edtReviewResult.setText(review.ReviewResult);
		// 待复核的, 或已复核而未上传的可以修改
		editable = review.ReviewStatus == 0 || review.IsNeedUpLoad == 1;
		edtReviewResult.setEnabled(editable);
		// Disabling a RadioGroup does not disable its children, so each button is disabled one by
		// one.
		for (int i = 0; i < rdgReviewPass.getChildCount(); i++) rdgReviewPass.getChildAt(i).setEnabled(editable);
		btnSave.setVisibility(editable ? View.VISIBLE : View.GONE);
		// Existing photos are found by the record ID and this screen's FILE_KIND, the same pair
		// that save writes.
		adp = new GridImageAdapter(getActivity(), bPhotoDB.GetPhotoNameList(review.ID, FILE_KIND));
		// Read-only records lose the add-photo tile, so no new photos can be attached.
		if (!editable) adp.RemoveAddPhoto();
		// Called after the adapter has been trimmed, so the grid shows the adapter with or without
		// the add tile as decided above.
		gvPhotos.setMeidaAdapter(getActivity(), true, LocalStoreSingleton.getInstance().getAppSettingByIndex(32) == 0, false, false, 9, adp, !editable);
	}

	private void save() {
		// -1 means no radio button is checked.
		if (rdgReviewPass.getCheckedRadioButtonId() == -1) {
			toastShow("请选择复核结果", Toast.LENGTH_SHORT);
			return;
		}
		// Trimmed, so input made only of whitespace counts as empty.
		String result = edtReviewResult.getText().toString().trim();
		if (result.isEmpty()) {
			toastShow("请输入复核说明", Toast.LENGTH_SHORT);
			return;
		}
		// Any checked id other than rbReviewPass records 0.
		review.IsReviewPass = rdgReviewPass.getCheckedRadioButtonId() == R.id.rbReviewPass ? 1 : 0;
		review.ReviewResult = result;
		review.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();
		review.ReviewUserName = LocalStoreSingleton.getInstance().getUserName();
		review.ReviewDate = DataUtils.getNowToFormatLong();
		// Status 2 together with IsNeedUpLoad 1 keeps the record editable when reopened, as long
		// as the flag stays 1.
		review.ReviewStatus = 2;
		// Counted from the grid's current files, so removing photos before saving lowers the
		// count.
		review.ReviewFileCount = adp.getFileNames().size();
		review.IsNeedUpLoad = 1;
		PhotoE photo = new PhotoE();
		// Photo rows are keyed to the review ID as both the client and the server table ID.
		photo.ClientTableID = review.ID;
		photo.ServerTableID = review.ID;
		photo.IsUpLoad = 0;
		photo.FileKind = FILE_KIND;
		// Photos are written first and the record is updated only on a positive Code; on failure
		// the in-memory review keeps the new values but the stored record is not updated.
		ReturnCodeE rc = bPhotoDB.Save(photo, adp.getFileNames());
		// The update receives the photo save's ReturnCodeE and its result replaces it, so the
		// check below sees the last step.
		if (rc.Code > 0) rc = bSql.updateHX_B_QualityRevise(review, rc);
		if (rc.Code > 0) {
			toastShow("复核已完成，请上传", Toast.LENGTH_SHORT);
			// Closes the host activity only after both writes have reported a positive Code.
			getActivity().finish();
		} else {
			// A null Summary adds nothing, so the message never ends in "null".
			toastShow("保存失败！" + (rc.Summary == null ? "" : rc.Summary), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Forwards activity results to the photo grid; without this, the grid never receives photos
	 * that were taken or picked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照、选图的结果交给照片格
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}
}
