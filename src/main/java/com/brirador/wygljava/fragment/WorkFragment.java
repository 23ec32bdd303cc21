/*
 * Builds the work tab. A server request returns the menus; consecutive menus that share a module
 * are grouped into sections for a list, and the user can edit a top grid of frequently used menus.
 * onCreateView wires the views, then initData creates the adapters and sends the request.
 * onHttpSuccess rebuilds lstAllMenu, refreshes the list, filters the saved frequent menus against
 * the current ones on a worker thread, and passes the collected IDs to the activity. The frequent
 * menus live in the static LocalStoreSingleton.lstCustomMenu, which the grid adapter, the drag
 * handlers and the edit toggle all share. Leaving edit mode saves them through bllOff and
 * broadcasts "UpdateMatterTopWork".
 */
package com.brirador.wygljava.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.adapter.FragmentWorkbenchGridMenuAdapter;
import com.brirador.wygljava.adapter.FragmentWorkbenchListAdapter;
import com.brirador.wygljava.agent.Factory.LocalTask;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.system.B_SystemCustomModule_Sql;
import com.brirador.wygljava.agent.data.bean.work.BWorkInfo;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.work.SuperWorkMenuE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.FullyGridLayoutManager;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.RecycleItemTouchHelperCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 工作主页
 *
 */

public class WorkFragment extends BaseFragment implements FragmentWorkbenchGridMenuAdapter.OnGridListener  {
    private final String TAG = "WorkFragment";

    // region brief Define
    public final static List<String> PSMenuIDs = Arrays.asList(new String[0]);
    // endregion

    // region brief Control
    private PullToRefreshScrollView work_pull_refresh_scrollview;
    /**
     * Sectioned list of every menu, backed by adapter, which shows lstAllMenu.
     */
    private FullSizeListView lv_work;
    /**
     * Four-column grid over LocalStoreSingleton.lstCustomMenu. It sits inside lnlWorkCustom, which
     * is only visible in edit mode.
     */
    private RecyclerView work_custom_grid;
    private LinearLayout lnlWorkCustom;

    private HomeTitleBar titleBar;
    // endregion

    // region parames
    private List<SuperWorkMenuE> lstAllMenu = new ArrayList<>();
    /**
     * Gets this fragment as its OnGridListener, so taps on menu items come back through
     * onGridAction.
     */
    private FragmentWorkbenchListAdapter adapter;
    private CustomWorkMenuAdapter adpCustom;             // 顶部 我的常用功能

    // 我的常用功能编辑状态
    private boolean isTopWorkMenusEdit = false;
    // endregion

    private List<String> permissionList = new ArrayList<>();

    // 常用功能
    private B_SystemCustomModule_Sql bllOff;      // 工作模块相关本地业务
    /**
     * Result holder that is passed into bllOff calls and replaced by their return value. A Code
     * above zero counts as success when saving.
     */
    private ReturnCodeE rc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fmView = inflater.inflate(R.layout.fragment_work, container, false);

