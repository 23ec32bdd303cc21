/*
 * Detail and editing screen for one quality rectification record, loaded by the host's int "ID"
 * extra. Reason, solution and action-mode options come as one flat list. pickReason, pickSolutions
 * and pickActionMode filter it by Type 1, 2 and 3 respectively, and chain the options through
 * ParentID. The pickers write their choices into the in-memory record and refresh the labels. save
 * then validates, stamps the user, time, status 2 and the upload flag, and writes the photos
 * before the record. bindCheck and reasonText are static so the review screen can show the same
 * fields.
 */
package com.brirador.wygljava.fragment.QualtyRevise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseReasonAndSolution;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质整改单 (宿主 extra ID) 的详情: 检查出的问题, 及整改人记录的整改 (原因、措施、方式、说明和照片).
 * 完成整改后存入本机待上传 (IsNeedUpLoad 1), 由整改列表的上传发出; 已上传的只看不改
 */
public class HxQualityReviseDetailFragment extends BaseFragment {

	/** 整改照片, 与处理过程的完成整改、上传所读的相同 */
	private static final short FILE_KIND = 96;
	/**
	 * Dialog titles by level; the length of this array (3) also limits how deep pickReason goes.
	 */
	private static final String[] REASON_TITLES = {"原因类型", "整改原因", "次级原因"};

