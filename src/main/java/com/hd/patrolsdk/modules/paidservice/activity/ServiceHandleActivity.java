/*
 * Lets a user either accept a paid-service order (orderStatus 21) or reassign it by choosing a
 * first- and second-level problem category, a role and then a user of that role. Each choice
 * cascades: picking a category fetches its subcategories, picking a role fetches its users, and
 * the presenter's success and failure callbacks refill or empty the lists the pickers read. All
 * choices are written into one lazily created ServiceHandleOrderReq. submit checks that request,
 * asks for confirmation and sends it through dealOrder when accepting or submit when reassigning.
 * Either success posts a HANDLE_ORDER event and closes the screen.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCategoryInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOperationEvent;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceRoleVo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceSubCategoryInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceUserVo;
import com.hd.patrolsdk.modules.paidservice.contract.ServiceHandlePresenter;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceHandleOrderReq;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog2;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 付费服务 - 受理  / 重新派单
 */

public class ServiceHandleActivity extends BaseActivity<ServiceHandlePresenter, ServiceHandlePresenter.IServiceAcceptView> implements ServiceHandlePresenter.IServiceAcceptView, View.OnClickListener {

    @Override
    protected ServiceHandlePresenter initPresenter() {
        return new ServiceHandlePresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_service_handle;
    }

    /**
     * Passes the order and its current category; when both category code and name are non-empty,
     * the activity preselects that category and loads its subcategories.
     */
    public static void start(Context context, String orderNo, String categoryCode,String categoryName,int orderStatus) {
        if (context != null) {
            Intent intent = new Intent(context, ServiceHandleActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("categoryCode", categoryCode);
            intent.putExtra("categoryName", categoryName);
            intent.putExtra("orderStatus", orderStatus);
            context.startActivity(intent);
        }
    }

    /**
     * Same extras as the five-argument start plus subcategory code and name.
     */
    public static void start(Context context, String orderNo, String categoryCode,String categoryName,String subCategoryCode, String subCategoryName,int orderStatus) {
        if (context != null) {
            Intent intent = new Intent(context, ServiceHandleActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("categoryCode", categoryCode);
            intent.putExtra("categoryName", categoryName);
            intent.putExtra("orderStatus", orderStatus);
            intent.putExtra("subCategoryCode", subCategoryCode);
            intent.putExtra("subCategoryName", subCategoryName);
            context.startActivity(intent);
        }
    }

    private TextView category1_content; // 问题类别
    private TextView category2_content; // 问题类别二级
    private TextView role_content; // 指派部门
    private TextView name_content; // 指派接单人

    private String orderNo;
    /**
     * Also the fallback when the intent carries no orderStatus; it decides the title, whether
     * getParam fills the handler fields, whether the current user is filtered from assignees and
     * which presenter call submit makes.
     */
    private int orderStatus = 21; // 21 为受理，其余为重新派单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initContentData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initContentView() {
        category1_content = findViewById(R.id.category1_content);
        category2_content = findViewById(R.id.category2_content);
        role_content = findViewById(R.id.role_content);
        name_content = findViewById(R.id.name_content);

        category1_content.setOnClickListener(this);
        category2_content.setOnClickListener(this);
        role_content.setOnClickListener(this);
        name_content.setOnClickListener(this);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void initContentData() {
        orderNo = generateIntentExtra("orderNo");
        // Read before setCategory1 below, because setCategory1 calls getParam, which sets the
        // handler fields on first creation according to orderStatus; with the default 21 still in
        // place a reassignment request would be built as if accepting.
        orderStatus = getIntent().getIntExtra("orderStatus", 21);
        String categoryCode = getIntent().getStringExtra("categoryCode");
        String categoryName = getIntent().getStringExtra("categoryName");
        if (!TextUtils.isEmpty(categoryCode) && !TextUtils.isEmpty(categoryName)){
            setCategory1(new ServiceCategoryInfo(categoryCode,categoryName));
        }
        if (orderStatus == 21) {
            initTopTitle("受理");
        } else {
            initTopTitle("重新派单");
        }
        // Takes the category list held by DefaultDataManager in place of the empty list it was
        // initialised with; it may be null, which showCategory1Select checks.
        mServiceCategoryList = DefaultDataManager.getsInstance().mServiceCategoryInfoList;

        presenter.getRolePageList("");// 筛选全部
    }

    @Override
    public void onGetSubCategorySuccess(List<ServiceSubCategoryInfo> list) {
        // Each response replaces the subcategory list and a failure empties it, so the second
        // picker only opens with data for the current first level.
        mSecondaryCategoryList.clear();
        if (list != null) {
            mSecondaryCategoryList.addAll(list);
        }
    }

    @Override
    public void onGetSubCategoryFailed(String error) {
        mSecondaryCategoryList.clear();
    }

    @Override
    public void onGetRoleListSuccess(List<ServiceRoleVo> list) {
        // Role list used by showRoleSelect; refilled wholesale on success and emptied on failure.
        mRoleVoList.clear();
        if (list != null) {
            mRoleVoList.addAll(list);
        }
    }

    @Override
    public void onGetRoleListFailed(String error) {
        mRoleVoList.clear();
    }

    @Override
    public void onGetRoleUserSuccess(List<ServiceUserVo> list) {
        mUserVoList.clear();
        if (list != null) {
            for (ServiceUserVo userVo : list) {
                // 重新派单时不能指派给自己
                if (userVo.getUserName().equals(CurrentUserManager.get().getCurrentUser().getUserId()) && orderStatus != 21) {
                    continue;
                }
                mUserVoList.add(userVo);
            }
        }
    }

    @Override
    public void onGetRoleUserFailed(String error) {
        mUserVoList.clear();
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showShort("重新派单成功");
        // This callback and onDealSuccess post the same HANDLE_ORDER event and close the screen;
        // only the toast differs.
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.HANDLE_ORDER));
        finish();
    }

