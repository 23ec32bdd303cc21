/*
 * Turns each push payload, a string of fields separated by "§", into an Android notification or
 * into a special action. DoNotify parses the payload with NotifyConfig and routes it: logout, the
 * patrol SDK, or a notification built by GetNotification. GetNotification takes its tap stack from
 * GetIntents and its dismiss broadcast from GetDelPendingIntent. All methods share the static
 * MsgPushCount counters and the lazily fetched NotificationManager, which initChannel must set up
 * before notify is called. The notification id, the PendingIntent request codes and the counter
 * index are all the payload's BusinessKind, so each kind keeps at most one live notification.
 */
package com.brirador.wygljava.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.hd.patrolsdk.sdk.PatrolSDK;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.Launcher;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.matter.MatterDoc;
import com.brirador.wygljava.activity.matter.MatterFlowTodo;
import com.brirador.wygljava.activity.matter.MatterMail;
import com.brirador.wygljava.activity.matter.MatterNews;
import com.brirador.wygljava.activity.matter.MatterTimer;
import com.brirador.wygljava.activity.matter.MessageCenter;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.activity.yazhushou.YazhushouLoginActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.YaZhuShouHelper;
import com.brirador.wygljava.agent.util.BadgeUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.mvpmodule.houseReview.HouseReviewActivity;
import com.brirador.wygljava.receiver.PushDeleteReceiver;
import com.brirador.wygljava.weex.Weex;

/**
 * 消息推送
 */
public class BriradorNotify {
    /** 强制退出应用 */
    public static final int KindLogout  = 99;

    /** 消息计数 */
    public static int[] MsgPushCount = new int[128];
    /** 消息推送渠道 */
    private static NotificationChannel mNotificationChannel;
    /** 消息推送管理器  */
    private static NotificationManager mNotificationManager;

    /** 执行消息接收动作 */
    public static void DoNotify(Context context, String str) {
        // The raw payload is logged before parsing, so malformed pushes can still be seen in the
        // log.
        LogUtil.e("-->" + str);
        NotifyConfig config = new NotifyConfig(str);
        // A logout push never counts toward MsgPushCount and never shows a notification.
        if (config.BusinessKind == BriradorNotify.KindLogout) {
            BriradorNotify.logout(context);
            return;
        }
        // Kinds 98 and 999 go to the patrol SDK with the unparsed string, so NotifyConfig's fields
        // do not matter for them.
        if (config.BusinessKind == 98 || config.BusinessKind == 999) {
            LogUtil.d("-->推送数据由巡更sdk处理: " + config.toString());
            PatrolSDK.handleMessageFromApp(context, 0, str);
            return;
        }
        // Guards the array index below, since BusinessKind is used directly as an index into
        // MsgPushCount, whose valid range is 0 to 127.
        if (config.BusinessKind < 0 || config.BusinessKind >= MsgPushCount.length) {
            LogUtil.d("-->推送业务类型超出范围: " + config.BusinessKind);
            return;
        }
        MsgPushCount[config.BusinessKind] += 1;
        // From the second push of a kind onward, the payload's own title and text are replaced by
        // a summary. For example, a third mail push (kind 3) makes the count 3 and the text
        // "您收到3封内部邮件". Kinds without a case keep the payload's wording.
        if (MsgPushCount[config.BusinessKind] > 1) {
            switch (config.BusinessKind) {
                case 1:
                    config.Title = "新闻公告";
                    config.Text = "您收到" + MsgPushCount[config.BusinessKind] + "条新闻公告";
                    break;
                case 2:
                    config.Title = "待办流程";
                    config.Text = "您有" + MsgPushCount[config.BusinessKind] + "条流程需要处理";
                    break;
                case 3:
                    config.Title = "内部邮件";
                    config.Text = "您收到" + MsgPushCount[config.BusinessKind] + "封内部邮件";
                    break;
                case 4:
                    config.Title = "业主报修";
                    config.Text = "您有" + MsgPushCount[config.BusinessKind] + "条业主报修需要处理";
                    break;
                case 5:
                    config.Title = "公共报修";
                    config.Text = "您有" + MsgPushCount[config.BusinessKind] + "条公共报修需要处理";
                    break;
                case 10:
                    config.Title = "我的提醒";
                    config.Text = "您收到" + MsgPushCount[config.BusinessKind] + "条提醒";
                    break;
                case 11:
                    config.Title = "任务派发";
                    config.Text = "您收到" + MsgPushCount[config.BusinessKind] + "条任务";
                    break;
                case 13:
                    config.Title = "我的收文";
                    config.Text = "您收到" + MsgPushCount[config.BusinessKind] + "条收文";
                    break;
                case 14:
                    config.Title = "回复业主";
                    config.Text = "您有" + MsgPushCount[config.BusinessKind] + "条消息需要回复业主";
                    break;
                case 15:
                    config.Title = "业主反馈";
                    config.Text = "您收到" + MsgPushCount[config.BusinessKind] + "条业主反馈";
                    break;
                case 16:
                    config.Title = "佣金消息";
                    config.Text = "您收到" + MsgPushCount[config.BusinessKind] + "条佣金消息";
                    break;
                case 26:
                    config.Title = "运维消息";
                    config.Text = "您收到" + MsgPushCount[config.BusinessKind] + "条运维消息";
                    break;
                case 999:
                    PatrolSDK.handleMessageFromApp(context, 0, str);
                    break;
                default:
                    break;
            }
        }

        // initChannel must run first: on API 26+ it creates the channel named by the package that
        // GetNotification targets, and it sets mNotificationManager, which is used below.
        initChannel(context);
        Notification notify = GetNotification(context, config);

        // 特定包直接重启到主界面，不显示通知
        if (GlobalApplication.getInstance().isPackagePH(context)) {
            // On this path the count has already been raised but nothing is posted, and the user
            // is sent straight to MainActivity as a fresh task.
            final Intent intent;
            intent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return;
        }
        // Because notify uses BusinessKind as its id, this replaces the previous notification of
        // the same kind, and the number shows the running total.
        notify.number = MsgPushCount[config.BusinessKind];

        // 小米设置角标
        BadgeUtils.setXiaomiBadge(notify, MsgPushCount[config.BusinessKind]);

        mNotificationManager.notify(config.BusinessKind, notify);
        // 应用图标角标加一
        BadgeUtils.addAppIconCountByOne(context);
    }

