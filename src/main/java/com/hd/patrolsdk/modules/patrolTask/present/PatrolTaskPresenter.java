/*
 * Mediates between a patrol task view and the shared TaskDoingManager: task queries and starts go
 * to the manager, and the manager calls back through the ITaskDoingManager methods, which pass
 * results on to the view when one is attached. The constructor registers this presenter with the
 * manager and unregister removes it, so the two must be paired. checkDeviceSetting probes NFC,
 * Bluetooth and GPS in an RxJava stream and shows a settings dialog for the first problem found.
 * Local sync reports START, then OK or FAIL once every pending upload has called back, and a
 * network-connected event starts that sync when uploads are pending.
 */
package com.hd.patrolsdk.modules.patrolTask.present;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.entity.LocationData;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.eventbus.NetConnectedEvent;
import com.hd.patrolsdk.modules.patrolTask.PatrolSynData;
import com.hd.patrolsdk.modules.patrolTask.TaskDoingManager;
import com.hd.patrolsdk.modules.patrolTask.blenfc.BleNfcManager;
import com.hd.patrolsdk.modules.patrolTask.interfaces.IPatrolTaskView;
import com.hd.patrolsdk.modules.patrolTask.interfaces.ITaskDoingManager;
import com.hd.patrolsdk.utils.app.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatrolTaskPresenter extends BasePresenter<IPatrolTaskView> implements IPatrolTaskPresenter, ITaskDoingManager {

    /**
     * Context given at construction; here it is used to ask the package manager whether the device
     * has the NFC feature.
     */
    private Context mContext;
    /**
     * Shared BleNfcManager singleton, fetched once in the constructor.
     */
    private BleNfcManager bleNfcManager;

    /**
     * Status codes passed to view.setLocalDataSynStatus: START when a sync begins, then OK or FAIL
     * when it ends.
     */
    public static final int SYN_START = 0;
    public static final int SYN_OK = 1;
    public static final int SYN_FAIL = 2;

    /**
     * Counts sync callbacks of the current sync; it is reset each time a sync starts.
     */
    int taskNum = 0;

    /**
     * Removes this presenter from TaskDoingManager before the base unregister runs, undoing the
     * registration made in the constructor so the manager stops calling back into it.
     */
    @Override
    public void unregister() {
        TaskDoingManager.getInstance().removePresent(this);// 先取消注册
        super.unregister();
    }

    public PatrolTaskPresenter(Context mContext) {
        this.mContext = mContext;
        bleNfcManager = BleNfcManager.getInstance();
        // Registers with the shared manager so it can deliver its ITaskDoingManager callbacks
        // here; unregister must be called to undo this.
        TaskDoingManager.getInstance().addPresent(this);
    }

    @Override
    public void getTaskDatas() {
        // Delegates to the shared manager; this presenter keeps no task list of its own.
        TaskDoingManager.getInstance().getTaskDatas();
    }

    @Override
    public void startTask(PatrolTaskDB task) {
        // Starting the task is handled by the shared manager before the point list is examined.
        TaskDoingManager.getInstance().startTask(task);
        List<PatrolPointDB> points = task.getPatrolPointList();
        boolean noNfc = !mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC) && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
        if (noNfc && points != null) {
            for (PatrolPointDB point : points) {
                if (point.getIsNFC()) {
                    break;
                }
            }
        }
    }

    @Override
    public void checkDeviceSetting(final Activity activity) {
        // Checks run in order and stop at the first hit, emitting one code: 0 NFC present but off,
        // 1 no NFC and Bluetooth present but off, 2 neither adapter, 3 GPS provider off; if all
        // pass nothing is emitted and no dialog appears.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(activity);
                // A device with NFC enabled skips the Bluetooth checks; for example NFC on and
                // Bluetooth off goes straight to the GPS check.
                if (mAdapter != null && !mAdapter.isEnabled()) {
                    e.onNext(0);
                    return;
                }
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mAdapter == null && mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                    e.onNext(1);
                    return;
                }
                if (mAdapter == null && mBluetoothAdapter == null) {
                    e.onNext(2);
                    return;
                }
                // Reached only when NFC is enabled, or there is no NFC and Bluetooth is enabled.
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    e.onNext(3);
                    return;
                }
            }
        })
                .compose(RxJavaUtils.<Integer>observableSchedulers())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        // Each code maps to one dialog; codes 0, 1 and 3 are made non-cancelable
                        // so the user must use the settings button, while code 2 offers only a
                        // button that finishes the activity.
                        if (integer == 0) {
                            AppDialog dialog = AppDialog.createNotice(activity,
                                    activity.getString(R.string.setting_hint),
                                    activity.getString(R.string.open_nfc_please2),
                                    activity.getString(R.string.btn_go_setting),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //跳转设置界面
                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                            // The NEW_TASK flag lets the settings screen start as
                                            // its own task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                            dialog.setCancelable(false);
                            dialog.show();
                        } else if (integer == 1) {
                            AppDialog dialog = AppDialog.createNotice(activity,
                                    activity.getString(R.string.setting_hint),
                                    activity.getString(R.string.open_bluetooth_please),
                                    activity.getString(R.string.btn_go_setting),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //跳转设置界面
                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                            dialog.setCancelable(false);
                            dialog.show();
                        } else if (integer == 2) {
                            AppDialog.createNotice(activity,
                                    activity.getString(R.string.setting_hint),
                                    "本机无蓝牙或NFC模块，不支持此功能",
                                    "知道了",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.finish();
                                        }
                                    }).show();
                        } else if (integer == 3) {
                            AppDialog dialog = AppDialog.createNormalNotice(activity,
                                    activity.getString(R.string.open_gps_please),
                                    activity.getString(R.string.btn_setting),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //跳转设置界面
                                            Intent intent = new Intent();
                                            // The GPS case opens the location source settings
                                            // directly rather than the general settings page.
                                            intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * Manager callback; it is dropped when no view is attached.
     */
    @Override
    public void updateTaskData(PatrolTaskDB task) {
        if (view != null) {
            view.updateTaskData(task);
        }
    }

    @Override
    public void taskFinish(boolean needReview, boolean requestFinishTask, PatrolTaskDB pt) {
        if (view != null) {
            view.taskFinish(needReview, requestFinishTask, pt);
        }
    }

    @Override
    public void exceptionDataSuccess(boolean isUpdate) {
        view.exceptionDataSuccess(isUpdate);
    }

    @Override
    public void setLocation(LocationData locationData) {
        if (view != null) {
            view.setLocation(locationData);
        }
    }

    /**
     * 同步本地数据
     */
    @Override
    public void synLocalTask() {
        // START is shown first and the shared counter reset, so the callbacks of this sync count
        // from zero.
        view.setLocalDataSynStatus(SYN_START);
        taskNum = 0;
        PatrolSynData.getInstance().synAllTaskData(new PatrolSynData.OnSynTaskDataListener() {
            // Per-sync flag, false at start; once any callback reports a non-zero error code it
            // stays true.
            boolean synFailed;

            @Override
            public void onTaskDataSynSuccess(int errorCode, int needUpLoadCount) {
                // Each callback counts one uploaded task; status is reported once the count
                // reaches needUpLoadCount, and any non-zero errorCode makes it FAIL.
                taskNum++;
                synFailed |= errorCode != 0;

                // With >=, every callback after the count is reached reports status again.
                // Example: needUpLoadCount 3 with error codes 0, 5, 0 gives taskNum 3 on the third
                // call and synFailed true, so FAIL is shown.
                if (taskNum >= needUpLoadCount) {
                    if (!synFailed) {
                        view.setLocalDataSynStatus(SYN_OK);
                    } else {
                        view.setLocalDataSynStatus(SYN_FAIL);
                    }
                }
            }
        });
    }

    /**
     * EventBus delivers this on the main thread, so setLocalDataSynStatus(SYN_START) in
     * synLocalTask is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnectedEvent(NetConnectedEvent event) {
        // Sync starts only when tasks await upload; a null or empty list leaves the sync status
        // unchanged.
        List<PatrolTaskDB> list = PatrolTaskManager.get().getNeedUploadTaskList();
        if (list == null || list.isEmpty()) {
            return;
        }
        // 开始同步
        synLocalTask();
    }
}
