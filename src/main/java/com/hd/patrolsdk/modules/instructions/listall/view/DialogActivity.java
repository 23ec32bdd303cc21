/*
 * Shows incoming task payloads as a stack of swipeable cards and syncs the user's response to the
 * server. onCreate and onNewIntent merge payloads from the "newTask" extra into sendMsgRepList,
 * which InnerAdapter exposes to the SwipeAdapterView. Swipes, EventBus events and the sync
 * callbacks remove cards, and once the list is empty the activity finishes and the reminder stops.
 * The reminder is started in onResume and stopped in onStop, so it runs only while the dialog is
 * visible.
 */
package com.hd.patrolsdk.modules.instructions.listall.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.SwipeAdapterView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.eventbus.CancelEventBus;
import com.hd.patrolsdk.message.entity.WMessage;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;
import com.hd.patrolsdk.netty.event.SendMsgEvent;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.message.SyncTaskRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogActivity extends BaseActivity {

    SwipeAdapterView mSwipeAdapterView;
    /**
     * Backing list shared by the adapter, the swipe listener and the event handlers. The newest
     * payloads sit at the front, and an empty list is what makes the activity finish.
     */
    private LinkedList<WMessage.Payload> sendMsgRepList = new LinkedList<>();
    private InnerAdapter mAdapter = new InnerAdapter();

    @Override
    protected int layoutId() {
        return R.layout.activity_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeAdapterView = (SwipeAdapterView) findViewById(R.id.swipeAdapterView);
        // Touching outside does not close the dialog, and onBackPressed is empty. The dialog
        // therefore leaves only through its buttons, swipes or events.
        setFinishOnTouchOutside(false);
        mSwipeAdapterView.setIsNeedSwipe(true);
        mSwipeAdapterView.setIsNeedSwipeAnim(false);
        mSwipeAdapterView.setFlingListener(new OnSwipeListener() );
        // Without the "newTask" extra the activity finishes at once. It still registers with
        // EventBus below, and onDestroy undoes that registration.
        List<WMessage.Payload> extra = (List<WMessage.Payload>) getIntent().getSerializableExtra("newTask");
        if (extra != null) {
            mAdapter.addOrUpdateAll(extra);
            mSwipeAdapterView.setAdapter(mAdapter);
        } else {
            finish();
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Empty override, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch with new payloads merges them into the current stack. A null or empty extra
        // leaves the stack unchanged because addOrUpdateAll ignores it.
        List<WMessage.Payload> extra = (List<WMessage.Payload>) intent.getSerializableExtra("newTask");
        mAdapter.addOrUpdateAll(extra);
    }



    /**
     * Null payloads are ignored. If the user chose not to act now, the card is swiped through
     * finishTask(false) before the sync starts. If the user chose to act now, the swipe with
     * onlyCurrent set to true happens in the sync callbacks after the server answers.
     */
    public void onViewClicked(WMessage.Payload payload, boolean dealNow) {
        if(payload == null){
            return;
        }

        if(!dealNow){
            //非立刻同步任务，直接移除即可
            finishTask(false);
        }
        syncEventStatus(payload, 2, dealNow);
    }


    /**
     * The reminder stops whenever the activity is no longer visible, and onResume starts it again
     * unless it is already playing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(PatrolSDK.sApplicationProxy.mRemindUtils != null){
            PatrolSDK.sApplicationProxy.mRemindUtils.stopRemind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(PatrolSDK.sApplicationProxy.mRemindUtils != null){
            if(!PatrolSDK.sApplicationProxy.mRemindUtils.isRemindPlaying()){
                PatrolSDK.sApplicationProxy.mRemindUtils.startTaskRemind(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delegates to SwipeAdapterView.swipeRight and passes the onlyCurrent flag through unchanged.
     */
    private void finishTask(boolean onlyCurrent) {
        mSwipeAdapterView.swipeRight(onlyCurrent);
    }


    /**
     * Opens the SDK's instructions page from this activity.
     */
    private void goToInstruction(WMessage.Payload item, Context context){
        PatrolSDK.lauchPatrolSDK(this, PatrolSDK.createLaucnParam(PatrolSDK.LauchParam.PAGE_INSTRUCTIONS));
    }

    /**
     * Payloads with eventId "4" or "5" are removed from the stack. Any received payload then
     * finishes the activity if the list is empty, even one that removed nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(WMessage.Payload event) {
        if(event != null){
            if ("4".equals(event.eventId) || "5".equals(event.eventId)) {
                mAdapter.remove(event);
            }
        }
        if (sendMsgRepList.isEmpty()) {
            finish();
            // mRemindUtils is null-checked here as in onStop and onResume.
            if(PatrolSDK.sApplicationProxy.mRemindUtils != null){
                PatrolSDK.sApplicationProxy.mRemindUtils.stopRemind();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverCancelCommand(CancelEventBus eventBus) {
        // Events without a task id are ignored. At most one card whose eventId equals the task id
        // is removed. The loop breaks right after the removal, so the for-each iterator never
        // continues over the list it has just changed.
        if(eventBus.getTaskId() == null){
            return;
        }
        for (WMessage.Payload msgRep: sendMsgRepList) {
            if(eventBus.getTaskId().equals(msgRep.eventId)){
                mAdapter.remove(msgRep);
                if (sendMsgRepList.isEmpty()) {
                    finish();
                    if(PatrolSDK.sApplicationProxy.mRemindUtils != null){
                        PatrolSDK.sApplicationProxy.mRemindUtils.stopRemind();
                    }
                }
                break;
            }
        }
    }







    /**
     * Sends the payload's eventId and msgType together with the account id. Success and failure
     * both hide the loader. Only when dealNow is true do they post a TaskDetailBean and swipe the
     * current card, and a success also sets RESULT_OK.
     */
    public void syncEventStatus(WMessage.Payload pushInfo, int status, boolean dealNow) {
        SyncTaskRequest syncTaskRequest = new SyncTaskRequest(pushInfo.eventId, pushInfo.msgType, 1, DefaultDataManager.getsInstance().accountId);
        RestfulClient.api().synchEventStatus(CurrentUserManager.get().getCurrentUser().getToken(), syncTaskRequest)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        L.i("synchEventStatus onSuccess:");
                        if(dealNow){
                            //这里同时同步任务列表
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(new TaskDetailBean());
                            finishTask(true);
                            ToastUtils.showShort("操作成功");
                        }
                        hideLoadingDialog();
                    }

                   

                    @Override
                    protected void onFailure(String errorMessage) {
                        L.i("synchEventStatus onFailure:" + errorMessage);
                        if(dealNow){
                            ToastUtils.showShort(R.string.instruction_receive_task_fail);
                            EventBus.getDefault().post(new TaskDetailBean());
                            finishTask(true);
                        }
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * No presenter is created, and the activity acts as its own view.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return this;
    }

    /**
     * Stored as the card view's tag. getView rebinds sendMsgRep, so the click and swipe handlers
     * find the payload that is currently shown on that card.
     */
    private static class ViewHolder {
        View acceptView;
        View cancelView;
        TextView messageView;
        WMessage.Payload sendMsgRep;
    }

    private class InnerAdapter extends BaseAdapter implements View.OnClickListener {

        WMessage.Payload emptyMsg = new WMessage.Payload();

        /**
         * Each new payload replaces the entry with the same non-empty eventId in place; otherwise
         * it goes to the front. For example, with the list [A(e1)] and new payloads [B(e2),
         * C(e1)], B is added first to give [B, A], then C replaces A to give [B, C]. Old entries
         * with an empty eventId never match.
         */
        private void addOrUpdateAll(List<WMessage.Payload> list) {
            if (list != null && !list.isEmpty()) {
                int newCount = list.size();
                for (int i = 0; i < newCount; i++) {
                    WMessage.Payload newMsg = list.get(i);
                    int oldCount = sendMsgRepList.size();
                    boolean hasUpdate = false;
                    int updatePos = 0;
                    for (int j = 0; j < oldCount; j++) {
                        WMessage.Payload oldMsg = sendMsgRepList.get(j);
                        if (!TextUtils.isEmpty(oldMsg.eventId) && oldMsg.eventId.equals(newMsg.eventId)) {
                            hasUpdate = true;
                            updatePos = j;
                            break;
                        }
                    }
                    if (hasUpdate) {
                        sendMsgRepList.set(updatePos, newMsg);
                    } else {
                        sendMsgRepList.addFirst(newMsg);
                    }
                }
                //防止notify太多次
                if (sendMsgRepList.size() < 4) {
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * LinkedList.remove drops the first element equal to msgRep. The adapter is notified even
         * when nothing matched.
         */
        private void remove(final WMessage.Payload msgRep) {
            sendMsgRepList.remove(msgRep);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sendMsgRepList.size();
        }

        @Override
        public WMessage.Payload getItem(int position) {
            // The position wraps around the list size: position 4 in a list of 3 gives index 1.
            // Callers need a non-empty list, because a modulo by zero throws ArithmeticException.
            return sendMsgRepList.get(position % sendMsgRepList.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_message,
                        parent, false);
                holder = new ViewHolder();
                holder.acceptView = convertView.findViewById(R.id.bt_confirm);
                holder.cancelView = convertView.findViewById(R.id.bt_cancel);
                holder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
                holder.acceptView.setOnClickListener(this);
                holder.cancelView.setOnClickListener(this);
                convertView.setTag(holder);
                // The accept button's tag holds the card view, and the card view's own tag is the
                // holder. onClick follows this chain to reach the payload.
                holder.acceptView.setTag(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final WMessage.Payload sendMsgRep = getItem(position);
            holder.sendMsgRep = sendMsgRep;
            holder.messageView.setText(sendMsgRep.content);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Accept syncs the card's payload immediately. Cancel closes the whole dialog without
            // syncing or removing anything.
            if(v.getId() == R.id.bt_confirm){
                View view = (View) v.getTag();
                ViewHolder holder = (ViewHolder) view.getTag();
                //紧急同步
                onViewClicked(holder.sendMsgRep, true);
            }else if(v.getId() == R.id.bt_cancel){
                finish();
            }
        }
    }

    private class OnSwipeListener extends SwipeAdapterView.FlingListenerAdapter {
        @Override
        public void removeFirstObjectInAdapter(View swipeView, boolean goInstruction) {
            final ViewHolder holder = (ViewHolder) swipeView.getTag();
            final WMessage.Payload item = holder.sendMsgRep;
            mAdapter.remove(item);
            if (sendMsgRepList.isEmpty()) {
                finish();
                if(PatrolSDK.sApplicationProxy.mRemindUtils != null){
                    PatrolSDK.sApplicationProxy.mRemindUtils.stopRemind();
                }
                if (goInstruction) {
                    DialogActivity.this.goToInstruction(item, DialogActivity.this);
                }
            }
            EventBus.getDefault().post(new SendMsgEvent(new ArrayList<>(), "500"));
        }

    }

}
