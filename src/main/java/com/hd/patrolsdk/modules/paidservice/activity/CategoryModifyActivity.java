/*
 * Lets the user change the two-level category of a paid-service order. First-level choices come
 * from the list already held by the DefaultDataManager singleton. Picking one writes its name and
 * code into the request, clears the second-level choice and asks the presenter for that level's
 * options, which arrive in onGetSubCategorySuccess. The second-level picker works only after that
 * list arrives, and submit needs both codes before it adds the order number and sends the request
 * through the presenter. Success posts an order event on the EventBus and closes the screen, while
 * failure shows a message chosen by network state.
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
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCategoryInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOperationEvent;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceSubCategoryInfo;
import com.hd.patrolsdk.modules.paidservice.contract.CategoryModifyPresenter;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceHandleOrderReq;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog2;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryModifyActivity extends BaseActivity< CategoryModifyPresenter, CategoryModifyPresenter.ICategoryModifyView> implements CategoryModifyPresenter.ICategoryModifyView
{
    private String orderNo;
    /**
     * Taken from DefaultDataManager at creation, not loaded here; while null or empty, the
     * first-level picker never opens.
     */
    private List<ServiceCategoryInfo> mServiceCategoryList;
    /**
     * Null until the presenter answers, again after each first-level pick and after a failed load;
     * the second-level picker does nothing while it is null.
     */
    private List<ServiceSubCategoryInfo> mSubCategoryList;
    private TextView category1_content,category2_content,submit;
    /**
     * Made on first use by getParam and kept, so choices from both pickers build up in one object
     * until submit.
     */
    private ServiceHandleOrderReq requestParam;
    public static void start(Context context,String id)
    {
        Intent intent=new Intent(context,CategoryModifyActivity.class);
        intent.putExtra("orderNo",id);
        context.startActivity(intent);
    }
    @Override
    protected CategoryModifyPresenter initPresenter()
    {
        return new CategoryModifyPresenter();
    }

    @Override
    protected CategoryModifyPresenter.ICategoryModifyView initView()
    {
        return this;
    }

    @Override
    protected int layoutId()
    {
        return R.layout.activity_category_modify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initTopTitle("修改类别");
        initContentView();
        initContentData();
    }
    private void initContentView()
    {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        submit=(TextView)findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        category1_content=(TextView)findViewById(R.id.category1_content);
        category2_content=(TextView)findViewById(R.id.category2_content);
        category1_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory1Select();
            }
        });
        category2_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory2Select();
            }
        });
    }
    private void initContentData()
    {
        orderNo=(String) generateIntentExtra("orderNo");
        mServiceCategoryList= DefaultDataManager.getsInstance().mServiceCategoryInfoList;
    }

    @Override
    public void onGetSubCategorySuccess(List<ServiceSubCategoryInfo> list) {
        // A null list here is handled like an empty one by showCategory2Select.
        mSubCategoryList=list;
    }

    @Override
    public void onGetSubCategoryFailed(String msg) {
        mSubCategoryList=null;
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showShort("修改类别成功");
        // Posts the event for subscribers on the default bus before closing.
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.ACCEPT_ORDER));
        finish();
    }

    @Override
    public void onSubmitFailed(String msg) {
        if(NetWorkUtils.isNetworkConnected(this))
            ToastUtils.showShort("修改类别失败，" + msg);
        else
            ToastUtils.showShort("网络连接失败");
    }
    private void showCategory1Select()
    {
        if(mServiceCategoryList==null||mServiceCategoryList.isEmpty())
            return;
        ArrayList<String> list=new ArrayList<>();
        for(ServiceCategoryInfo info:mServiceCategoryList)
            list.add(info.getCategoryName());
        new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemSelected(int which) {
                // which indexes mServiceCategoryList because the names were added in the same
                // order.
                setCategory1(mServiceCategoryList.get(which));
            }
        },getSupportFragmentManager());
    }
    private void showCategory2Select()
    {
        if(mSubCategoryList==null||mSubCategoryList.isEmpty())
            return;
        ArrayList<String> list=new ArrayList<>();
        for(ServiceSubCategoryInfo info:mSubCategoryList)
            list.add(info.getCategoryName());
        new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemSelected(int which) {
                // which indexes mSubCategoryList in the order its names were added.
                setCategory2(mSubCategoryList.get(which));
            }
        },getSupportFragmentManager());
    }
    private void setCategory1(ServiceCategoryInfo info)
    {
        category1_content.setText(info.getCategoryName());
        // The old second-level choice belongs to another parent, so its text is blanked.
        category2_content.setText("");
        // resetCategoryInfo runs before the new first-level name and code are set, so it cannot
        // clear them.
        getParam().resetCategoryInfo();
        getParam().setCategoryName(info.getCategoryName());
        getParam().setCategoryCode(info.getCategoryCode());
        // Second-level choices load from the server; the picker stays closed until this returns.
        mSubCategoryList=null;
        presenter.getSubCategory(info.getCategoryCode());
    }
    private void setCategory2(ServiceSubCategoryInfo secondCategory)
    {
        // Writes only the second-level fields; the first-level ones stay as setCategory1 left
        // them.
        category2_content.setText(secondCategory.getCategoryName());
        getParam().setSecondCategoryName(secondCategory.getCategoryName());
        getParam().setSecondCategoryCode(secondCategory.getCategoryCode());
    }
    private void submit()
    {
        // Example: a first-level pick with no second-level pick shows the toast and sends nothing.
        if(TextUtils.isEmpty(getParam().getCategoryCode())||TextUtils.isEmpty(getParam().getSecondCategoryCode()))
        {
            ToastUtils.showLong("请选择对应类别");
            return;
        }
        // The order number is set only here, just before sending.
        getParam().setOrderNo(orderNo);
        presenter.submit(getParam());
    }
    private ServiceHandleOrderReq getParam()
    {
        // Created on first call and then returned each time, so every picker and submit share one
        // request.
        if(requestParam==null)
            requestParam=new ServiceHandleOrderReq();
        return requestParam;
    }
}
