/*
 * Shows one quality review record as a numbered timeline of steps, each with its date, user,
 * remark and attached photos. onCreateView opens the review and photo tables and reads the record
 * ID from the host activity's intent in initView. initData then loads the record, rebuilds the
 * step list and binds a new adapter. The adapter reads listE on every call and looks up photo
 * names in the local photo table for each row. Tapping a row's download arrow asks FileTask to
 * fetch the files, and its success callback refreshes the list so the rows read the table again.
 */
package com.brirador.wygljava.fragment.QualityReview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxReviseAndReviewProcessE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class HxQualityReviewProcessFragment extends BaseFragment {
    private Hx_B_QualityPlanReview_Sql bSql;
    private B_Photo_Sql bPhotoDB;
    private PullToRefreshListView lsvFollow;
    private FollowAdapter adp;
    /**
     * Record ID from the activity intent. It is -1 when the extra is absent, and it must be set
     * before initData runs.
     */
    private int ID;
    /**
     * Return-code holder passed to the record query. Nothing in this class reads it afterwards.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private HX_B_QualityReviseAndReview hx_b_qualityRevise = new HX_B_QualityReviseAndReview();
    /**
     * Steps the adapter shows. addListData replaces the whole list, and the adapter always reads
     * this field, never a stored copy.
     */
    private List<HxReviseAndReviewProcessE> listE = new ArrayList<>();
    private FileTask fileTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_hx_fragment_revise_process, container, false);
        bSql = Hx_B_QualityPlanReview_Sql.getInstance(getActivity());
        bPhotoDB = new B_Photo_Sql(getActivity());
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        lsvFollow = (PullToRefreshListView) view.findViewById(R.id.lsvFollow);
        ID = getActivity().getIntent().getIntExtra("ID", -1);
    }

    public void initData() {
        // Replaces the current record, so the steps built next reflect the latest stored data.
        hx_b_qualityRevise = bSql.GetRevisePlanByQueryID(ID, rc);
        addListData();
        // A new adapter is bound on every initData call, so each hidden or shown toggle rebuilds
        // the rows from scratch.
        adp = new FollowAdapter();
        lsvFollow.setAdapter(adp);
        // A new FileTask replaces the old one each time. Row click handlers read the field when
        // clicked, so they always use the latest task.
        fileTask = new FileTask(getActivity(), mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> fileIDs) {
                // An empty file-ID list only adds a toast, and the adapter is still refreshed.
                if (fileIDs.size() == 0) {
                    toastShow("数据为空", Toast.LENGTH_SHORT);
                }

                adp.notifyDataSetChanged();
            }

        }, null);
    }

    /**
     * Always adds three steps: check completed, revision submitted and revision completed. A
     * fourth, review completed, is added only when ReviewStatus is 2. Each step's ID and FILE_KIND
     * form the key for both the local photo lookup and the download.
     */
    void addListData() {
        listE = new ArrayList<>();
        HxReviseAndReviewProcessE e = new HxReviseAndReviewProcessE();
        e.title = "完成检查";
        e.type = "已检查";
        e.date = hx_b_qualityRevise.CheckDate;
        e.name = hx_b_qualityRevise.CheckUserName;
        e.mark = hx_b_qualityRevise.CheckRemark;
        e.FILE_KIND = 60;
        e.ID = hx_b_qualityRevise.ID;
        e.FileID = hx_b_qualityRevise.FileID;
        e.FileCount = hx_b_qualityRevise.FileCount;
        listE.add(e);
        HxReviseAndReviewProcessE e2 = new HxReviseAndReviewProcessE();
        e2.title = "提交整改";
        e2.type = "待整改";
        e2.date = hx_b_qualityRevise.ImproveDate;
        e2.name = hx_b_qualityRevise.CheckUserName;
        e2.mark = "";
        e2.FILE_KIND = 60;
        e2.ID = hx_b_qualityRevise.ID;
        e2.FileID = hx_b_qualityRevise.FileID;
        // FileCount is forced to 0, so this step never shows photos or a download arrow, even
        // though it shares the first step's ID and file kind.
        e2.FileCount = 0;
        listE.add(e2);
        HxReviseAndReviewProcessE e3 = new HxReviseAndReviewProcessE();
        e3.title = "完成整改";
        e3.type = "待复核";
        e3.date = hx_b_qualityRevise.ReviseDate;
        e3.name = hx_b_qualityRevise.ReviseUserName;
        e3.mark = hx_b_qualityRevise.ReviseAction;
        e3.FILE_KIND = 96;
        e3.ID = hx_b_qualityRevise.ID;
        e3.FileID = hx_b_qualityRevise.ReviseFileID;
        e3.FileCount = hx_b_qualityRevise.ReviseFileCount;
        listE.add(e3);
        if (hx_b_qualityRevise.ReviewStatus == 2) {
            HxReviseAndReviewProcessE e4 = new HxReviseAndReviewProcessE();
            e4.title = "完成复核";
            e4.type = "已复核";
            e4.date = hx_b_qualityRevise.ReviewDate;
            e4.name = hx_b_qualityRevise.ReviewUserName;
            e4.mark = hx_b_qualityRevise.ReviewResult;
            e4.FILE_KIND = 97;
            e4.ID = hx_b_qualityRevise.ID;
            e4.FileID = hx_b_qualityRevise.ReviewFileID;
            e4.FileCount = hx_b_qualityRevise.ReviewFileCount;
            listE.add(e4);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads the record and rebuilds the list, adapter and FileTask on every visibility change,
     * whether the fragment is being hidden or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Renders each step as one timeline row. The row's position decides the tag number and colour
     * and which connector lines are drawn.
     */
    public class FollowAdapter extends BaseAdapter {

        private LayoutInflater INFLATER;

        public FollowAdapter() {
            INFLATER = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return listE.size();
        }

        @Override
        public Object getItem(int position) {
            return listE.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports ID 0, so item IDs can't tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HxReviseAndReviewProcessE t = listE.get(position);
            // A fresh row is inflated on each call and convertView is ignored. The holder only
            // groups lookups within this call and is not kept with the view.
            final View view = INFLATER.inflate(R.layout.basic_list_item_hx_revise_step, parent, false);
            ViewHolder holder = new ViewHolder();

            holder.fmlItem = (FrameLayout) view.findViewById(R.id.fmlItem);
            holder.txvStepName = (TextView) view.findViewById(R.id.txvStepName);
            holder.txvStepStatusName = (TextView) view.findViewById(R.id.txvStepStatusName);
            holder.txvOpDate = (TextView) view.findViewById(R.id.txvOpDate);
            holder.txvOpUserName = (TextView) view.findViewById(R.id.txvOpUserName);
            holder.txvOpRemark = (TextView) view.findViewById(R.id.txvOpRemark);
            holder.imgDown = (ImageView) view.findViewById(R.id.imgDown);
            holder.gvPhotos = (MediaTakerGridView) view.findViewById(R.id.gvPhotos);
            holder.txvTag = (TextView) view.findViewById(R.id.txvTag);
            holder.viewTag1 = view.findViewById(R.id.viewTag1);
            holder.viewTag2 = view.findViewById(R.id.viewTag2);
            holder.viewDivider = view.findViewById(R.id.viewDivider);
            holder.viewTop = view.findViewById(R.id.viewTop);

            holder.txvStepName.setText(t.title);
            holder.txvStepStatusName.setText(t.type);
            holder.txvOpDate.setText(DataUtils.getDateTimeFormatNormal(t.date));
            holder.txvOpUserName.setText(t.name);
            holder.txvOpRemark.setText(t.mark);

            // Reads the photo names already stored locally for this step. After a download and
            // refresh, this call returns the new rows.
            final List<String> lstPhotoNames = bPhotoDB.GetPhotoNameList(t.ID, t.FILE_KIND);
            final GridImageAdapter gridAdapter = new GridImageAdapter(getActivity(), lstPhotoNames, new ArrayList());
            // Chooses between arrow and grid. For example, with FileCount 3 and 2 local names, the
            // arrow shows and the grid is gone. With 3 or more local names, the grid shows
            // instead. With FileCount 0, neither shows.
            if (t.FileCount == 0) {//没法下载
                holder.imgDown.setVisibility(View.GONE); // 箭头图标
                holder.gvPhotos.setVisibility(View.INVISIBLE);
            } else {
                if (lstPhotoNames.size() == 0 || (lstPhotoNames.size() < t.FileCount)) {//没下载
                    holder.imgDown.setVisibility(View.VISIBLE);
                    holder.gvPhotos.setVisibility(View.GONE);
                } else {
                    holder.imgDown.setVisibility(View.GONE);
                    holder.gvPhotos.setVisibility(View.VISIBLE);
                }
                // The grid adapter is attached whenever files are expected, even when the grid is
                // hidden while waiting for a download, with a limit of 9 items.
                holder.gvPhotos.setMeidaAdapter(getActivity(), false, false, false, false, 9, gridAdapter, true);
            }

            holder.imgDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the step's local photo rows and empties the grid before the download
                    // starts. A partial set is replaced rather than added to, and the refresh
                    // after success reads only what was fetched.
                    bPhotoDB.delete(t.ID, t.FILE_KIND, new ReturnCodeE());
                    gridAdapter.RemoveAll();
                    fileTask.downloadByFileID(t.ID, t.FileID, t.FILE_KIND);
                }
            });

            // For example, with three steps, position 2 is last. It gets a green tag and no lower
            // connector. Its divider margin is 0 instead of 40dp, while earlier rows get a gray
            // tag.
            boolean isLast = position == getCount() - 1;
            // Tags are numbered from 1, not 0.
            holder.txvTag.setText((position + 1) + "");
            holder.txvTag.setBackgroundResource(isLast ? R.drawable.fitment_reorganize_follow_tag_green : R.drawable.fitment_reorganize_follow_tag_gray);
            holder.viewTag1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.viewTag2.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.viewDivider.getLayoutParams();
            layoutParams.setMargins(Utils.dp2px(getActivity(), isLast ? 0 : 40), 0, 0, 0);
            holder.viewDivider.setLayoutParams(layoutParams);
            // Only the first row shows the top spacer, and only it hides the upper connector.
            holder.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            return view;

        }

        private class ViewHolder {
            public FrameLayout fmlItem;
            public TextView txvStepName;
            public TextView txvStepStatusName;
            public TextView txvOpDate;
            public TextView txvOpUserName;
            public TextView txvOpRemark;
            public ImageView imgDown;
            public MediaTakerGridView gvPhotos;
            public TextView txvTag;
            public View viewTag1;
            public View viewTag2;
            public View viewDivider;
            public View viewTop;
        }
    }
}
