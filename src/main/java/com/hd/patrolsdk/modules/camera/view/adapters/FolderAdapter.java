/*
 * Fills a folder list with one plain TextView per folder, built in code and reused through
 * convertView. Each row shows the name with its item count, blue when the folder is selected and
 * dark grey otherwise.
 */
package com.hd.patrolsdk.modules.camera.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.patrolsdk.modules.camera.beans.VideoPhotoFolder;

import java.util.List;

/**
 * 文件夹列表: one row per folder, "name (count)", the selected folder in blue.
 */
public class FolderAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<VideoPhotoFolder> mDatas;

    public FolderAdapter(Context context, List<VideoPhotoFolder> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing. getItem, however, still needs a non-null
        // list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public VideoPhotoFolder getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a TextView made by this adapter is reused. Any other view passed in is ignored and
        // a new row is built.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            // 14 dp of padding is converted to pixels for the current screen density, for example
            // 28 px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    mContext.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setBackgroundColor(Color.WHITE);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        VideoPhotoFolder folder = getItem(position);
        // A folder whose list is null counts as 0, giving "name (0)".
        int count = folder.getPhotoList() == null ? 0 : folder.getPhotoList().size();
        textView.setText(folder.getName() + " (" + count + ")");
        textView.setTextColor(folder.isSelected() ? Color.parseColor("#0A7AF8") : Color.parseColor("#333333"));
        return textView;
    }
}