    @Override
    public void onSubmitFailed(String error) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(error);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void onDealSuccess() {
        ToastUtils.showShort("受理成功");
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.HANDLE_ORDER));
        finish();
    }

    @Override
    public void onDealFailed(String error) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(error);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_confirm) {
            submit();
        } else if (id == R.id.category1_content) {
            showCategory1Select();
        } else if (id == R.id.category2_content) {
            showCategory2Select();
        } else if (id == R.id.role_content) {
            showRoleSelect();
        } else if (id == R.id.name_content) {
            showUserSelect();
        }
    }

    private ServiceHandleOrderReq requestParam;

    private void submit() {
        // Both category codes must be set and an assignee chosen; the checks run in that order, so
        // the category message wins when both are missing.
        if (TextUtils.isEmpty(getParam().getCategoryCode()) || TextUtils.isEmpty(getParam().getSecondCategoryCode())) {
            ToastUtils.showShort("请选择对应类别");
        } else if (TextUtils.isEmpty(getParam().getAssignUserEms())) {
            ToastUtils.showShort("请选择指派接单人");
        } else {
            String tips = "确认受理订单？";
            AppDialog.confirmTwo(this, tips, "取消", "确认", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order number is copied into the request only when the user confirms;
                    // orderStatus then picks dealOrder for accepting (21) and submit otherwise.
                    getParam().setOrderNo(orderNo);
                    if (orderStatus == 21) {
                        presenter.dealOrder(getParam());
                    } else {
                        presenter.submit(getParam());
                    }
                }
            }).show();
        }
    }

    /**
     * Backing lists for the four pickers; each picker builds its labels from one list in the same
     * order, so a tapped position indexes straight back into it.
     */
    private List<ServiceRoleVo> mRoleVoList = new ArrayList<>();
    private List<ServiceUserVo> mUserVoList = new ArrayList<>();
    private List<ServiceSubCategoryInfo> mSecondaryCategoryList = new ArrayList<>();
    private List<ServiceCategoryInfo> mServiceCategoryList = new ArrayList<>();

    private void showRoleSelect() {
        // With no role data yet the tap does nothing and no new lookup is started.
        if (mRoleVoList == null || mRoleVoList.isEmpty()) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (ServiceRoleVo categoryInfo : mRoleVoList) {
            list.add(categoryInfo.getRoleName());
        }
        new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemSelected(int position) {
                setRole(mRoleVoList.get(position));
            }

            @Override
            public void onCancel() {

            }
        }, getSupportFragmentManager());
    }

    private void showUserSelect() {
        // Empty until a role has been picked and its users have loaded.
        if (mUserVoList == null || mUserVoList.isEmpty()) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (ServiceUserVo categoryInfo : mUserVoList) {
            list.add(categoryInfo.getFullName());
        }
        new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemSelected(int position) {
                setUser(mUserVoList.get(position));
            }

            @Override
            public void onCancel() {

            }
        }, getSupportFragmentManager());
    }

    private void showCategory1Select() {
        // mServiceCategoryList comes from DefaultDataManager and may be null or empty, in which
        // case the tap is ignored.
        if (mServiceCategoryList == null || mServiceCategoryList.isEmpty()) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (ServiceCategoryInfo category : mServiceCategoryList) {
            list.add(category.getCategoryName());
        }
        new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemSelected(int position) {
                setCategory1(mServiceCategoryList.get(position));
            }

            @Override
            public void onCancel() {

            }
        }, getSupportFragmentManager());
    }

    private void showCategory2Select() {
        // Empty until a first-level category has been picked and its subcategories have loaded.
        if (mSecondaryCategoryList == null || mSecondaryCategoryList.isEmpty()) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (ServiceSubCategoryInfo category : mSecondaryCategoryList) {
            list.add(category.getCategoryName());
        }
        new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemSelected(int position) {
                setCategory2(mSecondaryCategoryList.get(position));
            }

            @Override
            public void onCancel() {

            }
        }, getSupportFragmentManager());
    }

    private void setCategory1(ServiceCategoryInfo category1) {
        // Changing the first level invalidates the second: the second label is blanked,
        // resetCategoryInfo is called on the request and the cached subcategories are cleared
        // before the new code is stored and its subcategories are requested.
        category1_content.setText(category1.getCategoryName());
        category2_content.setText("");
        getParam().resetCategoryInfo();
        getParam().setCategoryName(category1.getCategoryName());
        getParam().setCategoryCode(category1.getCategoryCode());
        mSecondaryCategoryList.clear();
        presenter.getSubCategory(category1.getCategoryCode());
    }

    private void setCategory2(ServiceSubCategoryInfo category2) {
        category2_content.setText(category2.getCategoryName());
        getParam().setSecondCategoryName(category2.getCategoryName());
        getParam().setSecondCategoryCode(category2.getCategoryCode());
    }

    private void setRole(ServiceRoleVo role) {
        role_content.setText(role.getRoleName());
        // A new role blanks the assignee label and the request's assignee fields, so submit
        // refuses until a user is picked again.
        name_content.setText("");
        presenter.getRoleUserList(role.getUuid());
        getParam().setAssignUserEms("");
        getParam().setAssignUser("");
    }

    private void setUser(ServiceUserVo user) {
        name_content.setText(user.getFullName());
        // The display name goes to assignUser and the user name to assignUserEms, the field submit
        // checks.
        getParam().setAssignUser(user.getFullName());
        getParam().setAssignUserEms(user.getUserName());
    }

    /**
     * Created on first use and reused for the life of the activity, so every picker writes into
     * the same request; in accept mode (21) the logged-in user's name and id are recorded as
     * handler at creation.
     */
    private ServiceHandleOrderReq getParam() {
        if (requestParam == null) {
            requestParam = new ServiceHandleOrderReq();
            if (orderStatus == 21) { // 受理
                requestParam.setHandleUser(CurrentUserManager.get().getCurrentUser().getUserName());
                requestParam.setHandleUserEms(CurrentUserManager.get().getCurrentUser().getUserId());
            }
        }
        return requestParam;
    }

    @Override
    protected ServiceHandlePresenter.IServiceAcceptView initView() {
        return this;
    }
}
