/*
 * Shows a paged, filterable list of quality inspection records for the current user and lets the
 * user assign recheck and rectification people per record. onCreateView runs initView, initData
 * and initListener in that order, and the first load happens at the end of initData. Filter state
 * (SubmitStatus, mIsExpired, DepartmentID, beginDate, endDate) and PageIndex live in fields that
 * loadData reads. loadData sends a server request when the network is up, or reads the local SQL
 * store when it is not. Server replies come back through onHttpSuccess and onHttpFailure, keyed by
 * a TimeSpan code, and both the online and offline paths end in bindRecord.
 */
package com.brirador.wygljava.fragment.QualityRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordAppointRectifyUserActivity;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordParentList;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.RecentDatePopWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QualityRecordListFragment extends BaseFragment {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which picker
     * returned.
     */
    private final int GOTO_PARENT_LIST = 10;
    private final int Quality_Code = 11;//选择受检部门
    private final int SELECT_USER = 12;//选择复查人
    private final int SELECT_USER1 = 13;//选择整改人
    private ReturnCodeE rc = new ReturnCodeE();
    private LinearLayout toggleButtonLinearLayout;
    private PullToRefreshListView lsvRecord;
    private TextView txvNoRecord;
    private CustomToggleButton ctbOrderBy;
    private CustomToggleButton ctbDepartment;//自定义切换按钮
    private CustomToggleButton ctbDate;//选择时间按钮

    private List<HxPopLeftE> lstOrderBy;
    private HxPopWindowList2View popWindowOrderBy;
    private RecentDatePopWindow popWindow;//时间弹出窗口

    private B_QualityRecord BQ;
    private B_QualityRecord_Sql bllOff;

    private RecordAdapter recAdp;
    /**
     * Backing list shared with recAdp; bindRecord changes it in place, so the adapter always sees
     * the current rows.
     */
    private List<QualityRecordE> lstRecord;//质检记录列表实体
    /**
     * 1 when the selected status filter is the expired option, 0 otherwise; set by selectOrderBy
     * and sent as IsExpired.
     */
    public int mIsExpired = 0;
    public int PageSize = 20;
    /**
     * Zero-based index of the next page to request. A pull-down resets it to 0, and bindRecord
     * increments it after every non-empty page.
     */
    public int PageIndex = 0;
    public long CheckUserID;
    public String DepartmentID;//部门ID
    public int SubmitStatus;//提交状态

    private Date beginDate;
    private Date endDate;
    /**
     * Row index and picked user for the pending recheck-person update, kept until the server
     * confirms so the row can then be patched.
     */
    private int pickindex = 0;
    private int pickuserID = 0;
    private String pickuserName = null;
    /**
     * Same as the pickindex group, but for the rectification person.
     */
    private int pickindex1 = 0;
    private int pickuserID1 = 0;
    private String pickuserName1 = null;
    /**
     * Page type read from the host activity's "TYPE" extra; 1 opens on the first status option,
     * any other value opens on the second.
     */
    private int Type = 1;
    /**
     * Read from app setting slot 52; when it equals 1, getView hides each row's assignment layout.
     */
    private int mFlag = 0;//为1时隐藏指派布局

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qualityrecord_list,
                container, false);

        // The order matters: initData needs popWindow from initView, and initListener builds
        // popWindowOrderBy from the lstOrderBy list that initData fills.
        initView(rootView);
        initData();
        initListener();

        return rootView;
    }

    private void initView(View rootView) {
        toggleButtonLinearLayout = (LinearLayout) rootView
                .findViewById(R.id.ToggleButtonLinearlayout);

        lsvRecord = (PullToRefreshListView) rootView
                .findViewById(R.id.lsvRecord);
        ctbOrderBy = (CustomToggleButton) rootView
                .findViewById(R.id.ctbOrderBy);
        ctbDepartment = (CustomToggleButton) rootView
                .findViewById(R.id.ctbDepartment);
        ctbDate = (CustomToggleButton) rootView
                .findViewById(R.id.ctbRecordDate);
        txvNoRecord = (TextView) rootView.findViewById(R.id.txvNoRecord);

        popWindow = new RecentDatePopWindow(getActivity(), "检查日期");
        // Position -1 means no preset range is chosen, so the first setBeginAndEndDate call in
        // initData takes its values from this unselected state.
        popWindow.setSelectedPosition(-1);
        mFlag = LocalStoreSingleton.getInstance().getAppSettingByIndex(52);
    }

    private void initData() {
        // 设置页面显示类型
        Type = getActivity().getIntent().getIntExtra("TYPE", 1);

        // initOrderBy must run before the indexed lookups below, which read entries 0 and 1 of
        // lstOrderBy.
        initOrderBy();

        if (Type == 1) {
            selectOrderBy(lstOrderBy.get(0).LeftItemId,
                    lstOrderBy.get(0).name);
        } else {
            selectOrderBy(lstOrderBy.get(1).LeftItemId,
                    lstOrderBy.get(1).name);
        }

        // Passing nulls clears the department filter and shows the placeholder label.
        changeDepartment(null, null);

        setBeginAndEndDate(popWindow.getSelectedName(),
                popWindow.getSelectedDate(0), popWindow.getSelectedDate(1));

        BQ = new B_QualityRecord();
        bllOff = new B_QualityRecord_Sql(getActivity());
        lstRecord = new ArrayList<QualityRecordE>();

        recAdp = new RecordAdapter(getActivity(), lstRecord);
        lsvRecord.setAdapter(recAdp);

        loadData(true);
    }

    private void initListener() {
        lsvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The pull-to-refresh list reports positions one ahead of lstRecord, so clicked
                // position 1 maps to lstRecord index 0.
                int idx = position - 1;

                Intent intent = new Intent(getActivity(),
                        QualityRecordParentList.class);

                intent.putExtra("RecordID", lstRecord.get(idx).ID);
                intent.putExtra("SubmitStatus", lstRecord.get(idx).SubmitStatus);
                // Sends the whole record as JSON alongside its ID and status, so the detail screen
                // receives the row's current fields.
                intent.putExtra("Json", JSONObject.toJSON(lstRecord.get(idx)).toString());

                startActivityForResult(intent, GOTO_PARENT_LIST);
            }
        });

        lsvRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 0 and replaces the list; pull-up appends the next
                // page at the current PageIndex.
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });

        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean checked) {
                if (checked) {
                    // The toggle's listener only reads popWindowOrderBy when it fires, so it can
                    // be created further down in this method.
                    popWindowOrderBy.createWindow().showAsDropDownNew(
                            toggleButtonLinearLayout);
                    popWindowOrderBy.setShowClearView(false);
                }
            }
        });

        popWindowOrderBy = new HxPopWindowList2View(0,
                getActivity(), lstOrderBy, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> lstLeftE, String SelectText,
                                     int pos, int LeftItemId, int RightItemId) {
                // Unchecks the toggle whatever the outcome; a negative pos means nothing was
                // picked, so the filter and list stay as they are.
                ctbOrderBy.setChecked(false);
                if (pos >= 0) {
                    selectOrderBy(LeftItemId, SelectText);
                    loadData(true);
                }
            }
        });

        ctbDepartment.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean checked) {
                if (checked) {

                    // Unchecked at once so the button does not stay pressed while the picker
                    // activity is open. IsAllowNoChoice lets the picker return an empty choice,
                    // which clears the filter.
                    ctbDepartment.setChecked(false);
                    Intent intent = new Intent(getActivity(),
                            DepartmentSelectActivity.class);
                    intent.putExtra("IsAllowNoChoice", true);

                    startActivityForResult(intent, Quality_Code);
                }
            }
        });

        ctbDate.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {

            @Override
            public void changed(boolean checked) {
                // Runs on every state change, checked or not; the dismiss listener below resets
                // the button when the window closes.
                popWindow.showPopupWindow(toggleButtonLinearLayout);
            }
        });

        popWindow.setOnConfirmListener(new RecentDatePopWindow.OnConfirmListener() {

            @Override
            public void confirm(String selectedName, Date beginDate,
                                Date endDate) {
                // A confirmed range replaces both bounds and reloads from the first page.
                setBeginAndEndDate(selectedName, beginDate, endDate);
                loadData(true);
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ctbDate.setChecked(false);
            }
        });

    }

    /**
     * Builds the three status options. LeftItemId becomes SubmitStatus, so both checked options
     * share id 1 and differ only by whether the name contains "已过期". For example, the third option
     * gives SubmitStatus 1 with mIsExpired 1, and the first gives 0 with 0.
     */
    private void initOrderBy() {
        lstOrderBy = new ArrayList<HxPopLeftE>();

        HxPopLeftE e = new HxPopLeftE();
        e.LeftItemId = 0;
        e.name = "待核查";
        e.picId = -1;
        if (Type == 1) {
            e.isSelect = true;
        }
        lstOrderBy.add(e);

        HxPopLeftE e1 = new HxPopLeftE();
        e1.LeftItemId = 1;
        e1.name = "已核查(未过期)";
        e1.picId = -1;
        if (Type == 2) {
            e.isSelect = true;
        }
        lstOrderBy.add(e1);

        HxPopLeftE e2 = new HxPopLeftE();
        e2.LeftItemId = 1;
        e2.name = "已核查(已过期)";
        e2.picId = -1;
        if (Type == 2) {
            e.isSelect = true;
        }
        lstOrderBy.add(e2);
    }

    /**
     * Negative ids are ignored and leave the current filter untouched. Otherwise the expired flag
     * is taken from the label text and the id from LeftItemId.
     */
    private void selectOrderBy(int LeftItemId, String SelectText) {
        if (LeftItemId < 0)
            return;

        if (SelectText.contains("已过期")) {
            mIsExpired = 1;
        } else {
            mIsExpired = 0;
        }
        this.SubmitStatus = LeftItemId;
        ctbOrderBy.setText(SelectText);
    }

    private void changeDepartment(String DepartmentID, String DepartmentName) {
        this.DepartmentID = DepartmentID;
        // An empty id, or a numeric id of 0 or less, shows the "受检部门" placeholder instead of
        // DepartmentName.
        ctbDepartment.setText(TextUtils.isEmpty(this.DepartmentID)
                || Long.valueOf(this.DepartmentID) <= 0 ? "受检部门"
                : DepartmentName);
    }

    /**
     * A null date means that bound is left open, because runRunnable only sends the bounds that
     * are non-null.
     */
    private void setBeginAndEndDate(String selectedName, Date beginDate,
                                    Date endDate) {
        ctbDate.setText(TextUtils.isEmpty(selectedName) ? "检查日期"
                : selectedName);
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    /**
     * The network check decides between the server path and the local SQL path; both share the
     * same filter fields and paging.
     */
    public void loadData(boolean isPullDow) {

        if (PublicFunction.IsNetworkEnabled(getActivity())) {
            runRunnable(isPullDow);
        } else {
            runRunnableOffline(isPullDow);
        }
    }

    /**
     * 设置复查人
     */
    private void runRunnableUpdateData(long recordID) {
        // Sends the picked recheck user for recordID. The row in lstRecord is only changed in
        // onHttpSuccess under code 6309, so a failed request leaves the list unchanged.
        showLoadingMessage();
        BaseRequestBean bean = new BaseRequestBean();
        B_QualityRecord bll = new B_QualityRecord();

        bean.Data = bll.UpdateQualityRecordOverviewPeople(recordID, pickuserID);
        bean.t = bll;

        this.mHttpTask.doRequest(bean);
    }


    /**
     * 设置整改人
     */
    private void runRunnableUpdateRiviseData(long recordID) {
        // Same flow as runRunnableUpdateData, but for the rectification user; the row is patched
        // under code 6310.
        showLoadingMessage();
        BaseRequestBean bean = new BaseRequestBean();
        B_QualityRecord bll = new B_QualityRecord();

        bean.Data = bll
                .UpdateQualityRecordRevisePeople(recordID, pickuserID1);
        bean.t = bll;

        this.mHttpTask.doRequest(bean);
    }

    private void runRunnable(boolean isPullDow) {
        if (isPullDow) {
            // A pull-down restarts at page 0 so that bindRecord replaces the list instead of
            // appending to it.
            PageIndex = 0;
        }

        showLoadingMessage();

        QualityRecordE e = new QualityRecordE();
        QualityRecordE.QualityRecordE_GetByUserID model = e.new QualityRecordE_GetByUserID();

        // The checker ID always comes from the stored login, not from the public CheckUserID
        // field.
        model.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
        model.SubmitStatus = this.SubmitStatus;
        model.PageSize = PageSize;
        model.PageIndex = this.PageIndex;
        model.IsExpired = mIsExpired;

        // The department is sent only when it is a positive number; otherwise the field stays
        // unset and no department filter applies.
        if (!TextUtils.isEmpty(this.DepartmentID)
                && Long.valueOf(this.DepartmentID) > 0) {
            model.DepartmentID = this.DepartmentID;
        }
        if (this.beginDate != null) {
            // Dates go over the wire as yyyy-MM-dd strings with no time part.
            model.BeginDate = DataUtils
                    .getDateStrFormat(this.beginDate, "yyyy-MM-dd");
        }
        if (this.endDate != null) {
            model.EndDate = DataUtils.getDateStrFormat(this.endDate,
                    "yyyy-MM-dd");
        }

        BaseRequestBean bean = BQ.getRecordList(model);

        this.mHttpTask.doRequest(bean);
    }

    private void runRunnableOffline(boolean isPullDow) {
        if (isPullDow) {
            PageIndex = 0;
        }

        // The local query gets the same status, department, date and paging filters. The result is
        // bound synchronously, so onHttpFinish is called by hand to close the refresh indicator
        // and loading dialog.
        bindRecord(bllOff.getRecord(SubmitStatus, DepartmentID, beginDate,
                endDate, PageSize, PageIndex));

        onHttpFinish();
    }

    @Override
    public void onHttpSuccess(BaseResponseData bean, String TimeSpan) {
        super.onHttpSuccess(bean, TimeSpan);
        // Code 6302 is a list reply. A null or empty Record still reaches bindRecord as an empty
        // list, so a first page clears stale rows and shows the no-record text.
        if (TimeSpan.equals("6302")) {
            List<QualityRecordE> recordList = null;
            List objJson = bean.Record;
            if (objJson != null && !objJson.isEmpty()) {
                recordList = JSON.parseArray(objJson.toString(),
                        QualityRecordE.class);
            } else {
                recordList = new ArrayList<QualityRecordE>();
            }
            bindRecord(recordList);
        }

        // The 6309 and 6310 replies write the picked user into the row chosen before the request,
        // then redraw.
        if (TimeSpan.equals("6309")) {
            lstRecord.get(pickindex).ReCheckUserID = pickuserID;
            lstRecord.get(pickindex).ReCheckUserName = pickuserName;
            recAdp.notifyDataSetChanged();
        }
        if (TimeSpan.equals("6310")) {
            lstRecord.get(pickindex1).ReviseUserID = pickuserID1;
            lstRecord.get(pickindex1).ReviseUserName = pickuserName1;
            recAdp.notifyDataSetChanged();
        }
    }


     @Override
     public void onHttpFailure(BaseResponseData bean, String TimeSpan) {
         super.onHttpFailure(bean, TimeSpan);
         // On failure nothing in lstRecord has changed, so the toast only asks the user to pick
         // again.
         if (TimeSpan.equals("6309")) {
           toastShow("更新失败，请重新选择复查人", Toast.LENGTH_SHORT);
         }
         if (TimeSpan.equals("6310")) {
           toastShow("更新失败，请重新选择整改人", Toast.LENGTH_SHORT);
         }
     }

    /**
     * Page 0 replaces the list and later pages append. For example, a first load of 20 rows leaves
     * PageIndex at 1, so the next pull-up asks for page 1.
     */
    private void bindRecord(List<QualityRecordE> recordList) {
        if (PageIndex <= 0) {
            lstRecord.clear();
        }
        lstRecord.addAll(recordList);
        recAdp.notifyDataSetChanged();

        txvNoRecord.setVisibility(lstRecord.isEmpty() ? View.VISIBLE
                : View.GONE);

        // Only the first page scrolls back to the top. An empty page after the first one leaves
        // PageIndex unchanged and shows "没有更多了！".
        if (!recordList.isEmpty()) {
            if (PageIndex <= 0) {
                lsvRecord.getRefreshableView().setSelection(0);
            }
            this.PageIndex++;
        } else {
            if (this.PageIndex > 0) {
                toastShow("没有更多了！", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onHttpFinish() {
        // The 500 ms delay gives the pull-to-refresh view time to settle before it is marked
        // complete and the loading dialog is closed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lsvRecord.onRefreshComplete();
                dialogDismiss();
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A department result sets the filter and reloads from page 0; an empty choice resets the
        // label to the placeholder.
        if (requestCode == Quality_Code && resultCode == getActivity().RESULT_OK) {
            changeDepartment(data.getStringExtra("DepartmentID"),
                    data.getStringExtra("DepartmentName"));
            loadData(true);
        }
        // The picked user is stored before the request so that onHttpSuccess can apply it to row
        // pickindex; the ID defaults to 0 when the extra is missing.
        if (requestCode == SELECT_USER && resultCode == getActivity().RESULT_OK) {
            int userID = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");
            pickuserID = userID;
            pickuserName = userName;
            QualityRecordE quality = lstRecord.get(pickindex);
            runRunnableUpdateData(quality.ID);
        }
        // Same as the recheck branch, but for the rectification user at pickindex1.
        if (requestCode == SELECT_USER1 && resultCode == getActivity().RESULT_OK) {
            int userID = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");
            pickuserID1 = userID;
            pickuserName1 = userName;
            QualityRecordE quality = lstRecord.get(pickindex1);
            runRunnableUpdateRiviseData(quality.ID);
        }
    }

    /**
     * Row adapter over the shared lstRecord. It reads the fragment's SubmitStatus and mFlag, and
     * sets pickindex or pickindex1 through its click handlers.
     */
    public class RecordAdapter extends ArrayAdapter<QualityRecordE> {
        private LayoutInflater INFLATER;
        List<QualityRecordE> lst;

        public RecordAdapter(Context context, List<QualityRecordE> _lst) {
            super(context, 0, _lst);
            lst = _lst;
            INFLATER = LayoutInflater.from(context);
        }

        private class ViewHolder {
            public TextView txvIdx;
            public TextView txvDepartmentName;
            public TextView txvQualityCheckStandardName;
            public TextView tv_left4;
            public TextView tv_left3;
            public TextView tv_start;
            public TextView tv_appoint_recheck_people;//指派复查人
            public TextView tv_appoint_revise_people;//指派整改人
            public View lylt_gl;//指派布局
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QualityRecordE t = getItem(position);

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = INFLATER.inflate(
                        R.layout.basic_list_item_qualityrecord, parent, false);
                viewHolder = new ViewHolder();
                // The holder is stored under the layout id as the tag key, and the recycled branch
                // reads it back with that same key.
                convertView.setTag(R.layout.basic_list_item_qualityrecord,
                        viewHolder);

                viewHolder.txvIdx = (TextView) convertView
                        .findViewById(R.id.txvIdx);
                viewHolder.txvDepartmentName = (TextView) convertView
                        .findViewById(R.id.txvDepartmentName);
                viewHolder.txvQualityCheckStandardName = (TextView) convertView
                        .findViewById(R.id.txvQualityCheckStandardName);
                viewHolder.tv_left4 = (TextView) convertView
                        .findViewById(R.id.tv_left4);
                viewHolder.tv_left3 = (TextView) convertView
                        .findViewById(R.id.tv_left3);
                viewHolder.tv_start = (TextView) convertView
                        .findViewById(R.id.tv_start);
                viewHolder.tv_appoint_recheck_people = (TextView) convertView
                        .findViewById(R.id.tv_appoint_recheck_people);
                viewHolder.tv_appoint_revise_people = (TextView) convertView
                        .findViewById(R.id.tv_appoint_revise_people);
                viewHolder.lylt_gl = convertView.findViewById(R.id.lylt_gl);

            } else {
                viewHolder = (ViewHolder) convertView
                        .getTag(R.layout.basic_list_item_qualityrecord);
            }
            // The number shown is one-based: position 0 displays "1".
            viewHolder.txvIdx.setText(String.valueOf(position + 1));
            viewHolder.txvDepartmentName.setText(t.DepartmentName);
            viewHolder.txvQualityCheckStandardName
                    .setText(t.QualityCheckStandardName);

            viewHolder.tv_left4.setText("偏差范围:" + getDate(t.CycErrBeginDate)
                    + "~" + getDate(t.CycErrEndDate));
            // A null rectification or recheck name shows "无".
            viewHolder.tv_left3.setText("检查人:" + t.CheckUserName + " | 检查日期:"
                    + getDate(t.CheckDate) + " | 整改人:"
                    + (t.ReviseUserName == null ? "无" : t.ReviseUserName)
                    + " | 复查人:"
                    + (t.ReCheckUserName == null ? "无" : t.ReCheckUserName));
            // The visibility is first set from SubmitStatus, then set again by the branch below,
            // which also shows both assignment buttons for any status other than 1.
            viewHolder.tv_start.setVisibility(SubmitStatus == 0 ? View.VISIBLE
                    : View.GONE);
            if (SubmitStatus == 1) {
                viewHolder.tv_start.setVisibility(View.GONE);
            } else {
                viewHolder.tv_start.setVisibility(View.VISIBLE);
                viewHolder.tv_appoint_recheck_people.setVisibility(View.VISIBLE);
                viewHolder.tv_appoint_revise_people.setVisibility(View.VISIBLE);
            }
            // The row position is stored as a tag because recycled views get new positions; the
            // click handler reads the tag back at click time.
            viewHolder.tv_appoint_recheck_people.setTag(position);
            viewHolder.tv_appoint_recheck_people
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembers the row so that onActivityResult and onHttpSuccess update
                            // the same record once a user is picked.
                            pickindex = (Integer) v.getTag();
                            Intent intent = new Intent(getActivity(),
                                    TaskUserSelect.class);
                            intent.putExtra("isUserSelect", true);
                            startActivityForResult(intent, SELECT_USER);
                        }
                    });
            viewHolder.tv_appoint_revise_people.setTag(position);
            viewHolder.tv_appoint_revise_people
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickindex1 = (Integer) v.getTag();
                           // Records the row index and opens the rectification screen for this
                           // record's ID.
                           appointRectifyUser(t.ID);
                        }
                    });
            // mFlag comes from the app setting read in initView; a value of 1 hides the whole
            // assignment layout.
            if (mFlag == 1) {
                viewHolder.lylt_gl.setVisibility(View.GONE);
            } else {
                viewHolder.lylt_gl.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @SuppressWarnings("deprecation")
        public String getDate(String date) {
            Date date_new = DataUtils.getDate(date);
            // getYear counts years from 1900, so adding 1900 gives the calendar year. Any year of
            // 1900 or earlier fails the test and shows as an empty string, while later years are
            // formatted as yyyy-MM-dd.
            if (date_new.getYear() + 1900 > 1900) {
                return DataUtils.getDateStrFormat(date_new, "yyyy-MM-dd");
            }
            return "";
        };

    }

    /**
     * 指派整改人
     */
    private void appointRectifyUser(long quality_record_id) {
        // Started with startActivity rather than startActivityForResult, so onActivityResult gets
        // no result from this screen. The extra type is fixed at 1.
        Intent intent = new Intent(getContext(), QualityRecordAppointRectifyUserActivity.class);
        intent.putExtra("extra_quality_record_id", quality_record_id);
        intent.putExtra("extra_quality_type", 1);
        startActivity(intent);
    }
}
