/*
 * Shows a paged, searchable list of work reminders that can be filtered three ways by radio
 * buttons, and lets the user open one or mark reminders read. Each request goes through
 * runRunnable, runRunnableSetAllRead or runRunnableRead to mHttpTask, and replies come back in
 * onHttpSuccess, keyed by task name. That method appends parsed OATimerE rows to lstTimer, which
 * TimerAdapter shares, then calls bindData to refresh the list, the empty view and the unread
 * banner. refreshData resets lstTimer and currentPage before a new query, while pull-up loads the
 * next page without clearing.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.matter.BMatterTimer;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.matter.OATimerE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds all paging, filter and unread state on the activity, so only one query's results are
 * expected in lstTimer at a time.
 */
public class MatterTimer extends BaseActivity implements View.OnClickListener {

	private RadioButton rb0, rb1, rb2;

	private LinearLayout lnlTopBack;
	private TextView txvTopTitle;

	private EditText search_content;
	private TextView search_cancel;

	private PullToRefreshListView lsvTimer;
	private LinearLayout lnlNoTimer;

	private TimerAdapter timerAdapter;

	// 未读
	private LinearLayout lnlUnRead;
	private TextView txvUnRead;
	private Button btnUnRead;

	private RelativeLayout rllTimerStatus;

	/**
	 * Reused for every reply; onHttpSuccess overwrites Code and Summary before reading them.
	 */
	private ReturnCodeE rc = new ReturnCodeE();

	/**
	 * Owned by the activity and shared by reference with TimerAdapter, so clearing or adding here
	 * changes what the adapter shows once notified.
	 */
	private List<OATimerE> lstTimer = new ArrayList<OATimerE>();
	// 当前页
	private int currentPage;
	// 起始页
	private int startPage = 1;
	// 每页大小
	private int pageSize;

	private String keyWord;

	// 全部或未读
	private int[] queryFlagArr = { 2, 0, 1 };
	/**
	 * Holds one of queryFlagArr's values, never an index; index 1 is the filter the code treats as
	 * the unread list, and it is the default set in initData.
	 */
	private int queryFlag;

	/**
	 * Cleared by the first bindData call, so the empty-unread fallback in onHttpSuccess can happen
	 * only once.
	 */
	private boolean isFirstLoad = true;

	/**
	 * Filled from the server's UnReadCount, lowered locally when a row is opened, and zeroed after
	 * mark-all-read.
	 */
	private int UnReadCount;
	
