/*
 * Lists the projects available to the current account and lets the user filter them by name and
 * pick one. The list is filled once, when the view is created. It comes from a cached PM user
 * response if that matches the account and is under a day old, or else from cached default data
 * under the same rules, and the default project is then appended if it is absent. Typing filters
 * into a separate list shown by the same adapter, and cancel restores the full list. A pick hands
 * the entry to the hosting ErpGroupTreeActivity, and fixedLocationPosition marks and scrolls to
 * the project matching that activity's title.
 */
package com.hd.patrolsdk.modules.car.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseFragment;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.car.view.activity.ErpGroupTreeActivity;
import com.hd.patrolsdk.modules.car.view.adapter.ProjectListAdapter;
import com.hd.patrolsdk.modules.car.view.widget.CenterLayoutManager;
import com.hd.patrolsdk.ui.widget.EnableEditText;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.restful.model.app.DefaultDataResponse;
import com.hd.restful.model.app.PmImUserResponse;
import com.hd.restful.model.bean.ProjectCourtBean;

import java.util.ArrayList;

public class ChooseProjectFragment extends BaseFragment {
    /**
     * Full project list; the adapter is built around this same list, so the entries added by
     * initEmpty are the ones it shows.
     */
    private ArrayList<ProjectCourtBean> mProjectList = new ArrayList<>();
    /**
     * Filter results, cleared and refilled on every text change and then handed to the adapter.
     */
    private ArrayList<ProjectCourtBean> mSearchList = new ArrayList<>();
    private ProjectListAdapter mProjectAdapter;
    private RecyclerView mProjectRv;
    private CenterLayoutManager mCenterLayoutManager;
    private EnableEditText mEditSearch;
    private TextView tvEmptyTips;

    public static ChooseProjectFragment create() {
        return new ChooseProjectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_list, container, false);
        // Order matters: initEmpty fills mProjectList before initRv builds the adapter from it.
        // The search watcher only uses the adapter once the text changes.
        initSearch(rootView);
        initEmpty(rootView);
        initRv(rootView);
        return rootView;
    }

    private void initSearch(View rootView) {
        mEditSearch = rootView.findViewById(R.id.editSearch);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clear done by cancel. An empty query matches
                // every name, since contains("") is true.
                searchProject(s.toString());
                mProjectAdapter.setNewData(mSearchList);
            }
        });
        TextView tvCancel = rootView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which shows the filter list refilled with
                // every entry. The next line then points the adapter back at the full list itself.
                mEditSearch.setText("");
                mProjectAdapter.setNewData(mProjectList);
            }
        });
    }

    /**
     * Case-sensitive substring match: "Park" matches "North Park" but not "north park".
     */
    private void searchProject(String txt) {
        mSearchList.clear();
        for (ProjectCourtBean bean : mProjectList) {
            if (bean.getCourtName().contains(txt)) {
                mSearchList.add(bean);
            }
        }
    }

    private void initRv(View rootView) {
        mProjectRv = rootView.findViewById(R.id.rv_project);
        mCenterLayoutManager = new CenterLayoutManager(getContext());
        mProjectRv.setLayoutManager(mCenterLayoutManager);
        // false turns province mode off, so taps mark the chosen row.
        mProjectAdapter = new ProjectListAdapter(getContext(), mProjectList, false);
        mProjectRv.setAdapter(mProjectAdapter);
        mProjectAdapter.setOnItemClickListener(bean -> {
            if (getActivity() instanceof ErpGroupTreeActivity) {
                ((ErpGroupTreeActivity) getActivity()).setTitleName(bean);
            }
        });
    }

    /**
     * Does nothing while the list is empty. Otherwise it marks the matching row, or unmarks every
     * row with -1 when none matches, and scrolls only when a real row was found.
     */
    public void fixedLocationPosition() {
        if (mProjectList.size() == 0) {
            return;
        }
        int position = getTargetProjectPosition();
        mProjectAdapter.setChoosePosition(position);
        if (position >= 0){
            mCenterLayoutManager.smoothScrollToPosition(mProjectRv, new RecyclerView.State(), position);
        }
    }

    /**
     * Returns the index of the first project whose name contains the host activity's title, or -1
     * when the fragment has no activity or nothing matches.
     */
    private int getTargetProjectPosition() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return -1;
        }
        String txt = ((ErpGroupTreeActivity) getActivity()).getTitleName();
        int p = -1;
        for (int i=0;i<mProjectList.size();i++) {
            if (mProjectList.get(i).getCourtName().contains(txt)) {
                p = i;
                break;
            }
        }
        return p;
    }

    private void initEmpty(View rootView) {
        tvEmptyTips = rootView.findViewById(R.id.tvEmptyTips);
        PmImUserResponse pm = restorePmData();
        DefaultDataResponse defaultData = null;
        // The PM cache wins. Default data is consulted only when the PM cache is absent, stale,
        // for another account or has no court list.
        if (pm != null && pm.courtRelList != null) {
            mProjectList.addAll(pm.courtRelList);
        }else {
            defaultData = restoreDefaultData();
            if (defaultData != null && defaultData.getCourtRelList() != null){
                mProjectList.addAll(defaultData.getCourtRelList());
            }
        }
        // Runs after loading, so the default project is checked against the entries just loaded
        // and is counted before the empty-tip check.
        addDefaultPro();
        if (mProjectList.size() == 0) {
            tvEmptyTips.setText("暂无数据");
            tvEmptyTips.setVisibility(View.VISIBLE);
        } else {
            tvEmptyTips.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a project built from DefaultDataManager's court uuid and org name only when no
     * loaded entry has the same uuid. needAdd becomes true exactly when such a match exists.
     */
    private void addDefaultPro() {
        ProjectCourtBean defaultPro = new ProjectCourtBean();
        defaultPro.setCourtUuid(DefaultDataManager.getsInstance().getCourtUuid());
        defaultPro.setCourtName(DefaultDataManager.getsInstance().getOrgName());
        boolean needAdd = false;
        for (ProjectCourtBean bean : mProjectList) {
            if (bean.getCourtUuid().equals(defaultPro.getCourtUuid())) {
                needAdd = true;
                break;
            }
        }
        if (!needAdd) {
            mProjectList.add(defaultPro);
        }
    }

    private PmImUserResponse restorePmData() {
        String accountId = DefaultDataManager.getsInstance().accountId;
        Object object = SPUtils.getObject(ApplicationProxy.getInstance(), "pm_im_data");
        if (object != null) {
            PmImUserResponse response = (PmImUserResponse) object;
            // The cache is dropped when it was stored for another account or is older than 24 *
            // 3600 * 1000 = 86,400,000 ms, which is one day.
            if (!TextUtils.equals(accountId, response.accountID) || System.currentTimeMillis() - response.updateCacheDate > 24 * 3600 * 1000) {
                response = null;
            }
            return response;
        }
        return null;
    }

    private DefaultDataResponse restoreDefaultData() {
        String accountId = DefaultDataManager.getsInstance().accountId;
        Object object = SPUtils.getObject(ApplicationProxy.getInstance(), "default_data");
        if (object != null) {
            DefaultDataResponse response = (DefaultDataResponse) object;
            // Same account and one-day freshness rule as restorePmData, applied to the
            // default-data cache.
            if (!TextUtils.equals(accountId, response.accountID) || System.currentTimeMillis() - response.updateCacheDate > 24 * 3600 * 1000) {
                response = null;
            }
            return response;
        }
        return null;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

    @Override
    public void networkNotAvailable(boolean available) {
    }
}
