/*
 * Screen that loads instruction tasks through its presenter and shows them in InsTaskAdapter
 * grouped by send time, or in NoDetailsDatasAdapter when the result is empty or null. refresh
 * starts a reload on create, on a new intent, on loadAgain, and when EventBus posts an InsTask or
 * a matching SendMsgEvent; the timeout retries call the presenter directly. Each delivered result
 * replaces the task adapter with a new one. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.hd.patrolsdk.modules.instructions.listall.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.database.model.InsTask;
import com.hd.patrolsdk.modules.instructions.listall.presenter.InstructionsPresenter;
import com.hd.patrolsdk.netty.event.SendMsgEvent;
import com.hd.patrolsdk.netty.model.respond.SendMsgRep;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstructionsActivity extends BaseActivity<InstructionsPresenter, InstructionsView> implements InstructionsView, View.OnClickListener {
    RecyclerView instructionsRv;
    private InsTaskAdapter instructionsAdapter;
    NoDetailsDatasAdapter noDetailsDatasAdapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InstructionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instructionsRv = findViewById(R.id.instructions_rv);
        // Paired with the unregister in onDestroy; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().register(this);
        instructionsRv.setLayoutManager(new LinearLayoutManager(this));
        instructionsAdapter = new InsTaskAdapter((new ArrayList<>()));
        noDetailsDatasAdapter = new NoDetailsDatasAdapter(new ArrayList<>());
        refresh();
    }

    @Override
    protected InstructionsPresenter initPresenter() {
        return new InstructionsPresenter();
    }

    @Override
    protected InstructionsView initView() {
        topTitleView.setText(R.string.instructions_task);
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.instructions_fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            onBackPressed();
        }
    }

    @Override
    public void showInstructionsDetails(final List<InsTask> datas) {
        // The list is applied inside runOnUiThread, so this callback may arrive on any thread; it
        // first hides the loading dialog and clears the timeout views.
        runOnUiThread(() -> {
            if(view != null){
                view.hideLoadingDialog();
            }
            showTimeoutNetwork(null, true, null);
            hideAllTimeoutView();
            // A fresh adapter is made and then switched in before grouping: an empty or null
            // result shows the no-data adapter.
            instructionsAdapter = new InsTaskAdapter(new ArrayList<>());
            showNoData(datas);
            // Tasks are grouped into the fresh adapter, so only the newest result is shown.
            instructionsAdapter.setOralDatas(datas);
            instructionsAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void timeout(int errorCode) {
        switch (errorCode) {
            case 0:
                showTimeoutNetwork(getString(R.string.instructions_task), false, v -> presenter.getInstructionsData());
                break;
            case 1:
                showTimeoutNetwork(getString(R.string.instructions_task), true, null);
                break;
            case 2:
                showNotNetwork(getString(R.string.instructions_task),false,v -> presenter.getInstructionsData());
                break;
        }
    }

    private void showNoData(List<InsTask> datas){
        // Looks the RecyclerView up again when the field is still null.
        if (this.instructionsRv == null) {
            this.instructionsRv = this.findViewById(R.id.instructions_rv);
        }
        if(datas == null || datas.size() <= 0) {
            instructionsRv.setAdapter(noDetailsDatasAdapter);
        }else{
            instructionsRv.setAdapter(instructionsAdapter);
        }
    }


    @Override
    protected void loadAgain(View view) {
        super.loadAgain(view);
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(InsTask task) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(SendMsgEvent event) {
        // Type "5" reloads only when it carries a non-empty message list, and type "500" always
        // reloads. A null event or any other type is ignored.
        if (event != null) {
            if ("5".equals(event.getType())) {
                List<SendMsgRep> list = event.getmSendMessageList();
                if (list == null || list.isEmpty()) return;
                refresh();
            }else if("500".equals(event.getType())){
                refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each reload path named above calls this, except the timeout retries, which call the
     * presenter themselves.
     */
    public void refresh(){
        presenter.getInstructionsData();
    }
}
