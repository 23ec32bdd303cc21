/*
 * Builds a list of temporary charge items for one house or customer, totals them and pays them.
 * Items come back from the add/edit screen through onActivityResult into mData, which the adapter
 * renders and setPayValue sums. Choosing a house, going back and pressing pay each start with
 * clearTempData. It deletes, on a worker thread, the server-side unpaid orders left by earlier
 * commits whose OrderStatus is above zero, and runs the follow-up on the UI thread only if that
 * succeeds. Paying then posts each item (doCommit), attaches the returned unpaid orders to it and
 * hands them all to ChargePayUtils.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChargeTempPayNewActivity extends ChargeBaseActivity
{
    /**
     * Views assigned by ChargeTempPayNewActivity_ViewBinding; they are null before binding and
     * again after unbind.
     */
    HomeTitleBar titleBar;
    TextView tvHouseName;
    EditText etCustomerName;
    FullSizeListView lvOrder;
    TextView tvPayValue;
    Button btnPay;
    ImageView ivReset;

    /**
     * Houses passed in as the "ChargeQueryList" extra; when it holds at least one entry, house
     * choice is limited to a dialog over these entries instead of the tree search.
     */
    private List<ChargeQueryE> lstChargeQuery;
    /**
     * Current house/customer criteria, sent to the add/edit screen and replaced only after server
     * cleanup succeeds.
     */
    private ChargeQueryE chargeQueryE; //选择房屋ChargeQuery

    /**
     * Items entered on the add/edit screen; after a commit each may carry its server-created
     * unpaid orders in lstTempUnpay.
     */
    private List<ChargeQueryTempPayAddE> mData;
    private SimpleListAdapter mAdapter;
    /**
     * Row being edited, set on item click and used when the edit result returns; -1 until a row is
     * clicked.
     */
    private int editPosition = -1;
    /**
     * Request codes for this screen's own child activities; the pay flow's result code 75 is
     * handled separately.
     */
    private static final int GOTO_SEARCH = 1;
    private static final int GOTO_ADD_PRE = 2;
    private static final int GOTO_EDIT_PRE = 3;

    private B_Charge bllOn;

    /**
     * Cached unpaid orders. It is rebuilt from mData by getTempUnpayListEnable and after the
     * pay screen returns.
     */
    private List<ChargeQueryUnpayE> lstTempUnpay;
    /**
     * Created in initData with this activity and its HttpTask; it also receives forwarded HTTP and
     * activity results.
     */
    private ChargePayUtils payUtils;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_charge_temp_pay_new;
    }

    @Override
    protected void initView()
    {
        titleBar.setCenterTitle("临时缴款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("+ 新增");

        initListView();
    }

    /**
     * 初始化缴款单项
     */
    private void initListView()
    {
        mData = new ArrayList<>();
        mAdapter = new SimpleListAdapter<ChargeQueryTempPayAddE>(mContext, mData,
                R.layout.item_pre_pay_new)
        {
            @Override
            public void convert(ViewHolder holder, ChargeQueryTempPayAddE item, int position)
            {
                // Every row's checkbox is always shown checked; no selection state is kept.
                boolean isSelected = true;
                ((CheckBox) holder.getView(R.id.checkBox)).setChecked(isSelected);
                holder.setText(R.id.tv_charge_item_name, item.ChargeName);
                // For ChargeName "X" and ChargeSum 50 this shows "（单月X50元)".
                holder.setText(R.id.tv_month_fee, "（单月" + item.ChargeName + item.ChargeSum + "元)");
                holder.setText(R.id.tv_remark, "备注：" + item.Remark);
                holder.setText(R.id.tv_balance, item.Balance);

                // The date line is hidden when both dates are null or both are empty; otherwise it
                // shows "start~end".
                if ((item.CalcStartDate == null && item.CalcEndDate == null) ||
                        (item.CalcStartDate.isEmpty() && item.CalcEndDate.isEmpty()))
                {
                    holder.setVisible(R.id.tv_date, View.GONE);
                } else
                    holder.setText(R.id.tv_date, item.CalcStartDate + "~" + item.CalcEndDate);
            }
        };
        lvOrder.setAdapter(mAdapter);
    }

    @Override
    protected void initData()
    {
        bllOn = new B_Charge();
        payUtils = new ChargePayUtils(mActivity, mHttpTask);

        // Null when the caller passed no list.
        lstChargeQuery = (List<ChargeQueryE>) getIntent().getSerializableExtra("ChargeQueryList");
        // With a supplied list the first house is preselected; otherwise the query falls back to
        // the precinct itself.
        if (getIsLimitChargeQuery())
        {
            setChargeQuery(lstChargeQuery.get(0));
        } else{
            resetChargeQuery();
        }
    }

    @Override
    protected void initListener()
    {
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ()
        {
            @Override
            public void onAction()
            {
                // The add screen gets the current query, and its result comes back under
                // GOTO_ADD_PRE.
                Intent intent = new Intent();
                intent.setClass(mContext, ChargeTempPayAddNewActivity.class);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                startActivityForResult(intent, GOTO_ADD_PRE);
            }
        });

        titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH()
        {
            @Override
            public void onAction()
            {
                onBackPressed();
            }
        });

        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Remembered so the edit result can replace or remove this row.
                editPosition = position;
                Intent intent = new Intent();
                intent.setClass(ChargeTempPayNewActivity.this, ChargeTempPayAddNewActivity.class);
                intent.putExtra("isEditMode", true);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                intent.putExtra("ChargeQueryTempPayAddE", mData.get(position));
                startActivityForResult(intent, GOTO_EDIT_PRE);
            }
        });

        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener()
        {
            @Override
            public void onPaySuccess()
            {
                // Payment done: report RESULT_OK to the caller and close.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }

            @Override
            public void onOrderCancelSuccess()
            {

            }

            @Override
            public void onActionCanceled(String tag)
            {

            }

            @Override
            public void onOrderRefundsSuccess()
            {

            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE bill)
            {

            }
        });

        etCustomerName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any change to the customer name drops all entered items and zeroes the total.
                // This also fires when setChargeQuery sets the name in code, because setText
                // triggers TextWatcher.
                mData.clear();
                setPayValue();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * True only when the caller supplied at least one house.
     */
    private boolean getIsLimitChargeQuery()
    {
        return lstChargeQuery != null && !lstChargeQuery.isEmpty();
    }

    private void resetChargeQuery()
    {
        // Customer ID 0 with an empty name, and the precinct ID and name used as the house.
        // Because HouseID then equals the precinct ID, setChargeQuery makes the customer name
        // editable and hides the reset icon.
        setChargeQuery(new ChargeQueryE(0, "", LocalStoreSingleton.getInstance().getPrecinctID(),
                LocalStoreSingleton.getInstance().getPrecinctName()));
    }

    /**
     * 设置房屋搜索条件重置房屋
     */
    private void setChargeQuery(final ChargeQueryE chargeQuery)
    {
        // The whole UI switch runs only after server cleanup returns no error; on error a toast
        // shows and the old query and items stay.
        clearTempData(new Runnable()
        {
            @Override
            public void run()
            {

                mData.clear();
                setPayValue();
                mAdapter.notifyDataSetChanged();

                chargeQueryE = chargeQuery;
                tvHouseName.setText(getHouseNameFormatStr(chargeQuery.HouseName));

                etCustomerName.setText(chargeQuery.CustomerName);
                // The name is editable only for the precinct-level query from resetChargeQuery. A
                // specific house locks it and shows the reset icon, which leads back to that
                // query.
                boolean isCanEdit = chargeQuery.HouseID == LocalStoreSingleton.getInstance().getPrecinctID();
                etCustomerName.setEnabled(isCanEdit);
                etCustomerName.setHint(isCanEdit ? "请选择客户名称" : "");
                ivReset.setVisibility(isCanEdit ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 清空临时缴款单
     */
    private void clearTempData(final Runnable runnable)
    {
        // The loading dialog is dismissed 300 ms after the result arrives, whatever the outcome.
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the pool thread because deleteFromServer makes a synchronous request;
                // getTempUnpayListEnable also refreshes the lstTempUnpay field here.
                final String str = deleteFromServer(getTempUnpayListEnable());
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Only the dismissal is delayed; the follow-up or toast runs at once.
                        mHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dialogDismiss();
                            }
                        }, 300);

                        // A null or empty message means success or nothing to delete.
                        if (TextUtils.isEmpty(str))
                        {
                            runnable.run();
                        } else {
                            toastShow(str, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除服务器数据
     * @param deleteList
     */
    public static String deleteFromServer(List<ChargeQueryUnpayE> deleteList, B_Charge bll, HttpTask mHttpTask)
    {
        // Returns null when the list is null or empty or the server accepts the deletion,
        // otherwise an error message. It is static, so any caller with a B_Charge and HttpTask can
        // reuse it.
        String str = null;
        if (deleteList == null || deleteList.isEmpty()) return str;

        List<ChargeQueryUnpayE> unpaylist = deleteList;
        // Joins each entry's ChargeDetailIDList with commas, so entries "11" and "13" give
        // "11,13"; a single request deletes them all.
        String deleteOrder = "";
        for (ChargeQueryUnpayE chargeQueryUnpayE : unpaylist)
        {
            String strID = chargeQueryUnpayE.ChargeDetailIDList;
            deleteOrder += (deleteOrder.isEmpty() ? "" : ",") + strID;
        }
        BaseRequestBean<B_Charge> mRequestE = new BaseRequestBean<>();
        mRequestE.t = bll;
        mRequestE.Data = bll.deleteTempChargeUnpay(deleteOrder);
        // Holds the server response, not the item list.
        BaseResponseData mData = mHttpTask.doSyncRequest(mRequestE);
        if (mData != null)
        {
            // Not success, logout or code "4000" all return null, so callers treat them as
            // success; a null response gives "操作失败".
            if (!mData.isSuccess() && !mData.isLogout()) {
                if (!"4000".equals(mData.NWRespCode)) {
                    str = mData.NWErrMsg;
                }
            }
        } else {
            str = "操作失败";
        }
        return str;
    }

    /**
     * Convenience overload using this activity's B_Charge and HttpTask.
     */
    public String deleteFromServer(List<ChargeQueryUnpayE> deleteList){
        return deleteFromServer(deleteList, bllOn, mHttpTask);
    }

    /**
     * 生成临时缴款单
     */
    public void doCommit(final List<ChargeQueryTempPayAddE> lstTempPayAdd, final boolean isAddToServer)
    {
        // The loading dialog shows only for a server add. With false, the loop skips every item,
        // the message stays null and payment starts straight away with the orders items already
        // hold.
        if (isAddToServer)
            showLoadingMessage();

        ThreadPoolHelper.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                String str = null;
                for (ChargeQueryTempPayAddE e : lstTempPayAdd)
                {
                    if (!isAddToServer) continue;
                    //添加至服务器
                    BaseRequestBean bean = bllOn.AddTempPay(e);
                    BaseResponseData responseData = mHttpTask.doSyncRequest(bean);

                    List<ChargeQueryUnpayE> lstTempUnpay = null;
                    if (responseData != null)
                    {
                        if (responseData.isSuccess())
                        {
                            List record = responseData.Record;
                            if (record != null && !record.isEmpty()){
                                // A successful response with records is parsed into unpaid orders
                                // for this item.
                                lstTempUnpay = JSON.parseArray(record.toString(), ChargeQueryUnpayE.class);
                            }
                        } else str = responseData.NWErrMsg;
                    }

                    // Stops at the first item that yields no orders. The message is the server's
                    // error, or "生成临时缴款项为空" when the response was null or empty. Earlier items
                    // keep their attached orders.
                    if (lstTempUnpay != null)
                    {
                        e.lstTempUnpay = lstTempUnpay;
                    } else {
                        if (TextUtils.isEmpty(str)) str = "生成临时缴款项为空";
                        break;
                    }
                }

                // Copied into a final local so the anonymous Runnable can capture it.
                final String finalStr = str;
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dialogDismiss();
                            }
                        }, 300);

                        if (TextUtils.isEmpty(finalStr))
                        {
                            // Pays with the orders collected from every item in mData.
                            payUtils.pay(btnPay, getTempUnpayList());

                        }else {
                            toastShow(finalStr, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取最终需要提交的TempUnpay列表
     */
    private List<ChargeQueryUnpayE> getTempUnpayList()
    {
        // Flattens the orders of every item in mData; items that have none are skipped.
        List<ChargeQueryUnpayE> lstTempUnpay = new ArrayList<>();
        for (ChargeQueryTempPayAddE chargeQueryTempPayAddE : mData)
        {
            if (chargeQueryTempPayAddE.lstTempUnpay != null)
                lstTempUnpay.addAll(chargeQueryTempPayAddE.lstTempUnpay);
        }
        return lstTempUnpay;
    }

    /**
     * Also refreshes the lstTempUnpay field, then keeps only orders with OrderStatus above zero;
     * these are the ones clearTempData deletes.
     */
    private List<ChargeQueryUnpayE> getTempUnpayListEnable()
    {
        List<ChargeQueryUnpayE> deleteList = new ArrayList<>();
        lstTempUnpay = getTempUnpayList();
        for (ChargeQueryUnpayE chargeQueryUnpayE : lstTempUnpay)
        {
            if (chargeQueryUnpayE.OrderStatus > 0)
            {
                deleteList.add(chargeQueryUnpayE);
            }
        }
        return deleteList;
    }

    private void setPayValue()
    {
        // Sums each item's Balance; balances of 30.5 and 19.5 give a total of 50, rounded to two
        // places by Utils.getRound.
        double totle = 0;
        for (ChargeQueryTempPayAddE item : mData)
        {
            totle += item.Balance;
        }
        tvPayValue.setText("¥" + Utils.getRound(totle, 2));

        // Pay is enabled only for a positive total, so an empty list disables it and turns the
        // button gray.
        boolean enable = totle > 0;
        btnPay.setEnabled(enable);
        btnPay.setBackgroundResource(enable ? R.drawable.matter_owner_pay_button_main_bg :
                R.drawable.matter_owner_pay_button_gray_bg);

        // Notifying here lets callers that change mData just call this method.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        // Back first deletes server-side temporary orders and closes only if that succeeds;
        // otherwise the screen stays and shows a toast.
        clearTempData(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData mResponseData, String serviceID)
    {
        super.onHttpSuccess(mResponseData, serviceID);
        // Forwarded so the pay flow can handle its own service responses.
        payUtils.onHttpSuccess(mResponseData, serviceID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay flow sees every result first, including request code 75.
        payUtils.onActivityResult(requestCode, resultCode, data);

        //搜索
        if (requestCode == GOTO_SEARCH)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // IDs default to 0 when the extras are absent.
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");

                long houseID = data.getLongExtra("HouseID", 0);
                String houseName = data.getStringExtra("HouseName");

                chargeQueryE = new ChargeQueryE(customerID, customerName, houseID, houseName);
                setChargeQuery(chargeQueryE);

            }
        }
        //新增
        else if (requestCode == GOTO_ADD_PRE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                ChargeQueryTempPayAddE itemE = (ChargeQueryTempPayAddE)
                        data.getSerializableExtra("ChargeQueryTempPayAddE");
                // Appended without a duplicate check, then the total is recomputed.
                mData.add(itemE);
                setPayValue();
            }
        }
        //编辑
        else if (requestCode == GOTO_EDIT_PRE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                ChargeQueryTempPayAddE itemE = (ChargeQueryTempPayAddE)
                        data.getSerializableExtra("ChargeQueryTempPayAddE");
                // A null item from the edit screen means delete the row; otherwise it replaces the
                // row at editPosition.
                if (itemE == null)
                {
                    mData.remove(editPosition);
                } else {
                    mData.set(editPosition, itemE);
                }
                setPayValue();
            }
        }
        //缴款返回后重置订单状态
        else if (requestCode == 75)
        {
            // Setting OrderStatus to 0 keeps getTempUnpayListEnable from selecting these orders,
            // so later clearTempData calls do not delete them.
            lstTempUnpay = getTempUnpayList();
            for (ChargeQueryUnpayE chargeQueryUnpayE : lstTempUnpay)
            {
                chargeQueryUnpayE.OrderStatus = 0;
            }
        }
    }

    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_house_name:
                //搜索
                if (getIsLimitChargeQuery()){
                    int size = lstChargeQuery.size();
                    if (size > 0) {
                        String[] strs = new String[size];
                        // Stays -1 when the current house is not in the list, so the dialog opens
                        // with nothing checked.
                        int checkItem = -1;
                        for (int i = 0; i < size; i++) {

                            strs[i] = lstChargeQuery.get(i).HouseName;
                            if (chargeQueryE.HouseID == lstChargeQuery.get(i).HouseID) {
                                checkItem = i;
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("请选择");
                        builder.setSingleChoiceItems(strs, checkItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Choosing a house goes through setChargeQuery, so server cleanup
                                // and clearing the items happen first.
                                setChargeQuery(lstChargeQuery.get(i));
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                } else{
                    // Without a supplied list the house comes from the tree search, returned under
                    // GOTO_SEARCH.
                    Intent intent = new Intent(this, ChargeSearchByHouseTreeActivity.class);
                    startActivityForResult(intent, GOTO_SEARCH);
                }
                break;
            case R.id.iv_reset:
                resetChargeQuery();
                break;
            case R.id.btnPay:
                // Existing server temp orders are deleted first. Then the trimmed customer name is
                // copied onto every item and all items are committed.
                clearTempData(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (ChargeQueryTempPayAddE item : mData)
                        {
                            item.CustomerName = etCustomerName.getText().toString().trim();
                        }

                        doCommit(mData, true);
                    }
                });
                break;
        }
    }


    private OnActionListener listener;

    public void setOnActionListener(OnActionListener listener)
    {
        this.listener = listener;
    }

    public interface OnActionListener
    {
        void OnAddPrePayToServer(List<ChargeQueryPrePayAddE> listPreAdd);
    }
}
