/*
 * Shows a paged, pull-to-refresh list of inspection records for the signed-in user, filtered by a
 * status picked from a drop-down, an optional department and an optional date range. onCreateView
 * wires the views, sets the first filters from the activity's "TYPE" extra and asks for page one.
 * Every filter change or pull-down resets PageIndex to 0 and reloads, while pull-up asks for the
 * next page. Replies arrive in onHttpSuccess, which hands parsed rows to bindRecord. Row buttons
 * save the row position in pickindex or pickindex1 before opening a picker, so a later update can
 * patch that row.
 */
package com.brirador.wygljava.activity.undertake;

import android.app.Activity;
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
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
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

/**
 * 承接查验-查验列表
 */

public class UndertakeInspectionListFragment extends BaseFragment {
    private final int GOTO_PARENT_LIST = 10;//点击部门跳转到检查单列表
    private final int Quality_Code = 11;//跳转到部门选择界面
    private final int SELECT_USER = 12; //跳转到指派人员的选择界面
    private final int SELECT_USER1 = 13; //跳转到问题整改人员的选择界面
    private LinearLayout toggleButtonLinearLayout;
    private PullToRefreshListView lsvRecord;
    private CustomToggleButton ctbOrderBy;
    private CustomToggleButton ctbDepartment;
    private CustomToggleButton ctbDate;
    private TextView txvNoRecord;
    private B_QualityRecord BQ;
    private B_QualityRecord_Sql bllOff;
    private ReturnCodeE rc = new ReturnCodeE();
    private List<UndertakeListBean> lstRecord;
    private RecordAdapter recAdp;
    private HxPopWindowList2View popWindowOrderBy;
    private RecentDatePopWindow popWindow;
    /**
     * Built by initOrderBy. The two checked-status entries share LeftItemId 1 and differ only by
     * name, which selectOrderBy turns into mIsExpired.
     */
    private List<HxPopLeftE> lstOrderBy;//检查状态
    /**
     * Sent as IsExpired in the list request. It is 1 only when the chosen status name contains
     * "已过期", otherwise 0.
     */
    public int mIsExpired = 0;//是否过期
    public String DepartmentID;
    public long CheckUserID;
    /**
     * Holds the chosen status item id, sent in the request. RecordAdapter also reads it, so
     * changing the filter changes how rows are drawn on the next notify.
     */
    public int SubmitStatus;
    public int PageSize = 20;
    /**
     * Counts pages already bound. At 0 the next reply replaces the list instead of appending, and
     * bindRecord raises it only after a non-empty page.
     */
    public int PageIndex = 0;
    private Date beginDate;
    private Date endDate;
    /**
     * Row position kept between opening the user picker and handling its result; the update reply
     * patches lstRecord at this index.
     */
    private int pickindex = 0;
    /**
     * Chosen user id; it must be stored before runRunnableUpdateData runs, since that request
     * reads this field.
     */
    private int pickuserID = 0;
    private String pickuserName = null;
    private int pickindex1 = 0;
    private int pickuserID1 = 0;
    private String pickuserName1 = null;
    /**
     * Read from the activity intent in initData, defaulting to 1. Value 1 starts on the first
     * status entry and any other value starts on the second.
     */
    private int Type = 1;//类型

