/*
 * Lets the user pick a customer by typing a name, and returns the chosen customer and house IDs
 * and names to the caller as an activity result. While the box is empty, the list shows keyword
 * history read from the local database. Once it holds text, the list switches to server results,
 * paged 20 at a time through mHttpTask. Each text change starts a fresh search from page 0 and
 * drops earlier requests. Replies arrive in onHttpSuccess, which fills the result list the adapter
 * shows. Picking a result saves the typed keyword to history before returning.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSearchE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.DatabaseHelper;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChargeSearchByKeywordActivity extends ChargeBaseActivity{

	/** 本页搜索历史的类型 */
	private final int localSearchType = 11;

	//region 控件定义

	private ImageView imvBack;
	private EditText edtSearch;
	private ImageView imvSearchReset;

	private PullToRefreshListView listView;
	private CardView btnAdd;

	//endregion

	//区域 变量定义

	private DatabaseHelper bllOff;
	/**
	 * Serves two roles: it builds each search request's Data and is set as the request's t.
	 */
	private B_Charge bllOn;

	private SearchHistoryAdapter adpHistory;
	/**
	 * Same list object the history adapter draws from. After formatList it is framed by a top
	 * marker and a bottom marker, so it is never shorter than two entries.
	 */
	private List<String> lstHistory;

	private SearchResultAdapter adpResult;
	/**
	 * Shared with the result adapter. It is cleared when page 0 arrives or when the box is
	 * emptied, and appended to for later pages.
	 */
	private List<ChargeSearchE> lstResult;

	/**
	 * Page the next request asks for. A refresh resets it to 0, and each successful search reply
	 * raises it by one, so a pull-up after the first reply asks for page 1.
	 */
	private int pageIndex = 0;//默认从第0页开始获取
	private final int pageSize = 20;//每页显示20个

	//endregion

	@Override
	protected int getContentView() {
		return R.layout.a_charge_search_by_keyword;
	}

	@Override
	protected void initView() {
		setStatusBar(Color.parseColor("#eeeeee"), true);

		imvBack = (ImageView)findViewById(R.id.imvBack);

		edtSearch = (EditText)findViewById(R.id.edtSearch);
		edtSearch.setHint("请输入客户名称搜索");
		edtSearch.requestFocus();
		imvSearchReset = (ImageView)findViewById(R.id.imvSearchReset);

		listView = (PullToRefreshListView)findViewById(R.id.listView);
		btnAdd = (CardView)findViewById(R.id.btnAdd);
	}

	@Override
	protected void initData() {
		bllOff = new DatabaseHelper(mActivity);
		bllOn = new B_Charge();

		lstHistory = new ArrayList<>();
		adpHistory = new SearchHistoryAdapter(mActivity, lstHistory);

		lstResult = new ArrayList<>();
		// The adapter keeps the EditText so each row can read the current keyword for
		// highlighting, so edtSearch must already be bound by initView.
		adpResult = new SearchResultAdapter(mActivity, lstResult, edtSearch);

		// A null keyword counts as empty, so the screen opens on the history list with
		// pull-to-refresh disabled.
		setListAdapter(null);
	}

	@Override
	protected void initListener() {
		imvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit swaps the list to history or results to match the trimmed text. Any
				// non-empty text starts a refresh search, which cancels the previous one.
				String content = edtSearch.getText().toString().trim();
				setListAdapter(content);

				//显示删除按钮
				if (!content.isEmpty()) {
					imvSearchReset.setVisibility(View.VISIBLE);

					//查询客户信息
					runRunnableSearchCustomerAndHouse(content, true);
				} else {
					imvSearchReset.setVisibility(View.GONE);
				}
			}
		});

		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the editor action: the keyboard closes, and no extra
				// search is sent because searching already follows each text change.
				PublicFunction.closeKeyBoard(mActivity);
				return true;
			}
		});

		imvSearchReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pending searches are cancelled first. Clearing the text then fires the watcher,
				// which shows history and hides this button.
				mHttpTask.cancelAllRequests();

				edtSearch.setText("");
			}
		});

		adpHistory.setOnActionListener(new SearchHistoryAdapter.OnActionListener() {
			@Override
			public void onContentClick(String content) {
				// Setting the text fires the watcher and starts a search for this keyword.
				edtSearch.setText(content);
				// Moves the cursor after the inserted keyword.
				edtSearch.setSelection(edtSearch.getText().length());
			}

			@Override
			public void onBottomClick() {
				showConfirmDialog("提醒", "确定要清空历史记录吗？", new BaseActionBarActivity.OnDialogListener() {
					@Override
					public void confirm() {
						bllOff.delSearchHistory(localSearchType);

						// The list is rebuilt as just the two markers, so the header and the clear
						// row stay visible.
						lstHistory.clear();
						adpHistory.formatList(lstHistory);
						adpHistory.notifyDataSetChanged();
					}

					@Override
					public void cancel() {

					}
				});
			}
		});

		adpResult.setOnActionListener(new SearchResultAdapter.OnActionListener() {
			@Override
			public void onContentClick(ChargeSearchE element) {
				//添加搜索历史
				bllOff.addSearchHistory(edtSearch.getText().toString().trim(), localSearchType);

				// The keyword is stored before onSelected finishes the activity.
				onSelected(element.CustomerID,
						element.CustomerName,
						element.HouseID,
						element.HouseName);
			}
		});

		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String customerName = edtSearch.getText().toString().trim();
				if (!TextUtils.isEmpty(customerName)) {
					// A typed name with no matching record is returned with customer and house IDs
					// of 0 and an empty house name.
					onSelected(0, customerName, 0, "");
				} else {
					toastShow("请输入客户名称", Toast.LENGTH_SHORT);
				}
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String content = edtSearch.getText().toString().trim();
				//查询客户信息
				if (!content.isEmpty()) {
					// Pull-down reloads from page 0.
					runRunnableSearchCustomerAndHouse(content, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String content = edtSearch.getText().toString().trim();
				//查询客户信息
				if (!content.isEmpty()) {
					// Pull-up keeps the current pageIndex and does not cancel, so it fetches the
					// next page and appends it.
					runRunnableSearchCustomerAndHouse(content, false);
				}
			}
		});
	}

	/**
	 * Sends one page request for the keyword. With isRefresh true it first cancels pending
	 * requests and restarts from page 0. Otherwise it asks for whatever page pageIndex now holds.
	 */
	private void runRunnableSearchCustomerAndHouse(String content, boolean isRefresh) {
		if (isRefresh) {
			// Earlier searches still in flight are dropped, so only this keyword's reply is shown.
			mHttpTask.cancelAllRequests();
			// Resetting here makes onHttpSuccess clear the old results before adding this reply.
			pageIndex = 0;
		}

		BaseRequestBean requestBean = new BaseRequestBean<>();
		requestBean.t = bllOn;
		requestBean.Data = bllOn.searchCustomer(pageIndex, pageSize, content);
		mHttpTask.doRequest(requestBean);
	}

	@Override
	public void onHttpSuccess(BaseResponseData baseResultData, String httpTag) {
		super.onHttpSuccess(baseResultData, httpTag);

		// Only replies tagged "2014" are handled here as search results.
		if (httpTag.equals("2014")) {
			List list = baseResultData.Record;
			// Page 0 replaces the list, and later pages are appended.
			if (pageIndex == 0) {
				lstResult.clear();
			}
			if (list != null && !list.isEmpty()) {
				// Record is turned back into JSON text and parsed into ChargeSearchE objects.
				list = JSON.parseArray(list.toString(), ChargeSearchE.class);
				lstResult.addAll(list);
			}
			adpResult.notifyDataSetChanged();

			// Raised even when a page comes back empty, so a later pull-up asks for the page after
			// it.
			pageIndex++;
		}
	}

	@Override
	public void onHttpFinish() {
		// Waits 500 ms on mHandler, then ends the pull-to-refresh animation and dismisses the
		// dialog.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();

				dialogDismiss();
			}
		}, 500);
	}

	/**
	 * Puts the four values into the result Intent under fixed keys, sets RESULT_OK and closes the
	 * screen.
	 */
	private void onSelected(long customerId, String customerName, long houseId, String houseName) {
		Intent intent = new Intent();
		intent.putExtra("CustomerID", customerId);
		intent.putExtra("CustomerName", customerName);
		intent.putExtra("HouseID", houseId);
		intent.putExtra("HouseName", houseName);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Empty or null keyword: reloads history, shows it without pull-to-refresh and drops stale
	 * results. Otherwise: shows the result list with both pull directions enabled.
	 */
	private void setListAdapter(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			lstHistory.clear();
			// formatList adds the top and bottom markers to the loaded list before it is copied
			// in.
			lstHistory.addAll(adpHistory.formatList(bllOff.getSearchHistory(localSearchType)));
			listView.setAdapter(adpHistory);
			listView.setMode(PullToRefreshBase.Mode.DISABLED);

			lstResult.clear();
		} else {
			listView.setAdapter(adpResult);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	//搜索历史列表适配器
	private static class SearchHistoryAdapter extends BaseAdapter {

		/**
		 * Content clicks pass the stored keyword. Bottom clicks ask to clear all history.
		 */
		public interface OnActionListener {
			void onContentClick(String content);
			void onBottomClick();
		}

		private LayoutInflater inflater;

		private Context context;
		private List<String> list;

		private OnActionListener listener;

		public void setOnActionListener(OnActionListener listener) {
			this.listener = listener;
		}

		public SearchHistoryAdapter(Context context, List<String> list) {
			this.context = context;
			// formatList changes the given list in place and returns it, so the adapter and the
			// caller share one list object.
			this.list = formatList(list);
			this.inflater = LayoutInflater.from(context);
		}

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every visibility and listener below is set again on each call.
			final String content = list.get(position);

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.basic_list_item_charge_search_keyword_history, null);
				holder = new ViewHolder();
				holder.lnlTop = (LinearLayout)convertView.findViewById(R.id.lnlTop);
				holder.lnlBottom = (LinearLayout)convertView.findViewById(R.id.lnlBottom);
				holder.lnlContent = (LinearLayout)convertView.findViewById(R.id.lnlContent);
				holder.txvKeyword = (TextView)convertView.findViewById(R.id.txvKeyword);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			// Example: for [top, "a", "b", bottom] of size 4, row 0 shows the header, row 3 shows
			// the clear row, and rows 1 and 2 show "a" and "b".
			if (position == 0) {
				holder.lnlTop.setVisibility(View.VISIBLE);
				holder.lnlBottom.setVisibility(View.GONE);
				holder.lnlContent.setVisibility(View.GONE);
			} else if (position == list.size() - 1) {
				holder.lnlTop.setVisibility(View.GONE);
				holder.lnlBottom.setVisibility(View.VISIBLE);
				holder.lnlContent.setVisibility(View.GONE);
			} else {
				holder.lnlTop.setVisibility(View.GONE);
				holder.lnlBottom.setVisibility(View.GONE);
				holder.lnlContent.setVisibility(View.VISIBLE);
				holder.txvKeyword.setText(content);
			}

			// Listeners are reattached here so a recycled row reports the keyword at its current
			// position.
			holder.lnlBottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onBottomClick();
					}
				}
			});

			holder.lnlContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onContentClick(content);
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			public LinearLayout lnlTop;
			public LinearLayout lnlBottom;
			public LinearLayout lnlContent;
			public TextView txvKeyword;
		}

		//处理列表（增加顶部固定和底部固定项）
		public List<String> formatList(List<String> list) {
			// Index 0 and the last index always hold these markers, which getView uses to decide
			// what each row shows.
			list.add(0, "search_history_list_tag_top");
			list.add("search_history_list_tag_bottom");
			return list;
		}
	}

	//搜索结果列表适配器
	private static class SearchResultAdapter extends BaseAdapter {

		//region 点击事件

		public interface OnActionListener {
			void onContentClick(ChargeSearchE element);
		}

		private LayoutInflater inflater;

		private Context context;
		private List<ChargeSearchE> list;
		private EditText edtSearch;

		private OnActionListener listener;

		public void setOnActionListener(OnActionListener listener) {
			this.listener = listener;
		}

		//endregion

		public SearchResultAdapter(Context context, List<ChargeSearchE> list, EditText edtSearch) {
			this.context = context;
			this.list = list;
			this.edtSearch = edtSearch;
			this.inflater = LayoutInflater.from(context);
		}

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ChargeSearchE element = list.get(position);

			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.basic_list_item_charge_search_keyword_result, null);
				holder = new ViewHolder();
				holder.lnlContent = (LinearLayout)convertView.findViewById(R.id.lnlContent);
				holder.txvCustomerName = (TextView)convertView.findViewById(R.id.txvCustomerName);
				holder.txvHouseName = (TextView)convertView.findViewById(R.id.txvHouseName);
				holder.txvCustomerTypeName = (TextView)convertView.findViewById(R.id.txvCustomerTypeName);
				holder.txvCustomerTypeName.setVisibility(View.GONE);
				holder.txvHelpInput = (TextView)convertView.findViewById(R.id.txvHelpInput);
				holder.txvHelpInput.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			int color = context.getResources().getColor(R.color.text_action_bar_color);
			String keyword = edtSearch.getText().toString().trim();
			// The current keyword is highlighted within the customer name using the action-bar
			// text colour.
			holder.txvCustomerName.setText(Utils.highLightKeyText(color, element.CustomerName, keyword));
			holder.txvHouseName.setText(getHouseNameFormatStr(element.HouseName));

			holder.txvCustomerTypeName.setText(TextUtils.isEmpty(element.CustomerTypeName) ? "" : element.CustomerTypeName.trim());

			// Rebound per call so a recycled row returns its current element.
			holder.lnlContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onContentClick(element);
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			public LinearLayout lnlContent;
			public TextView txvCustomerName;
			public TextView txvHouseName;
			public TextView txvCustomerTypeName;
			public TextView txvHelpInput;
		}
	}
}