        // Must run before the status bar call and before initData, since it assigns titleBar and
        // lv_work, which both of them use.
        initView(fmView);
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), titleBar);

        initData();

        return fmView;
    }

    private void initView(View view) {
        titleBar = view.findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.GONE);
        titleBar.setCenterTitle("工作");
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("管理");

        work_pull_refresh_scrollview = (PullToRefreshScrollView)view.findViewById(R.id.work_pull_refresh_scrollview);
        lv_work = view.findViewById(R.id.lv_work);

        work_custom_grid = view.findViewById(R.id.work_custom_grid);
        lnlWorkCustom = view.findViewById(R.id.lnlWorkCustom);
        lnlWorkCustom.setVisibility(View.GONE);
    }

    /**
     * Creates the local store helper, binds the list adapter and resets the shared frequent list,
     * then sets up the grid before sending the first request.
     */
    private void initData() {

        // 本地业务
        bllOff = B_SystemCustomModule_Sql.getInstance(getActivity());

        rc = new ReturnCodeE();

        // onHttpSuccess clears and refills this same instance, so the adapter created next keeps
        // pointing at live data.
        lstAllMenu = new ArrayList<>();
        adapter = new FragmentWorkbenchListAdapter(getActivity(), lstAllMenu, this, false, 1);
        lv_work.setAdapter(adapter);

        // Starts the shared frequent list empty. Saved entries are only loaded into it when edit
        // mode is entered.
        LocalStoreSingleton.lstCustomMenu = new ArrayList<>();

        // 顶部关注(常用)
        initCustomMenuRecycleView();

        // Passing false selects the network path in runRunnable.
        runRunnable(false);
    }

    // 自定义 顶部状态
    private void initCustomMenuRecycleView() {
        // GridLayoutManager
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 4);
        work_custom_grid.setLayoutManager(gridLayoutManager);

        // The drag callback edits the shared list directly, so a reordered grid is saved in its
        // new order when editing finishes.
        ItemTouchHelper.Callback callback = new RecycleItemTouchHelperCallback(getActivity(), new RecycleItemTouchHelperCallback.onMoveAndSwipedListener() {
            @Override
            public boolean onItemMove(int srcPosition, int targetPosition) {
                // Swapping the positions in the backing list first keeps the data consistent with
                // the moved view.
                Collections.swap(LocalStoreSingleton.lstCustomMenu, srcPosition, targetPosition);
                adpCustom.notifyItemMoved(srcPosition, targetPosition);
                return true;
            }

            @Override
            public void onItemDismiss(int position) {
                // Removing the entry from the shared list before notifying keeps getItemCount in
                // step with the grid.
                LocalStoreSingleton.lstCustomMenu.remove(position);
                adpCustom.notifyItemRemoved(position);
            }
        });

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper to the grid is what enables the drag and swipe gestures.
        mItemTouchHelper.attachToRecyclerView(work_custom_grid);

        adpCustom = new CustomWorkMenuAdapter(getActivity());
        work_custom_grid.setAdapter(adpCustom);
    }

    /**
     * The listeners are set again on every resume. Each set replaces the previous listener, so
     * they do not stack.
     */
    @Override
    public void onResume() {
        super.onResume();

        work_pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-to-refresh re-sends the network request. The spinner is stopped in
                // onHttpFinish.
                runRunnable(false);
            }
        });

        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                // After this call isTopWorkMenusEdit holds the new state, so the check below is
                // true only when leaving edit mode.
                setCustomWorkGridVisibility(!isTopWorkMenusEdit);

                // 完成时保存
                if (!isTopWorkMenusEdit) {
                    saveCustomWorkMenusAndNotifyMatterUpdate(LocalStoreSingleton.lstCustomMenu);
                }
            }
        });
    }

    /**
     * b chooses between a LocalTask and a TaskFactory task. Both get this fragment as the
     * callback, so responses arrive in onHttpSuccess.
     */
    private void runRunnable(boolean b) {
        // 获取所有权限
        BaseRequestBean<BWorkInfo> requestInfo = new BaseRequestBean<>();
        requestInfo.t = new BWorkInfo();
        // The request body comes from the BWorkInfo instance itself.
        requestInfo.Data = requestInfo.t.getReqData();

        if (b) {
            LocalTask localTask = new LocalTask(getActivity(), this);
            localTask.doRequest(requestInfo);
        } else {
            // The tag given here is the one onHttpSuccess compares against; responses with any
            // other tag are ignored there.
            TaskFactory taskfac = new TaskFactory(getActivity(), mHttpTask, this, "2513");
            taskfac.mTask.doRequest(requestInfo);
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String tag) {
        super.onHttpSuccess(data, tag);

        if (tag.equals("2513")) {
            BWorkInfo resp = (BWorkInfo) data.record;

            // Both lists are emptied before the record is checked, so every response starts the
            // grouping from scratch.
            lstAllMenu.clear();
            permissionList.clear();
            if (resp != null) {
                LocalStoreSingleton.getInstance().storeIsNewServiceManagement(resp.IsNewServiceManagement);
                LocalStoreSingleton.getInstance().storeQualityPhotoControl(resp.QualityPhotoControl);

                if (resp.Menus != null) {

                    // Only the last section is compared, so grouping depends on the server's
                    // order. For example, ModuleIDs A, A, B, A give three sections: A with 2
                    // menus, B with 1 and A with 1.
                    for (int i = 0; i < resp.Menus.size(); i++) {
                        // Each element is turned back into JSON text and parsed to convert it into
                        // a WorkMenuE.
                        WorkMenuE workMenuE = JSON.parseObject(resp.Menus.get(i).toJSONString(), WorkMenuE.class);

                        if (lstAllMenu.size() == 0) {
                            SuperWorkMenuE workMenuETmp = new SuperWorkMenuE();
                            workMenuETmp.ModuleID = workMenuE.ModuleID;
                            workMenuETmp.ModuleName = workMenuE.ModuleName;
                            workMenuETmp.list.add(workMenuE);

                            lstAllMenu.add(workMenuETmp);
                        } else {
                            if (lstAllMenu.get(lstAllMenu.size() - 1).ModuleID.equals(workMenuE.ModuleID)) {
                                lstAllMenu.get(lstAllMenu.size() - 1).list.add(workMenuE);
                            } else {
                                SuperWorkMenuE workMenuETmp = new SuperWorkMenuE();
                                workMenuETmp.ModuleID = workMenuE.ModuleID;
                                workMenuETmp.ModuleName = workMenuE.ModuleName;
                                workMenuETmp.list.add(workMenuE);

                                lstAllMenu.add(workMenuETmp);
                            }
                        }

                        // Collects menu IDs with the "7722" prefix except "7722C". The list is
                        // handed to the activity below.
                        if(workMenuE.MenuID.startsWith("7722")
                                && !workMenuE.MenuID.equals("7722C")) { //非巡检权限不需要返回
                            permissionList.add(workMenuE.MenuID);
                        }
                    }
                }

                // 权限添加
                adapter.update(lstAllMenu);

                // 检查常用 是否有权限
                checkWorkMenusPermission();

                //初始化巡检SDK
                ((MainActivity)getActivity()).initPatrolSDK(permissionList);

            }
        }
    }

    /**
     * Runs after each request whatever the outcome, so the pull-to-refresh spinner always stops.
     */
    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // The check avoids a crash when the view has not been created.
        if (work_pull_refresh_scrollview != null) {
            work_pull_refresh_scrollview.onRefreshComplete();
        }
    }

    // 显示"常用"表格
    private void setCustomWorkGridVisibility(boolean isEditTopWorkMenus) {
        // Stores the new state first, because the adapters and title bar below all read it.
        this.isTopWorkMenusEdit = isEditTopWorkMenus;

        // 将最新设置为常用的改变呈现状态
        if (isTopWorkMenusEdit) {
            // On entering edit mode, the saved frequent menus are reloaded and every list item's
            // IsAddToTopWork flag is recomputed.
            setWorkMenuHasAddToTopWork(false);
        }

        // Both adapters must get the same edit flag so the list and the grid switch modes
        // together.
        adapter.setIsEdit(isTopWorkMenusEdit);
        adpCustom.setIsEdit(isTopWorkMenusEdit);

        // 顶部常用模块
        lnlWorkCustom.setVisibility(isTopWorkMenusEdit ? View.VISIBLE : View.GONE);

        // 变游编辑状态按钮
        titleBar.setRightBtnTextXZ(isTopWorkMenusEdit ? "完成" : "管理");
    }

    /**
     * 设置当前功能是否在常用中
     *
     * @param isFromAddButton
     *            是否为自动判断
     */
    private void setWorkMenuHasAddToTopWork(boolean isFromAddButton) {

        // 如果不是顶部"+"添加点击的则需要更新内存里的常用功能
        if (!isFromAddButton){
            // The list is refilled in place, so the drag handlers and the grid adapter keep
            // working on the same object.
            LocalStoreSingleton.lstCustomMenu.clear();
            LocalStoreSingleton.lstCustomMenu.addAll(bllOff.getMatterWorkMenus(rc));
        }

        // Flattens the sections into one list so every menu is checked once.
        List<WorkMenuE> lstAll = new ArrayList<>();
        for (SuperWorkMenuE workMenuETmp : lstAllMenu) {
            lstAll.addAll(workMenuETmp.list);
        }

        // Each menu gets IsAddToTopWork = 1 if its MenuID appears in the frequent list and 0
        // otherwise. For example, frequent IDs X and Y mark only those two menus.
        for (WorkMenuE workMenuETmp : lstAll) {
            workMenuETmp.IsAddToTopWork = 0;
            for (WorkMenuE workMenuETmpTop : LocalStoreSingleton.lstCustomMenu) {
                if (workMenuETmp.MenuID.equals(workMenuETmpTop.MenuID)) {
                    workMenuETmp.IsAddToTopWork = 1;
                    break;
                }
            }
        }
    }

    // 检查用户常用模块权限
    private void checkWorkMenusPermission() {

        // The saved list is read on the calling thread before the worker starts.
        List<WorkMenuE> lstCustom = bllOff.getMatterWorkMenus(rc);

        Thread customMenusThread = new Thread(new Runnable() {
            @Override
            public void run() {

                List<WorkMenuE> lstAll = new ArrayList<>();
                for (SuperWorkMenuE workMenuETmp : lstAllMenu) {
                    lstAll.addAll(workMenuETmp.list);
                }

                final List<WorkMenuE> lstCustomHasPermission = new ArrayList<>();

                // Keeps the saved order but stores the current server object for each match. Saved
                // entries with no matching MenuID are dropped: saved [X, Y] with only Y on the
                // server gives [Y].
                for (WorkMenuE myCustomTemp : lstCustom) {
                    for (WorkMenuE allTemp : lstAll) {
                        if (myCustomTemp.MenuID.equals(allTemp.MenuID)) {
                            lstCustomHasPermission.add(allTemp);
                            break;
                        }
                    }
                }

                // getActivity returns null once the fragment is detached; the save is then
                // skipped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The save and the broadcast run back on the UI thread.
                            saveCustomWorkMenusAndNotifyMatterUpdate(lstCustomHasPermission);
                        }
                    });
                }
            }
        });
        customMenusThread.start();
    }

    // 保存"常用"工作模块 & 通知事务界面刷新
    private void saveCustomWorkMenusAndNotifyMatterUpdate(List<WorkMenuE> lstCustom) {
        // rc is replaced by the returned holder, so the Code and Summary below come from this
        // save.
        rc = bllOff.saveMatterWorkMenus(lstCustom, rc);
        // On success, a local broadcast tells other screens to reload their frequent menus.
        // Otherwise the returned summary is shown in a toast.
        if (rc.Code > 0) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("UpdateMatterTopWork");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
        } else {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
        }
    }

    // ********************************* Adapter Action ************************************
    @Override
    public void onGridAction(WorkMenuE itemTmp, int index) {
        // index 0 opens the tapped menu's detail screen through MainActivity.
        if (index == 0) {
            // item选中
            ((MainActivity)getActivity()).gotoWorkDetail(itemTmp);
        }

        // index 1 shows the grid and treats the last entry of the shared list as newly inserted.
        // This reverses the hiding done when the last item is removed.
        if (index == 1) {

            // item状态变化
            work_custom_grid.setVisibility(View.VISIBLE);
            // item点击
            adpCustom.notifyItemInserted(LocalStoreSingleton.lstCustomMenu.size() - 1);
        }

        // index 2 only shows a toast saying no more can be added.
        if (index == 2) {
            toastShow("不能添加更多了！", Toast.LENGTH_SHORT);
        }
    }

    // ********************************* "我的" 常用 Adapter ************************************
    public class CustomWorkMenuAdapter extends RecyclerView.Adapter<CustomWorkMenuAdapter.ViewHolder> {

        private Context context;
        /**
         * Controls whether the flag icon is shown and whether tapping a cell removes it.
         */
        private boolean isEdit = false;

        public CustomWorkMenuAdapter(Context ct) {
            context = ct;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the cell's layout params come from the grid's layout
            // manager.
            View inflate = View.inflate(context, R.layout.basic_grid_item_work, null);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Position maps directly onto the shared static list, the same one the drag callbacks
            // and the click removal modify.
            final WorkMenuE workMenuE = LocalStoreSingleton.lstCustomMenu.get(position);
            holder.bindData(workMenuE);
        }

        @Override
        public int getItemCount() {
            return LocalStoreSingleton.lstCustomMenu.size();
        }

        // 设置编辑状态
        public void setIsEdit(boolean isEdit) {
            this.isEdit = isEdit;

            // A full rebind is needed so every visible cell updates its flag icon.
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView workImg;
            public TextView workTxt;
            public RelativeLayout rllBack;
            public ImageView flagImg;

            public ViewHolder(View itemView) {
                super(itemView);

                workImg = (ImageView) itemView.findViewById(R.id.workImg);
                workTxt = (TextView) itemView.findViewById(R.id.workTxt);
                rllBack = (RelativeLayout) itemView.findViewById(R.id.rllBack);
                flagImg = (ImageView) itemView.findViewById(R.id.flagImg);
            }

            /**
             * Icons come from the server when IconUrl is non-empty: the server root is prefixed to
             * it. Otherwise a drawable is looked up by name, so IconIndex "Repair" resolves
             * "repair_2".
             */
            public void bindData(WorkMenuE workMenuE) {
                // 图标
                if (workMenuE.IconUrl != null && !workMenuE.IconUrl.equals("")) {
                    ImageLoader.getInstance().displayImage(LocalStoreSingleton.getInstance().getServer_ROOT() + workMenuE.IconUrl, workImg);
                } else {
                    int resIdByName = Utils.getResIdByName(context, workMenuE.IconIndex.toLowerCase() + "_2");
                    workImg.setImageResource(resIdByName);
                }

                // 文本
                workTxt.setText(workMenuE.MenuName);

                // Every cell uses the same bordered background, whatever the edit state.
                rllBack.setBackgroundResource( R.drawable.work_menu_edit_boder);
                flagImg.setVisibility(isEdit ? View.VISIBLE : View.GONE);

                // 删除 / 添加
                rllBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing outside edit mode.
                        if (isEdit) {
                            // 移除Item
                            int position = getAdapterPosition();
                            // getAdapterPosition returns NO_POSITION while the cell is being
                            // removed or awaiting layout, so such taps are ignored.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }

                            // The entry is captured before removal so its MenuID can be matched in
                            // lstAllMenu afterwards.
                            WorkMenuE itemRemove = LocalStoreSingleton.lstCustomMenu.get(position);

                            // 删除
                            LocalStoreSingleton.lstCustomMenu.remove(position);
                            notifyItemRemoved(position);

                            // An empty grid is hidden.
                            if (LocalStoreSingleton.lstCustomMenu.size() == 0) {
                                work_custom_grid.setVisibility(View.GONE);
                            }

                            // 通知状态更改
                            for (SuperWorkMenuE n : lstAllMenu) {
                                for (WorkMenuE sourceItem : n.list) {
                                    if (sourceItem.MenuID.equals(itemRemove.MenuID)) {
                                        sourceItem.IsAddToTopWork = 0;

                                        adapter.notifyDataSetChanged();

                                        return;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
