package com.brirador.wygljava.fragment.Service;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDelayDaysActivity;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServicePhotoManager;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements
		ServiceUpgradePopWindow.UpgradeImplements {

	private static Handler handler = new Handler();
	private static int photoIndex = 0;
	private static String localDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/Service";

	private ServiceDetail activity;
	private ImageView imvPhotoAnnex, imvDealPhoto, imvConfirmationForm,
			imvAcceptancePhoto, imvThirdUnitPhoto;
	private DisplayImageOptions options;
	private TextView txvPhotoAnnex, tvxDealPhoto, txvArriveDate,
			txvConfirmationForm, txvAcceptancePhoto, txvThirdUnitPhoto,
			txvDelayDays_mode1, txvDelayDays_mode2, txvAction;
	private TextView txvAccomplishTime;
	private EditText edtWorkHour;

	private LinearLayout lnlStep1_mode1, lnlStep1_mode2, lnlToolBar;

	private long ServiceID;
	private B_Photo_Sql bPhotoSql;
	private ReturnCodeE rc;
	private boolean isOnLine;

	private ImageLoader mImageLoader;
	public ServiceDetailE sdE;
	private MediaTaker mediaTaker;

	private ServiceUpgradePopWindow serviceUpgradePopWindow;// 升级弹窗

	private int UpgradeType;// 0不升级，1升级

	private List<DataDicE> lstDdE;

	/**
	 * With no photos yet, the add chooser is shown only on the current step, or for the
	 * YangGuangCheng setup. With existing photos, the photo manager opens instead, and its result
	 * comes back under itemRequest.
	 */
	private void takePhoto(final ArrayList<PhotoE> PhotoList,
			String bizObjectKey, final String PhotoType, final int takeRequest,
			final int chooseRequest, final int audioRequest,
			final int itemRequest, final int drawRequest) {
		boolean isNow = isNowStep(bizObjectKey);
		if (PhotoList.size() <= 0) {
			if (isNow
					|| GlobalApplication.getInstance().isYangGuangCheng(
							getContext())) {
				ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(activity);
				if (getAddPhotoMethod("take", PhotoType)) {
					builder.addItem("拍照", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(final String text) {
							mediaTaker.takeImage(activity, takeRequest);
						}
					});
				}
				if (getAddPhotoMethod("pick", PhotoType)) {
					builder.addItem("相册", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(final String text) {
							mediaTaker.pickImage(activity, 99,
									new MediaTaker.OnImagePickListener() {
										@Override
										public void pickImageResult(
												ArrayList<ImageEntry> images) {
											ArrayList<String> photoList = new ArrayList<String>();
											for (ImageEntry image : images) {
												photoList.add(image.path);
											}
											Intent data = new Intent();
											data.putStringArrayListExtra(
													"PhotoList", photoList);
											onPhotoResult(chooseRequest,
													Activity.RESULT_OK, data);
										}
									});
						}
					});
				}
				if (getAddPhotoMethod("audio", PhotoType)) {
					builder.addItem("录音", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(final String text) {
							mediaTaker.audioRecord(activity, audioRequest);
						}
					});
				}
				builder.show();
			}
		} else {
			Intent intent = new Intent(activity, ServicePhotoManager.class);
			intent.putExtra("IsNow", isNow);
			intent.putExtra("ServiceID", ServiceID);
			intent.putExtra("isOnLine", isOnLine);
			intent.putExtra("PhotoType", PhotoType);
			intent.putExtra("PhotoList", PhotoList);
			this.startActivityForResult(intent, itemRequest);
		}
	}

	/**
	 * Decides which add options the chooser offers for a photo type. "take" is always offered.
	 * "pick" is always offered for type 6. For types 1, 3 and 5 it is offered only when app
	 * setting 12 equals 1, and it is never offered for other types. "audio" is offered only for
	 * type 6 and "draw" only for type 5. Unknown methods return false.
	 */
	public static boolean getAddPhotoMethod(String photoMethod, String PhotoType) {
		boolean result = false;
		if ("take".equals(photoMethod)) { // 拍照
			result = true;
		} else if ("pick".equals(photoMethod)) { // 相册
			result = true;
			if (PhotoType.equals("6") == false // 上传
					&& ((PhotoType.equals("1") == false // 附件
							&& PhotoType.equals("3") == false && PhotoType
								.equals("5") == false) // 满意度确认单
					|| LocalStoreSingleton.getInstance().getAppSettingByIndex(12) != 1)) {
				result = false;
			}
		} else if ("audio".equals(photoMethod)) { // 录音
			result = PhotoType.equals("6");
		} else if ("draw".equals(photoMethod)) { // 手绘
			result = PhotoType.equals("5");
		}
		return result;
	}

	/**
	 * Maps request codes to a target list and a read mode. Take, choose and manager codes come in
	 * groups per list: annex uses 15/18/12, deal uses 16/19/13, confirmation form uses 25/26/24
	 * plus 32 for draw, acceptance uses 21/22/20, and third-party uses 29/30/28 plus 31 for audio.
	 * Results other than RESULT_OK are ignored.
	 */
	private void onPhotoResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// 151 and 181 are the first annex photo, by camera or album. They switch step 1 to its
			// second layout and stamp the arrive date with the current minute.
			if (requestCode == 151 || requestCode == 181) {
				getFileFromResult(data, requestCode == 151 ? "take" : "choose",
						sdE.PhotoAnnexList, "1");
				lnlStep1_mode1.setVisibility(View.GONE);
				lnlStep1_mode2.setVisibility(View.VISIBLE);
				String date = DataUtils.getDateStrFormat(new Date(),
						"yyyy-MM-dd HH:mm");
				txvArriveDate.setText(date);
				sdE.ArriveDate = DataUtils.getDateTimeStr(date);
				// The arrive date stays locked unless dictionary entry 60203010 has value "0". In
				// that case the user may edit the stamped time.
				txvArriveDate.setEnabled(false);
				for (DataDicE ddE : lstDdE) {
					if (ddE.ParamTypeID.equals("60203010")) {
						if (ddE.ParamValue.equals("0")) {
							txvArriveDate.setEnabled(true);
						}
					}
				}
			} else if (requestCode == 15) {
				getFileFromResult(data, "take", sdE.PhotoAnnexList, "1");
				// A later annex photo sets the arrive date only if none is shown yet, so the first
				// stamp is kept.
				if (txvArriveDate.getText().toString().trim().isEmpty()) {
					String date = DataUtils.getDateStrFormat(new Date(),
							"yyyy-MM-dd HH:mm");
					txvArriveDate.setText(date);
					sdE.ArriveDate = DataUtils.getDateTimeStr(date);
					txvArriveDate.setEnabled(false);
					for (DataDicE ddE : lstDdE) {
						if (ddE.ParamTypeID.equals("60203010")) {
							if (ddE.ParamValue.equals("0")) {
								txvArriveDate.setEnabled(true);
							}
						}
					}
				}
			} else if (requestCode == 18) {
				getFileFromResult(data, "choose", sdE.PhotoAnnexList, "1");
			} else if (requestCode == 12) {
				getFileFromResult(data, "manager", sdE.PhotoAnnexList, "1");
			} else if (requestCode == 16) {
				Bundle bundle = new Bundle();
				// Records the capture moment so getFileFromResult can derive the completion time
				// from it when setting 27 is 1 or 2.
				bundle.putSerializable("TakePhotoTime", new Date());
				data.putExtras(bundle);
				getFileFromResult(data, "take", sdE.DealPhotoList, "3");
			} else if (requestCode == 19) {
				getFileFromResult(data, "choose", sdE.DealPhotoList, "3");
			} else if (requestCode == 13) {
				getFileFromResult(data, "manager", sdE.DealPhotoList, "3");
			} else if (requestCode == 25) {
				getFileFromResult(data, "take", sdE.ConfirmationFormList, "5");
			} else if (requestCode == 26) {
				getFileFromResult(data, "choose", sdE.ConfirmationFormList, "5");
			} else if (requestCode == 24) {
				getFileFromResult(data, "manager", sdE.ConfirmationFormList,
						"5");
			} else if (requestCode == 32) {
				getFileFromResult(data, "draw", sdE.ConfirmationFormList, "5");
			} else if (requestCode == 21) {
				getFileFromResult(data, "take", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == 22) {
				getFileFromResult(data, "choose", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == 20) {
				getFileFromResult(data, "manager", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == 29) {
				getFileFromResult(data, "take", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == 30) {
				getFileFromResult(data, "choose", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == 28) {
				getFileFromResult(data, "manager", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == 31) {
				getFileFromResult(data, "audio", sdE.ThirdUnitPhotoList, "6");
			}
		}
	}

	/**
	 * The "manager" mode replaces the whole list with what the photo manager returns. The "choose"
	 * mode appends one entry per picked path. The "take", "audio" and "draw" modes append at most
	 * one file, and only when a path came back.
	 */
	@SuppressWarnings("unchecked")
	private void getFileFromResult(Intent data, String mode,
			List<PhotoE> photoList, String photoType) {
		String file = null;
		if (mode.equals("take")) {
			file = mediaTaker.getFromTakePhoto(data);
		} else if (mode.equals("choose")) {
			for (String dataStr : data.getStringArrayListExtra("PhotoList")) {
				PhotoE photo = new PhotoE();
				photo.FileName = dataStr;
				photo.PhotoType = photoType;
				photoList.add(photo);
			}
		} else if (mode.equals("manager")) {
			photoList.clear();
			photoList.addAll((ArrayList<PhotoE>) data
					.getSerializableExtra("PhotoList"));
		} else if (mode.equals("audio")) {
			file = mediaTaker.getFromAudio(activity, data);
		} else if (mode.equals("draw")) {
			file = data.getStringExtra("FilePath");
		}

		if (file != null) {
			PhotoE photo = new PhotoE();
			photo.FileName = file;
			photo.PhotoType = photoType;
			photoList.add(photo);
		}

		if (photoType.equals("1")) {
			showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "附件",
					false, false);
		} else if (photoType.equals("3")) {
			showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "附件",
					false, false);
			// 完工时间
			Date takePhotoTime = (Date) data
					.getSerializableExtra("TakePhotoTime");
			if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 1
					|| LocalStoreSingleton.getInstance().getAppSettingByIndex(
							27) == 2) {
				if (takePhotoTime != null) {
					setAccomplishTime(DataUtils.getDateStrFormat(
							takePhotoTime, "yyyy-MM-dd HH:mm"));
				}
			}
		} else if (photoType.equals("5")) {
			showPhoto(sdE.ConfirmationFormList, imvConfirmationForm,
					txvConfirmationForm, "附件", false, false);
			// Adding to the confirmation form always resets the completion time to now, which also
			// recomputes the work hours.
			setAccomplishTime(DataUtils.getDateStrFormat(new Date(),
					"yyyy-MM-dd HH:mm"));
		} else if (photoType.equals("4")) {
			showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto,
					txvAcceptancePhoto, "验收", false, false);
		} else if (photoType.equals("6")) {
			showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto,
					txvThirdUnitPhoto, "上传（录音、截图）", false, false);
		}
	}

	private void showPhoto(final List<PhotoE> photoList, ImageView img,
			TextView txvPhoto, String photoTitle, boolean showNull,
			boolean isSaveLocal) {
		txvPhoto.setText(photoTitle + "(" + photoList.size() + ")");

		if (photoList != null && photoList.size() > 0) {
			PhotoE last = photoList.get(photoList.size() - 1);
			String imgURI = "";
			if (isSaveLocal) {
				// When online and the service has no offline edits, the image is loaded from the
				// server by ID. Otherwise it is loaded from the local file.
				if (isOnLine && activity.bllOff.isEdit(ServiceID) == false) {
					imgURI = MenuUtils.GetImageUrlByID(last.ID);
				} else {
					imgURI = "file://" + last.FileName;
				}
			} else {
				// 仅有文件名时取本地默认目录
				if (last.FileName.indexOf("/") < 0
						&& last.FileName.indexOf("\\") < 0) {
					imgURI = "file://"
							+ Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/BriraDor/"
							+ last.FileName;
				} else {
					imgURI = "file://" + last.FileName;
				}
			}

			// Audio and video files get a stock icon instead of a loaded image. The extension must
			// have at least one character before it to match.
			if (last.FileName.lastIndexOf(".amr") > 0
					|| last.FileName.lastIndexOf(".m4a") > 0
					|| last.FileName.lastIndexOf(".mp3") > 0
					|| last.FileName.lastIndexOf(".wma") > 0) {
				img.setImageResource(android.R.drawable.presence_audio_busy);
				img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				img.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else if (last.FileName.lastIndexOf(".3gp") > 0
					|| last.FileName.lastIndexOf(".mp4") > 0
					|| last.FileName.lastIndexOf(".wmv") > 0) {
				img.setImageResource(android.R.drawable.presence_video_busy);
				img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				img.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else {
				mImageLoader.displayImage(imgURI, img, options);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		} else {
			if (showNull) {
				img.setImageResource(R.drawable.service_load_img);
			} else {
				img.setImageDrawable(null);
				img.setBackgroundColor(0);
			}
		}
	}

	/**
	 * Appends this service's local photos of the given file kind to photoList without clearing it.
	 */
	private void getLocalPhoto(List<PhotoE> photoList, short PhotoFileKind) {
		String query = "and a.ClientTableID = " + ServiceID
				+ " and FileKind = " + PhotoFileKind;
		List<PhotoE> PhotoList = bPhotoSql.GetByQuery(query, rc);
		for (PhotoE p : PhotoList) {
			photoList.add(p);
		}
	}

	/**
	 * Copies only the photos whose IsUpLoad is 0.
	 */
	private void getPhotoUpload(List<PhotoE> toList, List<PhotoE> sourceList) {
		for (PhotoE p : sourceList) {
			if (p.IsUpLoad == 0) {
				toList.add(p);
			}
		}
	}

	/**
	 * Marks every given photo as already uploaded. A null list becomes an empty one.
	 */
	public static ArrayList<PhotoE> initPhoto(ArrayList<PhotoE> list) {
		if (list == null) {
			list = new ArrayList<PhotoE>();
		}
		for (PhotoE pE : list) {
			pE.IsUpLoad = 1;
		}
		return list;
	}

	/**
	 * Tags each list with its file kind and this business ID, then either downloads the files
	 * before saving or saves them right away. When downloading with no files, onSuccess runs
	 * immediately.
	 */
	public static void savePhoto(final B_Photo_Sql bPhotoSql,
			final FileTask fileTask, final Long BusinessID,
			ServiceDetailE sdE, boolean withDownLoad, final Runnable onSuccess) {
		List<PhotoE> Files = new ArrayList<PhotoE>();
		addPhotoList(Files, BusinessID, (short) 50, sdE.ReportPhotoList);// 报修单照片
		addPhotoList(Files, BusinessID, (short) 55, sdE.PhotoAnnexList);// 接单附件
		addPhotoList(Files, BusinessID, (short) 60, sdE.DealPhotoList);// 处理附件
		addPhotoList(Files, BusinessID, (short) 666,
				sdE.ConfirmationFormList);// 满意度确认单
		addPhotoList(Files, BusinessID, (short) 51, sdE.AcceptancePhotoList);// 验收
		addPhotoList(Files, BusinessID, (short) 667, sdE.ThirdUnitPhotoList);// 第三方报告
		if (withDownLoad) {
			if (Files.size() > 0) {
				photoThread(bPhotoSql, fileTask, BusinessID, Files, onSuccess);
			} else {
				if (onSuccess != null) {
					onSuccess.run();
				}
			}
		} else {
			bPhotoSql.Save(Files, BusinessID, "50,55,60,666,51,667");
		}
	}

	private static void addPhotoList(List<PhotoE> Files, Long BusinessID,
			short fileKind, List<PhotoE> photoList) {
		if (photoList != null && photoList.size() > 0) {
			for (PhotoE photo : photoList) {
				photo.FileKind = fileKind;
				photo.ClientTableID = BusinessID;
				Files.add(photo);
			}
		}
	}

	/**
	 * Downloads the files one at a time. Each pass fetches Files[photoIndex] on a worker thread.
	 * The follow-up step is posted to the main handler, so the index and list changes happen on
	 * the main thread. The next pass starts only after the previous download call returns.
	 * photoIndex is static and shared by every call, and it goes back to 0 only after the last
	 * file is saved. For example, with 3 files it runs 0, 1, 2, then saves and resets.
	 */
	private static void photoThread(final B_Photo_Sql bPhotoSql,
			final FileTask fileTask, final Long BusinessID,
			final List<PhotoE> Files, final Runnable OnSuccess) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String imgURL = MenuUtils.GetImageUrlByID(Files
						.get(photoIndex).ID);
				fileTask.download(Files.get(photoIndex).FileName, imgURL,
						localDir);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The stored FileName becomes the full path under localDir, so rows saved
						// afterwards point at the downloaded copy instead of the bare server name.
						Files.get(photoIndex).FileName = localDir + "/"
								+ Files.get(photoIndex).FileName;

						photoIndex++;
						if (photoIndex < Files.size()) {
							photoThread(bPhotoSql, fileTask, BusinessID, Files,
									OnSuccess);
						} else {
							// The kind list must match the FileKind values set in savePhoto.
							// Otherwise Save and delete handle a different set of rows.
							bPhotoSql.Save(Files, BusinessID, "50,55,60,666,51,667");
							photoIndex = 0;
							if (OnSuccess != null) {
								OnSuccess.run();
							}
						}
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * Removes the offline service, its process rows, and the photos of the same six file kinds
	 * that savePhoto writes.
	 */
	private void deleteServiceCache() {
		activity.bllOff.deleteService(ServiceID, rc);
		activity.bllOff.deleteServiceProcess(ServiceID, rc);
		bPhotoSql.delete(ServiceID, (short) 50, rc);
		bPhotoSql.delete(ServiceID, (short) 55, rc);
		bPhotoSql.delete(ServiceID, (short) 60, rc);
		bPhotoSql.delete(ServiceID, (short) 666, rc);
		bPhotoSql.delete(ServiceID, (short) 51, rc);
		bPhotoSql.delete(ServiceID, (short) 667, rc);
	}

	private void runRunnableIsDoneFollow(long serviceId) {
		showLoadingMessage();
		BaseRequestBean<B_Service> BRB = new BaseRequestBean<B_Service>();
		BRB.t = new B_Service();
		BRB.Data = BRB.t.getIsDoneFollow(serviceId);
		mHttpTask.doRequest(BRB);
	}

	/**
	 * A failed acceptance on step 22 always asks for confirmation and then uploads with an
	 * upgrade. On step 9, company 197 offers the upgrade popup when satisfaction is above 3. Other
	 * companies offer it when BackResult is 1 and satisfaction is at least 3. ActionFlag 1 skips
	 * all of these and uploads without an upgrade.
	 */
	private void doAction() {
		if (isNowStep("22") == true && sdE.AcceptanceResult == 0
				&& sdE.ActionFlag != 1) { // 验收不合格
			showConfirmDialog("提醒", "验收不合格时，提交后会升级流程，确定要提交吗？",
					new BaseFragment.OnDialogListener() {
						@Override
						public void confirm() {
							sdE.UpgradeType = 1; // 升级
							sdE.UpgradeServiceTypeID = 0L;
							doUpload();
						}

						@Override
						public void cancel() {
						}
					});

		} else if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())
				&& isNowStep("9") == true && sdE.Satisfaction > 3
				&& sdE.ActionFlag != 1) {// 满意度回访
			serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
		} else if (!"197".equals(LocalStoreSingleton.getInstance()
				.getCompanyID())
				&& isNowStep("9") == true && sdE.BackResult == 1
				&& sdE.Satisfaction >= 3 && sdE.ActionFlag != 1) {
			// 满意度回访
			serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
		} else {
			sdE.UpgradeType = 0; // 不升级
			sdE.UpgradeServiceTypeID = 0L;
			doUpload();
		}
	}

	/**
	 * Empty strings and dates whose getYear() is 8099 (year 9999, since getYear is offset by 1900)
	 * show as blank.
	 */
	private void bindNormalDateTime(TextView TextView, String dateStr) {
		TextView.setText(!TextUtils.isEmpty(dateStr)
				&& DataUtils.getDate(dateStr).getYear() != 8099 ? DataUtils
				.getDateTimeFormatNormal(dateStr) : "");
	}

	/**
	 * The lower bound is moved back 60000 ms so the minimum minute itself can still be picked. A
	 * missing or year-9999 date starts the picker at now.
	 */
	private void selectDateTime(String date, long minDate, long nowDate,
			OnDateSetListener onDate) {
		Date d = null;
		if (date != null && DataUtils.getDate(date).getYear() != 8099) {
			d = DataUtils.getDate(date);
		} else {
			d = new Date();
		}
		DateTimerWheelPicker.showDateTimePicker(getActivity(), "请选择",
				d.getTime(), minDate - (1 * 60 * 1000), nowDate, onDate);
	}

	private void gotoDelayDaysDetail() {
		Intent intent = new Intent(activity, ServiceDelayDaysActivity.class);
		intent.putExtra("ServiceID", ServiceID);
		intent.putExtra("IsNow", isNowStep("1"));
		startActivityForResult(intent, 27);
	}

	/**
	 * A delay of 0 days or less shows as blank in both modes.
	 */
	private void bindDelayDays() {
		txvDelayDays_mode1.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
		txvDelayDays_mode2.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
	}

	/**
	 * Work hours are recomputed from the displayed arrive and completion texts and shown rounded
	 * to one decimal.
	 */
	private void setAccomplishTime(String date) {
		txvAccomplishTime.setText(date);
		sdE.AccomplishTime = DataUtils.getDateTimeStr(date);
		sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(),
				txvAccomplishTime.getText().toString());
		edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
	}

	private void setActionEnable(boolean actionEnable) {
		if (actionEnable) {
			txvAction.setBackgroundColor(Color.parseColor("#f4700b"));
			txvAction.setClickable(true);
		} else {
			txvAction.setBackgroundColor(Color.parseColor("#999999"));
			txvAction.setClickable(false);
		}
	}

}
