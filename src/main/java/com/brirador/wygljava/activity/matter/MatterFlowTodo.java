/*
 * Shows the signed-in user's OA workflow items in one pull-to-refresh list with two tabs, 我的待办
 * (pending approvals) and 共享流程 (shared flows), by swapping between two adapters over lists this
 * activity owns. Every server call goes through a runRunnable method that builds a B_Matter_OA
 * request, and the replies come back to onHttpSuccess. There the response code string picks the
 * branch that refills a list, rebuilds the type filter or reloads after an action. The current tab
 * is inferred from the top title text. Each adapter keeps its own select mode and selection, and
 * the header and bottom buttons follow them through setBtnAgreeViewEnable. Opening a pending item
 * launches a web view and reloads the list when that web view returns.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.matter.B_Matter_OA;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowSharedE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoTypeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.FilterSliderView.MatterFlowTodoFilterSliderView;
import com.brirador.wygljava.views.basic_views.PopFilterView.FiltrateBean;
import com.brirador.wygljava.views.basic_views.PopFilterView.FlowPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OA事项下的待办流程
 */
public class MatterFlowTodo extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_matter_flow_todo);
		// initView must run before initData, because initData reads the views and builds the
		// adapters that onResume later wires up.
		initView();
		initData();

	}

	/**
	 * lnlTopOp is the operation button that toggles select mode, and its label txvTopOp flips
	 * between 操作 and 取消.
	 */
	private LinearLayout lnlTopBack, lnlTopOp;
	private TextView txvTopTitle, txvTopOp;
	private PullToRefreshListView lsvFlowTodo; // 待办流程列表
	private FlowTodoAdapter adp;
	private FlowSharedAdapter adp1;
	private LinearLayout lnlNoFlowTodo;
	private EditText search_content; // 搜索
	private TextView empty_text; // 无数据显示
	// 选择待办流程
	private LinearLayout lnlAgree, lnlBottom;
	private Button btnAgreeAll, btnAgreeSome;
	private LinearLayout ll_type;

	private RelativeLayout rllAll;
	private CheckBox cbAll;
	private Button btnGet;
	private DrawerLayout drawerLayout;
	private MatterFlowTodoFilterSliderView filterSliderView;
	/**
	 * Built from lstFlowTodoType by getFilter and shared with flowPopWindow, which marks the
	 * selected children in place.
	 */
	private List<FiltrateBean> lstFilter;
	private FlowPopWindow flowPopWindow;
	/**
	 * Starts as null and is sent with every pending-list request; selectFilter sets it to the
	 * chosen category, or to "" when none is selected.
	 */
	private String ProcessName;

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);

		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		rllAll = (RelativeLayout) findViewById(R.id.rllAll);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTopOp = (TextView) findViewById(R.id.txvTopOp);
		lsvFlowTodo = (PullToRefreshListView) findViewById(R.id.lsvFlowTodo);
		lnlNoFlowTodo = (LinearLayout) findViewById(R.id.lnlNoFlowTodo);
		search_content = (EditText) findViewById(R.id.search_content);
		empty_text = (TextView) findViewById(R.id.empty_text);
		lnlAgree = (LinearLayout) findViewById(R.id.lnlAgree);
		lnlBottom = (LinearLayout) findViewById(R.id.lnlBottom);
		btnAgreeAll = (Button) findViewById(R.id.btnAgreeAll);
		btnAgreeSome = (Button) findViewById(R.id.btnAgreeSome);
		tl_tab = (TabLayout) findViewById(R.id.tl_tab);
		cbAll = (CheckBox) findViewById(R.id.cbAll);
		btnGet = (Button) findViewById(R.id.btnGet);

		lnlAgree.setVisibility(View.GONE);
		txvTopTitle.setText("待办流程");
		txvTopOp.setText("操作");
	}

	/**
	 * The two empty titles add blank placeholder tabs, which initData makes unclickable and whose
	 * positions the tab listener ignores.
	 */
	private String[] mTitles = {"我的待办", "共享流程","",""};
	private TabLayout tl_tab;

	private void initData() {
		// A BusinessKind extra resets that slot of the shared push counter, so the badge for this
		// kind clears on entry.
		if (getIntent().hasExtra("BusinessKind")) {
            int businessKind = getIntent().getIntExtra("BusinessKind", 0);
            BriradorNotify.MsgPushCount[businessKind] =0;
		}

		// The operation button is shown only when local app setting 17 is 0.
		if (LocalStoreSingleton.getInstance().getAppSettingByIndex(17) == 0) {
			lnlTopOp.setVisibility(View.VISIBLE);
		} else {
			lnlTopOp.setVisibility(View.GONE);
		}
		// The adapters get the field lists themselves, so those lists must only be cleared and
		// refilled, never replaced, or the adapters would keep showing stale data.
		adp = new FlowTodoAdapter(MatterFlowTodo.this, lstFlowTodo);
		adp1 = new FlowSharedAdapter(MatterFlowTodo.this, lstFlowShared);
		lsvFlowTodo.setAdapter(adp);
		for (int i = 0; i < mTitles.length; i++) {
			tl_tab.addTab(tl_tab.newTab().setText(mTitles[i]));
		}
		// 后两个空白标签不可点击
		LinearLayout linearLayout = (LinearLayout)tl_tab.getChildAt(0);
		// The tab views are children of the TabLayout's first child, so child indexes 2 and 3 are
		// the two blank tabs.
		linearLayout.getChildAt(2).setClickable(false);
		linearLayout.getChildAt(3).setClickable(false);

		// 请求待办流程数据
		runRunnableGetFlowTodoList();
		// 请求待办流程类型数据
		runRunnableGetFlowTodoTypeList();
	}

	/**
	 * Runs only after the type list arrives, so until then ll_type has no click listener and the
	 * filter cannot open.
	 */
	private void initPopView() {
		getFilter();
		flowPopWindow = new FlowPopWindow(this, lstFilter);

		ll_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flowPopWindow.showAsDropDown(ll_type);
				// The confirm listener is set again on every tap, replacing the previous one,
				// before or after the popup is shown.
				flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
					@Override
					public void onConfirmClick(List<FiltrateBean> list, List<Object> resultList) {
						// The popup's own lists are ignored; the selection is read back from
						// lstFilter, whose children the popup marks as selected.
						selectFilter(lstFilter , false, true);
					}
				});
			}
		});

	}

	/**
	 * fromUser is not read; fromFilter decides whether the pending list reloads.
	 */
	private void selectFilter(List<FiltrateBean> filters, boolean fromUser, boolean fromFilter) {

		ProcessName = "";
		for (FiltrateBean filter : filters) {
			List<FiltrateBean.Children> lstChildren = filter.getChildren();
			for (FiltrateBean.Children children : lstChildren) {
				if (children.isSelected) {
					// Each selected child overwrites the last, so with several selected the final
					// one in order wins; with none selected ProcessName stays "".
					ProcessName = children.value;
				}
			}
		}

		if (fromFilter) {
			refreshData();
		}
	}

	/**
	 * Clearing and notifying first removes the old rows at once, instead of leaving them on screen
	 * until the reply arrives.
	 */
	private void refreshData() {
		lstFlowTodo.clear();
		adp.notifyDataSetChanged();
		// 请求待办流程数据
		runRunnableGetFlowTodoList();
	}
	/**
	 * Builds one filter group, 流程类别, with one child per type, holding the type's ProcessName as
	 * its value.
	 */
	private void getFilter() {
		lstFilter = new ArrayList<>();
		FiltrateBean filter = new FiltrateBean();
		filter.setTypeName("流程类别");
		List<FiltrateBean.Children> children = new ArrayList<>();
		for (int i = 0; i < lstFlowTodoType.size(); i++) {
			FiltrateBean.Children child = new FiltrateBean.Children();
			child.setValue(lstFlowTodoType.get(i).ProcessName);
			children.add(child);
		}
		filter.setChildren(children);
		lstFilter.add(filter);
	}
	
	/**
	 * Listeners are registered on every resume; each setter replaces the earlier listener, so
	 * handlers do not pile up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 选择全部
		rllAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// selectAll toggles: if every shared row is already selected it clears the
				// selection, otherwise it selects them all.
				adp1.selectAll();
			}
		});

		lnlTopBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lnlTopOp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 改变adapter选择状态
				if (txvTopTitle.getText().toString().trim().equals("待办流程")) {
					// Passing the current flag makes changeSelectEnable invert it, so one tap
					// enters select mode and the next leaves it and clears the checks.
					adp.changeSelectEnable(adp.getIsSelect());
				} else {
					adp1.changeSelectEnable(adp1.getIsSelect());
				}
				// 改变按钮状态
				setBtnAgreeViewEnable();
			}
		});

		// 下拉刷新
		lsvFlowTodo
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The tab is read from the title text set by the tab listener, so these
						// strings must stay in step with onTabSelected.
						if (txvTopTitle.getText().toString().trim().equals("待办流程")) {
							// 请求待办流程数据
							runRunnableGetFlowTodoList();
						} else {
							runRunnableGetSharedFlowList();
						}

					}
				});

		// 搜索关键字
		search_content
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int actionId,
							KeyEvent event) {
						// An empty keyword only shows a toast; a non-empty one reloads the pending
						// list, where search_content's text is sent along with ProcessName.
						if ((search_content.getText().toString().trim()
								.isEmpty())) {
							toastShow("请输入关键字", Toast.LENGTH_SHORT);
						} else {
							runRunnableGetFlowTodoList();
						}
						return true;
					}
				});

		// 待办流程列表点击事件
		lsvFlowTodo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from this list run one higher than indexes into lstFlowTodo, so
				// position 1 opens element 0; the header row at 0 and anything past the end are
				// ignored.
				if ((position - 1) < 0
						|| (position - 1) >= lstFlowTodo.size()) {
					return;
				}
				// In select mode a tap toggles the row's checkbox instead of opening it.
				if ((adp.getIsSelect())) {
					// 选中状态
					adp.changeCheckBox(view, position - 1);
					setBtnAgreeViewEnable();
				} else {
					// 未选中状态
					OAFlowTodoE agreeFlow = lstFlowTodo.get(position - 1);

					// Menu 20 supplies the base web view entry, and its WebURL is then overwritten
					// or extended below; after launching, the item is marked read in the message
					// center.
					MenuE menu = MenuUtils
							.GetOAMenuUrl(20);

					if (TextUtils.isEmpty(agreeFlow.URL)) {
						if (agreeFlow.IsNewMobile == 1) {
							// 新流程处理OA todo
							menu.WebURL = agreeFlow.NewMobileUrl + "/otherApp.aspx?session="
									+ LocalStoreSingleton.getInstance().getUserToken()
									+ "&app=process&tid=" + agreeFlow.ID + "&pid="
									+ agreeFlow.Flag;
						} else {
							// Older items keep the menu's WebURL and add tid and pid to it, so
							// that URL is expected to already carry a query string.
							menu.WebURL += "&tid=" + agreeFlow.ID + "&pid="
									+ agreeFlow.Flag;
						}

						Intent intent = MenuUtils.GetWebviewIntent(MatterFlowTodo.this, menu);
						// GOTO_DETAIL reloads the list later only if the page returns RESULT_OK.
						startActivityForResult(intent, GOTO_DETAIL);

					} else {
						// Items with their own URL get the session token and the ext ID appended,
						// show a close control, and always trigger a reload on return through
						// GOTO_DETAIL_OTHER.
						menu.WebURL = MenuUtils.getUrl(agreeFlow.URL) + "&session=" +
								LocalStoreSingleton.getInstance().getUserToken() + "&NWExID=" +
								LocalStoreSingleton.getInstance().getExtID();
						Intent intent = MenuUtils.GetWebviewIntent(
								MatterFlowTodo.this, menu);
						intent.putExtra("isShowClose", true);
						startActivityForResult(intent, GOTO_DETAIL_OTHER);
					}

					// 设置站内信已读
					runRunnableSetFlowTodoIsReadInMessageCenter(agreeFlow.Flag,agreeFlow.ID);
				}
			}
		});

		// Keeps the select-all box and the 获取 button in step with the shared selection; with two
		// rows picked the button is enabled and reads 获取(2).
		adp1.setOnSelectListener(new FlowSharedAdapter.OnSelectListener() {
			@Override
			public void onChanged(List<OAFlowSharedE> lstSelect) {
				cbAll.setChecked(adp1.isSelectAll());
				boolean isEnabled = !lstSelect.isEmpty();
				btnGet.setEnabled(isEnabled);
				btnGet.setBackgroundResource(isEnabled ? R.drawable.matter_owner_pay_button_main_bg: R.drawable.matter_owner_pay_button_gray_bg);
				btnGet.setText(String.format("获取(%d)", lstSelect.size()));
			}
		});
		btnGet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取共享流
				String shareFlowID = adp1.getSelectIDs();
				// The selected Flags go out as one comma-joined string, and the reply triggers a
				// reload of the shared list.
				runRunnableGetSharedFlow(shareFlowID);
			}
		});
		// 确认同意
		btnAgreeAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 同意全部
				if (lstFlowTodo.isEmpty()) {
					toastShow("无可操作记录！", Toast.LENGTH_SHORT);

				} else {
					// flag_all
					String flagAll = "";
					// Only items with a non-zero ID are included; Flags 7 and 9 build "7,9," and
					// the trailing comma is cut before sending, giving "7,9".
					for (OAFlowTodoE eFlowTodo : lstFlowTodo) {
						if (eFlowTodo.ID != 0)
							flagAll += eFlowTodo.Flag + ",";
					}
					// If every item has ID 0 nothing can be approved, so no request is sent.
					if (flagAll.isEmpty()) {
						toastShow("没有可同意的选项", Toast.LENGTH_SHORT);
						return;
					}
					// 异步请求网络,同意所有
					runRunnableAgreeFlowTodoSteps(flagAll.substring(0,
							flagAll.length() - 1));
				}
			}
		});
		btnAgreeSome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flags are read before runRunnableAgreeFlowTodoSteps toggles select mode,
				// because leaving select mode clears the checks.
				runRunnableAgreeFlowTodoSteps(adp.getSelectedFlag());
			}
		});


		// Switching tabs first leaves the other adapter's select mode if it is on, then swaps the
		// list adapter and reloads that tab's data.
		tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int position = tab.getPosition();
				switch (position) {
					case 0:
						if (adp1.getIsSelect()) {
							adp1.changeSelectEnable(adp1.getIsSelect());
						}
						lsvFlowTodo.setAdapter(adp);
						txvTopTitle.setText("待办流程");
						ll_type.setVisibility(View.VISIBLE);
						lnlNoFlowTodo.setVisibility(View.GONE);
						runRunnableGetFlowTodoList();
						break;
					case 1:
						if (adp.getIsSelect()) {
							adp.changeSelectEnable(adp.getIsSelect());
						}
						lsvFlowTodo.setAdapter(adp1);
						txvTopTitle.setText("共享流程");
						// INVISIBLE keeps the space of the type filter, so the layout does not
						// shift between tabs.
						ll_type.setVisibility(View.INVISIBLE);
						lnlNoFlowTodo.setVisibility(View.GONE);
						runRunnableGetSharedFlowList();
						break;
					// The blank placeholder tabs do nothing.
					default:
						break;
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

	}

	// 改变"全部同意"&"同意勾选"按钮状态
	private void setBtnAgreeViewEnable() {

		// On the shared tab, lnlBottom (select-all and 获取) shows in select mode; on the pending
		// tab, lnlAgree shows instead.
		if (txvTopTitle.getText().toString().trim().equals("共享流程")) {
			lnlBottom.setVisibility(adp1.getIsSelect() ? View.VISIBLE
					: View.GONE);
			lnlAgree.setVisibility(View.GONE);
			txvTopOp.setText(adp1.getIsSelect() ? "取消" : "操作");
		} else {
			txvTopOp.setText(adp.getIsSelect() ? "取消" : "操作");
			lnlAgree.setVisibility(adp.getIsSelect() ? View.VISIBLE
					: View.GONE);
			lnlBottom.setVisibility(View.GONE);
			// 同意勾选 is gray and disabled until at least one row is checked.
			if (adp.getSelectedFlag().isEmpty()) {
				btnAgreeSome.setTextColor(Color.parseColor("#999999"));
				btnAgreeSome.setEnabled(false);
			} else {
				btnAgreeSome.setTextColor(getResources().getColor(R.color.bg_common_top_bar_color));
				btnAgreeSome.setEnabled(true);
			}
		}

	}

	/**
	 * Request codes for the two kinds of detail page, told apart in onActivityResult.
	 */
	private final int GOTO_DETAIL = 100;
	private final int GOTO_DETAIL_OTHER = 101;
	/**
	 * Reused across responses; a response code other than "-999" or "0000" leaves Code and Summary
	 * as the previous response set them.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Shared with adp, so it is only cleared and refilled; adp's checks hold positions in this
	 * list.
	 */
	private List<OAFlowTodoE> lstFlowTodo = new ArrayList<OAFlowTodoE>();

	/**
	 * Reassigned in full from each type-list reply and read only by getFilter.
	 */
	private List<OAFlowTodoTypeE> lstFlowTodoType = new ArrayList<OAFlowTodoTypeE>();
	private List<OAFlowSharedE> lstFlowShared = new ArrayList<OAFlowSharedE>(); // 共享流程列表

	// 加载待办流程
	private void runRunnableGetFlowTodoList() {
		// Checks are cleared before reloading because they hold positions that would point at the
		// wrong rows in the new list.
		showLoadingMessage();
		// 清空勾选
		adp.clearChecked();
		// 改变按钮状态
		setBtnAgreeViewEnable();

		BaseRequestBean request = new BaseRequestBean();
		B_Matter_OA bOA = new B_Matter_OA();
		request.t = bOA;
		// The trimmed search keyword and the selected category go to the server.
		request.Data = bOA.getFlowTodo(search_content.getText().toString()
				.trim(), ProcessName);
		mHttpTask.doRequest(request);
	}

	// 加载待办流程类型
	private void runRunnableGetFlowTodoTypeList() {
		showLoadingMessage();

		BaseRequestBean request = new BaseRequestBean();
		B_Matter_OA bOA = new B_Matter_OA();
		request.t = bOA;
		// Its reply leads to initPopView, which builds the type filter.
		request.Data = bOA.getFlowTodoTypeList();
		mHttpTask.doRequest(request);
	}

	// 同意勾选的流程
	private void runRunnableAgreeFlowTodoSteps(String flag_agree) {
		// This flips select mode; it is called from select mode, so it leaves that mode and clears
		// the checks, and the flags must already be in flag_agree.
		showLoadingMessage();
		// 切换选择状态
		adp.changeSelectEnable(adp.getIsSelect());
		// 改变按钮状态
		setBtnAgreeViewEnable();

		BaseRequestBean request = new BaseRequestBean();
		B_Matter_OA bOA = new B_Matter_OA();
		request.t = bOA;
		request.Data = bOA.setAgreeSteps(flag_agree);
		mHttpTask.doRequest(request);
	}

	/**
	 * 设置待办流程 站内信 消息已读
	 */
	private void runRunnableSetFlowTodoIsReadInMessageCenter(long taskId,
														 long flowBaseId) {
		// Items lacking a positive Flag or ID are skipped; note the caller passes Flag as taskId
		// and ID as flowBaseId.
		if (taskId <= 0 || flowBaseId <= 0) {
			return;
		}

		BaseRequestBean request = new BaseRequestBean();
		B_Matter_OA bOA = new B_Matter_OA();
		request.t = bOA;
		request.Data = bOA.setFlowTodoIsReadInMessageCenter(2, taskId, flowBaseId);
		// Unlike the other requests this shows no loading message and uses the two-argument
		// doRequest, and its reply matches no branch in onHttpSuccess.
		mHttpTask.doRequest(request, false);
	}

	// 共享流程列表
	private void runRunnableGetSharedFlowList() {
		// Clearing the selection also fires the listener, so the 获取 button resets to disabled with
		// a count of 0.
		showLoadingMessage();
		// 清空已选择
		adp1.clearSelected();
		// 改变按钮状态
		setBtnAgreeViewEnable();

		BaseRequestBean request = new BaseRequestBean();
		B_Matter_OA bOA = new B_Matter_OA();
		request.t = bOA;
		// Requested with an empty filter string.
		request.Data = bOA.getSharedFlowList("");
		mHttpTask.doRequest(request);
	}

	// 获取共享流程
	private void runRunnableGetSharedFlow(String flag) {
		showLoadingMessage();
		// 改变按钮状态
		setBtnAgreeViewEnable();

		BaseRequestBean request = new BaseRequestBean();
		B_Matter_OA bOA = new B_Matter_OA();
		request.t = bOA;
		// flag is the comma-joined Flags from getSelectIDs.
		request.Data = bOA.getSharedFlow(flag);
		mHttpTask.doRequest(request);
	}

	@Override
	public void onHttpSuccess(BaseResponseData baseData, String code) {
		super.onHttpSuccess(baseData, code);
		// 解析服务器返回值
		if (baseData.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = baseData.NWErrMsg;
		} else if (baseData.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = baseData.NWErrMsg;
		}

		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}

		// jsonFields stays null if there are no records, which leaves the pending list empty.
		JSONArray jsonFields = null;
		int i = 0;
		List<JSONObject> records = baseData.Record;

		// 请求待办流程数据
		if (code.equals("2501")) {
			// Cleared before parsing so a reply with no records ends with an empty list and shows
			// the no-data view.
			lstFlowTodo.clear();
			// 解析流程数据
			if (records != null && !records.isEmpty()) {
				// Only the first record is read, and its RecordList holds the items.
				for (JSONObject josnData : records) {
					for (i = 0; i < josnData.size(); i++) {
						jsonFields = josnData.getJSONArray("RecordList");
					}
					break;
				}
			}
			// 绑定待办流程
			if (jsonFields != null && !jsonFields.isEmpty()) {
				// Each entry is turned back into JSON text and parsed into an OAFlowTodoE.
				for (Object jsonField : jsonFields) {
					JSONObject oTodoObject = (JSONObject) jsonField;
					OAFlowTodoE flowTodoE = JSON.parseObject(oTodoObject.toJSONString(), OAFlowTodoE.class);
					lstFlowTodo.add(flowTodoE);
				}
			}
			// 绑定数据
			bindData();
		} else if (code.equals("250101")) { // 待办流程类型
			// An empty type reply leaves the old type list and filter as they were.
			if (records != null && !records.isEmpty()) {
				// 绑定数据
				lstFlowTodoType = JSON.parseArray(records.toString(), OAFlowTodoTypeE.class);
				// 绑定数据
				initPopView();
			}
		} else if (code.equals("2538")) { // 同意流程
			if (records != null && !records.isEmpty()) {
				// Only the first record's Code and Summary count: Code 0 or above shows 处理成功, a
				// negative Code shows the server's Summary, and the list reloads either way.
				int retCode = records.get(0).getInteger("Code");
				String retMsg = records.get(0).getString("Summary");
				String showMsg = retCode >= 0 ? "处理成功" : retMsg;
				toastShow(showMsg, Toast.LENGTH_SHORT);
				// 重新请求数据
				runRunnableGetFlowTodoList();
			} else {
				toastShow("处理失败！", Toast.LENGTH_SHORT);
			}
		} else if (code.equals("2546")) { // 共享流程
			// As with the pending list, only the first record's RecordList is parsed, and the list
			// is cleared first.
			List<JSONObject> records1 = baseData.Record;
			lstFlowShared.clear();
			// 解析数据
			if (records1 != null && !records1.isEmpty()) {
				JSONArray jsonArray1 = records1.get(0).getJSONArray("RecordList");
				if (jsonArray1 != null && !jsonArray1.isEmpty()) {
					List<OAFlowSharedE> lstSharedFlowTemp = JSON.parseArray(jsonArray1.toString(), OAFlowSharedE.class);
					lstFlowShared.addAll(lstSharedFlowTemp);
				}

			}
			// 绑定数据
			bindDataShared();
		} else if (code.equals("2547")) { // 获取共享流程
			// 重新获取共享流数据
			runRunnableGetSharedFlowList();
			// The toast appears right away, while the reload is still in flight.
			toastShow("获取成功", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onHttpFinish() {
		// Closing the dialog and ending the pull-to-refresh wait half a second, so a fast reply
		// does not make the loading dialog just flash.
		mHandler.postDelayed(new Runnable() {// 延时0.5秒
					@Override
					public void run() {
						dialogDismiss();
						lsvFlowTodo.onRefreshComplete();
					}
				}, 500);

	}

	/**
	 * Shows the no-data panel with the pending-list message when nothing came back.
	 */
	private void bindData() {
		// 显示无数据
		if (lstFlowTodo.isEmpty()) {
			empty_text.setText("没有需要您审批的流程");
			lnlNoFlowTodo.setVisibility(View.VISIBLE);
		} else {
			lnlNoFlowTodo.setVisibility(View.GONE);
		}

		adp.notifyDataSetChanged();
	}

	/**
	 * Same as bindData but for the shared list, with its own empty message.
	 */
	private void bindDataShared() { // 共享待办流程
		// 显示无数据
		if (lstFlowShared.isEmpty()) {
			lnlNoFlowTodo.setVisibility(View.VISIBLE);
			empty_text.setText("当前没有需要获取的共享流程");
		} else {
			lnlNoFlowTodo.setVisibility(View.GONE);
		}
		adp1.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GOTO_DETAIL) {
			if (RESULT_OK == resultCode) {
				// 请求待办流程数据
				runRunnableGetFlowTodoList();
			}
		}

		// Pages opened from an item's own URL reload the list whatever their result.
		if (requestCode == GOTO_DETAIL_OTHER) {
			runRunnableGetFlowTodoList();
		}
	}

	/**
	 * Inner class, so it reads the activity's lists; select mode shows checkboxes, and the checks
	 * are kept as row positions.
	 */
	public class FlowTodoAdapter extends ArrayAdapter<OAFlowTodoE> {
		List<OAFlowTodoE> lst;
		private LayoutInflater INFLATER;
		/**
		 * True while checkboxes are shown and taps toggle them instead of opening items.
		 */
		private boolean isSelect = false;
		/**
		 * Row positions as strings, for example "0" and "2", used both to check boxes in getView
		 * and to gather Flags.
		 */
		private List<String> lstChecked = new ArrayList<String>();
		/**
		 * Ten avatar drawables, handed out to creators in turn.
		 */
		private int[] userIconArr = {R.drawable.user_icon_0,
				R.drawable.user_icon_1, R.drawable.user_icon_2,R.drawable.user_icon_3,
				R.drawable.user_icon_4, R.drawable.user_icon_5, R.drawable.user_icon_6,
				R.drawable.user_icon_7, R.drawable.user_icon_8, R.drawable.user_icon_9};
		private int iconIndex = 0;
		/**
		 * Maps each creator name to the order in which it was first seen; a null name is a valid
		 * key too.
		 */
		private HashMap<String, Integer> userImg = new HashMap<String, Integer>();

		public FlowTodoAdapter(Context context, List<OAFlowTodoE> lst) {
			super(context, 0, lst);
			this.lst = lst;
			this.INFLATER = LayoutInflater.from(context);
		}
		private class ViewHolder {
			public TextView tv_isurgent;
			public TextView txvUser;
			public TextView txvTitle;
			public TextView txvContent;
			public TextView tv_dep_date_serial;
			public CheckBox ckbSel;
			public ImageView imvUser;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OAFlowTodoE item = getItem(position);
			 ViewHolder holder;
			 // Each call inflates a new row and ignores convertView, so no row state carries over
			 // from an earlier item.
			 View itemView = null;
			 itemView = INFLATER.inflate(R.layout.basic_list_item_matter_oa_flow_todo, parent,
					false);

			 holder = new ViewHolder();
			itemView.setTag(R.layout.basic_list_item_matter_oa_flow_todo,holder);
	        holder.ckbSel = (CheckBox) itemView.findViewById(R.id.ckbSel);
	        holder.txvUser = (TextView) itemView.findViewById(R.id.txvUser);
	        holder.imvUser = (ImageView) itemView.findViewById(R.id.imvUser);
	        holder.txvTitle = (TextView) itemView.findViewById(R.id.txvTitle);
	        holder.tv_dep_date_serial = (TextView) itemView.findViewById(R.id.tv_dep_date_serial);
	        holder.tv_isurgent = (TextView) itemView.findViewById(R.id.tv_isurgent);
	        holder.txvContent = (TextView) itemView.findViewById(R.id.txvContent);
			// UrgentLevel 2 shows 加急, 1 shows 紧急, and any other value hides the tag.
			if(item.UrgentLevel==2 || item.UrgentLevel==1){
				holder.tv_isurgent.setVisibility(View.VISIBLE);
				holder.tv_isurgent.setText(item.UrgentLevel==2?"加急":"紧急");
			}else{
				holder.tv_isurgent.setVisibility(View.GONE);
			}

			if (item.CreateUserName == null) {
				holder.txvUser.setText("");
			} else {
				// A name where Utils.hasChineseChar is true shows its last 2 characters, any other
				// shows its last 5; a shorter name such as "ab" makes substring throw, and the
				// full name is shown instead.
				try {
					//如果包含汉字，截取后两位汉字显示，否则截取后5位字符显示
					if(Utils.hasChineseChar(item.CreateUserName))
					{
						holder.txvUser.setText(item.CreateUserName.substring(item.CreateUserName.length()-2,item.CreateUserName.length()));
					}else {
						holder.txvUser.setText(item.CreateUserName.substring(item.CreateUserName.length()-5,item.CreateUserName.length()));
					}
				}catch (StringIndexOutOfBoundsException ex){
					holder.txvUser.setText(item.CreateUserName);
				}

			}

			// Names get icons in first-seen order: A, B, A get icons 0, 1, 0, and the 11th new
			// name wraps back to icon 0.
			if(userImg.containsKey(item.CreateUserName)){
				holder.imvUser.setImageResource(userIconArr[userImg.get(item.CreateUserName) % userIconArr.length]);
			}else {
				holder.imvUser.setImageResource(userIconArr[iconIndex % userIconArr.length]);
				userImg.put(item.CreateUserName,iconIndex);
				iconIndex++;
			}
			holder.txvTitle.setText(item.Title);
			holder.txvContent.setText(item.Content);
			if(item.CreateDepartment != null){
				holder.tv_dep_date_serial.setText(item.CreateDepartment+"   "+item.CreateDateTimeDisplayStr+"   "+item.SerialNum);
			}else{
				holder.tv_dep_date_serial.setText(item.CreateDateTimeDisplayStr+"   "+item.SerialNum);
			}

			// Checkboxes show only in select mode.
			holder.ckbSel.setVisibility(!isSelect ? View.GONE : View.VISIBLE);
			// Items with ID 0 get a gray checkbox; changeCheckBox and 同意全部 skip them.
			if (item.ID == 0){
				holder.ckbSel.setBackgroundResource(R.drawable.service_chooseuser_checkbox_on_gray);
			}
			// Checked state comes from lstChecked by position, so the rows match after a redraw.
			holder.ckbSel.setChecked(lstChecked.contains(position + ""));
			return itemView;
		}

		public boolean getIsSelect() {
			return this.isSelect;
		}

		// 改变状态
		public void changeSelectEnable(boolean isSelect) {
			// 改变状态
			this.isSelect = !isSelect;
			// 非选中状态清空
			if (!this.isSelect) {
				// Leaving select mode drops all checks so the next session starts empty.
				lstChecked.clear();
			}
			notifyDataSetChanged();
		}

		// 改变勾选
		public void changeCheckBox(View view, int position) {
			// Items with ID 0 cannot be checked.
			if (lst.get(position).ID == 0) {
				return;
			}
			CheckBox ck = (CheckBox) view.findViewById(R.id.ckbSel);
			// The box is toggled on the tapped row's view directly, and lstChecked is updated to
			// match.
			ck.setChecked(!ck.isChecked());
			if (ck.isChecked()) {
				lstChecked.add(position + "");
			} else {
				lstChecked.remove(position + "");
			}
		}

		// 清空勾选
		public void clearChecked() {
			lstChecked.clear();
		}

		// 获得所选流程号
		public String getSelectedFlag() {
			// Gives checked Flags joined by commas without a trailing one; checks on positions 0
			// and 2 with Flags 5 and 8 give "5,8", and no checks give "".
			String flagString = "";
			for (String str : lstChecked) {
				try {
					// Entries are always numeric position strings written by changeCheckBox, so
					// the catch only guards the parse.
					int index = Integer.valueOf(str);
					flagString += lst.get(index).Flag + ",";
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// Cuts the trailing comma left by the loop.
			if (!flagString.isEmpty()) {
				flagString = flagString.substring(0, flagString.length() - 1);
			}
			return flagString;
		}
	}

	// 共享流程列表
	public static class FlowSharedAdapter extends ArrayAdapter<OAFlowSharedE> {
		/**
		 * The activity's lstFlowShared; the adapter only reads it.
		 */
		private List<OAFlowSharedE> lst;
		private LayoutInflater INFLATER;
		private Context context;
		/**
		 * True while checkboxes show; row taps select in any mode, but the checks are only visible
		 * in this mode.
		 */
		private boolean isSelect = false;
		private OnSelectListener listener;
		private int[] userIconArr = {R.drawable.user_icon_0, R.drawable.user_icon_1, R.drawable.user_icon_2,
				R.drawable.user_icon_3, R.drawable.user_icon_4, R.drawable.user_icon_5, R.drawable.user_icon_6,
				R.drawable.user_icon_7, R.drawable.user_icon_8, R.drawable.user_icon_9};
		private int iconIndex = 0;
		/**
		 * Same first-seen icon scheme as FlowTodoAdapter, with its own counter, so a creator's
		 * icon can differ between tabs.
		 */
		private HashMap<String, Integer> userImg = new HashMap<String, Integer>();
		// 选中列表
		private List<OAFlowSharedE> lstSelect = new ArrayList<OAFlowSharedE>();

		public FlowSharedAdapter(Context context, List<OAFlowSharedE> lst) {
			super(context, 0, lst);
			this.INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = lst;
		}

		/**
		 * Unlike the pending adapter this reuses convertView, so every field is reset below to
		 * keep no state from the previous item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final OAFlowSharedE t = lst.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_matter_oa_flow_shared, parent, false);

				viewHolder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_matter_oa_flow_shared, viewHolder);

				viewHolder.lnlAll = (LinearLayout) convertView.findViewById(R.id.lnlAll);
				viewHolder.ckbSel = (CheckBox) convertView.findViewById(R.id.ckbSel);
				viewHolder.txvUser = (TextView) convertView.findViewById(R.id.txvUser);
				viewHolder.imvUser = (ImageView) convertView.findViewById(R.id.imvUser);
				viewHolder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
				viewHolder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
				viewHolder.txvContent = (TextView) convertView.findViewById(R.id.txvContent);
				viewHolder.tv_dep_date_serial = (TextView) convertView.findViewById(R.id.tv_dep_date_serial);
			} else {
				// The holder is stored under the layout id as its tag key, so it must be read back
				// with the same key.
				viewHolder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_matter_oa_flow_shared);
			}

			if (t.CreateUserName == null) {
				viewHolder.txvUser.setText("");
			} else {
			try {
				if(Utils.hasChineseChar(t.CreateUserName))
				{
					viewHolder.txvUser.setText(t.CreateUserName.substring(t.CreateUserName.length()-2,t.CreateUserName.length()));
				}else {
					viewHolder.txvUser.setText(t.CreateUserName.substring(t.CreateUserName.length()-5,t.CreateUserName.length()));
				}
			}catch (StringIndexOutOfBoundsException ex){
				viewHolder.txvUser.setText(t.CreateUserName);
			}
			}


			if(userImg.containsKey(t.CreateUserName)){
				viewHolder.imvUser.setImageResource(userIconArr[userImg.get(t.CreateUserName) % userIconArr.length]);
			}else {
				viewHolder.imvUser.setImageResource(userIconArr[iconIndex % userIconArr.length]);
				userImg.put(t.CreateUserName,iconIndex);
				iconIndex++;
			}
			// The whole row toggles selection through select, which updates the box and tells the
			// listener; it is re-bound on every call so it always points at the current item.
			viewHolder.lnlAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(t, viewHolder.ckbSel);
				}
			});

			// Checked state comes from lstSelect, so reused views show the right box after
			// scrolling.
			viewHolder.ckbSel.setVisibility(!isSelect ? View.GONE : View.VISIBLE);
			viewHolder.ckbSel.setChecked(lstSelect.contains(t));
			viewHolder.txvTitle.setText(t.Title);
			viewHolder.txvDate.setText(t.CreateDateTimeDisplayStr);
			viewHolder.txvContent.setText(t.Content);
			if(t.CreateDepartment != null){
				viewHolder.tv_dep_date_serial.setText(t.CreateDepartment+"   "+t.CreateDateTimeDisplayStr+"   "+t.SerialNum);
			}else{
				viewHolder.tv_dep_date_serial.setText(t.CreateDateTimeDisplayStr+"   "+t.SerialNum);
			}

			return convertView;
		}

		public boolean getIsSelect() {
			return this.isSelect;
		}

		// 改变状态
		public void changeSelectEnable(boolean isSelect) {
			// 改变状态
			this.isSelect = !isSelect;
			// 非选中状态清空
			if (!this.isSelect) {
				lstSelect.clear();
			}
			notifyDataSetChanged();
		}

		// 选择
		private void select(OAFlowSharedE item, CheckBox ckbSelect) {
			// 选中状态
			if (lstSelect.contains(item)) {
				lstSelect.remove(item);
				ckbSelect.setChecked(false);
			} else {
				lstSelect.add(item);
				ckbSelect.setChecked(true);
			}
			// 通知监听
			if (listener != null) {
				listener.onChanged(lstSelect);
			}
		}

		/**
		 * 选择全部
		 */
		public void selectAll() {
			// Acts as a toggle: a full selection is cleared, otherwise every row becomes selected.
			if (isSelectAll()) {
				lstSelect.clear();
			} else {
				lstSelect.clear();
				// Cleared first so items are not added twice.
				lstSelect.addAll(lst);
			}
			notifyDataSetChanged();
			// 通知监听
			if (listener != null) {
				listener.onChanged(lstSelect);
			}
		}

		/**
		 * 清空已选择
		 */
		public void clearSelected() {
			// Called before each shared-list reload so no selection points at rows that are being
			// replaced.
			lstSelect.clear();
			notifyDataSetChanged();
			// 通知监听
			if (listener != null) {
				listener.onChanged(lstSelect);
			}
		}

		/**
		 * 判断是否全选
		 */
		public boolean isSelectAll() {
			// An empty list never counts as fully selected, so the select-all box stays unchecked.
			if (lst.isEmpty()) {
				return false;
			}
			// Uses >= on counts rather than comparing items; with 3 rows and 3 selected this
			// returns true.
			return lstSelect.size() >= lst.size();
		}

		/**
		 * 获取选中的ID
		 */
		public String getSelectIDs() {
			String flags = "";
			for (OAFlowSharedE item : lstSelect) {
				// Joins selected Flags with commas and no trailing comma; Flags 5 then 9 give
				// "5,9", and an empty selection gives "".
				flags += flags.isEmpty() ? item.Flag : ("," + item.Flag);
			}
			return flags;
		}

		/**
		 * Only one listener is held; the activity sets it in onResume.
		 */
		public void setOnSelectListener(OnSelectListener listener) {
			this.listener = listener;
		}

		/**
		 * Called with the adapter's own selection list after every change, so receivers should
		 * read it and not keep it.
		 */
		public interface OnSelectListener {
			void onChanged(List<OAFlowSharedE> lstSelect);
		}

		private class ViewHolder {
			public LinearLayout lnlAll;
			public TextView tv_dep_date_serial;
			public TextView txvUser;
			public TextView txvTitle;
			public TextView txvDate;
			public TextView txvContent;
			public CheckBox ckbSel;
			public ImageView imvUser;
		}
	}
}
