/*
 * A screen for choosing, ordering and saving a user's custom work menus, picked from the full menu
 * list. `initData` builds both adapters, resets the shared `LocalStoreSingleton.lstCustomMenu` and
 * requests menu data twice: once locally and once over the network. On request code "2513",
 * `onHttpSuccess` groups the flat menus by module. In edit mode it then reloads the saved custom
 * menus from the local database, marks which full-list menus they contain, and re-saves only the
 * saved menus still present. The static `lstCustomMenu` backs the custom grid; dragging reorders
 * it, while swiping or tapping removes entries and clears the matching flag. The title button
 * toggles edit mode and saves on leaving it.
 */
package com.brirador.wygljava.fragment.NewUI201801;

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
import com.brirador.wygljava.R;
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
import com.brirador.wygljava.fragment.BaseFragment;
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
 * Implements `OnGridListener` so the full-list adapter can report add results to `onGridAction`.
 */
public class SaveCustomWorkMenusFragment extends BaseFragment implements FragmentWorkbenchGridMenuAdapter.OnGridListener{

    private final String TAG = SaveCustomWorkMenusFragment.class.getSimpleName();

    private HomeTitleBar titleBar;
    /**
     * `Arrays.asList()` with no arguments yields an empty fixed-size list, so calling `add` on it
     * throws `UnsupportedOperationException`.
     */
    public static final List<String> PSMenuIDs = Arrays.asList();


    private PullToRefreshScrollView work_pull_refresh_scrollview;
    /**
     * Menus grouped by module; rebuilt in place on every "2513" success so the adapter built from
     * it in `initData` sees the new groups.
     */
    private List<SuperWorkMenuE> lstAllMenu = new ArrayList<>();
    private FullSizeListView lv_work;

