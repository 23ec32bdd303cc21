/*
 * Checks a requested clip against duration and size limits, then trims the video off the main
 * thread. cut rejects spans over 21 seconds or under 1 second with a toast. It then estimates the
 * clip's size as the file's byte count scaled by the clip's share of the total duration, and
 * rejects the clip if that exceeds MaxSize megabytes. After VideoUtils.cutVideo returns, it hides
 * the loading dialog, posts toPath in a SendTaskEvent and finishes the activity.
 */
package com.hd.patrolsdk.modules.camera.present;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.Toast;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.camera.view.interfaces.IVideoEditInterface;
import com.hd.patrolsdk.netty.event.SendTaskEvent;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.camera.VideoUtils;
import com.hd.patrolsdk.utils.log.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class VideoEditPresent extends BasePresenter<IVideoEditInterface> implements IVideoPresent {
    private Activity mActivity;
    /**
     * Blocks overlapping cut calls; it is set before validation and cleared on each early return
     * and in the success callback.
     */
    private boolean isCuting = false;
    public VideoEditPresent(Activity activity){
        this.mActivity = activity;
    }

    @Override
    public void cut(String path, String toPath, BigDecimal startTimeS, BigDecimal endTimeS) {
        L.d("isCutting = " + isCuting);
        L.d("startTime = " + startTimeS.toPlainString() + " endTime:" + endTimeS.toPlainString());
        if(isCuting){
            return;
        }
        isCuting = true;
        // Example: start 5, end 26 passes, but end 26.5 is rejected; the toast shows the span
        // truncated by intValue, so 21.5 shows as 21.
        if(endTimeS.compareTo( startTimeS.add(BigDecimal.valueOf(21))) > 0){
            Toast.makeText(mActivity, mActivity.getString(R.string.can_not_out_20s, endTimeS.subtract(startTimeS).intValue()), Toast.LENGTH_SHORT).show();
            isCuting = false;
            return;
        }
        // A span of exactly one second passes; 0.9 seconds is rejected.
        if(endTimeS.compareTo( startTimeS.add(BigDecimal.ONE)) < 0){
            Toast.makeText(mActivity, mActivity.getString(R.string.can_not_in_1s), Toast.LENGTH_SHORT).show();
            isCuting = false;
            return;
        }
        if(isExceedSize(path,startTimeS,endTimeS)){
            Toast.makeText(mActivity, mActivity.getString(R.string.can_not_large_than, MaxSize), Toast.LENGTH_SHORT).show();
            isCuting = false;
            return;
        }
        view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
        // Runs off the main thread, and the loading dialog is hidden on the main thread only after
        // the cut returns.
        Observable.fromCallable(() -> VideoUtils.cutVideo(path,toPath,startTimeS.doubleValue(),endTimeS.doubleValue()))
                .compose(RxJavaUtils.<Boolean>observableSchedulers())
                .subscribe(cut -> {
                    if (view != null) {
                        view.hideLoadingDialog();
                    }
                    EventBus.getDefault().post(new SendTaskEvent("get_video",toPath));
                    mActivity.finish();
                    isCuting = false;
                });
    }

    /**
     * 限制上传不能超过50M
     */
    public static final int MaxSize = 50;
    /**
     * scale is the fraction of the file to keep, so bytes times scale approximates the clip size,
     * compared against 52,428,800 bytes. Example: a 100 MiB file at scale 0.6 gives 60 MiB and is
     * rejected. Any exception shows a toast and returns false, so the cut goes ahead.
     */
    public static boolean isExceedSize(Context context, String path,BigDecimal scale) {
        boolean isExceed = false;
        try{
            BigDecimal totalBy = BigDecimal.valueOf(getFileSize(new File(path)));
            if(totalBy.multiply(scale).compareTo(BigDecimal.valueOf(MaxSize * 1024 * 1024)) > 0){
                isExceed = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            isExceed = false;
            //信息读取失败
            Toast.makeText(context, R.string.error_read_file_info_failure, Toast.LENGTH_SHORT).show();
        }


        return isExceed;
    }
    private boolean isExceedSize(String path,BigDecimal startTimeS,BigDecimal endTimeS){
        //视频总时长
        String during = getRingDuring(path);
        boolean isExceedSize = false;
        // If the duration can't be read, a toast is shown and false is returned, so no size limit
        // applies.
        if(!TextUtils.isEmpty(during)){
            //比上一个值，单位1000除 ，好处是可以不是1位，可以是0.1或者0.2
            BigDecimal duringBy2 = new BigDecimal(during);
            // The metadata duration is in milliseconds, so seconds times 1000 divided by it gives
            // a fraction rounded to two places. Example: a 10-second span of a 40000 ms video
            // gives 0.25.
            BigDecimal scalePer = endTimeS.subtract(startTimeS).multiply(BigDecimal.valueOf(1000)).divide(duringBy2,2, RoundingMode.HALF_UP);
            isExceedSize =  isExceedSize(mActivity.getApplicationContext(), path, scalePer);
        }else{
            //读取信息失败
            Toast.makeText(mActivity.getApplicationContext(), R.string.error_read_file_info_failure, Toast.LENGTH_SHORT).show();
        }
        return isExceedSize;
    }
    /**
     * 获取指定文件大小
     *
     * @param file
     */
    public static long getFileSize(File file) {
        long size = 0;
        // A null or missing file reports size 0, which never exceeds the limit.
        if (file == null) {
            return size;
        }
        if (file.exists()) {
            FileInputStream fis = null;
             try {
                fis = new FileInputStream(file);
                // The size comes from available() on a freshly opened stream; if opening or
                // reading fails, size stays 0.
                size = fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return size;
    }
    public static String getRingDuring(String mUri) {
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                mmr.setDataSource(mUri);
            }
            // Returns the duration as a millisecond string; any exception leaves it null, and the
            // retriever is released either way.
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
        L.i("duration " + duration);
        return duration;
    }
}
