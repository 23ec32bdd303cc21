/*
 * Shows the track of one quality revision as a numbered vertical list of steps, each with its own
 * photos. onCreateView gets the database helpers and reads the record ID from the host activity's
 * intent. initData then loads that record, turns it into two or three step entries in listE, binds
 * FollowAdapter and creates a FileTask whose success callback refreshes the list. Each row reads
 * its local photos by step ID and file kind and compares them with the expected count, showing
 * either the photo grid or a download arrow. Tapping the arrow clears the local photos and starts
 * a download, and the list refreshes when the download reports back.
 */
package com.brirador.wygljava.fragment.QualtyRevise;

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
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxReviseAndReviewProcessE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改轨迹
 */
public class HxQualityReviseProcessFragment extends BaseFragment {

    /**
     * Receives a new FollowAdapter every time initData runs.
     */
    private PullToRefreshListView lsvFollow;

    private FollowAdapter adp;

    private B_Photo_Sql bPhotoDB;
    private Hx_B_QualityPlanRevise_Sql bSql;
    private FileTask fileTask;


    /**
     * Return-code holder passed to the record query; its content is not read anywhere here.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private HX_B_QualityReviseAndReview hx_b_qualityRevise = new HX_B_QualityReviseAndReview();
    /**
     * Replaced in addListData; the adapter reads this field on every call, so it always sees the
     * newest list.
     */
    private List<HxReviseAndReviewProcessE> listE = new ArrayList<HxReviseAndReviewProcessE>();
    /**
     * Record key from the intent extra "ID", or -1 when the extra is absent.
     */
    private int ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_hx_fragment_revise_process, container, false);

        bSql = Hx_B_QualityPlanRevise_Sql.getInstance(getActivity());
        bPhotoDB = new B_Photo_Sql(getActivity());

        // initView must run first, because initData queries with the ID it reads and sets the
        // adapter on lsvFollow.
        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        lsvFollow = (PullToRefreshListView) view.findViewById(R.id.lsvFollow);
        ID = getActivity().getIntent().getIntExtra("ID", -1);
    }

    public void initData() {
        // addListData reads the returned record's fields directly, so this call expects a record
        // back.
        hx_b_qualityRevise = bSql.GetRevisePlanByQueryID(ID, rc);
        addListData();
        adp = new FollowAdapter();
        lsvFollow.setAdapter(adp);

        // On success the adapter is refreshed, so getView runs again and rereads the photos from
        // the local database; an empty result shows a toast but still refreshes.
        fileTask = new FileTask(getActivity(), mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> successList) {
                if (successList.size() == 0) {
                    toastShow("数据为空", Toast.LENGTH_SHORT);
                }
                adp.notifyDataSetChanged();
            }
        }, null);
    }

    /**
     * 添加数据()
     */
    void addListData() {
        // A fresh list on every call keeps repeated initData runs from piling up duplicate steps.
        listE = new ArrayList<HxReviseAndReviewProcessE>();
        //检查的数据
        HxReviseAndReviewProcessE checkE = new HxReviseAndReviewProcessE();
        checkE.title = "完成检查";
        checkE.type = "已检查";
        checkE.date = hx_b_qualityRevise.CheckDate;
        checkE.name = hx_b_qualityRevise.CheckUserName;
        checkE.mark = hx_b_qualityRevise.CheckRemark;
        // The check and submit steps share ID, FILE_KIND and FileID, so they look up the same
        // local photos.
        checkE.FILE_KIND = 60;
        checkE.ID = hx_b_qualityRevise.ID;
        checkE.FileID = hx_b_qualityRevise.FileID;
        checkE.FileCount = hx_b_qualityRevise.FileCount;
        listE.add(checkE);

        //提交整改
        HxReviseAndReviewProcessE improveE = new HxReviseAndReviewProcessE();
        improveE.title = "提交整改";
        improveE.type = "待整改";
        improveE.date = hx_b_qualityRevise.ImproveDate;
        improveE.name = hx_b_qualityRevise.CheckUserName;
        improveE.mark = "";
        improveE.FILE_KIND = 60;
        improveE.ID = hx_b_qualityRevise.ID;
        improveE.FileID = hx_b_qualityRevise.FileID;
        // A zero FileCount makes getView hide both the arrow and the grid for this step.
        improveE.FileCount = 0;
        listE.add(improveE);
        //如果状态是2，则要添加完成整改的数据
        if (hx_b_qualityRevise.ReviseStatus == 2) {

            //完成整改
            HxReviseAndReviewProcessE reviseE = new HxReviseAndReviewProcessE();
            reviseE.title = "完成整改";
            reviseE.type = "待复核";
            reviseE.date = hx_b_qualityRevise.ReviseDate;
            reviseE.name = hx_b_qualityRevise.ReviseUserName;
            reviseE.mark = hx_b_qualityRevise.ReviseAction;
            // The revise step uses its own file kind and file ID, so its photo lookup and download
            // stay apart from the check photos.
            reviseE.FILE_KIND = 96;
            reviseE.ID = hx_b_qualityRevise.ID;
            reviseE.FileID = hx_b_qualityRevise.ReviseFileID;
            reviseE.FileCount = hx_b_qualityRevise.ReviseFileCount;
            listE.add(reviseE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebuilds the record, the list and the adapter on both hiding and showing.
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //列表数据适配器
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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HxReviseAndReviewProcessE curE = listE.get(position);
            // A new row is inflated on every call and the passed-in convertView is not reused.
            convertView = INFLATER.inflate(R.layout.basic_list_item_hx_revise_step, parent, false);
            ViewHolder vh = new ViewHolder();

            vh.fmlItem = (FrameLayout) convertView.findViewById(R.id.fmlItem);
            vh.txvStepName = (TextView) convertView.findViewById(R.id.txvStepName);
            vh.txvStepStatusName = (TextView) convertView.findViewById(R.id.txvStepStatusName);
            vh.txvOpDate = (TextView) convertView.findViewById(R.id.txvOpDate);
            vh.txvOpUserName = (TextView) convertView.findViewById(R.id.txvOpUserName);
            vh.txvOpRemark = (TextView) convertView.findViewById(R.id.txvOpRemark);
            vh.imgDown = (ImageView) convertView.findViewById(R.id.imgDown);
            vh.gvPhotos = (MediaTakerGridView) convertView.findViewById(R.id.gvPhotos);
            vh.txvTag = (TextView) convertView.findViewById(R.id.txvTag);
            vh.viewTag1 = convertView.findViewById(R.id.viewTag1);
            vh.viewTag2 = convertView.findViewById(R.id.viewTag2);
            vh.viewDivider = convertView.findViewById(R.id.viewDivider);
            vh.viewTop = convertView.findViewById(R.id.viewTop);

            vh.txvStepName.setText(curE.title);
            vh.txvStepStatusName.setText(curE.type);
            vh.txvOpDate.setText(DataUtils.getDateTimeFormatNormal(curE.date));
            vh.txvOpUserName.setText(curE.name);
            vh.txvOpRemark.setText(curE.mark);

            // Local photos are queried on each bind by the pair (step ID, file kind).
            List<String> photoNameList = bPhotoDB.GetPhotoNameList(curE.ID, curE.FILE_KIND);
            List<Integer> deletePhotoNameList = new ArrayList<>();
            final GridImageAdapter gridImageAdapter = new GridImageAdapter(getActivity(), photoNameList, deletePhotoNameList);
            // Example: FileCount 3 with 1 local photo shows the arrow and removes the grid; with 3
            // local photos it shows the grid; with FileCount 0 both are hidden and the grid gets
            // no adapter.
            if (curE.FileCount == 0) {
                vh.imgDown.setVisibility(View.GONE);
                vh.gvPhotos.setVisibility(View.INVISIBLE);
            } else {
                if (photoNameList.size() == 0 || photoNameList.size() < curE.FileCount) {
                    vh.imgDown.setVisibility(View.VISIBLE);
                    vh.gvPhotos.setVisibility(View.GONE);
                } else {
                    vh.imgDown.setVisibility(View.GONE);
                    vh.gvPhotos.setVisibility(View.VISIBLE);
                }

                // The grid gets the photo adapter whenever photos are expected, even while it is
                // gone behind the arrow.
                vh.gvPhotos.setMeidaAdapter(getActivity(), false, false, false,
                        false, 9, gridImageAdapter, true);
            }

            // Local rows are deleted and the grid emptied before the download starts, so the row
            // shows no stale photos; FileTask's success callback then refreshes the list.
            vh.imgDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击向下箭头马上删除本机照片，然后后台去下载，下载完成后在刷新列表
                    bPhotoDB.delete(curE.ID, curE.FILE_KIND, new ReturnCodeE());
                    gridImageAdapter.RemoveAll();
                    fileTask.downloadByFileID(curE.ID, curE.FileID, curE.FILE_KIND);
                }
            });
            // With three steps, only position 2 is flagged as the end.
            final boolean flagEnd = position == (listE.size() - 1) ? true : false;
            // Step tags are 1-based, and the last one gets the green background.
            vh.txvTag.setText(position + 1 + "");
            vh.txvTag.setBackgroundResource(flagEnd ? R.drawable.fitment_reorganize_follow_tag_green : R.drawable.fitment_reorganize_follow_tag_gray);

            // Hiding the connector above the first tag and below the last one leaves a single line
            // that runs only between steps.
            vh.viewTag1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            vh.viewTag2.setVisibility(flagEnd ? View.INVISIBLE : View.VISIBLE);

            //分隔线的左边距
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) vh.viewDivider.getLayoutParams();
            if (flagEnd) {
                // The last row's divider spans the full width; the others are indented by 40dp.
                flp.setMargins(Utils.dp2px(getActivity(), 0), 0, 0, 0);
            } else {
                flp.setMargins(Utils.dp2px(getActivity(), 40), 0, 0, 0);
            }
            vh.viewDivider.setLayoutParams(flp);

            //顶部分隔条
            vh.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            return convertView;
        }

        /**
         * Holds the looked-up views only for the current bind; it is never stored on the row view.
         */
        private class ViewHolder {
            public FrameLayout fmlItem;
            public TextView txvStepName;
            public TextView txvStepStatusName;
            public TextView txvOpDate;
            public TextView txvOpUserName;
            public TextView txvOpRemark;
            public MediaTakerGridView gvPhotos;
            public ImageView imgDown;
            public TextView txvTag;
            public View viewTag1;
            public View viewTag2;
            public View viewDivider;
            public View viewTop;
        }
    }
}
