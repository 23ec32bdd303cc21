/*
 * Shows a grid menu of audit entries, each with an icon, a name and a count badge, and opens a
 * list or settings screen when an entry is tapped. initData first builds a default menu with no
 * counts and then requests counts for the stored user id. onHttpSuccess parses the 6601 reply into
 * AuditMainE items and rebuilds the menu through setListData. The activity owns the list and hands
 * the same instance to the adapter, so rebuilding it and calling notifyDataSetChanged refreshes
 * the grid. When an opened screen returns RESULT_OK, the counts reload without the loading
 * message.
 */
package com.brirador.wygljava.activity.audit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.audit.B_Audit;
import com.brirador.wygljava.agent.data.entity.audit.AuditMainE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AuditMainActivity extends BaseActivity {
	private HomeTitleBar titleBar;
	private FullSizeGridView gvMenu;

	/**
	 * Request code for screens opened from the menu; onActivityResult reloads the counts only for
	 * this code combined with RESULT_OK.
	 */
	private final int GOTO_LIST = 1;
	/**
	 * Menu kinds double as indexes into MENU_KIND_NAME, which is why index 0 there holds an empty
	 * entry; blank filler cells use that entry.
	 */
	public static final int MY_TODO_REVISE = 1, MY_TODO_AUDIT = 2, MY_TODO_COMMENT = 3, STARTED_BY_ME = 4, REVISED_BY_ME = 5, QUERY_ALL = 6, SETTING = 7;
	/**
	 * setListData matches these names exactly against the MenuName of each server item, so they
	 * must equal the text the server sends.
	 */
	public final static String[] MENU_KIND_NAME = { "", "我的待整改", "我的待审批", "我的待评价", "我发起的", "我整改的", "查询全部", "设置"};

	private List<AuditMainMenuE> list;
	private AuditMainMenuAdapter adapter;

	private B_Audit bllOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_audit_main);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		titleBar = findViewById(R.id.titleBar);
		titleBar.setCenterTitle("移动审计");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);

		mRefreshLayout = findViewById(R.id.pull_refresh_scrollview);

		gvMenu = findViewById(R.id.gvMenu);
	}

	private void initData() {
		list = new ArrayList<>();
		adapter = new AuditMainMenuAdapter(this, list);
		gvMenu.setAdapter(adapter);
		// Builds the fixed menu before any data arrives, so the grid has entries while the request
		// runs.
		setListData(null);
		
		bllOn = new B_Audit();

		runRunnableGetAuditMain(true);
	}



	private void initListener() {
		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				runRunnableGetAuditMain(true);
			}
		});

		adapter.setOnActionListener(new AuditMainMenuAdapter.OnActionListener() {
			@Override
			public void onItemClick(int position) {
				// Filler cells carry a null activity, so tapping them does nothing.
				if(list.get(position).activity != null){
					Intent intent = new Intent(AuditMainActivity.this, list.get(position).activity);
					intent.putExtra("MenuKind", list.get(position).menuKind);
					// Started for a result so that a RESULT_OK return reloads the counts through
					// onActivityResult.
					startActivityForResult(intent, GOTO_LIST);
				}
			}
		});
	}

	/**
	 * Builds a request whose data comes from B_Audit for the stored user id and sends it through
	 * mHttpTask; the reply arrives in onHttpSuccess. Passing false skips the loading message, as
	 * the reload after returning from a sub-screen does.
	 */
	private void runRunnableGetAuditMain(boolean isShowLoading) {
		if (isShowLoading) {
			showLoadingMessage();
		}

		BaseRequestBean baseRequestBean = new BaseRequestBean();
		baseRequestBean.t = bllOn;
		baseRequestBean.Data = bllOn.getAuditMain(LocalStoreSingleton.getInstance().getUserId());
		mHttpTask.doRequest(baseRequestBean);
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String taskName) {
		super.onHttpSuccess(responseData, taskName);
		// Only task 6601 is handled; a null or empty Record leaves the current menu and its old
		// counts in place.
		if (taskName.equals("6601")) {
			List<Object> objectList = responseData.Record;
			if (objectList != null && !objectList.isEmpty()) {
				// Record is turned back into JSON text with toString and reparsed by fastjson into
				// typed items.
				setListData(JSON.parseArray(objectList.toString(), AuditMainE.class));
			}
		}
	}

	/**
	 * Rebuilds the menu from scratch on each call. The three to-do entries and the setting entry
	 * are always added, while started-by-me, revised-by-me and query-all are added only when the
	 * server sends an item with a matching name, in the server's order. A matching item's
	 * RecordCount becomes the badge count, and other names are ignored. A null argument yields
	 * just the four fixed entries.
	 */
	private void setListData(List<AuditMainE> auditMainEList) {
		AuditMainMenuE todoRevise = new AuditMainMenuE(MY_TODO_REVISE, R.drawable.audit_menu_my_todo_revise, 0, AuditListActivity.class);
		AuditMainMenuE todoAudit = new AuditMainMenuE(MY_TODO_AUDIT, R.drawable.audit_menu_my_todo_audit, 0, AuditListActivity.class);
		AuditMainMenuE todoComment = new AuditMainMenuE(MY_TODO_COMMENT, R.drawable.audit_menu_my_todo_comment, 0, AuditListActivity.class);
		AuditMainMenuE startedByMe = new AuditMainMenuE(STARTED_BY_ME, R.drawable.audit_menu_started_by_me, 0, AuditListActivity.class);
		AuditMainMenuE revisedByMe = new AuditMainMenuE(REVISED_BY_ME, R.drawable.audit_menu_revised_by_me, 0, AuditListActivity.class);
		AuditMainMenuE queryAll = new AuditMainMenuE(QUERY_ALL, R.drawable.audit_menu_query_all, 0, AuditListActivity.class);
		AuditMainMenuE setting = new AuditMainMenuE(SETTING, R.drawable.audit_menu_setting, 0, AuditSettingActivity.class);
		
		// Clearing first stops repeated calls from piling entries onto the list the adapter reads.
		list.clear();
		list.add(todoRevise);
		list.add(todoAudit);
		list.add(todoComment);
		
		if(auditMainEList != null){
			for (AuditMainE item : auditMainEList) {
				if(item.MenuName.equals(MENU_KIND_NAME[MY_TODO_REVISE])){
					todoRevise.flag = item.RecordCount;
				}else if(item.MenuName.equals(MENU_KIND_NAME[MY_TODO_AUDIT])){
					todoAudit.flag = item.RecordCount;
				}else if(item.MenuName.equals(MENU_KIND_NAME[MY_TODO_COMMENT])){
					todoComment.flag = item.RecordCount;
				}else if(item.MenuName.equals(MENU_KIND_NAME[STARTED_BY_ME])){
					startedByMe.flag = item.RecordCount;
					list.add(startedByMe);
				}else if(item.MenuName.equals(MENU_KIND_NAME[REVISED_BY_ME])){
					revisedByMe.flag = item.RecordCount;
					list.add(revisedByMe);
				}else if(item.MenuName.equals(MENU_KIND_NAME[QUERY_ALL])){
					queryAll.flag = item.RecordCount;
					list.add(queryAll);
				}
			}
		}
		// Setting is added after the optional entries, so it stays last before the filler cells.
		list.add(setting);
		
		// Pads the list with blank cells to a multiple of three. For example, 4 entries give 4 % 3
		// = 1, so addvalue is 2 and the total becomes 6. A size already divisible by three gives
		// addvalue 3, which the range check skips.
		int addvalue = (list.size() % 3);
		addvalue = 3 - addvalue;
		if(addvalue > 0 && addvalue < 3){
			for (int i = 0; i < addvalue; i++) {
				list.add(new AuditMainMenuE(0, 0, 0, null));
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Menu cell model. name is looked up from MENU_KIND_NAME by menuKind, so menuKind must lie in
	 * 0..7. flag is the badge count, and activity is the screen to open, null for filler cells.
	 */
	private static class AuditMainMenuE {
		public int menuKind;
		public String name;
		public int icon;
		public int flag;
		public Class<?> activity;
		public AuditMainMenuE(int menuKind, int icon, int flag, Class<?> activity) {
			this.menuKind = menuKind;
			this.name = MENU_KIND_NAME[menuKind];
			this.icon = icon;
			this.flag = flag;
			this.activity = activity;
		}
	}

	/**
	 * Grid adapter that reads the activity's list directly and forwards cell taps to an
	 * OnActionListener.
	 */
	private static class AuditMainMenuAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		private List<AuditMainMenuE> list;
		private OnActionListener listener;
		public AuditMainMenuAdapter(Context context, List<AuditMainMenuE> list) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			AuditMainMenuE auditMainMenuE = list.get(position);

			// Inflates and caches the child views in the tag only for a new view; recycled views
			// take the else branch.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.basic_grid_item_audit_main_menu, null);
				viewHolder.lnlBackground = convertView.findViewById(R.id.lnlBackground);
				viewHolder.imvIcon = convertView.findViewById(R.id.imvIcon);
				viewHolder.txvName = convertView.findViewById(R.id.txvName);
				viewHolder.txvFlag = convertView.findViewById(R.id.txvFlag);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Every field is reset on each bind because a recycled view may still show another
			// position's values; icon 0, used by filler cells, clears the image.
			viewHolder.imvIcon.setImageDrawable(auditMainMenuE.icon != 0 ? context.getResources().getDrawable(auditMainMenuE.icon) : null);
			viewHolder.txvName.setText(auditMainMenuE.name);
			viewHolder.txvFlag.setText(auditMainMenuE.flag + "");
			// The badge shows only for positive counts; for example, flag 5 shows "5" and flag 0
			// hides it.
			viewHolder.txvFlag.setVisibility(auditMainMenuE.flag > 0 ? View.VISIBLE : View.GONE);
			// Cells without a target activity are disabled.
			viewHolder.lnlBackground.setEnabled(auditMainMenuE.activity != null);
			// A fresh listener per bind captures this position and replaces the one left from the
			// view's previous position.
			viewHolder.lnlBackground.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onItemClick(position);
					}
				}
			});
			
			return convertView;
		}
		
		public void setOnActionListener(OnActionListener listener){
			this.listener = listener;
		}

		private class ViewHolder {
			private LinearLayout lnlBackground;
			private ImageView imvIcon;
			private TextView txvName;
			private TextView txvFlag;
		}
		
		public interface OnActionListener{
			void onItemClick(int position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from a menu screen triggers a reload, and without the loading
		// message.
		if(requestCode == GOTO_LIST && resultCode == Activity.RESULT_OK){
			runRunnableGetAuditMain(false);
		}
	}
}
