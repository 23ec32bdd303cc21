/*
 * Lets the user choose the people who will handle a paid-service order, one row per handler, each
 * row holding a role and a user from that role. The rows live only in the adapter's data list,
 * which the activity edits directly and then notifies. The role list is loaded once on create, and
 * a user list is loaded per role, both through the presenter, whose results come back through the
 * view callbacks. Row callbacks store the tapped row in mTargetInfo before opening a picker, so
 * setRole and setUser know which row to write. Submit joins the rows into one request, and success
 * posts an event and closes the screen.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.paidservice.bean.ApplyHandlerInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOperationEvent;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceRoleVo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceUserVo;
import com.hd.patrolsdk.modules.paidservice.contract.ApplyHandlerPresenter;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceHandleOrderReq;
import com.hd.patrolsdk.modules.paidservice.ui.ApplyHandlerAdapter;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog2;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加处理人
 */
public class ApplyHandlerActivity extends BaseActivity<ApplyHandlerPresenter,ApplyHandlerPresenter.IApplyHandlerView> implements ApplyHandlerPresenter.IApplyHandlerView
{
    /**
     * Read from the intent in initContentData and copied into the request only at submit time.
     */
    private String orderNo;
    /**
     * Filled by onGetRoleListSuccess and set to null on failure; showSelectRole and onRequireUser
     * both stop early when it is null.
     */
    private List<ServiceRoleVo> mRoleVoList=new ArrayList<>();
    /**
     * Users of the role last requested; each success replaces the contents, and failure sets it to
     * null; showSelectUser indexes it by dialog position.
     */
    private List<ServiceUserVo> mUserVoList=new ArrayList<>();
    private RecyclerView handler_list;
    private ApplyHandlerAdapter mApplyHandlerAdapter;
    private ApplyHandlerInfo mTargetInfo;//当前要修改的维修人员信息
    /**
     * True only between a user-list request made from onRequireUser and its result; setRole also
     * requests users but does not set it, so that load just refreshes the list.
     */
    private boolean showUserDialog=false;
    /**
     * Index of the row whose user picker was last requested, -1 before any; setUser uses it to
     * tell the row itself from another row holding the same user.
     */
    private int currentSelectPosition=-1;
    private ServiceHandleOrderReq requestParam;
    /**
     * The two handler extras are comma-separated lists paired by index; initContentData reads them
     * back.
     */
    public static void start(Context context,String id,String commonHandleUser,String commonHandleUserEms) {
        Intent intent = new Intent(context, ApplyHandlerActivity.class);
        intent.putExtra("orderNo", id);
        intent.putExtra("commonHandler",commonHandleUser);
        intent.putExtra("commonHandlerEms",commonHandleUserEms);
        context.startActivity(intent);
    }

    @Override
    protected ApplyHandlerPresenter initPresenter()
    {
        return new ApplyHandlerPresenter();
    }

    @Override
    protected ApplyHandlerPresenter.IApplyHandlerView initView()
    {
        return this;
    }

