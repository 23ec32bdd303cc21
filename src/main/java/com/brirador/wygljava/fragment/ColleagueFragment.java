/*
 * Shows the user's common contacts from the local database and entry points to the company
 * structure, own department, friends and search screens, either for browsing colleague details or
 * for picking users. The Type argument and the static TaskUserSelect.isUserSelect flag choose the
 * mode: in types 1, 2 and 5 rows toggle checkboxes and fill bInfoListCheck, otherwise a tap opens
 * contact info or returns a single user. Every sub-screen is started with request code 1 and
 * receives the current selection, the synced list, picknum and forward_msg_id. Their results come
 * back through onActivityResult, which either refreshes the counters or finishes the host activity
 * with a result. onResume reloads the contact list and registers all listeners, so the data is
 * rebuilt each time the fragment returns to the foreground.
 */
package com.brirador.wygljava.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.MyFriendActivity;
import com.brirador.wygljava.activity.colleague.SearchListActivity;
import com.brirador.wygljava.activity.colleague.StructureListActivity;
import com.brirador.wygljava.activity.my.ContactInfoActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.ListColleagueStructureAdapter;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.helper.DatabaseHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColleagueFragment extends BaseFragment {
    private final String TAG = "ColleagueFragment";
    private LinearLayout lylt_all, lnlOrg, lnlDept, friends_LL, group_LL, confirm_LL;
    private View bottom_RL;
    private SearchView search_content;
    private TextView search_cancel, search_commit, pick_num, pick_num_of_all;

    /**
     * Read from the "Type" argument. 0 and 4 show the group row and hide the bottom bar. 1, 2 and
     * 5 hide the group row, show the bottom bar and make list taps toggle selection.
     */
    private int Type = 0;
    /**
     * Count shown in pick_num. The row click handler keeps it in step with bInfoListCheck, and
     * results returned by sub-screens overwrite it.
     */
    private int picknum = 0;

    private HomeTitleBar homeTitleBar;
    private ListView lsvUsers;
    private ListColleagueStructureAdapter listColleagueStructureAdapter;

    private DatabaseHelper bllOff;  //操作本地数据库
    /**
     * Raw rows from getCommonContact, built in the same order as bInfoListAll, so one ListView
     * position indexes both lists.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private List<BColleagueInfo> bInfoListAll = new ArrayList<>();
    private List<BColleagueInfo> bInfoListCheck = new ArrayList<>();  //所有已选人员
    /**
     * Users listed here cannot be toggled: a tap on one of their rows returns at once.
     */
    private List<BColleagueInfo> SyncChecklist = new ArrayList<>();//同步人员
    private final int RESULTCODE_FOR_TOPBAR = 99;

    /**
     * Not used in this fragment beyond being forwarded unchanged to every sub-screen it opens.
     */
    private String forward_msg_id = "";   //消息转发的消息ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments mark picker use. The static flag is set before onCreateView and initData read
        // it, so the status bar tweak is skipped and getCommonContact is queried in picker form.
        if (getArguments() != null) {
            TaskUserSelect.isUserSelect = true;
            Type = getArguments().getInt("Type", 0);
            // Preselected users come from the host activity's intent and replace the empty
            // defaults, so the adapter and the sub-screens start with them already checked.
            if (getActivity().getIntent().hasExtra("SyncChecklist")) {
                SyncChecklist = (List) getActivity().getIntent().getSerializableExtra("SyncChecklist");
            }
            if (getActivity().getIntent().hasExtra("InfoListCheck")) {
                bInfoListCheck = (List) getActivity().getIntent().getSerializableExtra("InfoListCheck");
            }
            if (getActivity().getIntent().hasExtra("forward_msg_id")) {
                forward_msg_id = getActivity().getIntent().getStringExtra("forward_msg_id");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_colleague, container, false);
        bllOff = DatabaseHelper.getInstance(getActivity());

        initView(view);
        // The translucent status bar is applied only outside picker mode.
        if (!TaskUserSelect.isUserSelect) {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), lylt_all);
        }
        return view;
    }

    private void initView(View view) {
        lylt_all = (LinearLayout) view.findViewById(R.id.lylt_all);
        lnlOrg = (LinearLayout) view.findViewById(R.id.lnlOrg);
        lnlDept = (LinearLayout) view.findViewById(R.id.lnlDept);
        friends_LL = (LinearLayout) view.findViewById(R.id.friends_LL);
        group_LL = (LinearLayout) view.findViewById(R.id.group_LL);
        confirm_LL = (LinearLayout) view.findViewById(R.id.confirm_LL);
        bottom_RL = view.findViewById(R.id.bottom_layout);
        search_content = (SearchView) view.findViewById(R.id.search_content);
        search_content.setCursorVisible(false);
        search_cancel = (TextView) view.findViewById(R.id.search_cancel);
        search_commit = (TextView) view.findViewById(R.id.search_commit);
        lsvUsers = (ListView) view.findViewById(R.id.lsvUsers);
        lnlOrg.requestFocus();
        pick_num = (TextView) view.findViewById(R.id.pick_num);
        pick_num_of_all = (TextView) view.findViewById(R.id.pick_num_of_all);
        //不同场合显示不同的UI界面
        if (Type == 0 || Type == 4) {
            group_LL.setVisibility(View.VISIBLE);
            bottom_RL.setVisibility(View.GONE);
        }
        if (Type == 1 || Type == 2 || Type == 5) {
            group_LL.setVisibility(View.GONE);
            bottom_RL.setVisibility(View.VISIBLE);
            if (Type == 5) {
                // In type 5 the counter starts at the number of preselected users, for example 3
                // entries in InfoListCheck show "3".
                picknum = bInfoListCheck.size();
                pick_num.setText(picknum + "");
            }
        }
        String appSetting = LocalStoreSingleton.getInstance().getAppSetting();
        // An empty app setting, or a '0' as its second character, hides both the group and friends
        // rows whatever the Type branch above chose.
        if (appSetting.equals("") || appSetting.charAt(1) == '0') {
            group_LL.setVisibility(View.GONE);
            friends_LL.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds bInfoListAll in place from the database rows and creates a new adapter each time.
     * It runs on every resume and after a contact is removed, so the list reflects the latest
     * database state. The casts to int expect the "UserId" and "IsHidePhone" map values to be
     * Integers.
     */
    public void initData() {
        list = bllOff.getCommonContact(TaskUserSelect.isUserSelect);
        bInfoListAll.clear();
        for (int i = 0; i < list.size(); i++) {
            BColleagueInfo bColleagueInfo = new BColleagueInfo();
            bColleagueInfo.MobilePhone = (String) list.get(i).get("txvPhone");
            bColleagueInfo.DepartmentName = (String) list.get(i).get("txvDescribe");
            bColleagueInfo.UserName = (String) list.get(i).get("UserName");
            bColleagueInfo.UserId = (int) list.get(i).get("UserId");
            bColleagueInfo.PhotoUrl = (String) list.get(i).get("imvUrl");
            bColleagueInfo.Account = (String) list.get(i).get("Account");
            bColleagueInfo.DepartmentID = (String) list.get(i).get("DepartmentID");
            bColleagueInfo.IsHidePhone = (int) list.get(i).get("IsHidePhone");
            bInfoListAll.add(bColleagueInfo);
        }

        listColleagueStructureAdapter = new ListColleagueStructureAdapter(getActivity(), bInfoListAll, bInfoListCheck, SyncChecklist, Type);
        lsvUsers.setAdapter(listColleagueStructureAdapter);
    }

    /**
     * The listeners are set again on each resume. Each one reads the current fields when it fires,
     * so the values it uses reflect any changes made by onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        //点击【公司】按钮，跳转到公司结构列表
        lnlOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every navigation entry first passes the checkYinFeng gate, which shows a toast
                // and stops when it applies.
                if (checkYinFeng()) return;
                Intent intent = new Intent(getActivity(), StructureListActivity.class);
                // Opens the structure screen at the company root: an empty department ID and the
                // label "公司". The department entry below differs only in passing the logged-in
                // user's department ID.
                intent.putExtra("type", "org");
                intent.putExtra("Type", Type);
                intent.putExtra("UserId", 0);
                intent.putExtra("picknum", picknum);
                intent.putExtra("UserName", "");
                intent.putExtra("MobilePhone", "");
                intent.putExtra("DepartmentID", "");
                intent.putExtra("DepartmentName", "公司");
                // The current selection travels with the intent so the sub-screen can continue the
                // same pick. It sends the updated list back under "Checklist" with result code 1
                // or 99.
                intent.putExtra("Checklist", (Serializable) bInfoListCheck);
                intent.putExtra("SyncChecklist", (Serializable) SyncChecklist);
                intent.putExtra("forward_msg_id", forward_msg_id);
                startActivityForResult(intent, 1);
            }
        });

        lnlDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkYinFeng()) return;
                Intent intent = new Intent(getActivity(), StructureListActivity.class);
                intent.putExtra("type", "dept");
                intent.putExtra("Type", Type);
                intent.putExtra("UserId", 0);
                intent.putExtra("picknum", picknum);
                intent.putExtra("UserName", "");
                intent.putExtra("MobilePhone", "");
                intent.putExtra("DepartmentID", String.valueOf(LocalStoreSingleton.getInstance().getDepartmentID()));
                intent.putExtra("DepartmentName", "我的部门");
                intent.putExtra("Checklist", (Serializable) bInfoListCheck);
                intent.putExtra("SyncChecklist", (Serializable) SyncChecklist);
                intent.putExtra("forward_msg_id", forward_msg_id);
                startActivityForResult(intent, 1);
            }
        });
        //群组点击事件，暂时没有
        group_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //点击【我的好友】进入我的好友列表
        friends_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkYinFeng()) return;
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyFriendActivity.class);
                intent.putExtra("Type", Type);
                intent.putExtra("Checklist", (Serializable) bInfoListCheck);
                intent.putExtra("SyncChecklist", (Serializable) SyncChecklist);
                intent.putExtra("picknum", picknum);
                intent.putExtra("forward_msg_id", forward_msg_id);
                startActivityForResult(intent, 1);
            }
        });

        // 点击列表项查看同事个人信息
        lsvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (checkYinFeng()) return;

                // Selection mode. A tap toggles the row instead of opening details.
                if (Type == 1 || Type == 2 || Type == 5) {
                    for (int i = 0; i < SyncChecklist.size(); i++) {
                        if (bInfoListAll.get(position).UserId == SyncChecklist.get(i).UserId) {
                            return;     //已经同步或进入会话的人员，再次点击无反应
                        }
                    }
                    // In type 1 only, the logged-in user cannot select themselves.
                    if (Type == 1 && bInfoListAll.get(position).UserId == LocalStoreSingleton.getInstance().getUserId()) {
                        return;         //点击自己无反应
                    }
                    // The visible checkbox state of the tapped row decides the direction: checked
                    // means remove, unchecked means add.
                    CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
                    if (cb.isChecked()) {
                        picknum--;
                        // Removes every entry with this UserId. The i-- re-tests the index after a
                        // removal, so with [A, A, B] both A entries are dropped.
                        for (int i = 0; i < bInfoListCheck.size(); i++) {
                            if (bInfoListAll.get(position).UserId == bInfoListCheck.get(i).UserId) {
                                bInfoListCheck.remove(i);
                                i--;
                            }
                        }
                    } else {
                        // Types 1 and 2 are capped at 50. With picknum already 50, tapping an
                        // unchecked row shows a toast and returns. Type 5 has no cap and would go
                        // on to 51.
                        if (picknum == 50 && Type != 5) {
                            showInfoMessage("单次最多添加50人");
                            return;
                        }
                        picknum++;
                        bInfoListCheck.add(bInfoListAll.get(position));
                    }
                    pick_num.setText(picknum + "人");
                    if (Type != 5) {
                        pick_num_of_all.setText(picknum + "/50");
                    }
                    // Pushes the new selection to the adapter so the checkboxes redraw.
                    listColleagueStructureAdapter.update(bInfoListAll, bInfoListCheck);
                } else {
                    // Browsing or picker mode. This relies on list and bInfoListAll sharing
                    // positions, which initData guarantees.
                    Map<String, Object> inner_list = list.get(position);
                    // Touches the contact's create date by its row ID before acting on the tap.
                    bllOff.updateCreateDate((int) inner_list.get("ID"));  //更新最后操作时间
                    // Picker mode returns one user through the TaskUserSelect static fields. The
                    // flag is cleared first, then selectFinish sends the result and closes the
                    // host.
                    if (TaskUserSelect.isUserSelect) {
                        TaskUserSelect.isUserSelect = false;
                        TaskUserSelect.UserIDsel = (int) inner_list.get("UserId");
                        TaskUserSelect.UserNamesel = (String) inner_list.get("UserName");
                        TaskUserSelect.DepartmentIDsel = (String) inner_list.get("DepartmentID");
                        TaskUserSelect.DepartmentNamesel = (String) inner_list.get("txvDescribe");
                        selectFinish();
                    } else {
                        // Contacts flagged IsHidePhone == 1 cannot be opened.
                        if (bInfoListAll.get(position).IsHidePhone == 1) {
                            toastShow("您没有权限查看该同事信息", Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
                        intent.putExtra("UserId", (int) inner_list.get("UserId"));
                        startActivity(intent);
                    }
                }
            }
        });

        lsvUsers.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Type 1 consumes the long press without offering removal.
                if (Type == 1) {
                    return true;
                }
                Map<String, Object> inner_list = list.get(position);
                final int _id = (int) inner_list.get("ID");
                final String FName = (String) inner_list.get("UserName");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("确认将“" + FName + "”从常用联系人移除？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // delete reports the number of rows removed. The list is reloaded only
                        // when it is positive, so a failed delete leaves the screen unchanged.
                        if (bllOff.delete(_id) > 0) {
                            initData();
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                return true;
            }
        });

        //点击搜索框，光标闪动
        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_content.setCursorVisible(true);
                search_cancel.setVisibility(View.VISIBLE);
                search_commit.setVisibility(View.VISIBLE);
            }
        });
        // Any editor action, not only the search key, runs the search. Returning true consumes it.
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doSearch();
                return true;
            }
        });
        //点击搜索框中的取消，停止闪动
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the text, hides the cursor and keyboard, and restores the hidden
                // state of both buttons.
                search_content.setText("");
                search_content.setCursorVisible(false);
                PublicFunction.closeKeyBoard(getActivity());
                search_cancel.setVisibility(View.GONE);
                search_commit.setVisibility(View.GONE);
            }
        });

        //点击搜索按钮 开启模糊搜索
        search_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        //点击确定按钮 返回已选人员
        confirm_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 2 and 5 return a selection here. The host finishes with result 123456
                // and the chosen users under "Checklist". In other types the tap does nothing.
                if (Type == 2 || Type == 5) {
                    Intent i = new Intent();
                    i.putExtra("Checklist", (Serializable) bInfoListCheck);
                    getActivity().setResult(123456, i);
                    getActivity().finish();
                }
            }
        });
    }


    /**
     * 搜索符合条件的人员
     */
    private void doSearch() {
        // The keyword is trimmed, so a box of only spaces is rejected with a toast. Otherwise it
        // is sent as "searchKey" along with the same selection state the other entries pass.
        if (checkYinFeng()) return;

        String condition = search_content.getText().toString().trim();
        if (condition.isEmpty()) {
            toastShow("请输入关键字", Toast.LENGTH_SHORT);
            return;
        }
        Intent i = new Intent(getActivity(), SearchListActivity.class);
        i.putExtra("Type", Type);
        i.putExtra("Checklist", (Serializable) bInfoListCheck);
        i.putExtra("SyncChecklist", (Serializable) SyncChecklist);
        i.putExtra("picknum", picknum);
        i.putExtra("forward_msg_id", forward_msg_id);
        i.putExtra("searchKey", condition);
        startActivityForResult(i, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All sub-screens use request code 1, so only the result code tells them apart.
        switch (requestCode) {
            case 1:
                //从下级界面返回
                if (resultCode == 1) {
                    if (Type == 1 || Type == 2 || Type == 5) {
                        picknum = data.getIntExtra("picknum", 0);
                        bInfoListCheck = (List<BColleagueInfo>) data.getSerializableExtra("Checklist");
                        pick_num.setText(picknum + "人");
                        if (Type != 5) {
                            pick_num_of_all.setText(picknum + "/50");
                        }
                        return;
                    }
                    selectFinish();
                }
                // Result 4 carries an intent that is launched as the next screen before the host
                // closes.
                if (resultCode == 4) {
                    startActivity(data);
                    getActivity().finish();
                }
                // Result 22 is passed straight up to whoever started the host.
                if (resultCode == 22) {
                    getActivity().setResult(22);
                    getActivity().finish();
                }
                // A confirm made on a sub-screen is relayed upward with the same 123456 code and
                // "Checklist" extra used by confirm_LL.
                if (resultCode == 123456) {
                    Intent i = new Intent();
                    i.putExtra("Checklist", (Serializable) (List<BColleagueInfo>) data.getSerializableExtra("Checklist"));
                    getActivity().setResult(123456, i);
                    getActivity().finish();
                }
                // Result 99 refreshes the counters and selection without checking Type, unlike
                // result 1.
                if (resultCode == RESULTCODE_FOR_TOPBAR) {
                    picknum = data.getIntExtra("picknum", 0);
                    bInfoListCheck = (List<BColleagueInfo>) data.getSerializableExtra("Checklist");
                    pick_num.setText(picknum + "人");
                    if (Type != 5) {
                        pick_num_of_all.setText(picknum + "/50");
                    }
                }
            default:
                break;
        }
    }

    /**
     * 返回请求用户
     */
    private void selectFinish() {
        Intent dataReturn = new Intent();//创建Intent 设置返回值
        dataReturn.putExtra("UserID", TaskUserSelect.UserIDsel);
        dataReturn.putExtra("UserName", TaskUserSelect.UserNamesel);
        dataReturn.putExtra("DepartmentID", TaskUserSelect.DepartmentIDsel);
        dataReturn.putExtra("DepartmentName", TaskUserSelect.DepartmentNamesel);
        getActivity().setResult(Activity.RESULT_OK, dataReturn);
        getActivity().finish();
    }

    /**
     * Returns true after showing a "no permission" toast when the stored company ID equals "215".
     * The callers then abandon the action. For any other company ID it returns false.
     */
    private boolean checkYinFeng() {
        if (LocalStoreSingleton.getInstance().getCompanyID().equals("215")) {
            Toast.makeText(getContext(), "您无权限查看通讯录", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