    /** 初始化消息推送渠道 */
    private static void initChannel(Context context) {
        // Once the manager is cached the channel already exists, so channel setup happens once per
        // process.
        if (mNotificationManager != null) return;
        /* Build >= O*/
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel id, name and description are all the package name. The id must match the
            // channel id GetNotification passes to the builder on API 26+.
            String id = context.getPackageName();
            String name = context.getPackageName();
            String description = context.getPackageName();
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            mNotificationChannel = new NotificationChannel(id, name, importance);
            mNotificationChannel.setDescription(description);
            // getNotificationManager also caches the manager here, which is what makes the early
            // return above work next time.
            getNotificationManager(context).createNotificationChannel(mNotificationChannel);
        } else {
            mNotificationManager = getNotificationManager(context);
        }
    }

    /**
     * Caches the system service in the static field, so later callers reuse the first Context's
     * lookup.
     */
    private static NotificationManager getNotificationManager(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /** 获取通知信息 */
    private static Notification GetNotification(Context context, NotifyConfig config) {
        NotificationCompat.Builder b;
        if(Build.VERSION.SDK_INT >= 26) {
            // The channel id is the package name, the same id initChannel registers.
            b = new NotificationCompat.Builder(context, context.getPackageName());
        } else {
            b = new NotificationCompat.Builder(context);
        }
        b.setDefaults(Notification.DEFAULT_SOUND);
        b.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= 21) {
            b.setSmallIcon(R.mipmap.ic_launcher);
            b.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        } else {
            b.setSmallIcon(R.mipmap.ic_launcher);
        }
        // Odd counts add a trailing space to the ticker, so consecutive pushes of one kind
        // alternate the ticker text: count 1 gives "x ", count 2 gives "x".
        b.setTicker(config.Ticker + ((BriradorNotify.MsgPushCount[config.BusinessKind] % 2) == 0 ? "" : " "));
        if (config.IsVibrate) {
            // Android reads this pattern as a 100 ms wait, then 200 ms on, 300 ms off and 400 ms
            // on.
            long[] vibrates = {100, 200, 300, 400};
            b.setVibrate(vibrates);
        }
        Intent[] its = GetIntents(context, config);
        // Using BusinessKind as the request code with FLAG_UPDATE_CURRENT gives each kind one
        // PendingIntent whose extras are overwritten by the newest push of that kind.
        PendingIntent pie = PendingIntent.getActivities(context, config.BusinessKind, its, PendingIntent.FLAG_UPDATE_CURRENT);
        b.setContentTitle(config.Title);
        b.setContentText(config.Text);
        b.setContentIntent(pie);
        b.setDeleteIntent(GetDelPendingIntent(context, config.BusinessKind));
        b.setAutoCancel(true);
        Notification notify = b.getNotification();
        // This assignment replaces the builder's flags instead of adding to them, leaving only
        // auto-cancel and show-lights.
        notify.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        return notify;
    }

    /** 获取消息intent */
    public static Intent[] GetIntents(Context context, NotifyConfig config) {
        // A logged-out user gets a single intent that restarts the task at Launcher, whatever the
        // kind.
        if(!LocalStoreSingleton.getInstance().isLogin()) {
            final Intent intent = Intent.makeRestartActivityTask(new ComponentName(context, Launcher.class));
            return new Intent[]{intent};
        }
        // When logged in, the result is a back stack: MainActivity at index 0 and the kind's
        // screen at index 1, so going back from the target lands on the main screen.
        Intent[] its = new Intent[2];
        Intent mainIt = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
        // setFlags replaces the new-task and clear-task flags that makeRestartActivityTask added,
        // leaving single-top only.
        mainIt.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        its[0] = mainIt;

        // Launcher is the fallback target for any case that does not assign it, including kind 26
        // when no operations intent is found.
        Intent it = new Intent(context, Launcher.class);
        Bundle params;
        switch (config.BusinessKind) {
            case 1:
                it = new Intent(context, MatterNews.class);
                it.putExtra("BusinessKind", config.BusinessKind);
                break;
            case 2:
                it = new Intent(context, MatterFlowTodo.class);
                it.putExtra("BusinessKind", config.BusinessKind);
                break;
            case 3:
                it = new Intent(context, MatterMail.class);
                it.putExtra("BusinessKind", config.BusinessKind);
                break;
            case 4:
            // Both repair kinds open the same detail screen, keyed by BusinessID, with the push's
            // own ID passed along.
            case 5:
                it = new Intent(context, ServiceDetail.class);
                it.putExtra("ServiceID", config.BusinessID);
                it.putExtra("PushMsgID", config.ID);
                it.putExtra("BusinessKind", config.BusinessKind);
                break;
            case 10:
                it = new Intent(context, MatterTimer.class);
                it.putExtra("BusinessKind", config.BusinessKind);
                break;
            case 11:
                it = new Intent(context, HXTaskDetailActivity.class);
                it.putExtra("ID", config.BusinessID);
                it.putExtra("PushMsgID", config.ID);
                it.putExtra("BusinessKind", config.BusinessKind);
                break;
            case 13:
                it = new Intent(context, MatterDoc.class);
                it.putExtra("BusinessKind", config.BusinessKind);
                break;
            case 14:
                params = new Bundle();
                params.putInt("PushMsgID", config.ID);
                params.putInt("BusinessKind", config.BusinessKind);
                // Kinds 14 to 16 pass PushMsgID and BusinessKind in a Bundle through
                // YazhushouLoginActivity, not as intent extras.
                it = YazhushouLoginActivity.getStartIntent(context, Weex.getPath(18), params);
                break;
            case 15:
                params = new Bundle();
                params.putInt("PushMsgID", config.ID);
                params.putInt("BusinessKind", config.BusinessKind);
                // BusinessID is formatted into the path that Weex.getPath(17) returns.
                it = YazhushouLoginActivity.getStartIntent(context, String.format(Weex.getPath(17), config.BusinessID), params);
                break;
            case 16:
                params = new Bundle();
                params.putInt("PushMsgID", config.ID);
                params.putInt("BusinessKind", config.BusinessKind);
                // Here the URL is built by appending BusinessID to the string from
                // YaZhuShouHelper.
                it = YazhushouLoginActivity.getStartIntent(context, null, YaZhuShouHelper.getYaZhuShouURL(1001) + config.BusinessID, params);
                break;
            case 26:
                Intent findIt = Constants.getOperationalMsg(context);
                if (findIt != null) {
                    it = findIt;
                }
                break;
            // For case 25 nothing is started when the notification is built; the tap opens Launcher.
            case  25:
                break;
            case 27:// 房屋复盘
                it = new Intent(context, HouseReviewActivity.class);
                it.putExtra("BusinessKind", config.BusinessKind);
                break;
            default:
                // Any kind without its own case, kind 0 included, opens MessageCenter.
                it = new Intent(context, MessageCenter.class);
                break;
        }
        if (it != null) {
            // Every target screen receives sub_db_id, which is 0 when the payload had no 17th
            // field.
            it.putExtra("sub_db_id", config.SubDBID);
            its[1] = it;
        }
        return its;
    }

    /** 获取消息删除intent */
    private static PendingIntent GetDelPendingIntent(Context context, int notiId) {
        // The broadcast fires when the user dismisses the notification. Using the notification id
        // as the request code keeps one delete PendingIntent per kind.
        PendingIntent pi = PendingIntent.getBroadcast(context, notiId, GetDelIntent(context, notiId), PendingIntent.FLAG_UPDATE_CURRENT);
        return pi;
    }

    /** 获取消息删除intent */
    private static Intent GetDelIntent(Context context, int notiId) {
        Intent it = new Intent(context, PushDeleteReceiver.class);
        // PushDeleteReceiver gets the notification id through the NotiID extra, which is the same
        // value as BusinessKind.
        it.setAction("notification_cancelled");
        it.putExtra("NotiID", notiId);
        return it;
    }

    /**
     * Holds one parsed push payload. DoNotify rewrites Title and Text in place when it builds
     * count summaries.
     */
    public static class NotifyConfig {
        public int PushKind;

        public int BusinessKind;

        public boolean IsRing;

        public boolean IsVibrate;

        public boolean IsClearable;

        public int BadgeCount;

        public int OfflineExpireTime;

        public String Logo;

        public String LogoURL;

        public String Ticker;

        public String Title;

        public String Text;

        /** 扩展参数 */
        public String Params;

        /**
         * Declared long, but filled through stringToInt, so only int-range ids come through.
         */
        public long BusinessID;

        public int BusinessSubID;

        public int ID;

        public int SubDBID;


        /**
         * Field order by index: 0 PushKind, 1 BusinessKind, 2–4 ring/vibrate/clearable flags ("1"
         * means true), 5 badge, 6 expiry, 7 logo, 8 logo URL, 9 title, 10 text, 11 params, 12
         * ticker, 13 business id, 14 sub id, 15 message id, 16 optional sub-database id.
         */
        public NotifyConfig(String n) {
            String[] vals = n.split("§");
            // A payload with fewer than 16 fields leaves every field at its Java default, so
            // BusinessKind is 0, the texts are null, and DoNotify still posts it as kind 0.
            if (vals.length >= 16) {
                PushKind = PublicFunction.stringToInt(vals[0], 1);
                BusinessKind = PublicFunction.stringToInt(vals[1], 1);
                IsRing = vals[2].equals("1");
                IsVibrate = vals[3].equals("1");
                IsClearable = vals[4].equals("1");
                BadgeCount = PublicFunction.stringToInt(vals[5], 0);
                // 1000*60*60*24*2 is 172,800,000, the number of milliseconds in two days.
                OfflineExpireTime = PublicFunction.stringToInt(vals[6], 1000 * 60 * 60 * 24 * 2);
                Logo = vals[7];
                LogoURL = vals[8];
                Title = vals[9];
                Text = vals[10];
                Params = vals[11];
                Ticker = vals[12];
                BusinessID = PublicFunction.stringToInt(vals[13], 0);
                BusinessSubID = PublicFunction.stringToInt(vals[14], 0);
                ID = PublicFunction.stringToInt(vals[15], 0);
                // The 17th field is read only when present. Its companion value comes from the
                // stored sub-database config id, and without this field SubDBID stays 0.
                if (vals.length > 16)
                    SubDBID = PublicFunction.stringToInt(vals[16], LocalStoreSingleton.getInstance().getSubDBConfigID());
            }
        }

        /**
         * Used by DoNotify to log payloads handed to the patrol SDK.
         */
        @Override
        public String toString() {
            return "NotifyConfig{" +
                    "PushKind=" + PushKind +
                    ", BusinessKind=" + BusinessKind +
                    ", IsRing=" + IsRing +
                    ", IsVibrate=" + IsVibrate +
                    ", IsClearable=" + IsClearable +
                    ", BadgeCount=" + BadgeCount +
                    ", OfflineExpireTime=" + OfflineExpireTime +
                    ", Logo='" + Logo + '\'' +
                    ", LogoURL='" + LogoURL + '\'' +
                    ", Ticker='" + Ticker + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Text='" + Text + '\'' +
                    ", Params='" + Params + '\'' +
                    ", BusinessID=" + BusinessID +
                    ", BusinessSubID=" + BusinessSubID +
                    ", ID=" + ID +
                    ", SubDBID=" + SubDBID +
                    '}';
        }
    }


    private static void logout(Context context) {
        // Does nothing when no user is logged in, so repeated logout pushes are harmless.
        if(LocalStoreSingleton.getInstance().isLogin()) {
            // Stores an empty login token before MainActivity starts, so the screen opens already
            // logged out.
            LocalStoreSingleton.getInstance().storeLoginUserToken("");
            final Intent intent = new Intent(context, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the Context here may not be an Activity, as
            // when DoNotify is called from a receiver or service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The conflict extra tells MainActivity that the logout came from a push.
            intent.putExtra("conflict", true);
            context.startActivity(intent);
        }
    }
}
