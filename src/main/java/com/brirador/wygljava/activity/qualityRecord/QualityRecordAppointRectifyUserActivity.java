/*
 * Lets the user tick rows of a quality record's items and assign one rectifier to all ticked rows.
 * The record id and a type come from the launching intent. A type of 1 or 2 picks which list is
 * loaded and which update is sent, and any other type loads nothing. Each row's tick lives in its
 * bean's isCheck flag inside mList, which row taps, the header checkbox and both buttons all read
 * and write. Choosing a rectifier opens TaskUserSelect, its reply sends the update, and a
 * successful update reloads the list.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.data.bean.quality.QualityAppointRectifyBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

public class QualityRecordAppointRectifyUserActivity extends BaseActivity {
    public static final String EXTRA_QUALITY_RECORD_ID = "extra_quality_record_id";
    public static final String EXTRA_QUALITY_TYPE = "extra_quality_type";

    /**
     * Request code that onActivityResult matches to recognise the user picker's reply.
     */
    private static final int RESULT_SELECT_USER = 100;
    CommonTitleView titleView;
    ListView listView;
    CheckBox cbSpecifyCount;
    TextView tvSpecifyCount;

    private long mQualityRecordId;
    /**
     * Adapter's backing list; responses refill it in place with clear and addAll, so the adapter
     * keeps the same reference.
     */
    private List<QualityAppointRectifyBean> mList = new ArrayList<>();
    private SimpleListAdapter<QualityAppointRectifyBean> mAdapter;
    /**
     * Stays -1 when the extra is missing, which matches neither 1 nor 2, so nothing is requested.
     */
    private int mType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_record_appoint_rectify_user);
        ButterKnife.bind(this);

        // Passing the field itself as the default leaves it at 0 when the extra is absent.
        mQualityRecordId = getIntent().getLongExtra(EXTRA_QUALITY_RECORD_ID, mQualityRecordId);
        mType = getIntent().getIntExtra(EXTRA_QUALITY_TYPE, -1);
        titleView.setTitle("指定整改人");
        // The adapter must exist before initData, because the response handler calls
        // mAdapter.notifyDataSetChanged.
        initAdapter();
        initData();

        cbSpecifyCount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // With no rows there is nothing to set, so a header change on an empty list does
                // nothing further.
                if (mList.isEmpty()) {
                    return;
                }

                for (QualityAppointRectifyBean bean : mList) {
                    // Toggling the header box gives every row the same state, ticked or unticked.
                    bean.isCheck = b;
                }
                updateCheckedCount();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new SimpleListAdapter<QualityAppointRectifyBean>(mContext, mList, R.layout.adapter_quality_record_appoint_rectify_user) {
            @Override
            public void convert(ViewHolder holder, QualityAppointRectifyBean bean, int position) {
                holder.setText(R.id.tv_type_name, bean.ItemName);
                // The second label shows CheckRemark only when the stored company ID equals "213"
                // and the type is 2, otherwise AncestorName.
                if ("213".equals(LocalStoreSingleton.getInstance().getCompanyID()) && mType == 2) {
                    holder.setText(R.id.tv_type_node, bean.CheckRemark);
                } else {
                    holder.setText(R.id.tv_type_node, bean.AncestorName);
                }
                // A ReviseUserID of 0 is shown as "无" instead of a name.
                holder.setText(R.id.tv_user_name, "整改人: " + (bean.ReviseUserID == 0 ? "无" : bean.ReviseUserName));
                CheckBox cb_status = (CheckBox) holder.getView(R.id.cb_status);
                // The box is set from the bean on every draw, so the drawn tick always follows the
                // flag.
                cb_status.setChecked(bean.isCheck);
            }
        };
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row flips only that row's flag, then redraws and recounts.
                boolean isCheck = mList.get(position).isCheck;
                mList.get(position).isCheck = !isCheck;
                mAdapter.notifyDataSetChanged();
                updateCheckedCount();
            }
        });
    }

    /**
     * Counts the ticked rows, e.g. 3 of 5 ticked shows "共选中 3 项". The header is only ever set to
     * checked here and is never cleared.
     */
    private void updateCheckedCount() {
        int checkCount = 0;
        for (QualityAppointRectifyBean bean : mList) {
            if (bean.isCheck) {
                checkCount++;
            }
        }
        tvSpecifyCount.setText("共选中 " + checkCount + " 项");

        // For an empty list the count 0 equals the size, so the > 0 guard keeps the header
        // unticked. Setting it checked fires the header listener, which sets all flags to true,
        // where they already are.
        if (checkCount == mList.size() && checkCount > 0) {
            cbSpecifyCount.setChecked(true);
        }
    }

    private void initData() {
        // Any type other than 1 or 2 sends no request, leaving the list empty.
        if (mType == 1) {
            getAppointRectify(mQualityRecordId);
        } else if (mType == 2) {
            getAppointRectifyOther(mQualityRecordId);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_specify_all:
                // Every row is ticked here before the shared path below runs, since the header
                // listener fires only when the box changes state.
                for (QualityAppointRectifyBean bean : mList) {
                    bean.isCheck = true;
                }
                cbSpecifyCount.setChecked(true);
                updateCheckedCount();
                mAdapter.notifyDataSetChanged();
                // 全选后继续选择整改人
            case R.id.tv_specify_checked:
                // Reached directly, or by fall-through after select-all. With nothing ticked it
                // shows a toast and returns before the picker opens.
                if (!hasSelect()) {
                    ToastUtil.show("请选择至少一项");
                    return;
                }

                Intent intent = new Intent(this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                // The picked user comes back through onActivityResult under RESULT_SELECT_USER.
                startActivityForResult(intent, RESULT_SELECT_USER);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true at the first ticked row, and false for an empty list.
     */
    private boolean hasSelect() {
        for (QualityAppointRectifyBean bean : mList) {
            if (bean.isCheck) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code changes nothing.
        if (requestCode == RESULT_SELECT_USER && resultCode == Activity.RESULT_OK) {
            // UserID defaults to 0 when the reply lacks it.
            int userID = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");

            if (mType == 1) {
                updateRectifyUser(userID, userName);
            } else if (mType == 2) {
                updateRectifyUserOther(userID, userName);
            }
        }
    }

    /**
     * 质量巡检--指定整改人列表
     */
    private void getAppointRectify(long id) {
        // The loading message shown before each request is dismissed in onHttpFinish.
        showLoadingMessage();
        BaseRequestBean<QualityAppointRectifyBean> requestBean = new BaseRequestBean<>();
        requestBean.t = new QualityAppointRectifyBean();
        requestBean.Data = requestBean.t.getAppointRectify(mQualityRecordId);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 质量巡检--其他类型指定整改人列表
     */
    private void getAppointRectifyOther(long id) {
        showLoadingMessage();
        BaseRequestBean<QualityAppointRectifyBean> requestBean = new BaseRequestBean<>();
        requestBean.t = new QualityAppointRectifyBean();
        requestBean.Data = requestBean.t.getAppointRectifyOther(mQualityRecordId);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 质量巡检--指定整改人
     */
    private void updateRectifyUser(int userID, String userName) {
        showLoadingMessage();
        BaseRequestBean<QualityAppointRectifyBean> requestBean = new BaseRequestBean<>();
        requestBean.t = new QualityAppointRectifyBean();
        // Hands over the whole mList with its tick flags, together with the record id and the
        // chosen user id. userName is not part of the request.
        requestBean.Data = requestBean.t.updateRectifyUser(mList, mQualityRecordId, userID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 质量巡检--其他类型指定整改人
     */
    private void updateRectifyUserOther(int userID, String userName) {
        showLoadingMessage();
        BaseRequestBean<QualityAppointRectifyBean> requestBean = new BaseRequestBean<>();
        requestBean.t = new QualityAppointRectifyBean();
        requestBean.Data = requestBean.t.updateRectifyUserOther(mList, mQualityRecordId, userID);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String tag) {
        super.onHttpSuccess(response, tag);
        // "6320" and "6322" replace all rows, so ticks follow the incoming beans. "6321" and
        // "6323" show a toast and reload through initData so the new rectifiers appear. Other tags
        // go only to the base class.
        if (tag.equals("6320") || tag.equals("6322")) {
            // 获取整改人成功
            mList.clear();
            mList.addAll(response.records);
            mAdapter.notifyDataSetChanged();
        } else if (tag.equals("6321") || tag.equals("6323")) {
            // 指定整改人成功
            ToastUtil.show("指定整改人成功");
            initData();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        dialogDismiss();
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String tag) {
        super.onHttpFailure(response, tag);
        // Shows the tag next to the response's error message.
        ToastUtil.show(tag + "  " + response.NWErrMsg);
    }
}
