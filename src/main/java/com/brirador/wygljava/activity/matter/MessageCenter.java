/*
 * Shows a paged list of the user's messages, loaded from the server and filtered by the read-state
 * tabs and the two bottom sort buttons. Every load, mark-read and mark-all-read call goes out
 * through mHttpTask, and the results come back in onHttpSuccess, which tells them apart by request
 * code. Clicks, tab changes and pull gestures share three fields: listIndex (the page), pos (the
 * sort button) and mIsRead (the filter). A click on a message either opens a dialog or starts
 * another screen, chosen by its BusinessKind, and marks the message read if it was unread.
 */
package com.brirador.wygljava.activity.matter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.activity.yazhushou.YazhushouLoginActivity;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.entity.common.MessageE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.YaZhuShouHelper;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.brirador.wygljava.weex.Weex;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenter extends BaseActivity {

	private TextView txvTopTitle;
	private TextView txvTopOp;
	private TextView read_text, time_text;
	private LinearLayout byread_LL, bytime_LL;
	private LinearLayout lnlTopBack;
	private PullToRefreshListView lsvMessage;
	private TextView txvNoMessage;

	private MessageAdapter adp;
	private ReturnCodeE rc = new ReturnCodeE();

	private List<MessageE> lstMessage = new ArrayList<MessageE>();
	/**
	 * Page index sent with each list request; 0 means start over, so the next list response clears
	 * the list before adding rows, and each list response with records moves it on by one.
	 */
	private int listIndex = 0;
	/**
	 * Set to 1 by the bytime_LL button and to 0 by the byread_LL button; it is sent with every
	 * list request and decides which button setbottom highlights.
	 */
	int pos = 1;

	private TabLayout mTabLayout;
	/**
	 * Only the first three tabs change the filter; the two empty tabs are made unclickable in
	 * initData.
	 */
	private String[] mTitles = new String[] {"未读", "已读", "全部", "", ""};

	/**
	 * 0 for the unread tab, 1 for the read tab, null for the all tab, in which case the list
	 * request is sent without a read filter.
	 */
	private Integer mIsRead = 0;

	/**
	 * Swaps the highlight colours between the two bottom buttons according to pos; any value other
	 * than 0 or 1 leaves them as they are.
	 */
	void setbottom() {
		if (pos == 1) {
			bytime_LL.setBackgroundResource(R.color.MainColor);
			time_text.setTextColor(getResources().getColor(R.color.white));
			byread_LL.setBackgroundResource(R.color.message_center_btm_col);
			read_text.setTextColor(getResources().getColor(R.color.MainColor));
		}
		if (pos == 0) {
			bytime_LL.setBackgroundResource(R.color.message_center_btm_col);
			time_text.setTextColor(getResources().getColor(R.color.MainColor));
			byread_LL.setBackgroundResource(R.color.MainColor);
			read_text.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_matter_message_center);

		// initView must run first because initData uses the list view and tab layout that it looks
		// up.
		initView();
		initData();
	}

	private void initView() {
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTopOp = (TextView) findViewById(R.id.txvTopOp);
		time_text = (TextView) findViewById(R.id.time_text);
		read_text = (TextView) findViewById(R.id.read_text);

		bytime_LL = (LinearLayout) findViewById(R.id.bytime_LL);
		byread_LL = (LinearLayout) findViewById(R.id.byread_LL);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lsvMessage = (PullToRefreshListView) findViewById(R.id.lsvMessage);
		// 设置样式
		lsvMessage.setMode(PullToRefreshBase.Mode.BOTH);
		lsvMessage.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		lsvMessage.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");

		txvNoMessage = (TextView) findViewById(R.id.txvNoMessage);
		mTabLayout = (TabLayout) findViewById(R.id.tl_tab);
	}

	private void initData() {
		adp = new MessageAdapter(MessageCenter.this, lstMessage);
		lsvMessage.setAdapter(adp);
		// The first load happens here, with the unread filter, because the tab selection listener
		// is attached only later in onResume.
		runRunnable_GetList(mIsRead);
		//初始化消息导航分类
		for (int i = 0; i < mTitles.length; i++) {
			mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[i]));
		}
		// The first child of TabLayout is the strip that holds one view per tab, so children 3 and
		// 4 are the two empty-titled tabs.
		LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
		tabStrip.getChildAt(3).setClickable(false);
		tabStrip.getChildAt(4).setClickable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listeners are set again on every resume, and each call replaces the previous
		// listener on that view.
		bytime_LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pos = 1;
				listIndex = 0;
				runRunnable_GetList(mIsRead);
			}
		});
		byread_LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pos = 0;
				listIndex = 0;
				runRunnable_GetList(mIsRead);
			}
		});
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MessageCenter.this.finish();
			}
		});
		txvTopOp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runRunnable_SetAllReaded();
			}
		});
		lsvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listIndex = 0;
				runRunnable_GetList(mIsRead);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// listIndex is left as it is, so the request asks for the page after the last one
				// loaded.
				runRunnable_GetList(mIsRead);
			}
		});
		lsvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts its header row at position 0, so the adapter index
				// is one less than the clicked position.
				MessageE msg = adp.getItem(position - 1);

				Intent intent = new Intent();
				// Cleared so that the check after the switch shows whether this click opened a
				// dialog, in which case no activity is started.
				mMsgDialog = null;
				switch(msg.BusinessKind) {
					// Kinds 4 and 5 show the title and text in a dialog instead of opening another
					// screen.
					case 4:
					case 5:
						LayoutInflater inflater = LayoutInflater.from(MessageCenter.this);
						View dialogView = inflater.inflate(R.layout.dialog_message_center,
								(ViewGroup) getWindow().getDecorView(), false);
						TextView txvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
						TextView txvContent = (TextView) dialogView.findViewById(R.id.tv_content);
						txvTitle.setText(msg.Title);
						txvContent.setText(msg.Text);
						mMsgDialog = new AlertDialog.Builder(MessageCenter.this)
								.setView(dialogView).create();
						// Taps outside the dialog don't close it; it closes through the confirm
						// button or the back key.
						mMsgDialog.setCanceledOnTouchOutside(false);
						dialogView.findViewById(R.id.tv_confirm).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										closeMsgDialog();
									}
								});
						// Clearing the field on dismiss lets later requests show their loading
						// indicator again, since each request shows it only while no message
						// dialog is open.
						mMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mMsgDialog = null;
							}
						});
						mMsgDialog.show();
						break;
					case 15:
						intent = YazhushouLoginActivity.getStartIntent(MessageCenter.this,
								String.format(Weex.getPath(17), msg.BusinessID),
								null);
						break;
					case 14:
						intent = YazhushouLoginActivity.getStartIntent(MessageCenter.this,
								Weex.getPath(18), null);
						break;
					case 16:
						intent = YazhushouLoginActivity.getStartIntent(MessageCenter.this,
								null,
								YaZhuShouHelper.getYaZhuShouURL(1001) + msg.BusinessID,
								null);
						break;
					case 11:
						intent.setClass(MessageCenter.this, HXTaskDetailActivity.class);
						intent.putExtra("ID", msg.BusinessID);//标识ID
						break;
					case 26:
						intent = Constants.getOperationalMsg(MessageCenter.this);
						// If no intent is available, return before the message is marked read.
						if(intent == null) return;
						break;
					// Kinds 29 and 98 do nothing: they are not marked read and nothing is opened.
					case 29:
					case 98:
						return;
					default:
						// Fills in the empty intent created above so that it opens the web view.
						gotoWebview(msg, intent);
						break;
				}
				// Only unread messages are marked read; the push counter slot for this kind is
				// reset only when the kind is a valid index into the counter array.
				if (msg.IsRead == 0) {
					runRunnable_SetReaded(msg.ID);
					if (msg.BusinessKind >= 0 && msg.BusinessKind < BriradorNotify.MsgPushCount.length)
						BriradorNotify.MsgPushCount[msg.BusinessKind] = 0;
				}
				if (mMsgDialog != null) return;
				// Kind 99 falls into the default branch, so it is marked read but no screen is
				// started.
				if (msg.BusinessKind != 99) {
					startActivity(intent);
				}
			}
		});

		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Positions 3 and 4 leave mIsRead unchanged, but those tabs cannot be clicked.
				switch (tab.getPosition()) {
					case 0:
						mIsRead = 0;
						break;
					case 1:
						mIsRead = 1;
						break;
					case 2:
						mIsRead = null;
						break;
				}
				listIndex = 0;
				runRunnable_GetList(mIsRead);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	private AlertDialog mMsgDialog;

	/**
	 * Safe to call when no dialog exists or it is already closed; onDestroy calls it so that no
	 * dialog window is left open when the activity is destroyed.
	 */
	private void closeMsgDialog() {
		if (mMsgDialog != null && mMsgDialog.isShowing()) {
			mMsgDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		closeMsgDialog();
		super.onDestroy();
	}

	/**
	 * Modifies the caller's intent rather than returning a new one; the caller starts it later.
	 */
	private void gotoWebview(MessageE msg, Intent intent) {
		String matterUrl = MenuUtils.GetAccessUrl(msg.BusinessUrl);
		intent.setClass(MessageCenter.this, WebViewActivity.class);
		intent.putExtra("matterUrl", matterUrl);
		intent.putExtra("matterTitle", msg.BusinessKindName);
		intent.putExtra("BusinessKind", msg.BusinessKind);
		intent.putExtra("Title", msg.Title);
		intent.putExtra("Text", msg.Text);
	}

	/**
	 * Asks for 50 messages at page listIndex in sort order pos; the response comes back as request
	 * code 48.
	 */
	private void runRunnable_GetList(Integer isRead) {
		if (mMsgDialog == null) {
			showLoadingMessage();
		}
		BaseRequestBean requestBean = new BaseRequestBean();
		BMessageCenter messageCenter = new BMessageCenter();
		requestBean.t = messageCenter;
		if (isRead == null) {
			requestBean.Data = messageCenter.getMessageList(50, listIndex, pos);
		} else {
			requestBean.Data = messageCenter.getMessageList(50, listIndex, pos, isRead);
		}
		mHttpTask.doRequest(requestBean);
	}

	private void runRunnable_SetReaded(long msgID) {
		if (mMsgDialog == null) {
			showLoadingMessage();
		}
		BaseRequestBean requestBean = new BaseRequestBean();
		BMessageCenter messageCenter = new BMessageCenter();
		requestBean.t = messageCenter;
		requestBean.Data = messageCenter.setMessageReaded(MessageCenter.this, msgID);
		mHttpTask.doRequest(requestBean);
	}

	// 设置所有消息已读
	private void runRunnable_SetAllReaded() {
		if (mMsgDialog == null) {
			showLoadingMessage();
		}
		BaseRequestBean requestBean = new BaseRequestBean();
		BMessageCenter messageCenter = new BMessageCenter();
		requestBean.t = messageCenter;
		requestBean.Data = messageCenter.setMessageAllReaded();
		mHttpTask.doRequest(requestBean);
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
		super.onHttpSuccess(responseData, requestCode);
		if (responseData.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = responseData.NWErrMsg;
		} else if (responseData.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = responseData.NWErrMsg;
		}
		// A failed response shows its message and stops; no list or mark-read handling runs.
		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}
		// Example: the first load has listIndex 0, so the list is cleared and up to 50 rows are
		// added, and listIndex becomes 1; the next pull-up then asks for page 1, and its rows are
		// added below.
		if (requestCode.equals("48")) {
			setbottom();
			List<JSONObject> pageMessageList = responseData.Record;
			if (pageMessageList != null) {
				if (listIndex == 0) {
					lstMessage.clear();
				}
				for (int j = 0; j < pageMessageList.size(); j++) {
					JSONObject mes = pageMessageList.get(j);
					MessageE messageE = JSON.parseObject(mes.toJSONString(), MessageE.class);
					lstMessage.add(messageE);
				}
				adp.notifyDataSetChanged();
				listIndex++;
			}
			// Shows the empty-state text only when the adapter holds no rows after this response.
			if (adp.getCount() <= 0) {
				txvNoMessage.setVisibility(View.VISIBLE);
			} else {
				txvNoMessage.setVisibility(View.GONE);
			}
			// Updates the visibility of the mark-all-read action from the rows now loaded.
			adp.displayAllReaded();
		} else if (requestCode.equals("49")) {
			List<JSONObject> result = responseData.Record;
			if (result != null && result.size() > 0) {
				JSONObject json = result.get(0);
				// A positive Code in the first record starts a fresh reload from page 0, so the
				// read marks are shown in the list.
				int code = (Integer) json.get("Code");
				if (code > 0) {
					listIndex = 0;
					runRunnable_GetList(mIsRead);
				}
			}
		} else if (requestCode.equals("9905")) {
			List<JSONObject> result = responseData.Record;
			if (result != null && result.size() > 0) {
				JSONObject json = result.get(0);
				int code = (Integer) json.get("Code");
				if (code > 0) {
					listIndex = 0;
					runRunnable_GetList(mIsRead);
				}
			}
		}
	}

	@Override
	public void onHttpFinish() {
		// 延迟关闭加载框并结束刷新
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialogDismiss();
				lsvMessage.onRefreshComplete();
			}
		}, 500);
	}

	/**
	 * Shares the activity's lstMessage list, so rows added in onHttpSuccess appear after
	 * notifyDataSetChanged.
	 */
	private class MessageAdapter extends ArrayAdapter<MessageE> {
		private LayoutInflater INFLATER;
		final Activity context;
		List<MessageE> lst;
		private ImageLoader mImageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options;

		// 添加用户头像的数据
		private int[] userIcon = {R.drawable.user_icon_0, R.drawable.user_icon_1, R
				.drawable.user_icon_2, R.drawable.user_icon_3, R.drawable.user_icon_4, R.drawable
				.user_icon_5, R.drawable.user_icon_6, R.drawable.user_icon_7, R.drawable
				.user_icon_8, R.drawable.user_icon_9};
		/**
		 * iconIndex is the next free slot; userImg remembers the slot given to each sender name,
		 * so the same name keeps the same icon on every row.
		 */
		private int iconIndex = 0;
		private HashMap<String, Integer> userImg = new HashMap<>();


		public MessageAdapter(Activity context, List<MessageE> lst) {
			super(context, 0, lst);
			INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = lst;
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(90))
					.showImageOnLoading(R.drawable.me_male)
					.cacheInMemory(true)
					.build();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MessageE item = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_message_center, parent,
						false);
				holder = new ViewHolder();
				// The holder is stored under the layout id as tag key and read back with the same
				// key when a row view is reused.
				convertView.setTag(R.layout.basic_list_item_message_center, holder);

				holder.imvFromUserPhoto = (ImageView) convertView.findViewById(R.id
						.imvFromUserPhoto);
				holder.imvUnread = (ImageView) convertView.findViewById(R.id.imvUnread);
				holder.txvFromUserPhoto = (TextView) convertView.findViewById(R.id
						.txvFromUserPhoto);
				holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
				holder.txvText = (TextView) convertView.findViewById(R.id.txvText);
				holder.txvPushDate = (TextView) convertView.findViewById(R.id.txvPushDate);
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_message_center);
			}
			holder.txvTitle.setText(item.Title);
			holder.txvText.setText(item.Text);
			holder.txvPushDate.setText(item.PushDateDisplayStr);
			if (item.IsRead == 0) {
				holder.imvUnread.setVisibility(View.VISIBLE);
			} else {
				holder.imvUnread.setVisibility(View.GONE);
			}
			// Without a photo id or URL, the row shows the sender's name on a local icon. Example:
			// "ABCD" shows as "CD", and a name of two characters or fewer is shown whole.
			if (item.FromUserPhotoID == 0 || item.FromUserPhotoUrl == null || item.FromUserPhotoUrl.isEmpty()) {
				mImageLoader.displayImage(null, holder.imvFromUserPhoto, options);
				holder.txvFromUserPhoto.setText("");
				if (item.FromUserName != null && !item.FromUserName.isEmpty()) {
					holder.txvFromUserPhoto.setText(item.FromUserName.length() <= 2 ? item.FromUserName :
							item.FromUserName.substring(item.FromUserName.length() - 2, item.FromUserName.length()));
					//显示用户头像
					if (userImg.containsKey(item.FromUserName)) {
						holder.imvFromUserPhoto.setImageResource(userIcon[userImg.get(item.FromUserName) % userIcon.length]);
					} else {
						// Slots cycle through the ten icons: the eleventh new name gets slot 10,
						// which is 10 % 10 = 0, the same icon as the first name.
						holder.imvFromUserPhoto.setImageResource(userIcon[iconIndex % userIcon.length]);
						userImg.put(item.FromUserName, iconIndex);
						iconIndex++;
					}
				}
			} else {
				// When a photo is present, the name text is cleared so that only the loaded image
				// is shown.
				String url = MenuUtils.GetAccessUrl(item.FromUserPhotoUrl);
				mImageLoader.displayImage(url, holder.imvFromUserPhoto, options);
				holder.txvFromUserPhoto.setText("");
			}
			return convertView;
		}

		/**
		 * Scans every loaded row; the mark-all-read action stays visible if any row is unread.
		 * INVISIBLE rather than GONE keeps its space in the title bar.
		 */
		public void displayAllReaded() {
			boolean unreadMsgExists = false;
			for (MessageE messageE : lst) {
				if (messageE.IsRead == 0) {
					unreadMsgExists = true;
				}
			}
			if (unreadMsgExists) {
				txvTopOp.setVisibility(View.VISIBLE);
			} else {
				txvTopOp.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Holds the row's child views so that findViewById runs only when a row view is first
		 * inflated.
		 */
		private class ViewHolder {
			public ImageView imvFromUserPhoto;
			public ImageView imvUnread;
			public TextView txvFromUserPhoto;
			public TextView txvTitle;
			public TextView txvText;
			public TextView txvPushDate;
		}
	}
}
