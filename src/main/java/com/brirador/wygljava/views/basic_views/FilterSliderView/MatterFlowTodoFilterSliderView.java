/*
 * Provides a drawer side panel where the user picks one workflow to-do type from a searchable
 * list, and hands that choice back through OnActionDoneClickListener. setData fills two lists.
 * lstFilterType backs the adapter and is what the ListView shows. copylstFilterType is the full
 * set that searches run against. Typing in the search box runs TypeFilter, which rebuilds
 * lstFilterType from the copy. Tapping an item toggles the single selected ProcessName; the reset
 * button clears it and the apply button passes it to the listener.
 */
package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoTypeE;
import com.brirador.wygljava.views.basic_views.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 事务-工作流待办事项过滤器Slider
 *
 */
public class MatterFlowTodoFilterSliderView extends LinearLayout {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 类型listview
     */
    private ListView lsvFilterType;

    /**
     * Adapter over lstFilterType. It also owns the search filter and rebuilds copylstFilterType
     * when the list changes while no search is active.
     */
    private FilterTypeAdapter filterTypeAdapter;

    /**
     * 选中的事务类型
     */
    private String ProcessName = "";

    /**
     * 类型list数据源
     */
    private List<OAFlowTodoTypeE> lstFilterType = new ArrayList<>();

    /**
     * 类型list为搜索缓存数据源
     */
    private List<OAFlowTodoTypeE> copylstFilterType = new ArrayList<>();


    /**
     * 搜索view
     */
    private SearchView query;

    /**
     * 删除搜索按钮
     */
    private ImageButton clearSearch;

    /**
     * 重置按钮
     */
    private Button btnClear;

    /**
     * 应用按钮
     */
    private Button btnOk;


    /**
     * 按钮点击时事件listener
     */
    private OnActionDoneClickListener listener;


    /**
     * 当前activity
     */
    private Activity activity;

    /**
     * Callback fired by the apply button with the selected ProcessName. The value is an empty
     * string after a reset or a deselection.
     */
    public interface OnActionDoneClickListener {
        /**
         * @param selectedItem ：已选取的item
         */
        void onClick(String selectedItem);
    }

    /**
     * Every constructor runs init, so the layout, list and listeners exist whether the view is
     * created from code or from XML.
     */
    public MatterFlowTodoFilterSliderView(Context context) {
        super(context, null);
        init(context);
    }


    public MatterFlowTodoFilterSliderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }


    public MatterFlowTodoFilterSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflates the layout with this view as the root, looks up the children and binds the adapter.
     * initListener must run after the lookups, because it dereferences each of these views.
     */
    private void init(Context context) {
        this.context = context;

        View moduleView = LayoutInflater.from(context).inflate(R.layout.basic_view_matterflowtodo_filter_slider, this);

        lsvFilterType = (ListView) moduleView.findViewById(R.id.lsvFilterType);

        btnClear = (Button) moduleView.findViewById(R.id.btnClear);
        btnOk = (Button) moduleView.findViewById(R.id.btnOk);

        query = (SearchView) findViewById(R.id.query);
        // The cursor stays hidden until the search box is tapped (see its click listener), and the
        // keyboard's action key is set to search.
        query.setCursorVisible(false);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);

        // Replaces the field's initial list before the adapter is built. The adapter receives this
        // instance, so later code must clear and refill the list rather than reassign it.
        lstFilterType = new ArrayList<OAFlowTodoTypeE>();

        filterTypeAdapter = new FilterTypeAdapter(context);
        lsvFilterType.setAdapter(filterTypeAdapter);

        initListener();
    }

    private void initListener() {

        btnClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reset only clears the selection; the list and the search text stay as they are.
                // The refresh repaints every row unhighlighted.
                ProcessName = "";
                filterTypeAdapter.notifyDataSetChanged();
            }
        });

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty string, which starts
                // restoring the full list.
                query.getText().clear();
                query.setCursorVisible(false);
                // listener must already be set through setData or setOnActionDoneClickListener
                // before this button is pressed.
                listener.onClick(ProcessName);
            }
        });

        query.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                query.setCursorVisible(true);
            }
        });

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Every edit reruns the filter with the trimmed text, and its results arrive in
                // publishResults. The clear icon shows whenever the text is non-empty, even if it
                // is only whitespace.
                filterTypeAdapter.getFilter().filter(arg0.toString().trim());
                if (arg0.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        clearSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                query.getText().clear();
                query.setCursorVisible(false);
                // hideSoftKeyboard reads the activity stored by setData, so setData must have been
                // called first.
                hideSoftKeyboard();
            }
        });

        //Item点击事件
        lsvFilterType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected type again deselects it; tapping another type replaces the
                // selection. For example, with A selected, tapping A gives "" and tapping B gives
                // B. position indexes the currently filtered list.
                if (lstFilterType.get(position).ProcessName.equals(ProcessName)) {
                    ProcessName = "";
                } else {
                    ProcessName = lstFilterType.get(position).ProcessName;
                }
                filterTypeAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 过滤器宽度
     *
     * @param width 过滤器sliderview的宽度
     */
    public void setWidth(int width) {
        // The cast needs DrawerLayout params, so this works only once the view is a child of a
        // DrawerLayout.
        DrawerLayout.LayoutParams param = (DrawerLayout.LayoutParams) this.getLayoutParams();
        param.width = width;
        this.setLayoutParams(param);
    }

    /**
     * 设置过滤器数据
     *
     * @param lstItem     : 过滤器数据
     * @param activity    : 调用的activity
     * @param listener    : 按钮点击监听事件
     * @param SelectedItem : 默认选中的item
     */
    public void setData(List<OAFlowTodoTypeE> lstItem, Activity activity, OnActionDoneClickListener listener, String SelectedItem) {
        this.activity = activity;
        // SelectedItem is highlighted at the next repaint; an empty string means no selection.
        this.ProcessName = SelectedItem;//设置默认选中
        this.listener = listener;
        // Both lists are cleared and refilled rather than replaced, because the adapter holds a
        // reference to lstFilterType. The copy receives the same items, so a later search has the
        // full set to filter.
        lstFilterType.clear();
        copylstFilterType.clear();
        lstFilterType.addAll(lstItem);
        copylstFilterType.addAll(lstItem);
        filterTypeAdapter.notifyDataSetChanged();
    }


    public void setOnActionDoneClickListener(OnActionDoneClickListener listener) {
        this.listener = listener;
    }

    protected void hideSoftKeyboard() {
        // Skips hiding when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN. It also needs
        // a focused view to get the window token, and activity must be non-null.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null)
                ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * ArrayAdapter whose backing list is lstFilterType itself, so clearing or refilling that list
     * changes what is shown once a notify call follows.
     */
    private class FilterTypeAdapter extends ArrayAdapter<OAFlowTodoTypeE> {

        private LayoutInflater INFLATER;
        private Context context;
        private Filter filter;
        private boolean notiyfyByFilter;

        public FilterTypeAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, lstFilterType);
            INFLATER = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Replaces ArrayAdapter's built-in filter with TypeFilter, which is created once and
         * reused for every search.
         */
        @Override
        public android.widget.Filter getFilter() {
            if (filter == null) {
                filter = new TypeFilter(lstFilterType);
            }
            return filter;
        }

        private class TypeFilter extends android.widget.Filter {

            List<OAFlowTodoTypeE> oaFlowTodoTypeEs = null;

            public TypeFilter(List<OAFlowTodoTypeE> oaFlowTodoTypeEs) {
                this.oaFlowTodoTypeEs = oaFlowTodoTypeEs;
            }

            /**
             * Android runs this on a worker thread. Empty input returns the whole copy. Otherwise
             * each item whose ProcessName contains the trimmed, lower-cased text is kept, in copy
             * order. For example, with types "ab" and "bc" and input "c", only "bc" is returned.
             */
            @Override
            protected FilterResults performFiltering(CharSequence sequence) {
                FilterResults filterResults = new FilterResults();

                //如果原始数据源为null, 则需要初始化
                if (oaFlowTodoTypeEs == null) {
                    oaFlowTodoTypeEs = new ArrayList<OAFlowTodoTypeE>();
                }

                // 如果没有搜索内容, 返回全部原始数据
                if (sequence == null || sequence.length() == 0) {
                    // The copy itself is returned, not a new list. publishResults copies its items
                    // into lstFilterType, so the two lists stay separate objects.
                    List<OAFlowTodoTypeE> list = copylstFilterType;
                    filterResults.values = list;
                    filterResults.count = list.size();
                    // 根据搜索内容，筛选匹配数据
                } else {
                    String filterString = sequence.toString().trim().toLowerCase();//搜索的内容字符串

                    int count = copylstFilterType.size();
                    List<OAFlowTodoTypeE> nlist = new ArrayList<OAFlowTodoTypeE>();

                    String filterItem;
                    for (int i = 0; i < count; i++) {
                        OAFlowTodoTypeE filterType = copylstFilterType.get(i);
                        filterItem = filterType.ProcessName;//待查找的内容字符串

                        //查找
                        if (filterItem.contains(filterString)) {
                            nlist.add(filterType);
                        }
                    }

                    filterResults.values = nlist;
                    filterResults.count = nlist.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence sequence, FilterResults filterResults) {
                // Runs on the UI thread. The shown list is emptied and refilled with the results,
                // so it always mirrors the last search.
                if (lstFilterType.size() > 0) {
                    lstFilterType.clear();
                }

                // 传回过滤好的数据
                if (filterResults.values != null) {
                    lstFilterType.addAll((List<OAFlowTodoTypeE>) filterResults.values);
                }

                // The flag marks this notify as coming from the filter, so the override below does
                // not overwrite the full copy with a partial result. With no matches,
                // notifyDataSetInvalidated is called instead; it does not pass through that
                // override, so the copy is also left alone.
                if (filterResults.count > 0) {
                    notiyfyByFilter = true;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        /**
         * Any change not raised by the filter while no search is active is taken as new source
         * data, so the full copy is rebuilt from the list currently shown.
         */
        @Override
        public void notifyDataSetChanged() {
            //当原始数据有变化时, 重新更新原始数据源
            super.notifyDataSetChanged();
            // notiyfyByFilter is set back to false after each change, so only the change raised by
            // the filter itself skips refreshing the copy; while a search is active the shown list
            // is partial and the copy is kept.
            if (!notiyfyByFilter && query.getText().toString().trim().length() == 0) {
                copylstFilterType.clear();
                copylstFilterType.addAll(lstFilterType);
            }
            notiyfyByFilter = false;
        }

        /**
         * Reuses convertView through a ViewHolder stored as a tag under the row layout id. A row's
         * background shows whether its ProcessName equals the current selection, so every
         * selection change needs a notify to repaint.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            OAFlowTodoTypeE item = getItem(position);


            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.a_work_house_grid_item, parent, false);

                mHolder = new ViewHolder();

                convertView.setTag(R.layout.a_work_house_grid_item, mHolder);

                mHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
            } else {
                mHolder = (ViewHolder) convertView.getTag(R.layout.a_work_house_grid_item);
            }
            //根据默认选中的id重新设置选中状态
            OAFlowTodoTypeE type = lstFilterType.get(position);
            if (type.ProcessName.equals(ProcessName)) {
                mHolder.text1.setBackgroundResource(R.color.MainColor);//设置默认选中的颜色
            } else {
                mHolder.text1.setBackgroundResource(R.color.white);//设置默认未选中的颜色
            }
            mHolder.text1.setText(type.ProcessName.toString());

            return convertView;
        }

        private class ViewHolder {
            public TextView text1;
        }
    }
}
