/*
 * Lets the user pick a house, optionally with a customer, either by walking a house tree or by
 * typing a keyword, and returns the pick to the caller as a result Intent. Startup requests the
 * tree under the stored precinct; the first tree response fills the left list, which auto-selects
 * a leaf and so requests that leaf's children for the right pane. Tapping right-pane cells drills
 * deeper until a node whose ResKind is in a fixed set, which starts a customer search for that
 * house. Search responses are routed by isKeySearchMode either to a pick-or-choose step or to the
 * keyword list, and both end in onSelected, which sets the result and finishes. All calls go
 * through mHttpTask, answer in onHttpSuccess keyed by a response name, and close the loading
 * dialog shortly after each call ends.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeHouseTreeE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSearchE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChargeSearchByHouseTreeActivity extends ChargeBaseActivity {
    private ImageView imvBack;
    private EditText edtSearch;
    private ImageView imvSearchReset;
    private ListView lsvKeySearchResult;
    private Button btnAction;

    //房产树相关
    private TextView txvHouseTreePathAsPrecinct;
    private TextView txvHouseTreePathAsHouse;
    private ListView lsvLeft;
    private RecyclerView lsvRight;

    //关键字搜索相关
    private List<ChargeSearchE> lstResult;
    private SearchResultAdapter adpResult;

    /**
     * True only until the first house tree response is bound. That one response fills the left
     * list, and every later tree response replaces the right pane.
     */
    private boolean isBindLeft;
    /**
     * Decides where a "2016" response goes: true sends it to the keyword list, false to
     * bindSearchResult. It is set when each search is sent, so it follows the most recent search
     * rather than the response itself.
     */
    private boolean isKeySearchMode;
    /**
     * Node whose tree or customers were last requested. bindData builds the path label from its
     * HouseName, and an empty customer search returns its ID and ResName.
     */
    private ChargeHouseTreeE nowHouse;
    private final int SEARCH_BY_KEYWORD = 1;
    /**
     * Page sent with keyword searches. It is set back to 0 when resetPage is true, so with
     * pageSize 50 a fresh keyword asks for the first 50 matches.
     */
    private int pageIndex = 0;
    private final int pageSize = 50 ;

    private B_Charge bllOn;

    /**
     * Only controls whether btnAction is shown. That button returns the whole precinct with
     * IsPrecinct set.
     */
    private boolean isSelectPrecinct = false ;

    /**
     * Kept in a field so finish can remove the delayed post and run the dismissal at once.
     */
    private Runnable onHttpFinishCallBack = new Runnable() {
        @Override
        public void run() {
            dialogDismiss();
        }
    };

    @Override
    protected void initView() {
        setStatusBar(Color.parseColor("#eeeeee"), true);

        imvBack = (ImageView) findViewById(R.id.imvBack);
        edtSearch = (EditText) findViewById(R.id.edtSearch);

        // setRawInputType changes only the content type, so a numeric keypad is offered while the
        // field's key handling stays as it was.
        edtSearch.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        imvSearchReset = (ImageView) findViewById(R.id.imvSearchReset);
        txvHouseTreePathAsPrecinct = (TextView) findViewById(R.id.txvHouseTreePathAsPrecinct);
        txvHouseTreePathAsHouse = (TextView) findViewById(R.id.txvHouseTreePathAsHouse);
        btnAction = (Button) findViewById(R.id.btnAction);
        lsvLeft = (ListView) findViewById(R.id.lsvLeft);
        lsvRight = (RecyclerView) findViewById(R.id.lsvRight);
        LinearLayoutManager layoutManage = new LinearLayoutManager(mActivity);
        lsvRight.setLayoutManager(layoutManage);

        lsvKeySearchResult = (ListView) findViewById(R.id.lsvKeySearchResult);
        lstResult = new ArrayList<>();
        // The adapter holds this same list object, which bindKeySearchResult refills in place, so
        // notifyDataSetChanged is enough to show new rows.
        adpResult = new SearchResultAdapter(mActivity, lstResult, edtSearch);
        lsvKeySearchResult.setAdapter(adpResult);
        lsvKeySearchResult.setVisibility(View.GONE);
        isKeySearchMode = false;
    }

    @Override
    protected void initData() {
        btnAction.setVisibility(isSelectPrecinct ? View.VISIBLE : View.GONE);

        bllOn = new B_Charge();
        // Must be true before the first tree request so that its response is bound to the left
        // list.
        isBindLeft = true;

        // The root node is built from the stored precinct, with HouseName equal to ResName. The
        // first path label is therefore just the precinct name, with an empty house part.
        nowHouse = new ChargeHouseTreeE();
        nowHouse.ID = LocalStoreSingleton.getInstance().getPrecinctID();
        nowHouse.ResName = LocalStoreSingleton.getInstance().getPrecinctName();
        nowHouse.HouseName = nowHouse.ResName;
        runRunnableGetHouseTree(nowHouse);
    }

    @Override
    protected void initListener() {
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit sends a new keyword search from page 0. A blank keyword sends nothing
                // and empties the list, which also hides it.
                String keyword = edtSearch.getText().toString().trim();
                if (!keyword.isEmpty()) {
                    imvSearchReset.setVisibility(View.VISIBLE);
                    runRunnableSearchCustomerAndHouse(keyword, true);
                } else {
                    imvSearchReset.setVisibility(View.GONE);
                    bindKeySearchResult(new ArrayList<ChargeSearchE>());
                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes the editor action after closing the keyboard.
                PublicFunction.closeKeyBoard(mActivity);
                return true;
            }
        });
        imvSearchReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with a blank keyword, which hides the
                // reset icon and empties the result list.
                mHttpTask.cancelAllRequests();
                edtSearch.setText("");
            }
        });
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the precinct itself: customer 0 with an empty name, the precinct ID and
                // name, and IsPrecinct true.
                onSelected(0, "", LocalStoreSingleton.getInstance().getPrecinctID(), LocalStoreSingleton.getInstance().getPrecinctName(), true);
            }
        });
        // Fired by the left adapter's select, including the automatic pick in bindLeftView. The
        // node's children always land in the right pane, because isBindLeft is already false by
        // then.
        onLeftClick = new HouseTreeLeftAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeHouseTreeE entity) {
                nowHouse = entity;
                runRunnableGetHouseTree(entity);
            }
        };
        onRightClick = new HouseTreeRightAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeHouseTreeE entity) {
                nowHouse = entity;
                // A ResKind of "5" to "9" ends the drill-down and searches the node's customers.
                // Any other kind loads its children, which replace the right pane again.
                if(Arrays.asList(new String[]{"5", "6", "7", "8", "9"}).contains(nowHouse.ResKind)){
                    runRunnableSearchCustomerAndHouse(nowHouse);
                }else{
                    runRunnableGetHouseTree(nowHouse);
                }
            }
        };
        lsvKeySearchResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PublicFunction.closeKeyBoard(mActivity);
                // Returning false lets the list still scroll and receive row taps after the
                // keyboard closes.
                return false;
            }
        });
        adpResult.setOnActionListener(new SearchResultAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeSearchE entity) {
                onSelected(entity.CustomerID, entity.CustomerName, entity.HouseID, entity.HouseName);
            }
        });
    }

    private HouseTreeLeftAdapter.OnActionListener onLeftClick;
    private HouseTreeRightAdapter.OnActionListener onRightClick;

    /**
     * Unlike the two searches, this cancels no earlier request before sending, and it shows the
     * loading message.
     */
    private void runRunnableGetHouseTree(ChargeHouseTreeE houseE) {
        showLoadingMessage();

        BaseRequestBean request = new BaseRequestBean();
        request.t = bllOn;
        request.Data = bllOn.getHouseTree(houseE.ID);

        mHttpTask.doRequest(request);
    }

    /**
     * Tree-driven search: the first 20 customers of one house, with no keyword. Clearing key mode
     * sends the response to bindSearchResult.
     */
    private void runRunnableSearchCustomerAndHouse(ChargeHouseTreeE houseE) {
        mHttpTask.cancelAllRequests();
        isKeySearchMode = false;
        showLoadingMessage();

        BaseRequestBean request = new BaseRequestBean();
        request.t = bllOn;
        request.Data = bllOn.searchCustomerAndHouse(0, 20, null, houseE.ID);

        mHttpTask.doRequest(request);
    }

    /**
     * Keyword search over the whole precinct, with 0 passed as the house ID. No loading message is
     * shown for it.
     */
    private void runRunnableSearchCustomerAndHouse(String keyword, boolean resetPage) {
        // Pending requests are cancelled before the flag changes, because the flag, not the
        // request, decides where a "2016" response is bound.
        mHttpTask.cancelAllRequests();
        isKeySearchMode = true;
        if (resetPage) pageIndex = 0;

        BaseRequestBean request = new BaseRequestBean();
        request.t = bllOn;
        request.Data = bllOn.searchCustomerAndHouse(pageIndex, pageSize, keyword, 0);

        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String b200Name) {
        super.onHttpSuccess(responseData, b200Name);
        List<ChargeHouseTreeE> lstHouse = new ArrayList<>();
        List<ChargeSearchE> lstResult = new ArrayList<>();
        // Record is turned back into JSON text and parsed into typed entities. A null or empty
        // Record binds an empty list, so the views still refresh.
        if (b200Name.equals("2050")) {
            List tempList = responseData.Record;
            if (tempList == null || tempList.isEmpty()) {
                lstHouse = new ArrayList<>();
            } else {
                lstHouse = JSON.parseArray(tempList.toString(), ChargeHouseTreeE.class);
            }
            bindData(lstHouse);
        } else if (b200Name.equals("2016")) {
            List tempList = responseData.Record;
            if (tempList == null || tempList.isEmpty()) {
                lstResult = new ArrayList<>();
            } else {
                lstResult = JSON.parseArray(tempList.toString(), ChargeSearchE.class);
            }
            // Picks the target by the mode of the last search sent.
            if (!isKeySearchMode)
                bindSearchResult(lstResult);
            else
                bindKeySearchResult(lstResult);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String b200Name) {
        if(b200Name.equals("2050")){
            //-901时按空的房产树绑定
            if(responseData != null && "-901".equals(responseData.NWRespCode)){
                bindData(new ArrayList<ChargeHouseTreeE>());
                return;
            }
        }
        // Every other failure goes to the base handling, including a "2050" response that is null
        // or carries any other code.
        super.onHttpFailure(responseData, b200Name);
    }

    @Override
    public void onHttpFinish() {
        // Dismissal waits 500 ms after each call ends instead of happening at once.
        mHandler.postDelayed(onHttpFinishCallBack, 500);
    }

    @Override
    public void finish() {
        // Drops the pending delayed dismissal and runs it right away, so the dialog is closed
        // before the activity finishes.
        mHandler.removeCallbacks(onHttpFinishCallBack);
        onHttpFinishCallBack.run();
        PublicFunction.closeKeyBoard(mActivity);
        super.finish();
    }

    private void bindData(List<ChargeHouseTreeE> lstHouse) {
        // Example: "Garden->B1->U2" becomes "Garden > B1 > U2", split at the first separator into
        // "Garden" and " > B1 > U2". The house part keeps its leading separator. A name without
        // "->" goes wholly to the precinct label.
        String houseStr = nowHouse.HouseName.replace("->", " > ");
        String precinctStr = houseStr;
        String houseTreeStr = "";
        if (houseStr.contains(" > ")) {
            int index = houseStr.indexOf(" > ");
            precinctStr = houseStr.substring(0, index); //小区名
            houseTreeStr = houseStr.substring(index, houseStr.length());
        }
        txvHouseTreePathAsPrecinct.setText(precinctStr);
        txvHouseTreePathAsHouse.setText(houseTreeStr);

        if (isBindLeft) {
            isBindLeft = false;
            bindLeftView(lstHouse);
        } else {
            bindRightView(lstHouse);
        }
    }

    private void bindLeftView(List<ChargeHouseTreeE> lstHouse) {
        // Passing -1L resets the static selection, so no leaf from an earlier tree stays
        // highlighted.
        HouseTreeLeftAdapter adapter = new HouseTreeLeftAdapter(mActivity, lstHouse, -1L);
        // The listener must be set before the select call below, or the automatic pick would not
        // load the right pane.
        adapter.setOnActionListener(onLeftClick);
        lsvLeft.setAdapter(adapter);
        // Auto-selects the first node, or its first child when it has children. For [B1{U1,U2},
        // B2] that is U1. Going through select fires onLeftClick, so the right pane loads. An
        // empty list selects nothing and leaves the right pane as it was.
        if (lstHouse != null && !lstHouse.isEmpty()) {
            if (lstHouse.get(0).lsChild == null || lstHouse.get(0).lsChild.isEmpty())
                adapter.select(lstHouse.get(0));
            else
                adapter.select(lstHouse.get(0).lsChild.get(0));
        }
    }

    private void bindRightView(List<ChargeHouseTreeE> lstHouse) {
        // Top-level, non-grid adapter. Its getItemCount chooses between a grouped layout and one
        // flat grid.
        HouseTreeRightAdapter adapter = new HouseTreeRightAdapter(mActivity, lstHouse, false);
        adapter.setOnActionListener(onRightClick);
        lsvRight.setAdapter(adapter);
    }

    private void bindSearchResult(List<ChargeSearchE> lstData) {
        // An empty result returns the house with customer 0 and an empty name. A single row is
        // returned directly. Two or more rows open a chooser labelled with name and trimmed type.
        if (lstData == null || lstData.isEmpty()) {
            onSelected(0, "", nowHouse.ID, nowHouse.ResName);
        } else if (lstData.size() == 1) {
            onSelected(lstData.get(0).CustomerID, lstData.get(0).CustomerName, lstData.get(0).HouseID, lstData.get(0).HouseName);
        } else {
            ItemAlertDialog.ItemBuilder alert = new ItemAlertDialog.ItemBuilder(mActivity);
            alert.addTitle("请选择");
            for (final ChargeSearchE data : lstData) {
                alert.addItem(data.CustomerName + " (" + data.CustomerTypeName.trim() + ")", new ItemAlertDialog.ItemBuilder.Callback() {
                    @Override
                    public void onItemClick(String which) {
                        onSelected(data.CustomerID, data.CustomerName, data.HouseID, data.HouseName);
                    }
                });
            }
            alert.show();
        }
    }

    private void bindKeySearchResult(List<ChargeSearchE> lstData) {
        lstResult.clear();
        lstResult.addAll(lstData);
        adpResult.notifyDataSetChanged();
        // Also checks the keyword, so a response that arrives after the field was cleared leaves
        // the list hidden.
        lsvKeySearchResult.setVisibility(!edtSearch.getText().toString().trim().isEmpty()
                && !lstResult.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onSelected(long customerID, String customerName, long houseID, String houseName) {
        onSelected(customerID, customerName, houseID, houseName, false);
    }

    /**
     * Sets RESULT_OK with the five extras and finishes. The finish override also closes the dialog
     * and keyboard.
     */
    private void onSelected(long customerID, String customerName, long houseID, String houseName, boolean isPrecinct) {
        Intent intent = new Intent();
        intent.putExtra("CustomerID", customerID);
        intent.putExtra("CustomerName", customerName);
        intent.putExtra("HouseID", houseID);
        intent.putExtra("HouseName", houseName);
        intent.putExtra("IsPrecinct", isPrecinct);//选小区的时候 返回标识。
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 forwards a pick returned by another activity, reading the same four
        // extras with 0 as the default for both IDs.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    onSelected(
                            data.getLongExtra("CustomerID", 0),
                            data.getStringExtra("CustomerName"),
                            data.getLongExtra("HouseID", 0),
                            data.getStringExtra("HouseName")
                    );
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.a_charge_search_by_house_tree;
    }

    /**
     * Left tree list. A node with children is drawn as a non-clickable group header with its
     * children in a nested list, and a leaf is drawn as a clickable row. Selection is static state
     * shared by every instance, so one leaf is highlighted across the top list and all nested
     * lists.
     */
    private static class HouseTreeLeftAdapter extends BaseAdapter {
        /**
         * Only the three-argument constructor sets this, i.e. the top-level adapter. A select from
         * any nested level refreshes the top list, which rebuilds the nested adapters and redraws
         * the highlight.
         */
        private static HouseTreeLeftAdapter adpParent;
        private static long selectedHouseID = -1L;
        private Context context;
        private LayoutInflater inflater;
        private List<ChargeHouseTreeE> list;
        private OnActionListener listener;

        public HouseTreeLeftAdapter(Context context, List<ChargeHouseTreeE> list, long houseID) {
            this.context = context;
            this.list = list;
            adpParent = this;
            selectedHouseID = houseID;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Used for nested lists; it leaves adpParent and selectedHouseID untouched.
         */
        public HouseTreeLeftAdapter(Context context, List<ChargeHouseTreeE> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ChargeHouseTreeE entity = list.get(position);
            HouseTreeLeftAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_list_item_charge_search_house_tree_left, null);
                holder = new HouseTreeLeftAdapter.ViewHolder();
                holder.txvName = (TextView) convertView.findViewById(R.id.txvName);
                holder.lsvChild = (FullSizeListView) convertView.findViewById(R.id.lsvChild);
                convertView.setTag(holder);
            } else {
                holder = (HouseTreeLeftAdapter.ViewHolder) convertView.getTag();
            }
            holder.txvName.setText(entity.ResName);
            // Group header: small grey text and a minimum height of 0. The null click listener
            // clears one left over from a reused leaf row.
            if (entity.lsChild != null && !entity.lsChild.isEmpty()) {
                holder.txvName.setTextColor(Color.parseColor("#666666"));
                holder.txvName.setBackgroundColor(Color.parseColor("#E2E2E2"));
                holder.txvName.setTextSize(12);
                holder.txvName.setMinHeight(0);

                bindChild(holder.lsvChild, entity.lsChild, listener);
                holder.lsvChild.setVisibility(View.VISIBLE);
                holder.txvName.setOnClickListener(null);
            } else {
                // The highlight is decided by comparing against the shared selectedHouseID, not
                // per adapter.
                if (entity.ID == selectedHouseID) {
                    holder.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
                    holder.txvName.setBackgroundColor(Color.WHITE);
                } else {
                    holder.txvName.setTextColor(Color.parseColor("#666666"));
                    holder.txvName.setBackgroundColor(0x00000000);
                }
                holder.txvName.setTextSize(16);
                holder.txvName.setMinHeight(Utils.dp2px(context, 50));

                holder.lsvChild.setVisibility(View.GONE);
                holder.txvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        select(list.get(position));
                    }
                });
            }
            return convertView;
        }

        /**
         * Order: record the ID, redraw the top-level list, then tell the listener, which loads the
         * node's children.
         */
        public void select(ChargeHouseTreeE entity) {
            selectedHouseID = entity.ID;
            if (adpParent != null)
                adpParent.notifyDataSetChanged();
            if (listener != null)
                listener.onContentClick(entity);
        }

        public void setOnActionListener(OnActionListener listener) {
            this.listener = listener;
        }

        /**
         * Each nested adapter gets the same listener, so a leaf tap at any depth reaches
         * onLeftClick.
         */
        private void bindChild(FullSizeListView lsvChild, List<ChargeHouseTreeE> lstData, OnActionListener listener) {
            HouseTreeLeftAdapter adapter = new HouseTreeLeftAdapter(context, lstData);
            adapter.setOnActionListener(listener);
            lsvChild.setAdapter(adapter);
        }

        private class ViewHolder {
            public FullSizeListView lsvChild;
            public TextView txvName;
        }

        public interface OnActionListener {
            void onContentClick(ChargeHouseTreeE node);
        }
    }

    /**
     * Right pane. The top-level adapter, not in grid mode, shows rows made of a title and a
     * three-column grid. The grid-mode adapters inside render single cells, and taps on those
     * cells go to the top adapter's listener.
     */
    private static class HouseTreeRightAdapter extends RecyclerView.Adapter {
        private Context context;
        private LayoutInflater inflater;
        private boolean isGridMode;
        private List<ChargeHouseTreeE> list;
        private OnActionListener listener;

        public HouseTreeRightAdapter(Context context, List<ChargeHouseTreeE> list, boolean isGridMode) {
            this.context = context;
            this.list = list;
            this.isGridMode = isGridMode;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = inflater.inflate(R.layout.basic_list_item_charge_search_house_tree_right, viewGroup, false);
            RecyclerView.ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final ChargeHouseTreeE entity = list.get(position);
            if (isGridMode) {
                holder.txvName.setBackgroundResource(R.drawable.charge_search_by_house_tree_right_grid_item);
                holder.txvName.setTextColor(Color.parseColor("#666666"));
                holder.txvName.setText(entity.ResName);
                holder.txvName.setVisibility(View.VISIBLE);
                holder.gvChild.setVisibility(View.GONE);
            } else {
                holder.txvName.setBackgroundResource(R.drawable.charge_search_by_house_tree_right_grid_title);
                holder.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
                // At position 0 this means a flat list, as getItemCount returns 1 in that case.
                // A later leaf in a grouped list is shown as a single cell of its own.
                if (entity.lsChild == null || entity.lsChild.isEmpty()) {
                    holder.txvName.setVisibility(View.GONE);
                    bindChild(holder.gvChild, position == 0 ? list : Arrays.asList(entity));
                } else {
                    holder.txvName.setText(entity.ResName);
                    holder.txvName.setVisibility(View.VISIBLE);
                    bindChild(holder.gvChild, entity.lsChild);
                }
                holder.gvChild.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Example: [B1{...}, B2{...}] gives 2 rows, each titled with its children in a grid.
            // [R101, R102, R103] with no children gives 1 row whose grid holds all three. An empty
            // list gives 0 rows.
            if(isGridMode || list == null || list.isEmpty() || (list.get(0).lsChild != null && !list.get(0).lsChild.isEmpty())){
                return list.size();
            }else{
                //无子节点时整个列表放在一个网格项中展示
                return 1 ;
            }
        }

        public ChargeHouseTreeE getItem(int position) {
            return list.get(position);
        }

        public void setOnActionListener(OnActionListener listener) {
            this.listener = listener;
        }

        private void bindChild(final RecyclerView gv, List<ChargeHouseTreeE> lstData) {
            // The child adapter is in grid mode and gets no listener of its own, because cell taps
            // are handled by the touch listener below.
            HouseTreeRightAdapter adpChild = new HouseTreeRightAdapter(context, lstData, true);
            gv.setAdapter(adpChild);
            gv.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null)
                        listener.onContentClick(((HouseTreeRightAdapter) gv.getAdapter()).getItem(position));
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView gvChild;
            public TextView txvName;

            public ViewHolder(View view) {
                super(view);
                // Holders are marked non-recyclable, so a row's grid and its touch listener are
                // not reused for another row.
                setIsRecyclable(false);
                txvName = (TextView) view.findViewById(R.id.txvName);
                gvChild = (RecyclerView) view.findViewById(R.id.gvChild);

                GridLayoutManager layoutManage = new GridLayoutManager(context, 3);
                gvChild.setLayoutManager(layoutManage);

                // 2.5 dp on each side of every cell gives 5 dp between neighbouring cells and 10
                // dp below each row of cells.
                gvChild.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(context, 2.5f), Utils.dp2px(context, 10)));
            }
        }

        public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
            private int spaceH;
            private int spaceV;

            public SpaceItemDecoration(int spaceH, int spaceV) {
                this.spaceH = spaceH;
                this.spaceV = spaceV;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Applied to every cell the same way, so the outer edges also get 2.5 dp, and no
                // space is added above cells.
                outRect.left = outRect.right = spaceH;
                outRect.bottom = spaceV;
            }
        }

        public interface OnActionListener {
            void onContentClick(ChargeHouseTreeE node);
        }
    }

    /**
     * Keyword result list. It reads the current keyword from edtSearch each time a row is drawn,
     * so matches in name, house and help input are highlighted against what is typed now.
     */
    private static class SearchResultAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ChargeSearchE> list;
        private EditText edtSearch;
        private OnActionListener listener;

        public SearchResultAdapter(Context context, List<ChargeSearchE> list, EditText edtSearch) {
            this.context = context;
            this.list = list;
            this.edtSearch = edtSearch;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ChargeSearchE entity = list.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_list_item_charge_search_keyword_result, null);
                holder = new ViewHolder();
                holder.lnlContent = (LinearLayout) convertView.findViewById(R.id.lnlContent);
                holder.txvCustomerName = (TextView) convertView.findViewById(R.id.txvCustomerName);
                holder.txvHouseName = (TextView) convertView.findViewById(R.id.txvHouseName);
                holder.txvHelpInput = (TextView) convertView.findViewById(R.id.txvHelpInput);
                holder.txvCustomerTypeName = (TextView) convertView.findViewById(R.id.txvCustomerTypeName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int highLightColor = context.getResources().getColor(R.color.text_action_bar_color);
            String keyword = edtSearch.getText().toString().trim();

            holder.txvCustomerName.setText(Utils.highLightKeyText(highLightColor, entity.CustomerName, keyword));
            holder.txvHouseName.setText(Utils.highLightKeyText(highLightColor, getHouseNameFormatStr(entity.HouseName), keyword));
            holder.txvHelpInput.setText(Utils.highLightKeyText(highLightColor, entity.HelpInput, keyword));

            // The help-input line is hidden when HelpInput is null or empty.
            holder.txvHelpInput.setVisibility(TextUtils.isEmpty(entity.HelpInput)? View.GONE:View.VISIBLE) ;
            holder.txvCustomerTypeName.setText(entity.CustomerTypeName.trim());

            // A new listener is attached on every draw with that row's entity, so a reused view
            // reports the row it now shows.
            holder.lnlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onContentClick(entity);
                }
            });
            return convertView;
        }

        public void setOnActionListener(OnActionListener listener) {
            this.listener = listener;
        }

        public interface OnActionListener {
            void onContentClick(ChargeSearchE entity);
        }

        private class ViewHolder {
            public LinearLayout lnlContent;
            public TextView txvCustomerName;
            public TextView txvCustomerTypeName;
            public TextView txvHelpInput;
            public TextView txvHouseName;

        }
    }
}