    //1、待查验2、已查验
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView finds the views initData writes to, and initData builds
        // lstOrderBy, which initListener needs to create popWindowOrderBy.
        View view = inflater.inflate(R.layout.fragment_qualityrecord_list, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    /***控制开关（应用设置第52项）**/
    private int mFlag = 0;

    private void initView(View view) {
        toggleButtonLinearLayout = (LinearLayout) view.findViewById(R.id.ToggleButtonLinearlayout);
        lsvRecord = (PullToRefreshListView) view.findViewById(R.id.lsvRecord);
        ctbOrderBy = (CustomToggleButton) view.findViewById(R.id.ctbOrderBy);
        ctbDepartment = (CustomToggleButton) view.findViewById(R.id.ctbDepartment);
        ctbDate = (CustomToggleButton) view.findViewById(R.id.ctbRecordDate);
        txvNoRecord = (TextView) view.findViewById(R.id.txvNoRecord);
        popWindow = new RecentDatePopWindow(getActivity(), "检查日期");
        // Position -1 means no preset range; initData reads this popup's selected name and dates
        // right afterwards, so this must run first.
        popWindow.setSelectedPosition(-1);
        mFlag = LocalStoreSingleton.getInstance().getAppSettingByIndex(52);
    }

    private void initData() {
        // Must be read before initOrderBy, which uses Type to mark the selected entry.
        Type = getActivity().getIntent().getIntExtra("TYPE", 1);
        initOrderBy();
        // Type 1 picks entry 0 (status 0, not expired). Otherwise entry 1 is picked (status 1, and
        // its name lacks "已过期", so mIsExpired is 0).
        if (Type == 1) {
            selectOrderBy(lstOrderBy.get(0).LeftItemId, lstOrderBy.get(0).name);
        } else {
            selectOrderBy(lstOrderBy.get(1).LeftItemId, lstOrderBy.get(1).name);

        }
        // A null id makes changeDepartment show the default "受检部门" label, and runRunnable leaves
        // DepartmentID out of the request.
        changeDepartment(null, null);
        setBeginAndEndDate(popWindow.getSelectedName(), popWindow.getSelectedDate(0), popWindow.getSelectedDate(1));
        BQ = new B_QualityRecord();
        bllOff = new B_QualityRecord_Sql(getActivity());
        lstRecord = new ArrayList<>();
        recAdp = new RecordAdapter(getActivity(), lstRecord);
        lsvRecord.setAdapter(recAdp);
        // First load, with PageIndex reset to 0.
        loadData(true);

    }

    private void initListener() {
        lsvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //兼容带header底部
                int index = position - 1;
                Intent intent = new Intent(getActivity(), UndertakeParentListActivity.class);
                // The row is passed as id, submit status and the whole bean as a fastjson JSON
                // string under "extra_json".
                intent.putExtra("extra_id", lstRecord.get(index).ID);
                intent.putExtra("extra_submit_status", lstRecord.get(index).SubmitStatus);
                //json-content-------
                intent.putExtra("extra_json", JSONObject.toJSON(lstRecord.get(index)).toString());
                // onActivityResult has no branch for GOTO_PARENT_LIST, so coming back from this
                // screen does not reload the list.
                startActivityForResult(intent, GOTO_PARENT_LIST);
            }
        });
        // OnRefreshListener2 tells the two gestures apart: pull-down restarts at page 0, pull-up
        // appends the next page.
        lsvRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isCheck) {
                if (isCheck) {
                    // The popup is anchored below the toggle row, and its clear option is turned
                    // off once shown.
                    popWindowOrderBy.createWindow().showAsDropDownNew(toggleButtonLinearLayout);
                    popWindowOrderBy.setShowClearView(false);
                }
            }
        });
        // Created after the toggle listener that uses it, which is fine because that listener runs
        // only on a later tap. The callback always unchecks the toggle. Only a non-negative
        // leftPos applies a choice, taking RightPos as the status and leftItem as the label, then
        // reloading page one.
        popWindowOrderBy = new HxPopWindowList2View(0, getActivity(), lstOrderBy, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> lstRight, String leftItem, int leftPos, int RightPos, int type) {
                ctbOrderBy.setChecked(false);
                if (leftPos >= 0) {
                    selectOrderBy(RightPos, leftItem);
                    loadData(true);
                }
            }
        });
        ctbDepartment.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isCheck) {
                if (isCheck) {
                    // The toggle is unchecked at once so it does not stay highlighted. An empty or
                    // non-positive department id coming back is shown as the default label by
                    // changeDepartment.
                    ctbDepartment.setChecked(false);
                    Intent intent = new Intent(getActivity(), DepartmentSelectActivity.class);
                    intent.putExtra("IsAllowNoChoice", true);
                    startActivityForResult(intent, Quality_Code);
                }
            }
        });
        ctbDate.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isCheck) {
                // Runs on both check and uncheck. The dismiss listener below unchecks the toggle
                // once the popup closes.
                popWindow.showPopupWindow(toggleButtonLinearLayout);
            }
        });
        popWindow.setOnConfirmListener(new RecentDatePopWindow.OnConfirmListener() {
            @Override
            public void confirm(String name, Date beginDate, Date endDate) {
                // Stores the confirmed range and reloads from page one.
                setBeginAndEndDate(name, beginDate, endDate);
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
     * Builds the three status entries in a fixed order (pending, checked not expired, checked
     * expired). initData and popWindowOrderBy rely on that order by index.
     */
    private void initOrderBy() {
        lstOrderBy = new ArrayList<>();
        HxPopLeftE left = new HxPopLeftE();
        left.LeftItemId = 0;
        left.name = "待查验";
        left.picId = -1;
        if (Type == 1) {
            left.isSelect = true;
        }
        lstOrderBy.add(left);
        HxPopLeftE left1 = new HxPopLeftE();
        left1.LeftItemId = 1;
        left1.name = "已查验(未过期)";
        left1.picId = -1;
        if (Type == 2) {
            left.isSelect = true;
        }
        lstOrderBy.add(left1);
        HxPopLeftE left2 = new HxPopLeftE();
        left2.LeftItemId = 1;
        left2.name = "已查验(已过期)";
        left2.picId = -1;
        if (Type == 2) {
            left.isSelect = true;
        }
        lstOrderBy.add(left2);
    }

    /**
     * A negative position leaves the current filter unchanged. For example ("已查验(已过期)", 1) sets
     * SubmitStatus 1 and mIsExpired 1, while ("待查验", 0) sets both to 0.
     */
    private void selectOrderBy(int position, String name) {
        if (position >= 0) {
            if (name.contains("已过期")) {
                mIsExpired = 1;
            } else {
                mIsExpired = 0;
            }
            SubmitStatus = position;
            ctbOrderBy.setText(name);
        }
    }

    private void changeDepartment(String departmentId, String departmentName) {
        DepartmentID = departmentId;
        // Long.valueOf throws NumberFormatException for a non-numeric id. An empty id or a value
        // such as "0" shows "受检部门" instead of departmentName.
        ctbDepartment.setText(TextUtils.isEmpty(DepartmentID) || Long.valueOf(DepartmentID) <= 0 ? "受检部门" : departmentName);
    }

    private void setBeginAndEndDate(String toggleValue, Date bDate, Date eDate) {
        // An empty range name falls back to the "检查日期" label. The dates are stored as given, and a
        // null date is simply left out of the request.
        ctbDate.setText(TextUtils.isEmpty(toggleValue) ? "检查日期" : toggleValue);
        beginDate = bDate;
        endDate = eDate;
    }

    /**
     * isEmpty true restarts at page 0, false appends the next page. The network check picks a live
     * request or the offline path.
     */
    public void loadData(boolean isEmpty) {
        if (PublicFunction.IsNetworkEnabled(getActivity())) {
            runRunnable(isEmpty);
        } else {
            runRunnableOffline(isEmpty);
        }
    }

    /**
     * 更新复查人
     **/
    private void runRunnableUpdateData(long id) {
        // The reply comes back to onHttpSuccess, where the matching branch writes pickuserID and
        // pickuserName into the row at pickindex.
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_QualityRecord bll2 = new B_QualityRecord();
        baseRequestBean.Data = bll2.UpdateQualityRecordOverviewPeople(id, pickuserID);
        baseRequestBean.t = bll2;
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 更新整改人
     **/
    private void runRunnableUpdateRiviseData(long id) {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_QualityRecord bll2 = new B_QualityRecord();
        // Same flow as the review-user update, but using pickuserID1 and patching the row at
        // pickindex1.
        baseRequestBean.Data = bll2.UpdateQualityRecordRevisePeople(id, pickuserID1);
        baseRequestBean.t = bll2;
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnable(boolean isEmpty) {
        if (isEmpty) {
            PageIndex = 0;
        }
        showLoadingMessage();
        // The user filter comes from LocalStoreSingleton's current user, not from the CheckUserID
        // field.
        QualityRecordE e = new QualityRecordE();
        QualityRecordE.QualityRecordE_GetByUserID par = e.new QualityRecordE_GetByUserID();
        //UserId
        par.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
        //SubmitStatus
        par.SubmitStatus = SubmitStatus;
        //PageSize
        par.PageSize = PageSize;
        //PageIndex
        par.PageIndex = PageIndex;
        // DepartmentID is sent only when it parses to a positive number. Dates are formatted
        // yyyy-MM-dd and left out when null.
        par.IsExpired = mIsExpired;
        //DepartmentID
        if (!TextUtils.isEmpty(DepartmentID) && Long.valueOf(DepartmentID) > 0)
            par.DepartmentID = DepartmentID;
        //开始结束时间
        if (beginDate != null)
            par.BeginDate = DataUtils.getDateStrFormat(beginDate, "yyyy-MM-dd");
        if (endDate != null)
            par.EndDate = DataUtils.getDateStrFormat(endDate, "yyyy-MM-dd");
        // BQ builds the request bean. Its reply reaches onHttpSuccess or onHttpFailure with the
        // request code that picks the branch.
        BaseRequestBean baseRequestBean = BQ.getUndertakeList(par);
        //请求获得数据
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnableOffline(boolean isEmpty) {
        if (isEmpty) {
            PageIndex = 0;
        }
        // No records are loaded offline. Only the refresh state and loading dialog are closed,
        // though PageIndex is still reset on a fresh load.
        onHttpFinish();
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String reqCode) {
        super.onHttpSuccess(data, reqCode);
        // The update branches patch the row in place rather than reloading, which keeps the loaded
        // pages. This relies on pickindex still pointing at the row the picker was opened for.
        if (reqCode.equals("6309")) {//更新复查人
            lstRecord.get(pickindex).ReCheckUserID = pickuserID;
            lstRecord.get(pickindex).ReCheckUserName = pickuserName;
            recAdp.notifyDataSetChanged();
        }
        if (reqCode.equals("6310")) {//更新整改人
            lstRecord.get(pickindex1).ReviseUserID = pickuserID1;
            lstRecord.get(pickindex1).ReviseUserName = pickuserName1;
            recAdp.notifyDataSetChanged();
        }
        if (reqCode.equals("6902")) {//返回数据
            List<UndertakeListBean> lst = null;
            // The record list is turned into a string and parsed by fastjson into beans. A null or
            // empty Record becomes an empty list, which bindRecord treats as "no more data".
            List obj = data.Record;
            if (obj != null && !obj.isEmpty()) {
                lst = JSON.parseArray(obj.toString(), UndertakeListBean.class);
            } else {
                lst = new ArrayList<>();
            }
            bindRecord(lst);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String reqCode) {
        super.onHttpFailure(data, reqCode);
        if (reqCode.equals("6309")) {//更新复查人
            toastShow("更新失败，请重新选择复查人", Toast.LENGTH_SHORT);
        }
        if (reqCode.equals("6310")) {//更新整改人
            toastShow("更新失败，请重新选择整改人", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Example: at PageIndex 0 a page of 20 rows clears the list, adds 20, scrolls to the top and
     * sets PageIndex to 1. A later empty page adds nothing, shows "没有更多了！" and leaves PageIndex at
     * 1. An empty first page shows txvNoRecord and no toast.
     */
    private void bindRecord(List<UndertakeListBean> lst) {
        if (PageIndex <= 0)
            lstRecord.clear();
        lstRecord.addAll(lst);
        recAdp.notifyDataSetChanged();
        txvNoRecord.setVisibility(lstRecord.isEmpty() ? View.VISIBLE : View.GONE);
        if (!lst.isEmpty()) {
            if (PageIndex <= 0)
                lsvRecord.getRefreshableView().setSelection(0);
            PageIndex++;
        } else {
            if (PageIndex > 0)
                toastShow("没有更多了！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onHttpFinish() {
        // Delayed 500 ms on mHandler before closing the refresh header and the dialog. The offline
        // path calls this directly, so it closes them as well.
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
        // The department result updates the filter and reloads from page one.
        if (requestCode == Quality_Code && Activity.RESULT_OK == resultCode) {
            changeDepartment(data.getStringExtra("DepartmentID"), data.getStringExtra("DepartmentName"));
            loadData(true);
        }
        if (requestCode == SELECT_USER && Activity.RESULT_OK == resultCode) {//跳转指派人员
            // UserID falls back to 0 when the picker returns none.
            int mUserID = data.getIntExtra("UserID", 0);
            String mUseName = data.getStringExtra("UserName");
            pickuserID = mUserID;
            pickuserName = mUseName;
            // The list row at pickindex supplies the record id, so that index must still be valid
            // when the result arrives.
            runRunnableUpdateData(lstRecord.get(pickindex).ID);
        }
        if (requestCode == SELECT_USER1 && Activity.RESULT_OK == resultCode) {//跳转指派人员
            int mUserID = data.getIntExtra("UserID", 0);
            String mUseName = data.getStringExtra("UserName");
            pickuserID1 = mUserID;
            pickuserName1 = mUseName;
            runRunnableUpdateRiviseData(lstRecord.get(pickindex1).ID);
        }
    }

    /**
     * Wraps the same list object as lstRecord, so the fragment's clear and addAll calls followed
     * by notifyDataSetChanged are what redraw the rows.
     */
    public class RecordAdapter extends ArrayAdapter<UndertakeListBean> {
        List<UndertakeListBean> lst;
        private LayoutInflater INFLATER;

        public RecordAdapter(Context context, List<UndertakeListBean> objects) {
            super(context, 0, objects);
            lst = objects;
            INFLATER = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The ViewHolder is kept as a keyed tag, using the layout resource id as the key, so
            // it is found again when a view is recycled.
            final UndertakeListBean t = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_qualityrecord, parent, false);
                holder = new ViewHolder();
                convertView.setTag(R.layout.basic_list_item_qualityrecord, holder);
                holder.txvIdx = (TextView) convertView.findViewById(R.id.txvIdx);
                holder.txvDepartmentName = (TextView) convertView.findViewById(R.id.txvDepartmentName);
                holder.txvQualityCheckStandardName = (TextView) convertView.findViewById(R.id.txvQualityCheckStandardName);
                holder.tv_left4 = (TextView) convertView.findViewById(R.id.tv_left4);
                holder.tv_left3 = (TextView) convertView.findViewById(R.id.tv_left3);
                holder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
                holder.tv_appoint_recheck_people = (TextView) convertView.findViewById(R.id.tv_appoint_recheck_people);
                holder.tv_appoint_revise_people = (TextView) convertView.findViewById(R.id.tv_appoint_revise_people);
                holder.lylt_gl = convertView.findViewById(R.id.lylt_gl);
                holder.tvRight1 = (TextView) convertView.findViewById(R.id.tv_right1);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_qualityrecord);
            }
            holder.tvRight1.setText("查验");
            // Row numbers are one-based, for example position 0 shows "1".
            holder.txvIdx.setText(String.valueOf(position + 1));
            holder.txvDepartmentName.setText(t.DepartmentName);
            holder.txvQualityCheckStandardName.setText(t.CheckStandardName);
            holder.tv_left4.setText("偏差范围:" + getDate(t.CycErrBeginDate)
                    + "~" + getDate(t.CycErrEndDate));
            holder.tv_left3.setText("检查人:" + t.CheckUserName + " | 检查日期:" + getDate(t.CheckDate));
            // Visibility follows the fragment's SubmitStatus filter, not each row's own status.
            // Status 1 hides tv_start, and any other status shows tv_start and both appoint
            // buttons.
            holder.tv_start.setVisibility(SubmitStatus == 0 ? View.VISIBLE : View.GONE);
            if (SubmitStatus == 1) {
                holder.tv_start.setVisibility(View.GONE);
            } else {
                holder.tv_start.setVisibility(View.VISIBLE);
                holder.tv_appoint_recheck_people.setVisibility(View.VISIBLE);
                holder.tv_appoint_revise_people.setVisibility(View.VISIBLE);
            }
            //指派复查人
            holder.tv_appoint_recheck_people.setTag(position);
            // The position is re-tagged on every bind, so a recycled view's click reads the row it
            // currently shows.
            holder.tv_appoint_recheck_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int index = (int) v.getTag();
                    pickindex = index;
                    Intent userIntent1 = new Intent(getActivity(), TaskUserSelect.class);
                    userIntent1.putExtra("isUserSelect", true);
                    startActivityForResult(userIntent1, SELECT_USER);

                }
            });
            //整改人指派
            holder.tv_appoint_revise_people.setTag(position);
            holder.tv_appoint_revise_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    int index1 = (int) v.getTag();
                    pickindex1 = index1;
                    // pickindex1 is saved before leaving. appointRectifyUser starts its screen
                    // without a request code, so no result comes back here for it.
                    appointRectifyUser(t.ID);
                }
            });
            if (mFlag == 1) {
                holder.lylt_gl.setVisibility(View.GONE);
            } else {
                holder.lylt_gl.setVisibility(View.VISIBLE);
            }
            // Whichever branch ran above, this leaves lylt_gl hidden.
            holder.lylt_gl.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Date.getYear returns the year minus 1900, so adding 1900 gives the calendar year. A
         * parsed year of 1900 or earlier yields an empty string; any later year yields yyyy-MM-dd.
         */
        public String getDate(String str) {
            String time = "";
            Date date = DataUtils.getDate(str);
            if (date.getYear() + 1900 > 1900) {
                time = DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
            }
            return time;
        }

        private class ViewHolder {

            public TextView txvIdx;//序号
            public TextView txvDepartmentName;//部门
            public TextView txvQualityCheckStandardName;//标准名称
            public TextView tv_left3;//检查人
            public TextView tv_left4;//偏差范围
            public TextView tv_start;//开始查验
            public TextView tv_appoint_recheck_people;//指派复查人
            public TextView tv_appoint_revise_people;//整改人指派
            public TextView tvRight1;
            public View lylt_gl;//指定负责人
        }
    }

    /**
     * 跳转至整改人指派界面
     */
    private void appointRectifyUser(long qualityRecordId) {
        // Started with startActivity rather than for a result, so the row here is not updated when
        // that screen closes.
        Intent intent = new Intent(getContext(), QualityRecordAppointRectifyUserActivity.class);
        intent.putExtra("extra_quality_record_id", qualityRecordId);
        startActivity(intent);
    }
}