    @Override
    protected int layoutId()
    {
        return R.layout.activity_apply_handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initTopTitle("添加处理人");
        initContentView();
        initContentData();
    }
    private void initContentView()
    {
        handler_list=(RecyclerView)findViewById(R.id.handler_list);
        // The adapter starts empty; every row added, edited or removed later goes through
        // getData().
        mApplyHandlerAdapter=new ApplyHandlerAdapter(R.layout.view_apply_handler_list_item,new ArrayList<ApplyHandlerInfo>());
        handler_list.setAdapter(mApplyHandlerAdapter);
        handler_list.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.VERTICAL,false));
        mApplyHandlerAdapter.setApplyHandlerSelectListener(new ApplyHandlerAdapter.OnApplyHandlerSelectListener()
        {
            @Override
            public void onRequireRole(int position)
            {
                // Remember the row so setRole, called later from the dialog, updates this object.
                mTargetInfo=mApplyHandlerAdapter.getData().get(position);
                showSelectRole();
            }

            @Override
            public void onRequireUser(int position)
            {
                mTargetInfo=mApplyHandlerAdapter.getData().get(position);
                currentSelectPosition=position;
                // Rows pre-filled from the intent have a role name but no role id, so the id is
                // found by matching the name against the loaded roles.
                if(TextUtils.isEmpty(mTargetInfo.getRoleId()))
                {
                    if(mRoleVoList==null)
                        return;
                    for(ServiceRoleVo vo:mRoleVoList)
                    {
                        // If no loaded role has this name, no request is made and the tap does
                        // nothing.
                        if (mTargetInfo.getRoleName().equals(vo.getRoleName()))
                        {
                            mTargetInfo.setRoleId(vo.getUuid());
                            mApplyHandlerAdapter.getData().get(position).setRoleId(vo.getUuid());
                            showUserDialog=true;
                            presenter.getRoleUserList(vo.getUuid());
                        }
                    }
                }
                else
                {
                    // Loads the users of this row's role; the dialog opens from
                    // onGetRoleUserSuccess because showUserDialog is set.
                    showUserDialog=true;
                    presenter.getRoleUserList(mTargetInfo.getRoleId());
                }
            }

            @Override
            public void deleteItem(int position) {
                // Submit reads only the adapter's data, so a removed row is left out of the
                // request.
                mApplyHandlerAdapter.getData().remove(position);
                mApplyHandlerAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                submit();
            }
        });
        findViewById(R.id.material_apply).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addApplyHandlerItem();
            }
        });
    }

    private void initContentData() {
        orderNo=(String) generateIntentExtra("orderNo");
        // Until onGetRoleListSuccess runs, the role list is empty and showSelectRole returns
        // without a dialog.
        presenter.getRolePageList();
        String commonHandleUser=getIntent().getStringExtra("commonHandler");
        String commonHandleUserEms=getIntent().getStringExtra("commonHandlerEms");
        // Both extras must be non-empty; a row is made for each index present in both lists.
        if (!TextUtils.isEmpty(commonHandleUser)&&!TextUtils.isEmpty(commonHandleUserEms)){
            String[] commonHandleUsers=commonHandleUser.split(",");
            String[] commonHandleUserEmss=commonHandleUserEms.split(",");
            List<ApplyHandlerInfo>cmList=new ArrayList<>();
            // Reads commonHandleUsers at the same index, so the loop stops at the shorter list.
            for (int i = 0; i <commonHandleUserEmss.length && i <commonHandleUsers.length ; i++) {
                ApplyHandlerInfo info=new ApplyHandlerInfo();
                info.setRoleName("有偿维修接单维修");
                // Example: commonHandler "A,B" with commonHandlerEms "a1,b1,c1" gives two rows,
                // A/a1 and B/b1, each with the fixed role name and an empty role id and user uuid.
                info.setUserName(commonHandleUserEmss[i]);
                info.setFullName(commonHandleUsers[i]);
                cmList.add(info);
            }
            if(cmList.size()>0){
                mApplyHandlerAdapter.getData().addAll(cmList);
                mApplyHandlerAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onGetRoleListSuccess(List<ServiceRoleVo> list) {
        // Clearing first keeps a single copy if the list is loaded again; a null result leaves it
        // empty.
        mRoleVoList.clear();
        if(list!=null)
            mRoleVoList.addAll(list);
    }

    @Override
    public void onGetRoleListFailed(String msg) {
        mRoleVoList=null;
    }

    @Override
    public void onGetRoleUserSuccess(List<ServiceUserVo> list) {
        // A failed load sets the list to null, so a later success must create it again.
        if(mUserVoList==null)
            mUserVoList=new ArrayList<>();
        mUserVoList.clear();
        if(list!=null)
            mUserVoList.addAll(list);
        if(showUserDialog)
        {
            showSelectUser();
            // Reset after showing so that later loads, such as those from setRole, do not pop the
            // picker.
            showUserDialog=false;
        }
    }

    @Override
    public void onGetRoleUserFailed(String msg) {
        mUserVoList=null;
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showShort("添加处理人成功");
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.HANDLE_ORDER));
        finish();
    }

    @Override
    public void onSubmitFailed(String msg) {
        // The message depends on connectivity at the time of the callback, not on the content of
        // msg.
        if(NetWorkUtils.isNetworkConnected(this))
        {
            ToastUtils.showShort("添加处理人失败，" + msg);
        }
        else
            ToastUtils.showShort("网络连接失败");
    }
    private void addApplyHandlerItem()
    {
        // A blank row; its role and user are then chosen through the row callbacks.
        ApplyHandlerInfo info=new ApplyHandlerInfo();
        mApplyHandlerAdapter.getData().add(info);
        mApplyHandlerAdapter.notifyDataSetChanged();
    }
    private void showSelectRole()
    {
        if(mRoleVoList==null||mRoleVoList.isEmpty())
            return;
        ArrayList<String> roles=new ArrayList<>();
        for(ServiceRoleVo vo:mRoleVoList)
            roles.add(vo.getRoleName());
        new ActionSheetDialog2().showSelectDialog("", "取消", roles, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemSelected(int which) {
                // which indexes mRoleVoList directly because roles was built from it in the same
                // order.
                setRole(mRoleVoList.get(which));
            }
        },getSupportFragmentManager());
    }
    private void showSelectUser()
    {
        if(mUserVoList==null||mUserVoList.isEmpty())
            return;
        ArrayList<String> users=new ArrayList<>();
        for(ServiceUserVo vo:mUserVoList)
            users.add(vo.getFullName());
        new ActionSheetDialog2().showSelectDialog("", "取消", users, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemSelected(int which) {
                // which indexes mUserVoList in the order the names were added to users.
                setUser(mUserVoList.get(which));
            }
        },getSupportFragmentManager());
    }
    /**
     * A new role clears the row's user fields, since those belong to the old role, then preloads
     * the new role's users without opening the picker.
     */
    private void setRole(ServiceRoleVo role)
    {
        mTargetInfo.setRoleName(role.getRoleName());
        mTargetInfo.setRoleId(role.getUuid());
        mTargetInfo.setFullName("");
        mTargetInfo.setUserName("");
        mTargetInfo.setUserUuid("");
        mApplyHandlerAdapter.notifyItemChanged(mApplyHandlerAdapter.getData().indexOf(mTargetInfo));
        presenter.getRoleUserList(role.getUuid());
    }
    private void setUser(ServiceUserVo user)
    {
       // 已存在同一处理人时不再重复添加
       for (int i=0;i<mApplyHandlerAdapter.getData().size();i++){
           ApplyHandlerInfo applyHandlerInfo=mApplyHandlerAdapter.getData().get(i);
           // A match on either uuid or user name counts, so pre-filled rows, which have a name but
           // no uuid, are still caught. Example: picking the user already on the selected row
           // returns silently; picking one held by another row shows the duplicate toast; in both
           // cases nothing changes.
           if(user.getUserUuid().equals(applyHandlerInfo.getUserUuid())||user.getUserName().equals(applyHandlerInfo.getUserName())){
               if(currentSelectPosition!=-1){
                   if(i!=currentSelectPosition){
                       ToastUtils.showShort("添加处理人重复");
                   }
               }
               return;
           }
       }
        // Reached only when no row, the selected one included, already holds this user.
        mTargetInfo.setFullName(user.getFullName());
        mTargetInfo.setUserName(user.getUserName());
        mTargetInfo.setUserUuid(user.getUserUuid());
        mApplyHandlerAdapter.notifyItemChanged(mApplyHandlerAdapter.getData().indexOf(mTargetInfo));
    }
    private void submit()
    {
        StringBuffer nameBuff = new StringBuffer();
        StringBuilder nameList = new StringBuilder();
        // Both lists are built on their own, each with a trailing comma. Example: rows A/a1 and
        // B/b1 give "A,B," and "a1,b1,"; a row with a user name but no full name adds only to the
        // second list.
        for(ApplyHandlerInfo info:mApplyHandlerAdapter.getData())
        {
            if(!TextUtils.isEmpty(info.getFullName()))
            {
                nameBuff.append(info.getFullName());
                nameBuff.append(",");
            }
            if (!TextUtils.isEmpty(info.getUserName())) {
                nameList.append(info.getUserName());
                nameList.append(",");
            }
        }
        // Only full names are checked, so at least one row must have a user picked or pre-filled.
        if(TextUtils.isEmpty(nameBuff.toString()))
        {
            ToastUtils.showLong("请输入处理人");
            return;
        }
        getParam().setCommonHandleUser(nameBuff.toString());
        getParam().setCommonHandleUserEms(nameList.toString());
        getParam().setOrderNo(orderNo);
        // The result arrives through onSubmitSuccess or onSubmitFailed.
        presenter.handleOrder(getParam());
    }
    private ServiceHandleOrderReq getParam()
    {
        // One request object is made on first use and reused, so a retry after failure overwrites
        // the same fields and sends it again.
        if(requestParam==null)
            requestParam=new ServiceHandleOrderReq();
        return requestParam;
    }
}
