/*
 * Lists quality-check records filtered by rectification status, inspected department and
 * check-date range, and lets each row's recheck or revise person be reassigned. With a network,
 * initData sends a paged request through mHttpTask, and the reply comes back in onHttpSuccess,
 * which replaces or extends lstRecord. Without a network, it reads every local record with the
 * chosen status from B_QualityRecord_Recitfy_Sql. The adapter draws straight from lstRecord, so
 * every load ends in bindRecord. The filter widgets, pull-to-refresh and activity results all
 * change the shared fields (status, DepartmentID, the dates, CurrentPage, pickindex) and then call
 * initData again.
 */
package com.brirador.wygljava.fragment.QualityRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.brirador.wygljava.activity.qualityRecord.QualityRecordRectifyDetailList;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyE;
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

import static android.app.Activity.RESULT_OK;

/**
 * Network replies are matched by their RequestIndex string, and activity results by the three
 * request codes below.
 */
public class QualityRectifyFragment extends BaseFragment {

    /**
     * Request code for the department picker; its result changes the department filter and reloads
     * from page 0.
     */
    private final int Quality_Code = 11;
    /**
     * Request code for the user picker opened by a row's process button; its result sets that
     * row's recheck user.
     */
    private final int SELECT_USER = 12;
    /**
     * Result code whose returned UserID is sent as the new revise person of the row at pickindex.
     */
    private final int SELECT_USER1 = 13;

    private PullToRefreshListView lsvRecord;
    private RecordRectifyAdapter adapter;
    private TextView txvNoRecord;
    private CustomToggleButton ctbOrderBy, ctbDepartment, ctbDate;
    private List<HxPopLeftE> lstOrderBy;
    private List<QualityRecordRectifyE> lstRecord;
    private RecentDatePopWindow popWindow;
    private HxPopWindowList2View popWindowOrderBy;
    /**
     * 部门ID
     */
    private Long DepartmentID = 0L;
    /**
     * 是否整改  0-待整改 1-已整改
     */
    private int status;
    /**
     * A null date sends a null bound in the request; when set, it is formatted as yyyy-MM-dd by
     * initData.
     */
    private Date beginDate, endDate;
    /**
     * Local store that is read only when the device has no network.
     */
    private B_QualityRecord_Recitfy_Sql bllOff;
    private LinearLayout toggleButtonLinearLayout;
    /**
     * 当前页数
     */
    private int CurrentPage = 0;
    /**
     * Shared result holder, written by the offline query and by onHttpSuccess; any Code at or
     * below zero makes onHttpSuccess show Summary and stop.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    public QualityRectifyFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters. bllOff must exist before initData takes the offline path.
        // initView must create the toggle buttons and the date popup before initTop labels them.
        // initTop must build lstOrderBy before initListener passes it to the status popup.
        View view = inflater.inflate(R.layout.fragment_qualityrecord_rectify_list, container, false);
         bllOff = B_QualityRecord_Recitfy_Sql.getInstance(getContext());
        // 初始化视图
        initView(view);
        // 界面头部
        initTop();
        // 事件监听器
        initListener();
        // 初始化数据
        initData();

        return view;
    }

    private void initView(View view) {
        lsvRecord = (PullToRefreshListView) view.findViewById(R.id.lsvRecord);
        txvNoRecord = (TextView) view.findViewById(R.id.txvNoRecord);
        ctbOrderBy = (CustomToggleButton) view.findViewById(R.id.ctbOrderBy);
        ctbDepartment = (CustomToggleButton) view.findViewById(R.id.ctbDepartment);
        ctbDate = (CustomToggleButton) view.findViewById(R.id.ctbRecordDate);
        toggleButtonLinearLayout = (LinearLayout) view.findViewById(R.id.ToggleButtonLinearlayout);

        lstRecord = new ArrayList<>();
        popWindow = new RecentDatePopWindow(getActivity(), "检查日期");
        popWindow.setSelectedPosition(-1);
        // The adapter wraps this same list instance, so later loads clear and add to lstRecord
        // rather than replace it; a new list object would leave the adapter showing the old one.
        adapter = new RecordRectifyAdapter(getActivity(), lstRecord);
        lsvRecord.setAdapter(adapter);
    }

    /**
     * Builds the request from the current filter fields. The offline branch uses only status, so
     * the department, date range and page number have no effect without a network.
     */
    private void initData() {
        String beginTime = null, endTime = null;
        if (beginDate != null)
            beginTime = com.brirador.wygljava.agent.util.DataUtils.getDateStrFormat(beginDate, "yyyy-MM-dd");
        if (endDate != null)
            endTime = com.brirador.wygljava.agent.util.DataUtils.getDateStrFormat(endDate, "yyyy-MM-dd");
        if (PublicFunction.IsNetworkEnabled(getActivity()))
            runRunnable(status, DepartmentID, beginTime, endTime);
        else
            runRunnableOffline(status);
    }

