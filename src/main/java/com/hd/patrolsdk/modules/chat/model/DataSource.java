package com.hd.patrolsdk.modules.chat.model;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.Request;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DataSource {

    /**
     * Process-wide cache keyed by IM uuid; it is shared by every caller and is never cleared in
     * this class.
     */
    private static HashMap<String, ImUser> mImUserCache = new HashMap<>();

    private DataSource() {
    }

    public static HashMap<String, ImUser> imUserCache() {
        return mImUserCache;
    }

    public static List<EMConversation> queryChatList() {
        // Loads conversations from local storage first so getAllConversations() sees them and not
        // only the ones already in memory.
        EMClient.getInstance().chatManager().loadAllConversations();
        Collection<EMConversation> collection = EMClient.getInstance().chatManager().getAllConversations().values();
        // Copies into a new list so callers can sort or filter it without touching the chat
        // manager's map. A conversation opened but never written to has no last message yet and
        // is left out, as every caller reads its last message.
        List<EMConversation> conversations = new ArrayList<>(collection);
        Iterator<EMConversation> it = conversations.iterator();
        while (it.hasNext()) {
            if (it.next().getLastMessage() == null) {
                it.remove();
            }
        }
        return conversations;
    }

    public static List<EMConversation> queryChatListInFiveDays() {// 五天
        // Five days back from the start of today, in milliseconds: 24*60*60*1000*5 = 432,000,000,
        // which still fits in an int. A conversation from yesterday evening is kept and one from
        // six days ago is dropped.
        long fiveDaysAgo = DateUtils.getTodayStartAndEndTime().getStartTime() - 24 * 60 * 60 * 1000 * 5;
        EMClient.getInstance().chatManager().loadAllConversations();
        Collection<EMConversation> collection = EMClient.getInstance().chatManager().getAllConversations().values();
        List<EMConversation> conversations = new ArrayList<>(collection);
        // Removal goes through the iterator so the list can shrink while it is being walked.
        Iterator<EMConversation> it = conversations.iterator();
        while (it.hasNext()) {
            EMConversation conversation = it.next();
            // A conversation with no last message yet (opened, nothing sent) is left out too.
            if (conversation.getLastMessage() == null || conversation.getLastMessage().getMsgTime() < fiveDaysAgo) {
                it.remove();
            }
        }
        return conversations;
    }

    /**
     * Sums unread counts over every conversation, with no five-day cutoff; an empty list gives 0.
     */
    public static int getUnreadMsgTotalCount() {
        List<EMConversation> list = DataSource.queryChatList();
        int msgTotalCount = 0;
        for (EMConversation item : list) {
            msgTotalCount = msgTotalCount + item.getUnreadMsgCount();
        }
        return msgTotalCount;
    }

    public static void initChatListOnServer(String imUuid, String refreshId, RestfulObserver<HistoryMessage> callback) {
        Request request = Request.create();
        request.putParam("userUniqueId", imUuid);
        request.putParam("refreshId", refreshId);

        // The network call runs on the io scheduler and the callback is delivered on the Android
        // main thread.
        RestfulClient.api().initChatListOnServer(request.param())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * @param refreshId 刷新标识
     * @param callback  执行结果回调（含接口回调异常）
     */
    public static void uploadConversationList(String imUuid, String refreshId, List<HistoryConversationItem> sessionList, RestfulObserver<String> callback) {
        Request request = Request.create();
        request.putParam("userUniqueId", imUuid);
        request.putParam("refreshId", refreshId);
        // The session list is sent as one JSON string, not as a nested parameter.
        request.putParam("sessionList", GsonUtil.listObjToJson(sessionList));

        RestfulClient.api().uploadConversationList(request.param())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 获取用户详细信息
     *
     * @param imUuid   环信uuid
     * @param callback 执行结果回调（含接口回调异常）
     */
    public static void imUserPage(String imUuid, RestfulObserver<List<ImUser>> callback) {
        List<String> uuidList = new ArrayList<>(1);
        uuidList.add(imUuid);

        imUserPage(uuidList, callback);
    }

    /**
     * 批量获取用户详细信息
     *
     * @param uuidList 环信uuid集合
     * @param callback 执行结果回调（含接口回调异常）
     */
    public static void imUserPage(List<String> uuidList, RestfulObserver<List<ImUser>> callback) {
        // With no logged-in user the request still goes out, using an empty token.
        String token = "";
        CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        if (currentUser != null) {
            token = currentUser.getToken();
        }

        Request request = Request.create();
        request.putParam("imUuidList", uuidList);

        RestfulClient.api().imUserPage(token, request.param())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * @param imUuid   环信id
     * @param callback 判断是否发起会话成功
     */
    public static void imUserSession(String imUuid, RestfulObserver<Boolean> callback) {
        // Without a current user both token and emsAccount are sent as empty strings.
        String token = "";
        String userId = "";
        CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        if (currentUser != null) {
            token = currentUser.getToken();
            userId = currentUser.getUserId();
        }

        Request request = Request.create();
        // The current user's id is sent as emsAccount and the peer's IM uuid as userId.
        request.putParam("emsAccount", userId);
        request.putParam("userId", imUuid);

        RestfulClient.api().imUserSession(token, request.param())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Four entries are added, so the list grows past its initial capacity of 3.
     */
    public static List<MoreItem> moreItemList() {
        List<MoreItem> list = new ArrayList<>(3);
        list.add(new MoreItem(MoreItem.ACTION_PICTURE, "照片", R.drawable.icon_photo));
        list.add(new MoreItem(MoreItem.ACTION_CAMERA, "拍摄", R.drawable.icon_shoot));
        list.add(new MoreItem(MoreItem.ACTIOIN_PROBLEM, "问题库", R.drawable.icon_problem));
        list.add(new MoreItem(MoreItem.ACTION_JUDGE, "请求评价", R.drawable.icon_evaluation_back));
        return list;
    }

}
