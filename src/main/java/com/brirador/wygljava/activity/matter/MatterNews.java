/*
 * Activity screen that shows news notices grouped by category, one page at a time. On create it
 * asks for the category list and the first page of notices. Categories fill a horizontal
 * RecyclerView and a popup grid, and picking one in either place sets Keyword, resets paging and
 * reloads. Every reply comes back through onHttpSuccess or onHttpFailure, sorted by tag: 2505
 * carries categories, 2504 a page of notices, and 2543 confirms mark-all-read. loadMoreFlag and
 * pageIndex are shared between the request and reply paths, and they decide whether a page is
 * appended or replaces tempList.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.MatterHListADapter;
import com.brirador.wygljava.adapter.MatterListuQeryAdapter;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNews;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsQueryList;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsReadAll;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.AESHelper;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.HomeTitleWhiteBar;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MatterNews extends BaseActivity implements View.OnClickListener,
		MatterHListADapter.OnListListener {
	private RecyclerView horizontialListView;
	private LinearLayoutManager linearLayoutManager;
	private MatterHListADapter adpter;
	private MatterListuQeryAdapter listAdapter;

	private PullToRefreshListView lsvNews;
	private TextView readall, empty, unreadtv;
	/**
	 * Starts from the "unread" intent extra, or 0 if it is missing. It goes down as unread notices
	 * are opened, and it decides whether another page is fetched after one is removed.
	 */
	private Integer unread;
	private RelativeLayout bottom_RL;
	private ReturnCodeE rc = new ReturnCodeE();
	private LinearLayout lylt_fliter;
	/**
	 * True while a next-page request is pending, so the 2504 reply appends to tempList instead of
	 * replacing it. It is cleared once that reply is handled.
	 */
	private boolean loadMoreFlag = false;
	/**
	 * The same list object is handed to listAdapter, so changing it here and then calling update
	 * redraws the rows.
	 */
	private List<BMatterNewsQueryList> tempList = new ArrayList<>();// 显示的list
	private Integer QueryFlag = 1;// 0读取未读1读取全部
	/**
	 * Stays null until a category is picked. The synthetic "全部" entry gives an empty KindId.
	 */
	private String Keyword = null;
	/**
	 * Replaced by each 2505 reply, with "全部" inserted at index 0, so its positions line up with
	 * the horizontal adapter's positions.
	 */
	private List<BMatterNews> list = new ArrayList<>();
	private HomeTitleWhiteBar matter_news_title_lay; // 标题

	private int pageIndex = 1;// 懒加载所需页码
	/**
	 * Holds distinct CreateUserName values from every page loaded. Nothing here clears it, so it
	 * keeps growing across reloads.
	 */
	private List<String> listdemo = new ArrayList<>();// listView名字

	private Solve7PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_matter_news);
		initView();
	}

	// 给全局变量赋值
	void initView() {
		// Writes the field, not the local list declared below.
		unread = getIntent().getIntExtra("unread", 0);
		if (getIntent().hasExtra("BusinessKind")) {
			int integer = getIntent().getIntExtra("BusinessKind", 0);
			// Uses the BusinessKind extra as an index and clears that push counter.
			BriradorNotify.MsgPushCount[integer] = 0;
		}
		matter_news_title_lay = (HomeTitleWhiteBar) findViewById(R.id.matter_news_title_lay);
		matter_news_title_lay.setLeftBtnVisibleFH(0);
		matter_news_title_lay.setCenterTitle("新闻公告");

		horizontialListView = (RecyclerView) findViewById(R.id.horizontialListView);
		bottom_RL = (RelativeLayout) findViewById(R.id.bottom_RL);
		lylt_fliter = (LinearLayout) findViewById(R.id.lylt_fliter);
		empty = (TextView) findViewById(R.id.empty);
		unreadtv = (TextView) findViewById(R.id.unreadtv);
		matter_news_title_lay.setRightBtnVisible(View.VISIBLE);
		matter_news_title_lay.setRightBtnText("全部已读");
		bottom_RL.setVisibility(View.GONE);
		readall = (TextView) findViewById(R.id.readall);
		readall.setOnClickListener(this);
		// 给list 添加adpter
		List<BMatterNews> list = new ArrayList<BMatterNews>();
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		horizontialListView.setLayoutManager(linearLayoutManager);
		adpter = new MatterHListADapter(this, list, this);
		horizontialListView.setAdapter(adpter);

		// 主体
		listAdapter = new MatterListuQeryAdapter(this, tempList);
		lsvNews = (PullToRefreshListView) findViewById(R.id.lsvNews);
		lsvNews.setAdapter(listAdapter);
		// Starts both the category request and the first page request.
		runable();
	}

	/**
	 * The selected category position, shared by the popup grid's highlight and the horizontal
	 * list's selection.
	 */
	private int selectPos = 0;

	// 显示popup
	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.basic_pop_menu_matternews, null);
		// The grid reads the field list on every call, so it shows whatever categories were loaded
		// last.
		GridType gridType = new GridType();

		((FullSizeGridView) contentView.findViewById(R.id.grid_type))
				.setAdapter(gridType);

		// A new popup is built on each filter tap, and the last argument makes it focusable.
		popupWindow = new Solve7PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets every touch go on to the popup's normal handling.
				return false;
				// 这里如果返回true的话，touch事件将被拦截,不会传递到父级以下
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// 设置好参数之后再show
		popupWindow.showAsDropDown(view);

	}

	/**
	 * Backs the popup grid with the category list. The item at selectPos is drawn highlighted.
	 */
	public class GridType extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView text1;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a fresh view and ignores convertView, so no views are reused.
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(MatterNews.this).inflate(
					R.layout.a_matter_news_grid_item, null);

			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.text1.setText(list.get(position).KindName);

			holder.text1.setTag(list.get(position));
			holder.text1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Keeps the grid, the horizontal list and the query in step. It then resets to
					// page 1 and reloads with the spinner shown.
					selectPos = position;
					popupWindow.dismiss();
					horizontialListView.smoothScrollToPosition(selectPos);
					adpter.setSelectedPosition(position);
					Keyword = list.get(position).KindId;
					pageIndex = 1;
					loadMoreFlag = false;
					runRunnable(true);
				}
			});

			if (selectPos == position) {
				holder.text1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.basic_btn_bg2));
				holder.text1.setTextColor(getResources().getColor(
						R.color.MainColor));
			} else {
				holder.text1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.basic_btn_bg1));
				holder.text1.setTextColor(getResources().getColor(
						R.color.text_common_common_color));
			}

			return convertView;
		}

	}

	// 联网
	void runable() {
		showLoadingMessage();
		BaseRequestBean<BMatterNews> req5 = new BaseRequestBean<BMatterNews>();
		BMatterNews bMatterNews = new BMatterNews();
		req5.t = bMatterNews;
		req5.Data = bMatterNews.getReqData();
		mHttpTask.doRequest(req5);
		// The spinner is already showing here, so the page request passes false.
		runRunnable(false);
	}

	// 全部已读方式
	void runReadall() {
		showLoadingMessage("全部已读中...", false, true);
		BaseRequestBean<BMatterNewsReadAll> req5 = new BaseRequestBean<BMatterNewsReadAll>();
		BMatterNewsReadAll bMatterNewsReadAll = new BMatterNewsReadAll();
		req5.t = bMatterNewsReadAll;
		req5.Data = bMatterNewsReadAll.getReqData();
		mHttpTask.doRequest(req5);
	}

	// 条目点击触发请求
	@Override
	public void onListAction(BMatterNews bMatterNews, int selectPos) {
		this.selectPos = selectPos;
		adpter.setSelectedPosition(selectPos);
		// The category comes from the field list by index, not from the bMatterNews parameter.
		Keyword = list.get(selectPos).KindId;
		pageIndex = 1;
		loadMoreFlag = false;
		runRunnable(true);
	}

	// 新闻公告分类
	private void runRunnable(boolean showLoading) {
		if (showLoading)
			showLoadingMessage();
		BaseRequestBean<BMatterNewsQueryList> req5 = new BaseRequestBean<BMatterNewsQueryList>();
		BMatterNewsQueryList bMatterNewsQuerySendList = new BMatterNewsQueryList();
		req5.t = bMatterNewsQuerySendList;
		req5.Data = bMatterNewsQuerySendList.getReqData(pageIndex,
				LocalStoreSingleton.Fetch_PageSize, Keyword, QueryFlag);
		mHttpTask.doRequest(req5);
	}

	// 列表点击的监听
	@Override
	protected void onResume() {

		super.onResume();

		// These listeners are attached again on every resume.
		matter_news_title_lay
				.setCommonTopbarRightBtnListener(new HomeTitleWhiteBar.CommonTopbarRightBtnListener() {
					@Override
					public void onAction() {
						runReadall();
					}
				});

		lylt_fliter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		// 给条目设定监听
		lsvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				LocalStoreSingleton.getInstance();
				// List view positions run one ahead of tempList because the pull-to-refresh header
				// takes position 0. For example, position 1 maps to index 0.
				final BMatterNewsQueryList bMatterNewsQueryList = tempList
						.get(position - 1);
				// 跳转到webview中
				MenuE oaMenu = MenuUtils.GetOAMenuUrl(15);
				// Appends the notice ID to the URL of the menu entry returned for 15.
				oaMenu.WebURL += "&ID=" + bMatterNewsQueryList.ID;
				Intent intent = MenuUtils.GetWebviewIntent(MatterNews.this,
						oaMenu);
				intent.putExtra("SharePicFileID",
						bMatterNewsQueryList.PicFileID);
				intent.putExtra("ShareTitle", bMatterNewsQueryList.Title);
				intent.putExtra("ShareSummary", bMatterNewsQueryList.Summary);
				if (GlobalApplication.getInstance().isPackageYaZhuShou(
						MatterNews.this)) {
					intent.putExtra("isNeedShare", true);
					try {
						// 链接加密
						String EncryptID = URLEncoder
								.encode(AESHelper.encrypt(bMatterNewsQueryList
										.ID + "", LocalStoreSingleton
										.getServerKey()), "utf-8");
						// The share link keeps the web URL up to "session" and adds the encrypted,
						// URL-encoded ID.
						intent.putExtra("ShareURL", oaMenu.WebURL.substring(0,
								oaMenu.WebURL.indexOf("session"))
								+ "EncryptID=" + EncryptID);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}
				startActivity(intent);
				// 判断是否点开 ，未读点开后刷新
				if (bMatterNewsQueryList.IsRead == 0) {
					// In unread-only mode the opened notice leaves the list, and the empty view
					// shows once nothing is left.
					if (QueryFlag == 0) {// 是查看未读信息 将点开的条目移除
						tempList.remove(position - 1);
						if (tempList.size() == 0) {
							empty.setVisibility(View.VISIBLE);

							lsvNews.setVisibility(View.GONE);
						}

						// Refills when the list runs short. For example, with 9 rows left and
						// unread at 25, page pageIndex+1 is requested and appended. Otherwise the
						// adapter just redraws.
						if (tempList.size() < 10 && unread > 10) {
							pageIndex++;
							loadMoreFlag = true;
							runRunnable(false);
						} else {
							listAdapter.update(tempList, listdemo);
						}

					}
					if (QueryFlag == 1) {// 是查看全部信息 将点开的条目已读标记刷新
						tempList.get(position - 1).IsRead = 1;
						listAdapter.update(tempList, listdemo);
					}

					// If unread is 3 it becomes 2 and is shown. If it is 1, the bottom bar is
					// hidden instead of showing 0.
					if (unread - 1 > 0) {// 判断已读按钮显示
						--unread;
						unreadtv.setText(unread + "");
					} else {
						bottom_RL.setVisibility(View.GONE);

					}

				}
			}
		});
		lsvNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down goes back to page 1, and because loadMoreFlag is normally false by
				// then, the reply replaces the list.
				pageIndex = 1;
				runRunnable(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageIndex is raised before the response arrives. The empty-page and error
				// branches in onHttpSuccess and onHttpFailure undo it.
				pageIndex++;
				loadMoreFlag = true;
				runRunnable(false);
			}
		});
	}

	@Override
	public void logout(boolean iscleanUserName) {
		super.logout(iscleanUserName);
	}

	@Override
	public void onHttpSuccess(BaseResponseData myResult, String tag) {
		super.onHttpSuccess(myResult, tag);
		// Only "-999" and "0000" are mapped. Any other code leaves rc as the previous reply set
		// it.
		if (myResult.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = myResult.NWErrMsg;
		} else if (myResult.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = myResult.NWErrMsg;
		}
		if (rc.Code > 0) {
			// 读取已读确认刷新页面
			if (tag.equals("2543")) {
				pageIndex = 1;
				loadMoreFlag = false;
				runRunnable(true);
				bottom_RL.setVisibility(View.GONE);

			}
			// The reply's records become the category list. A "全部" entry with an empty KindId is
			// put first, so choosing it queries without a category filter.
			if (tag.equals("2505")) {
				list = (List<BMatterNews>) myResult.records;
				BMatterNews bMatterNews1 = new BMatterNews();
				bMatterNews1.KindName = "全部";
				bMatterNews1.KindId = "";
				list.add(0, bMatterNews1);
				adpter.update(list);
				adpter.setSelectedPosition(0);
			}
			if (tag.equals("2504")) {
				List<BMatterNewsQueryList> NewssList = (List<BMatterNewsQueryList>) myResult.records;
				// A load-more that comes back empty shows a toast and undoes the page increment,
				// so pageIndex 3 goes back to 2.
				if (NewssList.size() == 0 && loadMoreFlag) {
					toastShow("已经没有更多了", Toast.LENGTH_SHORT);
					pageIndex--;
					loadMoreFlag = false;
					return;
				}
				if (loadMoreFlag) {
					tempList.addAll(NewssList);
				} else {
					tempList.clear();
					tempList.addAll(NewssList);
				}

				if (tempList.size() == 0) {
					empty.setVisibility(View.VISIBLE);

					lsvNews.setVisibility(View.GONE);
				} else {
					lsvNews.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
					// Only names from this page are scanned, and names already seen are skipped.
					for (int i = 0; i < NewssList.size(); i++) {
						if (!listdemo
								.contains(NewssList.get(i).CreateUserName)) {
							listdemo.add(NewssList.get(i).CreateUserName);
						}
					}
					listAdapter.update(tempList, listdemo);
					if (loadMoreFlag) {
						loadMoreFlag = false;
					} else {
						// A first-page load sets the adapter again, which puts the list back at
						// the top. Appending keeps the current scroll position.
						lsvNews.setAdapter(listAdapter);
					}
				}

			}
		} else {
			// A non-positive code shows the server message. For notice pages past page 1 it also
			// undoes the increment, so the next pull-up asks for the same page again.
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			if (tag.equals("2504") && pageIndex > 1) {
				pageIndex--;
				loadMoreFlag = false;
			}
		}
	}

	@Override
	public void onHttpFailure(BaseResponseData myResult, String tag) {
		super.onHttpFailure(myResult, tag);
		// Applies the same page rollback as the error branch in onHttpSuccess when the request
		// itself fails.
		if (tag.equals("2504") && pageIndex > 1) {
			pageIndex--;
			loadMoreFlag = false;
		}
	}

	@Override
	public void onHttpFinish() {
		super.onHttpFinish();
		// After 500 ms this closes the loading dialog and stops the refresh animation, whichever
		// request has just finished.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialogDismiss();
				lsvNews.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bottom "readall" button sends the same request as the title bar's right button.
		case R.id.readall:
			runReadall();
			break;

		default:
			break;
		}
	}

}
