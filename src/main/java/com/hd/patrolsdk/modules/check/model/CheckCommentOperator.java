/*
 * Backs the comment-audit list. The constructor builds a CommentCheckAdapter over dataList, and
 * invokeContent attaches that adapter to a RecyclerView. updateItemData fills the list from a
 * CommentListResponse, clearing it first on refresh. needLoadMore reports whether a full page of
 * 15 came back, and finishCheckComemnt removes one comment by uuid from the adapter's current
 * data. The level passed in picks the CheckType and is also handed to the adapter.
 */
package com.hd.patrolsdk.modules.check.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.check.view.adapter.CommentCheckAdapter;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.check.list.CommentListResponse;

import java.util.ArrayList;
import java.util.List;

public class CheckCommentOperator implements ICheckOperator {

    private Context context;

    public static final int CHECKCOMMENT_LEVEL_1 = 1;
    public static final int CHECKCOMMENT_LEVEL_2 = 2;
    /**
     * getCheckType maps any value other than CHECKCOMMENT_LEVEL_2 to CHECK_TYPE_COMMENT_LEVEL1, so
     * an unexpected level such as 0 behaves as level 1.
     */
    private int checkCommentLevel = CHECKCOMMENT_LEVEL_1;

    private static final int PAGE_SIZE = 15;
    /**
     * This is the list handed to the adapter at construction; updateItemData clears it and appends
     * to it, then calls notifyDataSetChanged.
     */
    List<CommentListResponse.Data> dataList = new ArrayList<>();
    private CommentCheckAdapter dataAdapter;

    /**
     * The adapter is created here, so bindCallBack and invokeContent can be called at any time
     * after construction.
     */
    public CheckCommentOperator (Context context, int checkCommentLevel) {
        this.context = context;
        this.checkCommentLevel = checkCommentLevel;
        this.dataAdapter = new CommentCheckAdapter(R.layout.cirlies_comment_item, dataList, checkCommentLevel);
    }

    public void bindCallBack(CommentCheckAdapter.iCheckComment callback) {
        dataAdapter.setCheckCommentInterface(callback);
    }

    /**
     * Builds a copy of the adapter's current data that skips every entry whose uuid equals
     * commentUuid. It returns early when that data is null or empty, or when the uuid is empty.
     * Example: entries a, b, c with uuid b leave a and c.
     */
    public void finishCheckComemnt(String commentUuid, boolean isRefresh) {
        List<CommentListResponse.Data> currentList = dataAdapter.getData();
        if (currentList == null || currentList.isEmpty() || TextUtils.isEmpty(commentUuid)) {
            return;
        }

        boolean isContent = false;
        List<CommentListResponse.Data> dataReload = new ArrayList<>();
        for (CommentListResponse.Data data : currentList) {
            // Comparing from the commentUuid side means an entry with a null uuid is kept rather
            // than throwing.
            if (commentUuid.equals(data.uuid)) {
                isContent = true;
                continue;
            }
            dataReload.add(data);
        }
        // The data is reset and redrawn only when at least one entry matched; otherwise the
        // adapter is left as it was.
        if (isContent) {
            dataAdapter.setData(dataReload);
            dataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public CheckType getCheckType() {
        if (CHECKCOMMENT_LEVEL_2 == checkCommentLevel) {
            return CheckType.CHECK_TYPE_COMMENT_LEVEL2;
        }
        return CheckType.CHECK_TYPE_COMMENT_LEVEL1;
    }

    @Override
    public String getTitle() {
        // Both levels return the same title string.
        return context.getResources().getString(R.string.comment_check_list);
    }

    @Override
    public void invokeContent(RecyclerView recyclerView) {
        recyclerView.setAdapter(dataAdapter);
    }

    @Override
    public void updateItemData(Object data, boolean isRefresh) {
        // If the input is of the wrong type or its result is null, the list is left untouched. An
        // empty result still clears the list on refresh.
        List<CommentListResponse.Data> listResponse = transfer2RealData(data);
        if (null == listResponse) {
            return;
        }

        if (isRefresh) {
            dataList.clear();
        }
        dataList.addAll(listResponse);
        dataAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean needLoadMore(Object data) {
        // A page counts as full when it holds at least PAGE_SIZE items: 15 entries asks for more,
        // 14 does not. A wrong type or a null result gives false.
        List<CommentListResponse.Data> listResponse = transfer2RealData(data);
        if (null == listResponse) {
            return false;
        }
        return listResponse.size() >= PAGE_SIZE;
    }

    @Override
    public boolean isEmptyData(Object data) {
        if (!(data instanceof CommentListResponse)) {
            L.e("transfer error");
            return true;
        }
        CommentListResponse response = (CommentListResponse) data;

        if (null == response.result || response.result.isEmpty()) {
            L.e("审核列表为空");
            return true;
        }

        return false;
    }

    /**
     * Returns the response's own result list, or null for input of the wrong type or a missing
     * result; callers read null as nothing to apply.
     */
    private List<CommentListResponse.Data> transfer2RealData(Object data) {
        if (!(data instanceof CommentListResponse)) {
            L.e("transfer error");
            return null;
        }
        CommentListResponse response = (CommentListResponse) data;

        if (null == response.result) {
            L.e("审核列表为空");
            return null;
        }

        return response.result;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }
}
