/*
 * Single-choice list of reject reasons with an optional free-text box. updateData refills the list
 * and appends a default entry; the adapter reports taps through onItemSeleted, which records the
 * choice and shows the text box only for reasonType -1. getSelectedData then copies the typed text
 * into that entry's reasonName, and a custom layout manager caps the list height.
 */
package com.hd.patrolsdk.modules.check.view.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.check.interfaces.onItemClickInterface;
import com.hd.patrolsdk.modules.check.view.adapter.SingleSeletedAdapter;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectedView extends ConstraintLayout implements onItemClickInterface, View.OnClickListener {

    private RecyclerView rvSelector;
    private SingleSeletedAdapter mSeletorAdapter;
    private List<RejectReasonResponse.Data> data = new ArrayList<>();
    private String title;
    private String tips;
    private TextView tvDealWith;
    private EditText etDealWithReason;


    public SingleSelectedView(Context context) {
        this(context, null);
    }

    public SingleSelectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = View.inflate(context, R.layout.layout_check_single_selected_view, this);
        tvDealWith = root.findViewById(R.id.tv_deal_with);
        rvSelector = root.findViewById(R.id.rv_selector);
        etDealWithReason = root.findViewById(R.id.et_deal_with_reason);

        // The adapter gets this view as listener and the data list at construction; updateData
        // later refills that same list object instead of replacing it.
        mSeletorAdapter = new SingleSeletedAdapter(rvSelector, R.layout.item_check_single_selected, data);
        mSeletorAdapter.setListen(this);
        rvSelector.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        rvSelector.setAdapter(mSeletorAdapter);
    }

    public void setTitle(String title) {
        this.title = title;
        if (title != null && tvDealWith != null) {
            tvDealWith.setText(title);
        }
    }

    public void setTips(String tips) {
        this.tips = tips;
        if (tips != null && etDealWithReason != null) {
            etDealWithReason.setHint(tips);
        }
    }

    public void updateData(List<RejectReasonResponse.Data> datas) {
        if (datas != null) {
            // Clearing first keeps repeated calls from stacking entries; the default entry is
            // appended every time, so 3 reasons from the caller give 4 rows.
            data.clear();
            data.addAll(datas);
            data.add(RejectReasonResponse.Data.getDefaultData());
            mSeletorAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 最大高度
     */
    class CustomLinearLayoutManager extends LinearLayoutManager{
        /**
         * Cap in raw pixels, since MeasureSpec sizes are pixels.
         */
        private int maxHeight=400;
        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
            // Swaps the parent's height spec for AT_MOST 400, so the list wraps its rows up to 400
            // px: rows totalling 600 px measure as 400 and scroll, while 200 px stays 200. Width
            // passes through unchanged.
            super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        }
    }

    @Override
    public void onClick(View v) {

    }

    private RejectReasonResponse.Data selectedData;
    /**
     * Stays 0 until the first tap, while selectedData stays null.
     */
    private int selectedPosition;

    @Override
    public void onItemSeleted(int index, RejectReasonResponse.Data data) {

        this.selectedData=data;
        this.selectedPosition=index;
        // Any other type, or null, hides the box without clearing its text.
        if(selectedData!=null && selectedData.reasonType==-1) {

            etDealWithReason.setVisibility(View.VISIBLE);
        }else{
            etDealWithReason.setVisibility(View.GONE);
        }

    }

    public RejectReasonResponse.Data getSelectedData(){
        // Writes into the selected entry itself on each call, so reasonName matches the box at
        // call time.
        if(selectedData!=null && selectedData.reasonType==-1){
            selectedData.reasonName=etDealWithReason.getText().toString();
        }
        return selectedData;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Changes neither the position nor the text box visibility.
     */
    public void setSelectedData(RejectReasonResponse.Data selectedData) {
        this.selectedData = selectedData;
    }

    public void clearInputText(){
        etDealWithReason.setText("");
    }
}
