/*
 * Shows the review outcome of one rectification record, read from the local store by the "ID"
 * extra of the host activity's intent. It shows a label picked by the review flag, the review
 * result text, and a grid of the review files. onCreateView binds the views through ButterKnife
 * and then runs initData. initData fills the text views at once, then fetches the file list on a
 * worker thread and hands adapter creation to mHandler. Tapping a grid cell opens ImageActivity
 * with every file ID joined by commas and the tapped position. onDestroyView unbinds the views,
 * and the posted runnable checks for that.
 */
package com.brirador.wygljava.fragment.QualityRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class QualityRectifyItemReCheckFragment extends BaseFragment {

    /**
     * Return-code holder that is passed to the store when the detail is read.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private long ID;
    private B_QualityRecord_Recitfy_Sql bSql;
    private GridHttpImgAdapter reviewPhotoAdapter;
    private FileTask fileTaskReview;
    private String[] isPassStr = { "不合格", "合格" };
    /**
     * File IDs of the review photos. The worker thread fills this list, and the adapter and the
     * click listener both read it, so grid positions match indexes here.
     */
    private List<Long> lstRectify = new ArrayList<Long>();

    public QualityRecordRectifyDetailE qualityRecordRectifyDetailE;
    TextView txvReviewIsPass;
    TextView txvReviewResult;
    MediaTakerGridView reviewGridPhotoView;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qualityrecord_rectify_item_recheck, container,
                false);
        // Binding must come before initData, because initData writes straight into the bound text
        // views.
        unbinder = ButterKnife.bind(this, view);

        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //查看复查图片
        reviewGridPhotoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imgUrls = "";
                // The IDs are joined with commas: [5, 8, 13] becomes "5,8,13", and an empty list
                // leaves "".
                for (int i = 0; i<lstRectify.size(); i++) {
                    if (i == 0) {
                        imgUrls = lstRectify.get(i)+"";
                    }
                    else {
                        imgUrls = imgUrls+","+lstRectify.get(i);
                    }
                }
                Intent intent = new Intent(getActivity(), ImageActivity.class);
                // The position is an index into the joined ID string, since the adapter was built
                // from the same lstRectify.
                intent.putExtra("Position", position);
                intent.putExtra("ImgUrls", imgUrls);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        fileTaskReview = new FileTask(getActivity(), mHttpTask);
        bSql = B_QualityRecord_Recitfy_Sql.getInstance(getContext());
        // If the intent has no "ID" extra, 0 is used as the ID.
        ID = getActivity().getIntent().getLongExtra("ID", 0);
        qualityRecordRectifyDetailE = bSql.GetQualityRectifyDetail(ID, rc);
        // IsReviewedPass is used directly as an index, so only 0 (first label) and 1 (second
        // label) are valid; any other value throws ArrayIndexOutOfBoundsException.
        txvReviewIsPass.setText(isPassStr[qualityRecordRectifyDetailE.IsReviewedPass]);
        txvReviewResult.setText(qualityRecordRectifyDetailE.ReviewResult);

        //显示复查图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file list for FileID4 is fetched here, off the thread that called initData.
                List<SystemFileE> lstSystemFile = fileTaskReview.getFileList(qualityRecordRectifyDetailE.FileID4);
                // The list is cleared first, so a refill does not append duplicate IDs.
                lstRectify.clear();
                for (SystemFileE e : lstSystemFile) {
                    lstRectify.add(e.ID);
                }
                // The adapter is built and attached inside the runnable given to mHandler, not on
                // the worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Left before the list arrived: the views are unbound (onDestroyView).
                        if (reviewGridPhotoView == null) {
                            return;
                        }
                        reviewPhotoAdapter =
                                new GridHttpImgAdapter(getActivity(), lstRectify);
                        reviewGridPhotoView.setAdapter(reviewPhotoAdapter);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the three bound view fields to null, which is what the null check in the
        // posted runnable relies on.
        unbinder.unbind();
    }
}
