/*
 * Shows a list of colleagues and lets the user pick several, pick one for TaskUserSelect, or open
 * a contact card. onCreate reads the mode (Type), the running pick count and the picked and locked
 * lists from the intent, builds the adapter over listAll, then calls loadColleagues, which
 * subclasses override. The server result for request code 252019, or a subclass's own list, goes
 * through showColleagues. Each tap goes to onPick, and in pick mode the edited selection is only
 * handed back when the screen is left through onBackPressed.
 */
package com.brirador.wygljava.activity.colleague;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.ContactInfoActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.ListColleagueStructureAdapter;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.DatabaseHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同事列表: 从服务器取某部门(DepartmentID)的同事, 或姓名、账号、电话含 searchKey 的同事.
 * 选人模式(Type 1、2、5)下点选增减已选人员, 返回时以结果码 1 交回 picknum 与 Checklist;
 * 其他模式下点选即选定(选人时)或查看同事信息. 选中或查看的人记入常用联系人.
 */
public class SearchListActivity extends BaseActivity {
    protected int Type;
    /**
     * Running pick count that starts from the picknum extra and changes by one per add or remove;
     * it is kept apart from listCheck.size().
     */
    private int picknum;
    /**
     * Currently picked people; replaced by the caller's Checklist when given, and returned on back
     * in pick mode.
     */
    private List<BColleagueInfo> listCheck = new ArrayList<>();
    /**
     * People already synced or in the conversation; taps on them are ignored in pick mode.
     */
    private List<BColleagueInfo> listSync = new ArrayList<>();
    /**
     * Final so the adapter and the click listener always share this list; showColleagues refills
     * it in place.
     */
    private final List<BColleagueInfo> listAll = new ArrayList<>();
    private ListColleagueStructureAdapter adapter;
    protected ListView lsvUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Type = intent.getIntExtra("Type", 0);
        picknum = intent.getIntExtra("picknum", 0);
        if (intent.hasExtra("Checklist")) {
            listCheck = (List<BColleagueInfo>) intent.getSerializableExtra("Checklist");
        }
        if (intent.hasExtra("SyncChecklist")) {
            listSync = (List<BColleagueInfo>) intent.getSerializableExtra("SyncChecklist");
        }

        setContentView(R.layout.a_colleague_list);
        mTitleBar = (HomeTitleBar) findViewById(R.id.colleague_title_bar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle(getScreenTitle());
        mTitleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
            @Override
            public void onAction() {
                onBackPressed();
            }
        });
        lsvUsers = (ListView) findViewById(R.id.lsvColleagues);
        // The adapter receives these same list objects, so later edits to listCheck appear after
        // adapter.update.
        adapter = new ListColleagueStructureAdapter(this, listAll, listCheck, listSync, Type);
        lsvUsers.setAdapter(adapter);
        lsvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(listAll.get(position));
            }
        });
        // Called last, after the adapter exists, because showColleagues updates it.
        loadColleagues();
    }

    protected String getScreenTitle() {
        // 从组织架构进入某部门时以部门名为标题
        if (getIntent().hasExtra("DepartmentName")) {
            return getIntent().getStringExtra("DepartmentName");
        }
        return "搜索结果";
    }

    /** 向服务器取同事列表 */
    protected void loadColleagues() {
        showLoadingMessage();
        BaseRequestBean<BColleagueInfo> bean = new BaseRequestBean<BColleagueInfo>();
        bean.t = new BColleagueInfo();
        // Both extras are passed as found; either may be null depending on how the screen was
        // opened.
        bean.Data = bean.t.getReqData(getIntent().getStringExtra("DepartmentID"), getIntent().getStringExtra("searchKey"));
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);
        // Only the colleague query's response code is handled here; a null records field is shown
        // as an empty list.
        if ("252019".equals(requestCode)) {
            showColleagues(result.records == null ? new ArrayList<BColleagueInfo>() : (List<BColleagueInfo>) result.records);
        }
    }

    protected void showColleagues(List<BColleagueInfo> list) {
        listAll.clear();
        listAll.addAll(list);
        adapter.update(listAll, listCheck);
        String key = getIntent().getStringExtra("searchKey");
        if (listAll.isEmpty()) {
            // With no searchKey the message says there is nobody; otherwise it quotes the key,
            // e.g. a search for 张 with no match shows 没有找到“张”.
            toastShow(key == null ? "暂无人员" : "没有找到“" + key + "”", Toast.LENGTH_SHORT);
        }
    }

    private boolean isPickMode() {
        return Type == 1 || Type == 2 || Type == 5;
    }

    private void onPick(BColleagueInfo info) {
        if (isPickMode()) {
            // Locked people are checked first so they can never be toggled.
            for (BColleagueInfo e : listSync) {
                if (e.UserId == info.UserId) {
                    return;     //已经同步或进入会话的人员
                }
            }
            // In Type 1 the current user cannot pick themself.
            if (Type == 1 && info.UserId == LocalStoreSingleton.getInstance().getUserId()) {
                return;
            }
            boolean removed = false;
            // Scanning backwards removes every entry with this UserId, so repeats from the
            // caller's list all go, while picknum drops by one.
            for (int i = listCheck.size() - 1; i >= 0; i--) {
                if (listCheck.get(i).UserId == info.UserId) {
                    listCheck.remove(i);
                    removed = true;
                }
            }
            if (removed) {
                picknum--;
            } else {
                // Adding is refused when picknum equals 50, except in Type 5; removing is always
                // allowed, so a full list can drop to 49 and take one more.
                if (picknum == 50 && Type != 5) {
                    showInfoMessage("单次最多添加50人");
                    return;
                }
                picknum++;
                listCheck.add(info);
                // Only additions are stored as common contacts; removing someone leaves the stored
                // contact.
                DatabaseHelper.getInstance(this).addCommonContact(info);
            }
            adapter.update(listAll, listCheck);
        } else if (TaskUserSelect.isUserSelect) {
            DatabaseHelper.getInstance(this).addCommonContact(info);
            TaskUserSelect.isUserSelect = false;
            TaskUserSelect.UserIDsel = info.UserId;
            TaskUserSelect.UserNamesel = info.UserName;
            TaskUserSelect.DepartmentIDsel = info.DepartmentID;
            TaskUserSelect.DepartmentNamesel = info.DepartmentName;
            // Result code 1 with no data; the caller reads the static fields.
            setResult(1);
            finish();
        } else if (info.IsHidePhone == 1) {
            toastShow("您没有权限查看该同事信息", Toast.LENGTH_SHORT);
        } else {
            DatabaseHelper.getInstance(this).addCommonContact(info);
            Intent intent = new Intent(this, ContactInfoActivity.class);
            intent.putExtra("UserId", info.UserId);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (isPickMode()) {
            // 把已选人员交回同事页
            Intent data = new Intent();
            data.putExtra("picknum", picknum);
            data.putExtra("Checklist", (Serializable) listCheck);
            // Code 1, not RESULT_OK; outside pick mode no result is set and the caller gets
            // RESULT_CANCELED.
            setResult(1, data);
        }
        finish();
    }
}