	private View view;
	private TextView txvReviseReason, txvReviseSolution, txvReviseActionMode;
	private EditText edtReviseAction;
	private MediaTakerGridView gvPhotos;
	private Button btnSave;
	private GridImageAdapter adp;
	private B_Photo_Sql bPhotoDB;
	private Hx_B_QualityPlanRevise_Sql bSql;
	private HX_B_QualityReviseAndReview revise;
	private boolean editable;
	/**
	 * Replaced from the database on every initFileView; the picker helpers filter this cached list
	 * instead of querying again.
	 */
	private List<HX_B_QualityReviseReasonAndSolution> options = new ArrayList<HX_B_QualityReviseReasonAndSolution>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.a_hx_fragment_revise_detail, container, false);
		bSql = Hx_B_QualityPlanRevise_Sql.getInstance(getActivity());
		bPhotoDB = new B_Photo_Sql(getActivity());
		txvReviseReason = (TextView) view.findViewById(R.id.txvReviseReason);
		txvReviseSolution = (TextView) view.findViewById(R.id.txvReviseSolution);
		txvReviseActionMode = (TextView) view.findViewById(R.id.txvReviseActionMode);
		edtReviseAction = (EditText) view.findViewById(R.id.edtReviseAction);
		gvPhotos = (MediaTakerGridView) view.findViewById(R.id.gvPhotos);
		btnSave = (Button) view.findViewById(R.id.btnSave);
		view.findViewById(R.id.lnlReviseReason).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the reason chain at the root, ParentID "0", level 0.
				if (editable) pickReason("0", 0);
			}
		});
		view.findViewById(R.id.lnlReviseSolution).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editable) pickSolutions();
			}
		});
		view.findViewById(R.id.lnlReviseActionMode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editable) pickActionMode();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editable) save();
			}
		});
		initFileView();
		return view;
	}

	/**
	 * Turns null into an empty string; save also uses it for the failure summary.
	 */
	static String v(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** 检查项、检查人、时间、问题和整改期限 */
	public static void bindCheck(View view, HX_B_QualityReviseAndReview d) {
		((TextView) view.findViewById(R.id.txvItemName)).setText(d.ItemName);
		((TextView) view.findViewById(R.id.txvCheckUserName)).setText(d.CheckUserName);
		((TextView) view.findViewById(R.id.txvCheckDate)).setText(DataUtils.getDateTimeFormatNormal(d.CheckDate));
		((TextView) view.findViewById(R.id.txvCheckRemark)).setText(d.CheckRemark);
		((TextView) view.findViewById(R.id.txvReviseLimit)).setText(DataUtils.getDateTimeFormatNormal(d.ReviseLimit));
	}

	/** 整改原因: 原因类型 / 整改原因 / 次级原因 */
	public static String reasonText(HX_B_QualityReviseAndReview d, List<HX_B_QualityReviseReasonAndSolution> options) {
		// Joins the type name with the stored first-level and second-level reason names and skips
		// empty parts; e.g. type "A", ReviseReason1 null and Revise2ndReason1 "C" give "A / C".
		StringBuilder sb = new StringBuilder();
		// Only the type name is looked up among the options; the two reason names are read from
		// the record itself.
		HX_B_QualityReviseReasonAndSolution type = find(options, 1, String.valueOf(d.ReasonType));
		for (String name : new String[]{type == null ? null : type.Name, d.ReviseReason1, d.Revise2ndReason1}) {
			// A separator is added only when something is already in the builder, so the text
			// never starts with " / ".
			if (!TextUtils.isEmpty(name)) sb.append(sb.length() > 0 ? " / " : "").append(name);
		}
		return sb.toString();
	}

	/**
	 * Scans the list in order and returns the first option with this Type whose ID, as a string,
	 * equals id; it returns null when nothing matches, including when id is null.
	 */
	private static HX_B_QualityReviseReasonAndSolution find(List<HX_B_QualityReviseReasonAndSolution> options, int type, String id) {
		for (HX_B_QualityReviseReasonAndSolution o : options) {
			if (o.Type == type && String.valueOf(o.ID).equals(id)) return o;
		}
		return null;
	}

	/** 重新读取并显示 */
	public void initFileView() {
		// Guards calls that arrive before onCreateView.
		if (view == null) return;
		// A missing extra gives -1; with no record, the options and views keep their earlier state
		// and editable stays false.
		revise = bSql.GetRevisePlanByQueryID(getActivity().getIntent().getIntExtra("ID", -1), new ReturnCodeE());
		if (revise == null) return;
		// Loaded after the record so that reasonText and find below see the current list.
		options = bSql.GetReviseReasonAndSolution();
		bindCheck(view, revise);
		txvReviseReason.setText(reasonText(revise, options));
		txvReviseSolution.setText(revise.ReviseSolution);
		// The action mode is stored as an option ID string and shown by name; the label is blank
		// when no Type 3 option matches.
		HX_B_QualityReviseReasonAndSolution mode = find(options, 3, revise.ReviseActionMode);
		txvReviseActionMode.setText(mode == null ? "" : mode.Name);
		edtReviseAction.setText(revise.ReviseAction);
		// 待整改的, 或已整改而未上传的可以修改
		editable = revise.ReviseStatus == 0 || revise.IsNeedUpLoad == 1;
		edtReviseAction.setEnabled(editable);
		btnSave.setVisibility(editable ? View.VISIBLE : View.GONE);
		// Photos are found by the record ID and this screen's FILE_KIND, the same pair that save
		// writes.
		adp = new GridImageAdapter(getActivity(), bPhotoDB.GetPhotoNameList(revise.ID, FILE_KIND));
		if (!editable) adp.RemoveAddPhoto();
		gvPhotos.setMeidaAdapter(getActivity(), true, LocalStoreSingleton.getInstance().getAppSettingByIndex(32) == 0, false, false, 9, adp, !editable);
	}

	/**
	 * Filters the cached list by Type and, unless parents is null, by whether ParentID's string
	 * form is in parents; e.g. type 1 with ["0"] gives the top-level reason types.
	 */
	private List<HX_B_QualityReviseReasonAndSolution> options(int type, List<String> parents) {
		List<HX_B_QualityReviseReasonAndSolution> list = new ArrayList<HX_B_QualityReviseReasonAndSolution>();
		for (HX_B_QualityReviseReasonAndSolution o : options) {
			if (o.Type == type && (parents == null || parents.contains(String.valueOf(o.ParentID)))) list.add(o);
		}
		return list;
	}

	/**
	 * A parallel array, so the dialog's index maps straight back to the option at the same
	 * position in the list.
	 */
	private static String[] names(List<HX_B_QualityReviseReasonAndSolution> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) names[i] = list.get(i).Name;
		return names;
	}

	/** 逐级选原因, 到没有下级为止 */
	private void pickReason(String parentID, final int level) {
		List<String> parents = new ArrayList<String>();
		parents.add(parentID);
		final List<HX_B_QualityReviseReasonAndSolution> list = options(1, parents);
		// An empty list at level 0 means there is nothing to choose; at a deeper level it silently
		// ends the chain and keeps the choices already made.
		if (list.isEmpty()) {
			if (level == 0) toastShow("没有整改原因可选，请先下载整改", Toast.LENGTH_SHORT);
			return;
		}
		new AlertDialog.Builder(getActivity()).setTitle(REASON_TITLES[level]).setItems(names(list), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HX_B_QualityReviseReasonAndSolution o = list.get(which);
				// Level 0 sets the type and clears the first-level reason; levels 0 and 1 both
				// clear the second-level reason, so no lower choice survives a change above it.
				if (level == 0) {
					revise.ReasonType = (int) o.ID;
					revise.ReviseReason = revise.ReviseReason1 = null;
				}
				if (level <= 1) {
					revise.Revise2ndReason = revise.Revise2ndReason1 = null;
				}
				if (level == 1) {
					revise.ReviseReason = String.valueOf(o.ID);
					revise.ReviseReason1 = o.Name;
				} else if (level == 2) {
					revise.Revise2ndReason = String.valueOf(o.ID);
					revise.Revise2ndReason1 = o.Name;
				}
				// The label is refreshed after each level, so it stays correct if the next dialog
				// is dismissed without a choice.
				txvReviseReason.setText(reasonText(revise, options));
				// Opens the next level with the chosen ID as parent while level is below 2; e.g.
				// picking a type with ID 5 next lists Type 1 options whose ParentID is 5.
				if (level < REASON_TITLES.length - 1) pickReason(String.valueOf(o.ID), level + 1);
			}
		}).show();
	}

	/** 措施: 通用的和所选原因的, 可多选 */
	private void pickSolutions() {
		// Offers general solutions (parent "0") plus those under the chosen type, reason and
		// second-level reason; a null reason entry matches no ParentID string.
		List<String> parents = new ArrayList<String>();
		parents.add("0");
		parents.add(String.valueOf(revise.ReasonType));
		parents.add(revise.ReviseReason);
		parents.add(revise.Revise2ndReason);
		final List<HX_B_QualityReviseReasonAndSolution> list = options(2, parents);
		if (list.isEmpty()) {
			toastShow("没有整改措施可选", Toast.LENGTH_SHORT);
			return;
		}
		List<Long> chosen = new ArrayList<Long>();
		if (revise.PlanSolutionList != null) {
			// Earlier choices are read back by converting each list entry to a JSONObject and
			// taking its ID, whatever form the entries are held in.
			for (Object o : revise.PlanSolutionList) chosen.add(((JSONObject) JSON.toJSON(o)).getLongValue("ID"));
		}
		final boolean[] checked = new boolean[list.size()];
		// Pre-checks the offered options whose ID is among the saved ones.
		for (int i = 0; i < checked.length; i++) checked[i] = chosen.contains(list.get(i).ID);
		new AlertDialog.Builder(getActivity()).setTitle("整改措施").setMultiChoiceItems(names(list), checked, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				// Only the local array changes while the dialog is open; cancelling discards the
				// toggles.
				checked[which] = isChecked;
			}
		}).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				List<JSONObject> solutions = new ArrayList<JSONObject>();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < checked.length; i++) {
					if (!checked[i]) continue;
					// An ordered JSONObject, so each entry keeps ID before Name.
					JSONObject solution = new JSONObject(true);
					solution.put("ID", list.get(i).ID);
					solution.put("Name", list.get(i).Name);
					solutions.add(solution);
					// Names are joined with "、", e.g. picks "A" and "B" give "A、B".
					sb.append(sb.length() > 0 ? "、" : "").append(list.get(i).Name);
				}
				// Replaces both the list and the display text; confirming with nothing checked
				// stores an empty list and empty text.
				revise.PlanSolutionList = solutions;
				revise.ReviseSolution = sb.toString();
				txvReviseSolution.setText(revise.ReviseSolution);
			}
		}).show();
	}

	private void pickActionMode() {
		// A null parents list takes every Type 3 option, whatever its ParentID.
		final List<HX_B_QualityReviseReasonAndSolution> list = options(3, null);
		if (list.isEmpty()) {
			toastShow("没有整改方式可选", Toast.LENGTH_SHORT);
			return;
		}
		new AlertDialog.Builder(getActivity()).setTitle("整改方式").setItems(names(list), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stored as the ID string, the same form that initFileView looks up with find.
				revise.ReviseActionMode = String.valueOf(list.get(which).ID);
				txvReviseActionMode.setText(list.get(which).Name);
			}
		}).show();
	}

	private void save() {
		// ReasonType 0 counts as no reason chosen; the deeper reasons, solutions and action mode
		// are not required.
		if (revise.ReasonType == 0) {
			toastShow("请选择整改原因", Toast.LENGTH_SHORT);
			return;
		}
		// Trimmed, so a description made only of whitespace is rejected.
		String action = edtReviseAction.getText().toString().trim();
		if (action.isEmpty()) {
			toastShow("请输入整改说明", Toast.LENGTH_SHORT);
			return;
		}
		revise.ReviseAction = action;
		revise.ReviseUserID = LocalStoreSingleton.getInstance().getUserId();
		revise.ReviseUserName = LocalStoreSingleton.getInstance().getUserName();
		revise.ReviseDate = DataUtils.getNowToFormatLong();
		// Status 2 with IsNeedUpLoad 1 keeps the record editable when reopened, as long as the
		// flag stays 1.
		revise.ReviseStatus = 2;
		// Counted from the grid's current files at save time.
		revise.ReviseFileCount = adp.getFileNames().size();
		revise.IsNeedUpLoad = 1;
		PhotoE photo = new PhotoE();
		photo.ClientTableID = revise.ID;
		photo.ServerTableID = revise.ID;
		photo.IsUpLoad = 0;
		photo.FileKind = FILE_KIND;
		// Photos are written first and the record is updated only on a positive Code, as on the
		// review screen.
		ReturnCodeE rc = bPhotoDB.Save(photo, adp.getFileNames());
		if (rc.Code > 0) rc = bSql.updateHX_B_QualityRevise(revise, rc);
		if (rc.Code > 0) {
			toastShow("整改已完成，请上传", Toast.LENGTH_SHORT);
			getActivity().finish();
		} else {
			// v keeps a null Summary out of the message.
			toastShow("保存失败！" + v(rc.Summary), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Forwards activity results to the photo grid so that photos taken or picked reach it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照、选图的结果交给照片格
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}
}