    private RecyclerView work_custom_grid;//自定义工作区
    private FragmentWorkbenchListAdapter adapter;
    private CustomWorkMenuAdapter adpCustom;
    private LinearLayout lnlWorkCustom;
    /**
     * Starts true, so the first successful load enters edit mode and shows the custom grid.
     */
    private boolean isTopWorkMenusEdit = true;
    //data
    private B_SystemCustomModule_Sql bllOff;
    /**
     * Passed into the database calls and replaced by the result of each save, whose `Code` and
     * `Summary` decide success or the error toast.
     */
    private ReturnCodeE rc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_save_cuswork, container, false);

        initView(view);

        initData();

        return view;
    }

    private void initView(View view) {
        titleBar = view.findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);//左按钮
        titleBar.setCenterTitle("自定义应用");
        titleBar.setRightBtnVisibleXZ(View.GONE);
        titleBar.setRightBtnTextXZ("保存");

        work_pull_refresh_scrollview=view.findViewById(R.id.work_pull_refresh_scrollview);
        lv_work=view.findViewById(R.id.lv_work);
        work_custom_grid = view.findViewById(R.id.work_custom_grid);
        lnlWorkCustom = view.findViewById(R.id.lnlWorkCustom);



    }

    /**
     * Adapters and the shared custom list must exist before either request is issued, because
     * response handling and the grid adapter both read them.
     */
    private void initData() {
        bllOff = B_SystemCustomModule_Sql.getInstance(getActivity());
        rc = new ReturnCodeE();
        lstAllMenu = new ArrayList<>();
        adapter = new FragmentWorkbenchListAdapter(getActivity(), lstAllMenu, this,true);
        lv_work.setAdapter(adapter);
        // A new list replaces any earlier one held in the singleton, so the grid starts empty
        // until the database read in `setWorkMenuHasAddToTopWork`.
        LocalStoreSingleton.lstCustomMenu = new ArrayList<>();
        initCustomMenuRecycleView();
        // Issues the same `BWorkInfo` request twice: first through the local task, then through
        // the network task tagged "2513".
        runRunnable(true);//本地
        runRunnable(false);//网络
    }

    private void initCustomMenuRecycleView() {

        // Four columns per row in the custom grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4);
        work_custom_grid.setLayoutManager(manager);


        RecycleItemTouchHelperCallback callback = new RecycleItemTouchHelperCallback(getActivity(), new RecycleItemTouchHelperCallback.onMoveAndSwipedListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Swapping the backing list on each move makes the dragged order become the order
                // later passed to `saveMatterWorkMenus`.
                Collections.swap(LocalStoreSingleton.lstCustomMenu, fromPosition, toPosition);
                adpCustom.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(int position) {
                // A swipe removes the item from the shared list and resets IsAddToTopWork on the
                // matching menu in the full list.
                WorkMenuE removed = LocalStoreSingleton.lstCustomMenu.remove(position);
                adpCustom.notifyItemRemoved(position);
                // With no custom menus left the grid is hidden; `onGridAction` with action 1 shows
                // it again.
                if(LocalStoreSingleton.lstCustomMenu.size() == 0) {
                    work_custom_grid.setVisibility(View.GONE);
                }
                // Only the first menu with the removed `MenuID` is reset, after which `return`
                // ends the search; if nothing matches, the full list is not redrawn.
                for(SuperWorkMenuE menu : lstAllMenu) {
                    for(WorkMenuE item3 : menu.list) {
                        if(item3.MenuID.equals(removed.MenuID)) {
                            item3.IsAddToTopWork = 0;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(work_custom_grid);

        adpCustom = new CustomWorkMenuAdapter(getActivity());

        work_custom_grid.setAdapter(adpCustom);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pull-to-refresh repeats only the network request; it takes effect only outside edit
        // mode, where the mode is `PULL_FROM_START`.
        work_pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                runRunnable(false);
            }
        });

        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                //点击右按钮切换编辑状态
                setCustomWorkGridVisibility(!isTopWorkMenusEdit);
                // `setCustomWorkGridVisibility` has already stored the toggled state, so this
                // branch runs when the user has just left edit mode.
                if(!isTopWorkMenusEdit) {
                    //退出编辑后保存定制工作
                    saveCustomWorkMenusAndNotifyMatterUpdate(LocalStoreSingleton.lstCustomMenu);
                }
            }
        });
    }
    /**
     * Builds a request whose type object and payload both come from a new `BWorkInfo`.
     */
    private void runRunnable(boolean isLocal) {
        BaseRequestBean bean = new BaseRequestBean();
        BWorkInfo bll = new BWorkInfo();
        bean.t = bll;
        bean.Data = bll.getReqData();
        if(isLocal) {
            new LocalTask(getActivity(), this).doRequest(bean);
        }//从本地获取数据
        else {
            // "2513" is the request code `onHttpSuccess` matches to rebuild the menus.
            new TaskFactory(getActivity(), mHttpTask, this, "2513")
                    .mTask.doRequest(bean);
        }
    }


    /**
     * 请求成功后被调用，requestCode 对应不同请求
     * @param responseData
     * @param requestCode
     */
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        if(requestCode.equals("2513")){
            BWorkInfo workInfo = (BWorkInfo)responseData.record;
            // Cleared even when the record is null, but the adapter is only updated inside the
            // null check below.
            lstAllMenu.clear();
            if(workInfo != null){

                LocalStoreSingleton.getInstance().storeIsNewServiceManagement(workInfo.IsNewServiceManagement);
                LocalStoreSingleton.getInstance().storeQualityPhotoControl(workInfo.QualityPhotoControl);
                // Groups only consecutive menus with the same `ModuleID`: a module seen again
                // after another one starts a new group, so modules A, A, B, A give three groups of
                // sizes 2, 1 and 1.
                if(workInfo.Menus != null)
                    for (int i = 0; i < workInfo.Menus.size(); i++) {
                        //分组
                        WorkMenuE workMenu = JSON.parseObject(workInfo.Menus.get(i).toJSONString(), WorkMenuE.class);
                        if (lstAllMenu.size() == 0) {
                            SuperWorkMenuE superMenu = new SuperWorkMenuE();
                            superMenu.ModuleID = workMenu.ModuleID;
                            superMenu.ModuleName = workMenu.ModuleName;
                            superMenu.list.add(workMenu);
                            lstAllMenu.add(superMenu);
                        } else {
                            if (lstAllMenu.get(lstAllMenu.size() - 1).ModuleID.equals(workMenu.ModuleID)) {
                                lstAllMenu.get(lstAllMenu.size() - 1).list.add(workMenu);
                            } else {
                                SuperWorkMenuE superMenu = new SuperWorkMenuE();
                                superMenu.ModuleID = workMenu.ModuleID;
                                superMenu.ModuleName = workMenu.ModuleName;
                                superMenu.list.add(workMenu);
                                lstAllMenu.add(superMenu);
                            }
                        }
                    }

                adapter.update(lstAllMenu);
                // `setCustomWorkGridVisibility(true)` reloads the custom list from the database
                // and marks flags; the following call with `true` recomputes the flags on the same
                // list without reloading.
                if(isTopWorkMenusEdit) {
                    lnlWorkCustom.setVisibility(View.VISIBLE);
                    setCustomWorkGridVisibility(true);
                    setWorkMenuHasAddToTopWork(true);
                    titleBar.setRightBtnVisibleXZ(View.VISIBLE);
                    titleBar.setRightBtnTextXZ("保存");
                    //检测权限并更新数据库
                    checkWorkMenusPermission();
                }

            }
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        if(work_pull_refresh_scrollview !=null) {
            work_pull_refresh_scrollview.onRefreshComplete();
        }
    }
    /**
     * Entering edit mode scrolls to the top, reloads custom menus from the database and disables
     * pulling. Leaving edit mode keeps the in-memory edits so the caller can save them.
     */
    private void setCustomWorkGridVisibility(boolean bEnable) {
        isTopWorkMenusEdit = bEnable;
        if(isTopWorkMenusEdit) {
            work_pull_refresh_scrollview.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
            setWorkMenuHasAddToTopWork(false);
            work_pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        } else{
            work_pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // This method can only hide the grid, never show it.
        if(LocalStoreSingleton.lstCustomMenu.size() == 0) {
            //没有定制工作时隐藏该列表
            work_custom_grid.setVisibility(View.GONE);
        }
        adapter.setIsEdit(bEnable);
        adpCustom.setIsEdit(bEnable);
        lnlWorkCustom.setVisibility(bEnable ? View.VISIBLE : View.GONE);
        // The button text names the next action: "完成" while editing, "管理" otherwise.
        titleBar.setRightBtnTextXZ(isTopWorkMenusEdit ? "完成" : "管理");
    }

    /**
     * `false` reloads `lstCustomMenu` from the database first; `true` only recomputes flags
     * against the current list. Every menu is first reset to 0 and then set to 1 if its `MenuID`
     * appears in the custom list.
     */
    private void setWorkMenuHasAddToTopWork(boolean bClear) {
        if(!bClear) {
            LocalStoreSingleton.lstCustomMenu.clear();

            //从本地数据库读取定制工作
            LocalStoreSingleton.lstCustomMenu.addAll(bllOff.getMatterWorkMenus(rc));
        }
        List<WorkMenuE> lstAll = new ArrayList<>();
        for (SuperWorkMenuE menu : lstAllMenu) {
            lstAll.addAll(menu.list);
        }
        for (WorkMenuE item : lstAll) {
            item.IsAddToTopWork = 0;
            for (WorkMenuE item2 : LocalStoreSingleton.lstCustomMenu) {
                if (item.MenuID.equals(item2.MenuID)) {
                    item.IsAddToTopWork = 1;
                    break;
                }
            }
        }
    }

    /**
     * The database read and the flattening into `lstAll` happen on the caller's thread. The
     * background loop therefore works on a separate list and not on `lstAllMenu`, which a later
     * response may clear.
     */
    private void checkWorkMenusPermission() {
        final List<WorkMenuE> lstCustom =  bllOff.getMatterWorkMenus(rc);
        final List<WorkMenuE> lstAll = new ArrayList<>();
        for (SuperWorkMenuE menu : lstAllMenu) {
            lstAll.addAll(menu.list);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WorkMenuE> lstCustomHasPermission = new ArrayList<>();
                //检测权限
                for (WorkMenuE custom : lstCustom) {
                    for (WorkMenuE all : lstAll) {
                        if(custom.MenuID.equals(all.MenuID)) {
                            lstCustomHasPermission.add(all);
                            break;
                        }
                    }
                }
                // If the fragment has been detached by the time the loop ends, no save happens.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveCustomWorkMenusAndNotifyMatterUpdate(lstCustomHasPermission);
                        }
                    });
                }

            }
        }).start();
    }
    /**
     * On success (`Code` > 0) sends the local broadcast "UpdateMatterTopWork"; otherwise toasts
     * the returned `Summary`.
     */
    private void saveCustomWorkMenusAndNotifyMatterUpdate(List<WorkMenuE> lst) {
        //保存数据并广播
        rc = bllOff.saveMatterWorkMenus(lst, rc);
        if (rc.Code > 0) {
            //通知局部刷新
            Intent intent = new Intent();
            intent.setAction("UpdateMatterTopWork");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
        }
    }
    /**
     * 九宫格操作回调
     *
     * @param menu   栏目
     * @param action 行为
     */
    @Override
    public void onGridAction(WorkMenuE menu, int action) {
        // Action 1 signals the grid that a new item sits at the last index of the shared list, and
        // makes the grid visible. Action 2 shows the limit toast; other values are ignored.
        if(action == 1) {
            work_custom_grid.setVisibility(View.VISIBLE);
            adpCustom.notifyItemInserted(LocalStoreSingleton.lstCustomMenu.size() - 1);
        }
        if(action == 2) {
            toastShow("不能添加更多了！", Toast.LENGTH_SHORT);
        }
    }




    /**
     * 自定义工作Grid列表适配器
     */
