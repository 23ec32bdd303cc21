/*
 * Shows videos in a horizontal list that snaps one page at a time and keeps a "current/total"
 * counter in step with the snapped page. The list and the starting index arrive as intent extras.
 * The edit button opens the current item in VideoEditActivity. The finish button posts a get_video
 * SendTaskEvent that carries the item's path. The activity subscribes to that same event, so
 * posting it also closes this screen.
 */
package com.hd.patrolsdk.modules.camera.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.beans.VideoPhotoBean;
import com.hd.patrolsdk.modules.camera.view.adapters.VideoViewAdapter;
import com.hd.patrolsdk.netty.event.SendTaskEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoViewActivity extends AppCompatActivity {

    private List<VideoPhotoBean> mDatas = new ArrayList<>();
    private int mCurrentPosition;
    private static final String ListName = "videoUrls";
    private static final String CurrentPosition = "CurrentPosition";
    TextView editBtn1;

    RelativeLayout rr1;
    TextView text2;
    TextView editBtn;
    RelativeLayout rr2;
    ImageView backIcon;
    TextView textSize;
    TextView finishBtn;
   RecyclerView videoRv;
   private VideoViewAdapter videoViewAdapter;
    /**
     * The list goes in as a Serializable extra, so the list and its elements must be serializable.
     * NEW_TASK lets a context that is not an Activity start this screen.
     */
    public static void startActivity(Context context, List<VideoPhotoBean> videoUrls,int CurrentPosition) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra(ListName, (Serializable) videoUrls);
        intent.putExtra(VideoViewActivity.CurrentPosition,CurrentPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        EventBus.getDefault().register(this);
        // initView must run before initDatas, which writes into textSize. initDatas must run
        // before initRv, which hands mDatas to the adapter.
        initView();
        initDatas() ;
        initRv();
        initListen();

    }

    private void initDatas() {
        mDatas = (List<VideoPhotoBean>) getIntent().getSerializableExtra(ListName);
        // If the extra is missing, the index defaults to 1. The counter shows the index plus one,
        // so index 2 of 5 items reads 3/5.
        mCurrentPosition = getIntent().getIntExtra(CurrentPosition, 1);
        textSize.setText((mCurrentPosition + 1) + "/" + mDatas.size());

    }

    private void initView() {
        editBtn1 = (TextView) findViewById(R.id.edit_btn1);
        rr1 = (RelativeLayout) findViewById(R.id.rr1);
        text2 = (TextView) findViewById(R.id.text2);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        rr2 = (RelativeLayout) findViewById(R.id.rr2);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        textSize = (TextView) findViewById(R.id.text_size);
        finishBtn = (TextView) findViewById(R.id.finish_btn);
    }
    private void initRv() {
        videoRv = (RecyclerView) findViewById(R.id.video_rv);
        videoRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoViewAdapter = new VideoViewAdapter(this, mDatas);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper(){
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                // The snap helper calls this to choose the page to settle on, so the counter is
                // refreshed here. The layout position is reduced modulo the list size: with 5
                // items, position 503 gives index 3 and the text 4/5.
                View v= super.findSnapView(layoutManager);
                if (videoRv != null && v != null){
                    mCurrentPosition=videoRv.getChildLayoutPosition(v)%mDatas.size();
                    textSize.setText((mCurrentPosition + 1) + "/" + mDatas.size());

                }
                return v;
            }
        };
        pagerSnapHelper.attachToRecyclerView(videoRv);
        // start far into the list so the pager can be scrolled in both directions
        videoRv.scrollToPosition(mDatas.size() * 100 + mCurrentPosition);
        // The layout manager keeps the scroll requested before the adapter is attached and applies
        // it at the first layout. With 5 items and index 2, the target is position 502.
        videoRv.setAdapter(videoViewAdapter);
    }
    private void initListen() {
        editBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads mCurrentPosition as last set by the snap helper, so the page currently
                // shown is the one edited.
                VideoEditActivity.startActivity(VideoViewActivity.this,mDatas.get(mCurrentPosition).getPath());

            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SendTaskEvent("get_video",mDatas.get(mCurrentPosition).getPath()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so EventBus drops its reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only the get_video type is handled, and it finishes the screen,
     * including when this screen's own finish button posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SendTaskEvent event) {
        switch (event.getType()){
            case "get_video":
                finish();
                break;
        }
    }
}