	/**
	 * Request code used only when a reminder is opened from the unread filter, so returning from
	 * it reloads that list.
	 */
	private final int UNREAD_DETAIL = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_matter_timer);

		initView();
		initData();
	}

	private void initView() {

		// Click handlers for these views are attached in onResume, not here.
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);

		rb0 = (RadioButton) findViewById(R.id.rb0);
		rb0.setOnClickListener(this);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb1.setOnClickListener(this);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb2.setOnClickListener(this);

		search_content = (EditText) findViewById(R.id.search_content);
		search_cancel = (TextView) findViewById(R.id.search_cancel);
		lsvTimer = (PullToRefreshListView) findViewById(R.id.lsvTimer);
		lnlNoTimer = (LinearLayout) findViewById(R.id.lnlNoTimer);

		// 未读
		lnlUnRead = (LinearLayout) findViewById(R.id.lnlUnRead);
		txvUnRead = (TextView) findViewById(R.id.txvUnRead);
		btnUnRead = (Button) findViewById(R.id.btnUnRead);

		rllTimerStatus = (RelativeLayout) findViewById(R.id.rllTimerStatus);

		txvTopTitle.setText("工作提醒");
		txvTopTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);

		// BOTH enables pull-down to reload from page one and pull-up to fetch the next page.
		lsvTimer.setMode(PullToRefreshBase.Mode.BOTH);

		lsvTimer.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");

		lsvTimer.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");

	}

	private void initData() {

		// Clears the pending push count for the business kind named in the launching intent; the
		// extra is used directly as an array index.
		if (getIntent().hasExtra("BusinessKind")) {
			int businessKind = getIntent().getIntExtra("BusinessKind", 0);
			BriradorNotify.MsgPushCount[businessKind] = 0;
		}

		lstTimer.clear();
		timerAdapter = new TimerAdapter(this, lstTimer);
		lsvTimer.setAdapter(timerAdapter);

		pageSize = 10;
		currentPage = startPage;

		// The first query uses the unread filter; if it comes back empty, onHttpSuccess falls back
		// to rb0's filter.
		queryFlag = queryFlagArr[1];

		runRunnable();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are set on every resume, replacing any earlier ones rather than adding to
		// them.
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lsvTimer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				runRunnable();
			}
		});

		search_content
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Blank keywords only show a toast; any other text restarts paging from
						// page one with the trimmed keyword.
						if (search_content.getText().toString().trim()
								.isEmpty()) {
							toastShow("请输入关键字", Toast.LENGTH_SHORT);
						} else {
							refreshData();
						}
						return true;
					}
				});

		search_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the keyword before refreshData, so runRunnable reads an empty search
				// string.
				search_content.setText("");
				refreshData();
				PublicFunction.closeKeyBoard(MatterTimer.this);
			}
		});

		lsvTimer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The pull-to-refresh list counts its header row as position 0, so position 1 maps
				// to lstTimer index 0.
				gotoTimerDetail(pos - 1);
			}
		});

		btnUnRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runRunnableSetAllRead();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Each button checks itself, unchecks the other two, picks its matching queryFlagArr
		// entry, and reloads from page one.
		switch (v.getId()) {
		case R.id.rb0:
			rb0.setChecked(true);
			rb1.setChecked(false);
			rb2.setChecked(false);

			queryFlag = queryFlagArr[0];
			refreshData();

			break;
		case R.id.rb1:

			rb0.setChecked(false);
			rb1.setChecked(true);
			rb2.setChecked(false);

			queryFlag = queryFlagArr[1];
			refreshData();

			break;
		case R.id.rb2:

			rb0.setChecked(false);
			rb1.setChecked(false);
			rb2.setChecked(true);

			queryFlag = queryFlagArr[2];
			refreshData();

			break;
		default:
			break;
		}
	}

	/**
	 * Reads the search box on each call, so a pull-up page is fetched with whatever keyword is
	 * currently typed.
	 */
	private void runRunnable() {

		showLoadingMessage();

		BaseRequestBean brb = new BaseRequestBean();
		BMatterTimer bmt = new BMatterTimer();
		brb.t = bmt;
		keyWord = search_content.getText().toString().trim();
		brb.Data = bmt.getTimer(keyWord, pageSize, currentPage, queryFlag);
		mHttpTask.doRequest(brb);
	}

	private void runRunnableSetAllRead() {

		showLoadingMessage();

		BaseRequestBean brb = new BaseRequestBean();
		BMatterTimer bmt = new BMatterTimer();
		brb.t = bmt;
		brb.Data = bmt.setTimerAllReaded();
		mHttpTask.doRequest(brb);
	}

	/**
	 * Sends no loading message, so marking one row read does not block the list.
	 */
	private void runRunnableRead(int TimerId) {

		BaseRequestBean brb = new BaseRequestBean();
		BMatterTimer bmt = new BMatterTimer();
		brb.t = bmt;
		brb.Data = bmt.setTimerRead(TimerId);
		mHttpTask.doRequest(brb, false);
	}

	@Override
	public void onHttpSuccess(BaseResponseData baseResponseData, String taskName) {
		super.onHttpSuccess(baseResponseData, taskName);

		// "0000" marks rc as a success; "-999" and any other code mark it as a failure.
		if (baseResponseData.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = baseResponseData.NWErrMsg;
		} else if (baseResponseData.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = baseResponseData.NWErrMsg;
		} else {
			rc.Code = 0;
			rc.Summary = baseResponseData.NWErrMsg;
		}

		// Every failure shows the server message and stops, leaving lstTimer and the page counter
		// unchanged.
		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}

		List<JSONObject> lstJObj = baseResponseData.Record;

		// Task "2514" is handled as one page of reminders: Record[0] carries UnReadCount and a
		// RecordList array.
		if (taskName.equals("2514")) {

			if (lstJObj.get(0).containsKey("UnReadCount")) {
				UnReadCount = lstJObj.get(0).getInteger("UnReadCount");
			} else {
				UnReadCount = 0;
			}

			JSONArray jArry = lstJObj.get(0).getJSONArray("RecordList");

			// An empty page only toasts when rows already exist, so the first empty load shows the
			// empty view instead.
			if (jArry == null || jArry.isEmpty()) {

				if (!lstTimer.isEmpty()) {
					toastShow("没有更多了", Toast.LENGTH_SHORT);
				}

				// On the first empty unread load, switch to rb0's filter and query again;
				// refreshData resets the page to startPage.
				if (isFirstLoad && queryFlag == queryFlagArr[1]) {
					rb0.setChecked(true);
					rb1.setChecked(false);
					rb2.setChecked(false);
					queryFlag = queryFlagArr[0];
					refreshData();
				}

			} else {

				// Each element is reserialized and parsed into OATimerE before being appended
				// after existing rows.
				for (JSONObject jObj : (Iterable<JSONObject>) (Iterable) jArry) {
					OATimerE oat = JSON
							.parseObject(jObj.toJSONString(), OATimerE.class);
					lstTimer.add(oat);
				}

				// The page only advances when rows arrived, so a later pull-up retries the same
				// page rather than skipping it.
				currentPage++;
			}

			bindData();

		} else if (taskName.equals("2540")) {

			// Task "2540" is handled as the mark-all-read reply, with its own Code and Summary in
			// Record[0].
			if (lstJObj.get(0).getInteger("Code") < 0) {
				toastShow(lstJObj.get(0).getString("Summary"), Toast.LENGTH_SHORT);
			} else {

				// Under the unread filter every row would now be read, so the list is emptied;
				// other filters keep rows and just clear their unread marks.
				if (queryFlag == queryFlagArr[1]) {
					lstTimer.clear();
				} else {
					for (OATimerE o : lstTimer) {
						if (o.IsRead == 0) {
							o.IsRead = 1;
						}
					}
				}
				UnReadCount = 0;
				bindData();
			}
		}
	}

	@Override
	public void onHttpFinish() {
		// Waits 500 ms before closing the dialog and ending the refresh animation, for every
		// finished request.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				dialogDismiss();
				lsvTimer.onRefreshComplete();
			}
		}, 500);
	}

	/**
	 * Called after each change to lstTimer or UnReadCount, so the adapter, empty view and unread
	 * banner always change together.
	 */
	private void bindData() {
		timerAdapter.notifyDataSetChanged();

		if (isFirstLoad) {
			isFirstLoad = false;
		}

		if (lstTimer.isEmpty()) {
			lnlNoTimer.setVisibility(View.VISIBLE);
		} else {
			lnlNoTimer.setVisibility(View.GONE);
		}

		if (UnReadCount > 0) {
			lnlUnRead.setVisibility(View.VISIBLE);
			txvUnRead.setText(UnReadCount + "");
		} else {
			lnlUnRead.setVisibility(View.GONE);
		}

	}

	/**
	 * Clears before requesting so a reply is never appended to rows from an older filter or
	 * keyword.
	 */
	private void refreshData() {
		lstTimer.clear();
		timerAdapter.notifyDataSetChanged();
		currentPage = startPage;
		runRunnable();
	}

	private void gotoTimerDetail(int position) {
		
		// Only non-empty URLs that do not start with "javascript" in any letter case open a web
		// view.
		if(lstTimer.get(position).URL != null
				&& !lstTimer.get(position).URL.toLowerCase().startsWith("javascript")
				&& !lstTimer.get(position).URL.equals("")) {
			MenuE menu = MenuUtils.GetOAMenuUrl(21, lstTimer.get(position).URL);
			menu.MenuName = "";
			Intent it = MenuUtils.GetWebviewIntent(this, menu);
			
			if(queryFlag == queryFlagArr[1]) { // 进入“未读”列表
				startActivityForResult(it, UNREAD_DETAIL);
			} else {
				startActivity(it);
			}
		}
		
		// Marks the row read locally first, so the badge and count update right away, then tells
		// the server without waiting.
		if (position < lstTimer.size() && lstTimer.get(position).IsRead == 0) {
			UnReadCount--;
			lstTimer.get(position).IsRead = 1;
			runRunnableRead(lstTimer.get(position).ID);
		}

		bindData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case UNREAD_DETAIL:
			refreshData();
			break;

		default:
			break;
		}
	}
	
	public class TimerAdapter extends ArrayAdapter<OATimerE> {

		List<OATimerE> lst;
		private LayoutInflater INFLATER;

		/**
		 * Keeps the same list instance as the activity, so getItem reflects lstTimer directly.
		 */
		public TimerAdapter(Context context, List<OATimerE> data) {
			super(context, 0, data);
			lst = data;
			INFLATER = LayoutInflater.from(context);
		}

		private int[] userIconArr = { R.drawable.user_icon_0,
				R.drawable.user_icon_1, R.drawable.user_icon_2,
				R.drawable.user_icon_3, R.drawable.user_icon_4,
				R.drawable.user_icon_5, R.drawable.user_icon_6,
				R.drawable.user_icon_7, R.drawable.user_icon_8,
				R.drawable.user_icon_9 };
		/**
		 * Increases with each new user name and is never reset, so icon choices stay stable while
		 * this adapter lives.
		 */
		private int iconIndex = 0;
		private HashMap<String, Integer> userImg = new HashMap<String, Integer>();

		public View getView(int position, View view, ViewGroup parent) {
			final OATimerE etd = getItem(position);
			ViewHolder holder;

			// Inflates and caches child views only for new rows; recycled rows get their holder
			// back from the tag keyed by the layout id.
			if (view == null) {
				view = INFLATER.inflate(
						R.layout.basic_list_item_matter_oa_timer, parent,
						false);
				holder = new ViewHolder();
				view.setTag(R.layout.basic_list_item_matter_oa_timer, holder);

				holder.ckbSel = (CheckBox) view.findViewById(R.id.ckbSel);
				holder.imvUnRead = (ImageView) view.findViewById(R.id.imvUnRead);
				holder.txvUser = (TextView) view.findViewById(R.id.txvUser);
				holder.imvUser = (ImageView) view.findViewById(R.id.imvUser);
				holder.txvTitle = (TextView) view.findViewById(R.id.txvTitle);
				holder.txvDate = (TextView) view.findViewById(R.id.txvDate);
				holder.txvContent = (TextView) view.findViewById(R.id.txvContent);

			} else {
				holder = (ViewHolder) view
						.getTag(R.layout.basic_list_item_matter_oa_timer);
			}

			// The selection checkbox is always hidden in this screen.
			holder.ckbSel.setVisibility(View.GONE);

			if (etd.IsRead == 0) {
				holder.imvUnRead.setVisibility(View.VISIBLE);
			} else {
				holder.imvUnRead.setVisibility(View.GONE);
			}

			if (etd.CreateUserName == null) {
				holder.txvUser.setText("");
			} else {
				try {
					// Shows the last 2 characters of names with Chinese characters and the last 5
					// otherwise; for example "Alexander" shows "ander". Names that are too short
					// throw, and the catch shows the whole name.
					if (Utils.hasChineseChar(etd.CreateUserName)) {
						holder.txvUser.setText(etd.CreateUserName.substring(
								etd.CreateUserName.length() - 2,
								etd.CreateUserName.length()));
					} else {
						holder.txvUser.setText(etd.CreateUserName.substring(
								etd.CreateUserName.length() - 5,
								etd.CreateUserName.length()));
					}
				} catch (StringIndexOutOfBoundsException se) {
					holder.txvUser.setText(etd.CreateUserName);
				}
			}

			// Each distinct creator name, including null, gets the next icon index; with 10 icons,
			// the 11th distinct name wraps around to icon 0.
			if (userImg.containsKey(etd.CreateUserName)) {
				holder.imvUser.setImageResource(userIconArr[userImg
						.get(etd.CreateUserName)
						% userIconArr.length]);
			} else {
				holder.imvUser.setImageResource(userIconArr[iconIndex
						% userIconArr.length]);
				userImg.put(etd.CreateUserName, iconIndex);
				iconIndex++;
			}

			holder.txvTitle.setText(etd.Title);
			holder.txvDate.setText(etd.CreateDateTimeDisplayStr);
			holder.txvContent.setText(etd.Content);

			return view;
		}

		private class ViewHolder {
			public CheckBox ckbSel;
			public ImageView imvUnRead;
			public TextView txvUser;
			public ImageView imvUser;
			public TextView txvTitle;
			public TextView txvDate;
			public TextView txvContent;
		}

	}

}