public class CustomWorkMenuAdapter extends RecyclerView.Adapter<CustomWorkMenuAdapter.ViewHolder> {

    /**
     * The adapter keeps no list of its own; it reads `LocalStoreSingleton.lstCustomMenu` directly,
     * so every change to that list must be followed by a notify call here.
     */
    private Context context;
    private boolean isEdit = false;

    public CustomWorkMenuAdapter(Context mContext) {
        this.context = mContext;

    }

    @Override
    public CustomWorkMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.basic_grid_item_work, null);
        return new CustomWorkMenuAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomWorkMenuAdapter.ViewHolder holder, int position) {
        holder.bindData(LocalStoreSingleton.lstCustomMenu.get(position));
    }

    @Override
    public int getItemCount() {
        return LocalStoreSingleton.lstCustomMenu.size();
    }


    /**
     * Rebinds every item so the edit flag icon shows or hides at once.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout rllBack;
        public ImageView workImg;
        public TextView workTxt;
        public ImageView flagImg;
        public ViewHolder(View itemView){
            super(itemView);

            workImg = itemView.findViewById(R.id.workImg);
            workTxt = itemView.findViewById(R.id.workTxt);
            rllBack = itemView.findViewById(R.id.rllBack);
            flagImg = itemView.findViewById(R.id.flagImg);
        }
        public void bindData(final WorkMenuE item) {
            // A non-empty `IconUrl` is loaded from the server root plus that path. Otherwise a
            // local drawable is looked up by name: `IconIndex` "Repair" looks up "repair_2018_1".
            if (item.IconUrl != null && !item.IconUrl.equals("")) {
                //设置远程网络图片
                ImageLoader.getInstance().displayImage(LocalStoreSingleton.getInstance().getServer_ROOT()+item.IconUrl,workImg);
            } else {
                //设置本地图片
                workImg.setImageResource(Utils.getResIdByName(context, item.IconIndex.toLowerCase()+"_2018_1"));
            }
            workTxt.setText(item.MenuName);
            rllBack.setBackgroundResource(R.drawable.work_menu_edit_boder);
            flagImg.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            rllBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps remove an item only in edit mode; outside it they do nothing.
                    if(isEdit) {
                        final int position = getAdapterPosition();
                        //条目正在移除时不再处理
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Same removal as the swipe path: shrink the shared list, hide the grid
                        // when empty, and clear the flag on the first full-list menu with that
                        // `MenuID`.
                        WorkMenuE item2 = LocalStoreSingleton.lstCustomMenu.get(position);
                        LocalStoreSingleton.lstCustomMenu.remove(position);
                        notifyItemRemoved(position);
                        if(LocalStoreSingleton.lstCustomMenu.size() == 0) {
                            work_custom_grid.setVisibility(View.GONE);
                        }
                        for(SuperWorkMenuE menu : lstAllMenu) {
                            for(WorkMenuE item3 : menu.list) {
                                if(item3.MenuID.equals(item2.MenuID)) {
                                    item3.IsAddToTopWork = 0;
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