    /**
     * Offline data is not paged. The whole list is cleared and refilled from the local store, so a
     * pull-up offline reloads the same rows.
     */
    private void runRunnableOffline(int isRectify){
        lstRecord.clear();
        GetListByQueryE getListByQueryE = new GetListByQueryE();
        // With status 0 the condition becomes " and IsRectify = 0", which is appended to the
        // store's own query.
        getListByQueryE.Condition = " and IsRectify = " + isRectify ;
        List<QualityRecordRectifyE> qualityRecordRectifyEList = bllOff.GetByQuery(getListByQueryE, rc);
        for (QualityRecordRectifyE qualityRecordRectifyE : qualityRecordRectifyEList) {
            lstRecord.add(qualityRecordRectifyE);
        }
        bindRecord();
        // Called here because no HTTP reply will arrive to stop the refresh spinner and loading
        // dialog.
        onHttpFinish();
    }

    /**
     * Only sends the request; the list changes later, in onHttpSuccess, once the reply is tagged
     * 6405.
     */
    private void runRunnable(int isRectify, Long departmentID, String beginTime, String endTime) {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_QualityRecord bll = new B_QualityRecord();
        requestBean.t = bll;
        // CurrentPage starts at 0. It is reset to 0 by pull-down, by reopening the status menu or
        // by a new department or date, and raised by pull-up.
        requestBean.Data = bll.getQualityRecordRectifyList(isRectify, CurrentPage, departmentID, beginTime, endTime);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Each entry's LeftItemId is the status value it selects: 0 for pending, 1 for rectified. The
     * first entry starts as the selected one.
     */
    private void initOrderBy() {
        lstOrderBy = new ArrayList<>();
        HxPopLeftE waitRectify = new HxPopLeftE();
        waitRectify.LeftItemId = 0;
        waitRectify.name = "待整改";
        waitRectify.picId = -1;
        waitRectify.isSelect = true;
        lstOrderBy.add(waitRectify);
        HxPopLeftE hasRectify = new HxPopLeftE();
        hasRectify.LeftItemId = 1;
        hasRectify.name = "已整改";
        hasRectify.picId = -1;
        lstOrderBy.add(hasRectify);
    }

    private void initTop() {
        initOrderBy();
        // Starts with status 0 and its label. Department 0 shows the placeholder text, and the
        // date range is whatever the date popup currently reports.
        selectOrderBy(lstOrderBy.get(0).LeftItemId, lstOrderBy.get(0).name);
        changeDepartment(0L, null);
        setBeginAndEndDate(popWindow.getSelectedName(), popWindow.getSelectedDate(0), popWindow.getSelectedDate(1));
    }

    private void changeDepartment(Long departmentID, String name) {
        DepartmentID = departmentID;
        // Any id of zero or below counts as no department, so the name is ignored and the
        // placeholder label is shown.
        ctbDepartment.setText(DepartmentID <= 0 ? "受检部门" : name);
    }

    private void setBeginAndEndDate(String name, Date begin, Date end) {
        ctbDate.setText(TextUtils.isEmpty(name) ? "检查日期" : name);
        beginDate = begin;
        endDate = end;
    }

    private void selectOrderBy(int id, String name) {
        // A negative id leaves both the status and the label unchanged.
        if (id >= 0) {
            status = id;
            ctbOrderBy.setText(name);
        }
    }

    private void initListener() {
        // 切换排序方式
        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                // The page is reset as soon as the menu opens, so the reload after a choice asks
                // for page 0.
                if (isChecked) {
                    CurrentPage = 0;
                    popWindowOrderBy.createWindow().showAsDropDownNew(ctbOrderBy);
                    popWindowOrderBy.setShowClearView(false);
                }
            }
        });

        // Built after the toggle's listener is set, but the listener reads this field only when
        // clicked, so it is ready by then.
        popWindowOrderBy = new HxPopWindowList2View(0, getActivity(), lstOrderBy, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> lst, String extraString1, int extraInt1, int extraInt2, int extraInt3) {
                // The toggle is always unchecked when the menu reports back. A negative extraInt1
                // only closes it. Otherwise extraInt2 becomes the status, extraString1 the label,
                // and the list reloads.
                ctbOrderBy.setChecked(false);
                if (extraInt1 >= 0) {
                    selectOrderBy(extraInt2, extraString1);
                    initData();
                }
            }
        });

        ctbDepartment.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if (isChecked) {
                    // The toggle is unchecked at once, so it is not left pressed while the picker
                    // activity is shown. The chosen department comes back through onActivityResult
                    // with Quality_Code.
                    ctbDepartment.setChecked(false);
                    Intent intent = new Intent(getActivity(), DepartmentSelectActivity.class);
                    intent.putExtra("IsAllowNoChoice", true);
                    startActivityForResult(intent, Quality_Code);
                }

            }
        });

        ctbDate.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {

            @Override
            public void changed(boolean isChecked) {
                // Runs on every change of the toggle, checked or not. The dismiss listener below
                // unchecks it when the popup closes.
                popWindow.showPopupWindow(toggleButtonLinearLayout);
            }
        });
        popWindow.setOnConfirmListener(new RecentDatePopWindow.OnConfirmListener() {
            @Override
            public void confirm(String name, Date begin, Date end) {
                // A confirmed range replaces both dates and the label, then reloads from the first
                // page.
                setBeginAndEndDate(name, begin, end);
                CurrentPage = 0;
                initData();
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ctbDate.setChecked(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both listeners are set again on each resume; each setter replaces the previous listener.
        lsvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before indexing lstRecord, so list
                // position 1 opens lstRecord entry 0.
                QualityRecordRectifyE qualityRecord = lstRecord.get(position - 1);

                Intent intent = new Intent();
                intent.setClass(getActivity(), QualityRecordRectifyDetailList.class);
                intent.putExtra("QualityRecordRectifyE", qualityRecord);
                startActivity(intent);
            }
        });
        lsvRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 0, which makes onHttpSuccess replace the list
                // instead of appending to it.
                CurrentPage = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 在数据尾部追加新数据
                CurrentPage++;
                // The page is raised before the request. If that page comes back empty,
                // onHttpSuccess lowers it again. For example, from page 2 a pull-up asks for page
                // 3; an empty reply returns it to 2, so the next pull-up asks for 3 again.
                initData();
            }
        });
    }

    /**
     * Hold the recheck user chosen for the row at pickindex until the 6309 reply copies them into
     * that row. pickindex is set by the row buttons in the adapter.
     */
    private int pickuserID = 0;
    private String pickuserName = null;
    private int pickindex = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Quality_Code && resultCode == RESULT_OK) {
            // DepartmentID comes back as a string and is parsed with Long.valueOf, so it must be
            // numeric or a NumberFormatException is thrown.
            String departmentID = data.getStringExtra("DepartmentID");
            String departmentName = data.getStringExtra("DepartmentName");
            changeDepartment(Long.valueOf(departmentID), departmentName);
            CurrentPage = 0;
            initData();
        }
        if (requestCode == SELECT_USER && resultCode == RESULT_OK) {
            int userID = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");
            // Stored before the request because runRunnableUpdateData reads pickuserID from the
            // field, and the 6309 reply reads both fields to update the row.
            pickuserID = userID;
            pickuserName = userName;
            runRunnableUpdateData(lstRecord.get(pickindex).ID);
        }
        if (requestCode == SELECT_USER1 && resultCode == RESULT_OK) {
            int userID = data.getIntExtra("UserID", 0);
            data.getStringExtra("UserName");
            // After the 6310 reply the whole list is reloaded rather than the row being patched,
            // so the returned name is not kept.
            runRunnableUpdateRiviseData(lstRecord.get(pickindex).ID, userID);
        }
    }

    /**
     * The new user is taken from pickuserID, not from a parameter, so that field must be set
     * before this is called.
     */
    private void runRunnableUpdateData(long qualityRecordID) {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_QualityRecord bll = new B_QualityRecord();
        requestBean.t = bll;
        requestBean.Data = bll.UpdateQualityRecordOverviewPeople(qualityRecordID, pickuserID);
        mHttpTask.doRequest(requestBean);
    }

    private void runRunnableUpdateRiviseData(long qualityRecordID, int riviseuserID) {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_QualityRecord bll = new B_QualityRecord();
        requestBean.t = bll;
        requestBean.Data = bll.UpdateQualityRecordRevisePeople(qualityRecordID, riviseuserID);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpFinish() {
        // Stops the pull-to-refresh animation and closes the loading dialog 500 ms later on
        // mHandler.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                lsvRecord.onRefreshComplete();
                dialogDismiss();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseData, String RequestIndex) {
        super.onHttpSuccess(baseData, RequestIndex);

        // "-999" keeps the server's message as an error. "0000" sets Code to 1, with no check on
        // records. Any other code with null records becomes -998. Any other code with non-null
        // records leaves rc as the previous call or offline query set it.
        if (baseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseData.NWErrMsg;
        } else if (baseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseData.NWErrMsg;
        } else if (baseData.records == null) {
            rc.Code = -998;
            rc.Summary = "数据为空";
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }
        if (RequestIndex.equals("6405")) {
            // Each element is a fastjson JSONObject. It is serialized again and parsed into the
            // entity, and IsRectify is overwritten with the current status filter so the adapter
            // shows or hides the row buttons to match that filter.
            List<Object> lstObject = baseData.Record;
            List<QualityRecordRectifyE> lstTempRecord = new ArrayList<QualityRecordRectifyE>();
            // 循环对象，转换成实体类，并添加进泛型List
            for (int i = 0; i < lstObject.size(); i++) {
                JSONObject jsonObject = (JSONObject) lstObject.get(i);
                QualityRecordRectifyE qualityRecord = JSON.parseObject(jsonObject.toJSONString(), QualityRecordRectifyE.class);
                qualityRecord.IsRectify = status;
                lstTempRecord.add(qualityRecord);
            }
            // Page 0 replaces the list. A later page either appends its rows or, when empty,
            // lowers CurrentPage by one so the same page can be asked for again.
            if (CurrentPage == 0) {
                lstRecord.clear();
                lstRecord.addAll(lstTempRecord);
            } else {
                if (lstTempRecord.size() == 0)
                    CurrentPage--;
                else
                    lstRecord.addAll(lstTempRecord);
            }
            bindRecord();
        }
        if (RequestIndex.equals("6309")) {
            // The row at pickindex is updated in memory from the picked user rather than reloaded
            // from the server.
            lstRecord.get(pickindex).ReCheckUserID = pickuserID;
            lstRecord.get(pickindex).ReCheckUserName = pickuserName;
            adapter.notifyDataSetChanged();
        }
        if (RequestIndex.equals("6310")) {
            initData();
        }
    }

    private void bindRecord() {
        // The "no record" text shows only when the list is empty after a load.
        txvNoRecord.setVisibility(lstRecord.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Renders lstRecord rows and turns each row's two buttons into pickindex updates plus activity
     * launches.
     */
    private class RecordRectifyAdapter extends ArrayAdapter<QualityRecordRectifyE> {
        private Context context;
        private List<QualityRecordRectifyE> lst;
        private LayoutInflater INFLATER;

        public RecordRectifyAdapter(Context context, List<QualityRecordRectifyE> list) {
            super(context, 0, list);
            lst = list;
            this.context = context;
            INFLATER = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final QualityRecordRectifyE item = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.a_list_item_rectify, parent, false);
                holder = new ViewHolder();
                // The holder is stored under the layout id as a tag key, and is read back with the
                // same key when the view is reused.
                convertView.setTag(R.layout.a_list_item_rectify, holder);
                holder.tv_Idx = (TextView) convertView.findViewById(R.id.tv_Idx);
                holder.tv_tip = (TextView) convertView.findViewById(R.id.tip);
                holder.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.tv_right1 = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.tv_left3 = (TextView) convertView.findViewById(R.id.tv_left3);
                holder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
                holder.tv_process = (TextView) convertView.findViewById(R.id.tv_process);
                holder.tv_appoint_revise_people = (TextView) convertView.findViewById(R.id.tv_appoint_revise_people);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.a_list_item_rectify);
            }
            // The numbering is one-based, so position 0 shows "1".
            holder.tv_Idx.setText((position + 1) + "");
            holder.tv_left1.setText(item.QualityCheckStandardName);
            holder.tv_right1.setText("整改");
            holder.tv_left2.setText(item.DepartmentAncestorName);
            // Builds one summary sentence from the total, not-involved and failed item counts, and
            // passes it through Html.fromHtml.
            holder.tv_left3.setText(Html.fromHtml("核查" + item.TotalQuantity + "项，其中" + item.NoInvolveQuantity + "项不涉及，" + item.NoPassQuantity + "项不合格需要整改"));
            // A null revise or recheck user name is shown as "无". The check date is shown as
            // yyyy-MM-dd.
            String tip = "整改人: " + (item.ReviseUserName == null ? "无" : item.ReviseUserName) + " | 核查时间: " + DataUtils.getDateTimeFormatCustom(item.CheckDate, "yyyy-MM-dd")
                    + " | 复查人: " + (item.ReCheckUserName == null ? "无" : item.ReCheckUserName);
            holder.tv_tip.setText(tip);
            // 整改状态
            holder.tv_start.setVisibility(item.IsRectify == 1?View.GONE:View.VISIBLE);
            // The setting at index 41 is unboxed to an int; only the value 0 shows the process
            // button.
            Object obj=LocalStoreSingleton.getInstance().getAppSettingByIndex(41);
            int obj1 = (int) obj;
            if (obj1 == 0) {
                holder.tv_process.setVisibility(View.VISIBLE);
            } else {
                holder.tv_process.setVisibility(View.GONE);
            }
            // The row position goes on the view itself, so the click handler can read which row it
            // belongs to even after the view is recycled. pickindex then tells onActivityResult
            // which row to update.
            holder.tv_process.setTag(position);
            holder.tv_process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickindex = (int) v.getTag();
                    Intent intent = new Intent(getActivity(), TaskUserSelect.class);
                    intent.putExtra("isUserSelect", true);
                    startActivityForResult(intent, SELECT_USER);
                }
            });
            holder.tv_appoint_revise_people.setVisibility(item.IsRectify == 1?View.GONE:View.VISIBLE);
            holder.tv_appoint_revise_people.setTag(position);
            holder.tv_appoint_revise_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pickindex is recorded, but the activity receives the record ID captured from
                    // item. It is started without a request code, so no result returns to this
                    // fragment.
                    pickindex = (int) v.getTag();
                    appointRectifyUser(item.ID);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_Idx, tv_tip, tv_left1, tv_right1, tv_left2, tv_left3, tv_start, tv_process, tv_appoint_revise_people;
        }
    }

    /**
     * Opens the appoint screen for one record, passing its ID and a fixed type value of 2 as
     * extras.
     */
    private void appointRectifyUser(long qualityRecordId) {
        Intent intent = new Intent(getContext(), QualityRecordAppointRectifyUserActivity.class);
        intent.putExtra("extra_quality_record_id", qualityRecordId);
        intent.putExtra("extra_quality_type", 2);
        startActivity(intent);
    }
}
