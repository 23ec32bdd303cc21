/*
 * Shows a grid of attached media files held in a GridImageAdapter and lets the user add, preview
 * and delete them. One of the setMeidaAdapter overloads must run first. It stores the options,
 * builds the MediaTaker and installs the click handlers, and those handlers install default
 * listeners that add new paths to the adapter and remove deleted ones. Tapping the last cell can
 * open the MediaTaker pick dialog, tapping another cell opens PhotoShowViewActivity, and
 * long-pressing another cell asks to confirm a delete. Results of the pick flow come back through
 * getMeidaPath.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

public class MediaTakerGridView extends GridView {

    private MediaTaker mediaTaker;
    private GridImageAdapter adp;
    private Activity activity;

    private boolean isTakeImage;
    private boolean isPickImage;
    private boolean isAudioRecord;
    private boolean isVideoRecord;
    private boolean isDraw;
    private int maxSize;
    private boolean isJustView;
    /**
     * Type, locationE and isCanDraw are read only when setMeidaAdapter builds the MediaTaker, so
     * changing them later has no effect until setMeidaAdapter runs again.
     */
    private Integer Type = 0;
    private LocationE locationE = new LocationE();
    private MediaTaker.OnMediaTakeListener takeListener;
    private OnRemoveListener removeListener ;
    private OnStartPickListener startListener ;
    private boolean isCanDraw = false;
    private boolean isDisable = false;
    public MediaTakerGridView(Context context) {
        super(context);
    }

    public MediaTakerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaTakerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Core setup; every other overload ends here. setOnItemClick and setOnItemLongClick replace
     * takeListener and removeListener with the defaults, so a listener passed to
     * setOnMediaTakeListener or setOnMediaRemoveListener must be set after this call or it is
     * overwritten. Each call also builds a new MediaTaker from the current Type, locationE and
     * isCanDraw.
     */
    public void setMeidaAdapter(Activity activity, boolean isTackImage, boolean isPickImage, boolean isAudioRecord, boolean isVideoRecord, boolean isDraw, int maxSize, GridImageAdapter adapter, boolean isJustView) {
        this.activity = activity;
        this.isTakeImage = isTackImage;
        this.isPickImage = isPickImage;
        this.isAudioRecord = isAudioRecord;
        this.isVideoRecord = isVideoRecord;
        this.isDraw = isDraw;
        this.maxSize = maxSize;
        this.adp = adapter;
        this.isJustView = isJustView;
        mediaTaker = new MediaTaker(this.Type,this.locationE,isCanDraw);
        this.setAdapter(adapter);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        setOnItemClick();
        setOnItemLongClick();
    }

    /**
     * Same as the core setup, with the draw option of the pick dialog turned off.
     */
    public void setMeidaAdapter(Activity activity, boolean isTackImage, boolean isPickImage, boolean isAudioRecord, boolean isVideoRecord, int maxSize, GridImageAdapter adapter,boolean isJustView){
        setMeidaAdapter(activity,isTackImage,isPickImage,isAudioRecord,isVideoRecord,false,maxSize,adapter,isJustView);
    }
    /**
     * Also turns view-only mode off, so the last cell can open the pick dialog.
     */
    public void setMeidaAdapter(Activity activity, boolean isTackImage, boolean isPickImage, boolean isAudioRecord, boolean isVideoRecord, int maxSize, GridImageAdapter adapter){
        setMeidaAdapter(activity,isTackImage,isPickImage,isAudioRecord,isVideoRecord,maxSize,adapter,false);
    }

    /**
     * Type and the draw flag are stored before delegating so the new MediaTaker is built with
     * them; view-only mode and the dialog's draw option stay off.
     */
    public void setMeidaAdapter(Activity activity, boolean isTackImage, boolean isPickImage, boolean isAudioRecord, boolean isVideoRecord, int maxSize, GridImageAdapter adapter,Integer type,Boolean IsDraw){
        this.Type = type;
        isCanDraw = IsDraw;
        setMeidaAdapter(activity,isTackImage,isPickImage,isAudioRecord,isVideoRecord,maxSize,adapter,false);
    }

    /**
     * Like the overload above, but the location is stored as well before the MediaTaker is built.
     */
    public void setMeidaAdapter(Activity activity, boolean isTackImage, boolean isPickImage, boolean isAudioRecord, boolean isVideoRecord, int maxSize, GridImageAdapter adapter,Integer type,LocationE locationE,Boolean IsDraw) {
        this.Type = type;
        isCanDraw = IsDraw;
        this.locationE = locationE;
        setMeidaAdapter(activity,isTackImage,isPickImage,isAudioRecord,isVideoRecord,maxSize,adapter,false);
    }
    /**
     * Only updates the fields; an existing MediaTaker keeps the values it was built with.
     */
    public void setOption(Integer type,LocationE locationE,Boolean IsDraw) {
        this.Type = type;
        isCanDraw = IsDraw;
        this.locationE = locationE;
    }
    /**
     * Disabling blocks only opening the pick dialog; previews and long-press deletion still work.
     */
    public void setDisable(boolean disabled){
        this.isDisable = disabled;
    }
    /**
     * Forwards the result together with the activity given to setMeidaAdapter; mediaTaker stays
     * null until setMeidaAdapter has run.
     */
    public void getMeidaPath(int requestCode, int resultCode, Intent data) {
        mediaTaker.getMediaTakeResult(activity, requestCode, resultCode, data);
    }

    public void setIsJustView(boolean isJustView) {
        this.isJustView = isJustView;
    }

    public void setOnMediaTakeListener(MediaTaker.OnMediaTakeListener takeListener) {
        this.takeListener = takeListener;
    }
    public void setOnMediaRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }
    public void setOnMediaStartListener(OnStartPickListener startListener) {
        this.startListener = startListener;
    }
    public interface OnStartPickListener{
        void start();
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with the largest size under AT_MOST, so GridView measures
        // all of its rows at full height instead of limiting itself to a scrolling height; the
        // width is unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void setOnItemClick() {
        setDefaultTakeListener();
        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position (position + 1 reaching getTotalCount) is treated as the add
                // cell, except in view-only mode, where it falls through to the preview branch.
                if (adp.getTotalCount() <= position + 1 && !isJustView) {
                    // Example with maxSize 9: with 9 files a toast reports the limit and nothing
                    // opens; with 4 files the dialog is told that 5 more are allowed.
                    if (adp.getFileNames().size() >= maxSize) {
                        Toast.makeText(activity, "最多只能增加" + maxSize + "个文件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The disabled check comes after the limit check, so a full grid still shows
                    // the toast while disabled.
                    if(isDisable)return;
                    if(startListener!=null){
                        startListener.start();
                    }
                    mediaTaker.showPickDialog(activity, isTakeImage, isPickImage, isAudioRecord, isVideoRecord,isDraw, maxSize - adp.getFileNames().size(), takeListener);
                } else {
                    // The preview gets its path through a static setter before the activity
                    // starts, not through the intent.
                    PhotoShowViewActivity.setPaperSource(adp.getFileNames().get(position));
                    Intent intent = new Intent(activity, PhotoShowViewActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void setOnItemLongClick() {
        setDefaultRemoveListener();
        this.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The last cell and view-only mode offer no delete. Returning true consumes the
                // long press either way, so no click follows it.
                if (isJustView || adp.getTotalCount() <= position + 1) {
                    return true;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("提醒")
                        .setMessage("确认删除此附件")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is captured at long-press time. removeListener is the
                                // default unless it was replaced after setup.
                                removeListener.remove(position);
                            }
                        }).show();
                return true;
            }
        });
    }

    /**
     * Picked entries are added as one batch of paths and single results one at a time, but the
     * grid is refreshed only in onTakeFinish.
     */
    private void setDefaultTakeListener() {
        takeListener = new MediaTaker.OnMediaTakeListener() {
            @Override
            public void pickImageResult(ArrayList<ImageEntry> imageEntries) {
                List<String> filePathList = new ArrayList<>();
                for (ImageEntry imageEntry : imageEntries) {
                    filePathList.add(imageEntry.path);
                }
                adp.addItems(filePathList);
            }

            @Override
            public void takeImageResult(String filePath) {
                adp.addOneItem(filePath);
            }

            @Override
            public void audioRecordResult(String filePath) {
                adp.addOneItem(filePath);
            }

            @Override
            public void videoRecordResult(String filePath) {
                adp.addOneItem(filePath);
            }

            @Override
            public void drawResult(String filePath) {
                adp.addOneItem(filePath);
            }

            @Override
            public void onTakeFinish() {
                adp.notifyDataSetChanged();
            }
        };
    }

    private void setDefaultRemoveListener() {
        removeListener = new OnRemoveListener(){
            @Override
            public void remove(int position) {
                // The item is removed by the file name found at position, not by its index.
                adp.RemoveOneItem(adp.getFileName(position));
                adp.notifyDataSetChanged();
            }
        };

    }

    public interface OnRemoveListener{
        void remove(int position) ;
    }

}
