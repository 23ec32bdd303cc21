/*
 * Shows an OA mail list in a pull-to-refresh list, with tabs for history, unread and recent inbox
 * mail, paging, long-press delete, mark-all-read and a title popup that switches between inbox and
 * sent mail. Each runRunnable* method builds a BaseRequestBean carrying a B_Matter_OA payload and
 * hands it to mHttpTask. Results come back in onHttpSuccess, keyed by a request code string, which
 * edits lstMail and UnReadCount and then calls bindData. queryFlag, currentPage, isGetSendMail and
 * isFirstLoad are shared by all these paths. refreshData must run before a new query so that the
 * list and page number restart together.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.matter.B_Matter_OA;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.matter.OAMailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.AnimationUtil;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatterMail extends BaseActivity {
    private LinearLayout lnlTopBack,lnlUnRead, lnlNoMail;
    private TextView txvTopTitle, txvUnRead;
    private EditText search_content;
    private MailAdapter mailAdapter;
    private PullToRefreshListView lsvMail;
    private TabLayout tl_tab;
    private ImageView iv_write,iv_nail;
    private View gray_layout;
    private String keyWord;
    /**
     * pageSize stays 10; currentPage is the next page to request and only grows after a non-empty
     * page; deleteItemPosition holds the list index chosen at confirm time so the delete response
     * can remove that row later.
     */
    private int pageSize, currentPage, queryFlag, UnReadCount, deleteItemPosition;
    /**
     * Request codes for startActivityForResult; ADD_MAIL is also passed to GetOAMenuUrl as the
     * menu id for composing mail.
     */
    private final int ADD_MAIL = 10, UNREAD_DETAIL = 15;
    /**
     * Tabs map to this array in reverse order: tab 0 uses index 2 (value 1), tab 1 uses index 1
     * (value 0), tab 2 uses index 0 (value 2).
     */
    private int[] queryFlagArr = {2, 0, 1};     //  2 最近、0 未读、1 历史
    /**
     * Only the "-999" and "0000" response codes set rc, so any other code leaves the value from
     * the previous response in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private List<OAMailE> lstMail = new ArrayList<OAMailE>();
    private int startPage = 1;
    /**
     * Set by showPopupWindow and reused by the close animations so the popup slides out the same
     * distance it slid in.
     */
    int fromYDelta;
    /**
     * isFirstLoad is cleared by the first bindData; until then an empty unread result jumps to the
     * Recent tab and a single unread mail opens directly.
     */
    private boolean isPopWindowShowing = false, isFirstLoad = true;
    /**
     * True while sent mail is shown: requests go to getSendedMail, tabs and unread markers are
     * hidden, and long-press delete is off.
     */
    private boolean isGetSendMail = false;
    private Solve7PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData binds the adapter and adds tabs to
        // views found here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_matter_mail);
        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        search_content = (EditText) findViewById(R.id.search_content);
        lsvMail = (PullToRefreshListView) findViewById(R.id.lsvMail);
        lnlNoMail = (LinearLayout) findViewById(R.id.lnlNoMail);
        lnlUnRead = (LinearLayout) findViewById(R.id.lnlUnRead);
        txvUnRead = (TextView) findViewById(R.id.txvUnRead);
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        iv_write = (ImageView)findViewById(R.id.iv_write);
        iv_nail = (ImageView)findViewById(R.id.iv_nail);
        gray_layout = findViewById(R.id.gray_layout);

        //去除top的titile的drawable
        txvTopTitle.setText("收件箱");
        // Removes every compound drawable from the title, while the title text itself serves as
        // the popup trigger.
        txvTopTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // BOTH lets a pull down reload page 1 and a pull up fetch the next page.
        lsvMail.setMode(PullToRefreshBase.Mode.BOTH);
        lsvMail.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚开始显示的值
        lsvMail.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");// 刚开始显示的值
    }

    /**
     * The two trailing empty titles only pad the tab strip; initData makes them non-clickable and
     * the tab listener ignores positions 3 and 4.
     */
    private String[] mTitles = new String[]{"历史", "未读", "最近","",""};

    private void initData() {
        // A push-launched start carries BusinessKind, which clears that kind's pending push count;
        // a missing extra leaves all counts alone.
        if (getIntent().hasExtra("BusinessKind")) {
            int kind = getIntent().getIntExtra("BusinessKind", 0);
            BriradorNotify.MsgPushCount[kind] = 0;
        }
        lstMail.clear();
        mailAdapter = new MailAdapter(MatterMail.this, lstMail);
        lsvMail.setAdapter(mailAdapter);
        pageSize = 10;
        currentPage = startPage;
        // The first load asks for unread mail (value 0), starting from page 1.
        queryFlag = queryFlagArr[1]; //默认进来 读取未读的邮件 queryflagArr[1]

        for (int i = 0; i < mTitles.length; i++) {
            tl_tab.addTab(tl_tab.newTab().setText(mTitles[i]));
        }

        //让后两个空白标签不可点
        LinearLayout linearLayout = (LinearLayout) tl_tab.getChildAt(0);
        linearLayout.getChildAt(3).setClickable(false);
        linearLayout.getChildAt(4).setClickable(false);

        // Starts the first unread query; its response arrives through onHttpSuccess.
        runRunnable();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached on every resume, each replacing the previous one on the same
        // view.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        iv_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuE menu = MenuUtils.GetOAMenuUrl(ADD_MAIL);
                Intent intent = MenuUtils.GetWebviewIntent(MatterMail.this, menu);
                // A result is only requested from the sent-mail view, so onActivityResult
                // refreshes after composing only there.
                if (isGetSendMail) {
                    startActivityForResult(intent, ADD_MAIL);
                } else {
                    startActivity(intent);
                }
            }
        });

        txvTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the slide-out animation, then dismisses 500 ms later so it can finish; the
                // dismiss listener resets isPopWindowShowing and hides the gray overlay.
                if (isPopWindowShowing) {
                    popupWindow.getContentView().startAnimation(AnimationUtil.createOutAnimation(MatterMail.this, fromYDelta));
                    popupWindow.getContentView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                        }
                    }, 500);
                } else {
                    showPopupWindow(txvTopTitle);
                }
            }
        });

        // The gray overlay, shown behind the open popup, closes it on a tap with the same delayed
        // animation.
        gray_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPopWindowShowing) {
                    popupWindow.getContentView().startAnimation(AnimationUtil.createOutAnimation(MatterMail.this, fromYDelta));
                    popupWindow.getContentView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                        }
                    }, 500);
                }
            }
        });

        lsvMail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull up fetches currentPage, which already points past the last page received,
                // from the endpoint for the current mailbox.
                if (isGetSendMail) {
                    runRunnableSendedMail();
                } else {
                    runRunnable();
                }
            }
        });

        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty keyword only shows a toast and keeps the current list; otherwise
                // refreshData restarts at page 1, and the request reads the keyword from the field
                // itself.
                if (search_content.getText().toString().trim().isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    refreshData();
                }
                //返回值，如果为true，表示这个消息由这个listener完全处理，如果为false，表示Android会继续传播这个消息
                return true;
            }
        });

        lsvMail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position - 1 是因为列表头部占了位置0
                gotoMailDetail(position - 1);
            }
        });

        lsvMail.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Delete is offered only for inbox rows; the event is consumed either way, so a
                // long press never also counts as a click.
                if (!isGetSendMail) {
                    showConfirmDialog("提醒", "确定要删除吗", new OnDialogListener() {
                        @Override
                        public void confirm() {
                            // Subtracts 1 for the list header at position 0, as in the click
                            // handler.
                            deleteItemPosition = position - 1;
                            runRunnableDeleteMail(deleteItemPosition);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
                return true;
            }
        });

        iv_nail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runRunnableSetAllRead();
            }
        });

        tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each real tab sets its query flag and reloads from page 1; the blank tabs 3 and
                // 4 fall to default and do nothing.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        queryFlag = queryFlagArr[2];
                        refreshData();
                        break;
                    case 1:
                        queryFlag = queryFlagArr[1];
                        refreshData();
                        break;
                    case 2:
                        queryFlag = queryFlagArr[0];
                        refreshData();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void runRunnable() {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean();
        B_Matter_OA b_Matter_OA = new B_Matter_OA();
        requestBean.t = b_Matter_OA;

        // The keyword is re-read on every call, so paged requests use whatever text is in the
        // search field at that moment.
        keyWord = search_content.getText().toString().trim();
        requestBean.Data = b_Matter_OA.getMail(keyWord, pageSize, currentPage, queryFlag);
        mHttpTask.doRequest(requestBean);
    }

    private void runRunnableDeleteMail(int position) {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean();
        B_Matter_OA b_Matter_OA = new B_Matter_OA();
        requestBean.t = b_Matter_OA;

        // The position must be a valid index into lstMail; it comes from the long-press row minus
        // the header.
        requestBean.Data = b_Matter_OA.deleteMail(lstMail.get(position).ID);
        mHttpTask.doRequest(requestBean);
    }

    private void runRunnableSetAllRead() {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean();
        B_Matter_OA b_Matter_OA = new B_Matter_OA();
        requestBean.t = b_Matter_OA;
        requestBean.Data = b_Matter_OA.setMailAllReaded();
        mHttpTask.doRequest(requestBean);
    }

    private void runRunnableSendedMail() {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Matter_OA b_Matter_OA = new B_Matter_OA();
        requestBean.t = b_Matter_OA;

        keyWord = search_content.getText().toString().trim();
        requestBean.Data = b_Matter_OA.getSendedMail(keyWord, pageSize, currentPage);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String code) {
        super.onHttpSuccess(response, code);

        List ArrJson = null;
        // "-999" becomes a negative code whose summary is toasted before returning; "0000" becomes
        // 1 and the Record list is used.
        if (response.NWRespCode.equals("-999") || response.NWRespCode.equals("0000")) {
            if (response.NWRespCode.equals("-999")) {
                rc.Code = -999;
                rc.Summary = response.NWErrMsg;
            } else if (response.NWRespCode.equals("0000")) {
                rc.Code = 1;
                rc.Summary = response.NWErrMsg;
            }
        }
        if (rc.Code > 0) {
            ArrJson = response.Record;
        } else {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        // Both list codes return one record whose UnReadCount (0 if absent) and RecordList drive
        // the update.
        if (code.equals("2506") || code.equals("2507")) {
            JSONObject jsonObj = (JSONObject) ArrJson.get(0);
            if (jsonObj.containsKey("UnReadCount")) {
                UnReadCount = jsonObj.getInteger("UnReadCount");
            } else {
                UnReadCount = 0;
            }
            JSONArray jsonArray = jsonObj.getJSONArray("RecordList");
            // An empty page shows "no more" only if rows are already listed; on the first unread
            // load with nothing found, selecting tab 2 lets the tab listener reload as Recent.
            if (jsonArray == null || jsonArray.isEmpty()) {
                if (!lstMail.isEmpty()) {
                    toastShow("没有更多了", Toast.LENGTH_SHORT);
                }
                if (isFirstLoad && queryFlag == queryFlagArr[1] && !isGetSendMail) {
                    queryFlag = queryFlagArr[0];
                    tl_tab.getTabAt(2).select();
                }
            } else {
                for (Object object : jsonArray) {
                    JSONObject jo = (JSONObject) object;
                    OAMailE mail = JSON.parseObject(jo.toJSONString(), OAMailE.class);
                    lstMail.add(mail);
                }
                // The page number advances only after a non-empty page, so an empty page is
                // requested again on the next pull up.
                currentPage++;

                // In the unread view, exactly one mail on first load opens directly, and tab 1 is
                // selected so the strip matches the unread query.
                if (queryFlag == queryFlagArr[1]) {     // 未读
                    if (isFirstLoad && lstMail.size() == 1 && !isGetSendMail) {
                        gotoMailDetail(0);
                    }
                    tl_tab.getTabAt(1).select();
                }
            }

            bindData();
        } else if (code.equals("2536")) {       // 删除邮件
            // The server reports delete failure with a negative Code and a Summary message; on
            // success the row stored at deleteItemPosition is removed locally without reloading.
            if (((JSONObject) ArrJson.get(0)).getInteger("Code") < 0) {
                toastShow(((JSONObject) ArrJson.get(0)).getString("Summary"), Toast.LENGTH_SHORT);
            } else {
                lstMail.remove(deleteItemPosition);
                if (queryFlag == queryFlagArr[1]) {     // 未读邮件
                    UnReadCount--;
                }
                bindData();
            }
        } else if (code.equals("2541")) {       // 清除未读
            if (((JSONObject) ArrJson.get(0)).getInteger("Code") < 0) {
                toastShow(((JSONObject) ArrJson.get(0)).getString("Summary"), Toast.LENGTH_SHORT);
            } else {
                // After mark-all-read the unread view empties, while other views just flip IsRead
                // 0 to 1 on the rows already loaded, with no new request.
                if (queryFlag == queryFlagArr[1]) {
                    lstMail.clear();
                } else {
                    for (OAMailE mail : lstMail) {
                        if (mail.IsRead == 0) {
                            mail.IsRead = 1;
                        }
                    }
                }
                UnReadCount = 0;
                bindData();
            }
        }
    }

    @Override
    public void onHttpFinish() {
        // The loading dialog and the pull indicator close 500 ms after any request finishes,
        // success or not.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                lsvMail.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Every list change ends here: the adapter is notified, the first-load flag is cleared, and
     * the empty-state view shows only when lstMail has no rows.
     */
    private void bindData() {
        mailAdapter.notifyDataSetChanged();
        if (isFirstLoad) {
            isFirstLoad = false;
        }

        if (lstMail.isEmpty()) {
            lnlNoMail.setVisibility(View.VISIBLE);
        } else {
            lnlNoMail.setVisibility(View.GONE);
        }
    }

    private void refreshData() {
        // The list is cleared and the adapter notified before the request, so old rows vanish at
        // once; the page resets to startPage.
        lstMail.clear();
        mailAdapter.notifyDataSetChanged();
        currentPage = startPage;
        if (isGetSendMail) {
            lnlUnRead.setVisibility(View.GONE);
            runRunnableSendedMail();
        } else {
            runRunnable();
        }
    }

    /**
     * Menu 14 is the detail page; for history (queryFlag 1) with mail ID 37 the URL gains
     * "&ID=37&IsHistoryArchive=1", otherwise only "&ID=37".
     */
    private void gotoMailDetail(int position) {
        MenuE menu = MenuUtils.GetOAMenuUrl(14);    // 进入14显示详情
        if (queryFlag == 1) {        // 历史邮件
            menu.WebURL = menu.WebURL + "&ID=" + lstMail.get(position).ID + "&IsHistoryArchive=1";
        } else {
            menu.WebURL = menu.WebURL + "&ID=" + lstMail.get(position).ID;
        }

        Log.d("OMG123",menu.WebURL);

        Intent intent = MenuUtils.GetWebviewIntent(MatterMail.this, menu);

        // Only inbox unread detail is opened for a result, so returning from it reloads the unread
        // list.
        if (queryFlag == queryFlagArr[1] && !isGetSendMail) {
            startActivityForResult(intent, UNREAD_DETAIL);
        } else {
            startActivity(intent);
        }

        // Marks the row read locally and lowers UnReadCount, so the unread marker is already gone
        // when the detail page closes.
        if (position < lstMail.size() && lstMail.get(position).IsRead == 0) {
            UnReadCount--;
            lstMail.get(position).IsRead = 1;       // 添加上这句，从详情页面返回后就能看到已读了
        }
        bindData();
    }

    /**
     * Builds a new popup on each open, then measures it, shows it under the title and slides it
     * in.
     */
    private void showPopupWindow(View parent) {

        View contentView = this.getLayoutInflater().inflate(R.layout.basic_pop_menu_mattermail, null);

        popupWindow = new Solve7PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        TextView txvPop0 = (TextView) contentView.findViewById(R.id.mattermail_pop_0);
        TextView txvPop1 = (TextView) contentView.findViewById(R.id.mattermail_pop_1);

        ImageView ivPopReceive = (ImageView)contentView.findViewById(R.id.iv_pop_right_receive);
        ImageView ivPopSend = (ImageView)contentView.findViewById(R.id.iv_pop_right_send);

        //标记当前所在的信箱
        if(txvTopTitle.getText().toString().trim().equals("发件箱")){
            ivPopReceive.setVisibility(View.GONE);
            ivPopSend.setVisibility(View.VISIBLE);
        }else if(txvTopTitle.getText().toString().trim().equals("收件箱")){
            ivPopReceive.setVisibility(View.VISIBLE);
            ivPopSend.setVisibility(View.GONE);
        }

        txvPop0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The flag is set before refreshData so that the reload goes to the matching
                // mailbox request.
                isGetSendMail = false;
                txvTopTitle.setText("收件箱");
                tl_tab.setVisibility(View.VISIBLE);
                refreshData();
            }
        });
        txvPop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                isGetSendMail = true;
                txvTopTitle.setText("发件箱");
                tl_tab.setVisibility(View.GONE);
                refreshData();
            }
        });

        gray_layout.setVisibility(View.VISIBLE);

        // 需要在show之前 不然未初始化的话会获得0
        int popHeight = Utils.getMeasureWH(contentView)[1];

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // popWindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isPopWindowShowing = false;
                gray_layout.setVisibility(View.GONE);
            }
        });


        /* 在这里可以实现控制显示的位置，可以传递坐标进来 */
        popupWindow.showAsDropDown(parent, 0, 0);

        // Starts the slide above the anchor by the popup height plus 50; a popup 300 px tall
        // starts at -350.
        fromYDelta = -popHeight - 50;
        popupWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(MatterMail.this, fromYDelta));
        isPopWindowShowing = true;
    }


    /**
     * Binds OAMailE rows to list item views and gives each sender name a stable avatar from a
     * fixed set.
     */
    public class MailAdapter extends ArrayAdapter<OAMailE> {
        List<OAMailE> lst;
        private LayoutInflater INFLATER;
        //头像图标
        private int[] userIconArr = new int[]{R.drawable.user_icon_0, R.drawable.user_icon_1, R.drawable.user_icon_2, R.drawable.user_icon_3,
                R.drawable.user_icon_4, R.drawable.user_icon_5, R.drawable.user_icon_6, R.drawable.user_icon_7, R.drawable.user_icon_8, R.drawable.user_icon_9};
        /**
         * iconIndex counts distinct sender names; userImg remembers each name's index, so the 12th
         * new name gets index 11, which modulo 10 picks icon 1.
         */
        private int iconIndex = 0;
        private HashMap<String, Integer> userImg = new HashMap<String, Integer>();

        public MailAdapter(Context context, List<OAMailE> lst) {
            super(context, 0, lst);
            this.lst = lst;
            INFLATER = LayoutInflater.from(context);
        }

        private class ViewHolder {
            public CheckBox ckbSel;
            public TextView txvTitle, txvUser, txvShare, txvDate, txvContent;
            public ImageView imvUser, imvUnRead;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OAMailE item = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_matter_oa_mail, parent, false);
                holder = new ViewHolder();
                // The holder is stored under the layout id as the tag key, and the same key is
                // used to read it back when a view is recycled.
                convertView.setTag(R.layout.basic_list_item_matter_oa_mail, holder);
                holder.ckbSel = (CheckBox) convertView.findViewById(R.id.ckbSel);
                holder.imvUnRead = (ImageView) convertView.findViewById(R.id.imvUnRead);
                holder.txvUser = (TextView) convertView.findViewById(R.id.txvUser);
                holder.imvUser = (ImageView) convertView.findViewById(R.id.imvUser);
                holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
                holder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
                holder.txvContent = (TextView) convertView.findViewById(R.id.txvContent);
                holder.txvShare = (TextView) convertView.findViewById(R.id.txvShare);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_matter_oa_mail);
            }

            holder.ckbSel.setVisibility(View.GONE);
            // The unread dot shows only for unread inbox rows; sent mail never shows it.
            holder.imvUnRead.setVisibility(item.IsRead == 0 && !isGetSendMail ? View.VISIBLE : View.GONE);
            holder.txvShare.setText(item.IsShare == 2 ? "抄送" : "主送");
            holder.txvShare.setVisibility(isGetSendMail ? View.GONE : View.VISIBLE);

            // Chinese names keep their last 2 characters and others their last 5, so "Alexander"
            // shows "ander"; a name shorter than that throws, and the full name is shown instead.
            try {       // 处理名字截取的问题
                if(Utils.hasChineseChar(item.CreateUserName)){
                    holder.txvUser.setText(item.CreateUserName.substring(item.CreateUserName.length() - 2, item.CreateUserName.length()));
                }else{
                    holder.txvUser.setText(item.CreateUserName.substring(item.CreateUserName.length() - 5, item.CreateUserName.length()));
                }
            } catch (StringIndexOutOfBoundsException e) {
                holder.txvUser.setText(item.CreateUserName);
            }

            if (userImg.containsKey(item.CreateUserName)) {
                holder.imvUser.setImageResource(userIconArr[userImg.get(item.CreateUserName) % (userIconArr.length)]);
            } else {
                holder.imvUser.setImageResource(userIconArr[iconIndex % (userIconArr.length)]);
                userImg.put(item.CreateUserName, iconIndex);
                iconIndex++;
            }

            holder.txvTitle.setText(item.Title);
            holder.txvDate.setText(item.CreateDateTimeDisplayStr);
            holder.txvContent.setText(item.Content);

            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload from page 1 whatever resultCode is returned.
        if (requestCode == ADD_MAIL) {              // 从发件箱写完新邮件后刷新
            refreshData();
        } else if (requestCode == UNREAD_DETAIL) {
            refreshData();      // 从未读邮件详情返回后刷新
        }
    }
}
