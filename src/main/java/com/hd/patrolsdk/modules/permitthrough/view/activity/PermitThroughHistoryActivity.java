/*
 * Lists the locally stored pass records and lets the user push the ones that were never uploaded.
 * On create it asks the presenter to query the visitor record list and starts an AsyncTaskLoader
 * that reads PermitThroughManager's list off the main thread. onLoadFinished() feeds the adapter
 * and scans for records that have no create time, no uuid and no upload flag. Those records are
 * kept in mNotUpload, counted in a header, and sent one by one through the presenter when the
 * header button is tapped. Progress comes back through uploadSuccess(), which toggles the button;
 * once a record reports uploaded, it is removed and the loader is restarted so the list and header
 * are rebuilt.
 */
package com.hd.patrolsdk.modules.permitthrough.view.activity;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.database.manager.PermitThroughManager;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.modules.permitthrough.interfaces.IPermitThroughHistoryView;
import com.hd.patrolsdk.modules.permitthrough.present.IPermitThroughHistoryPresent;
import com.hd.patrolsdk.modules.permitthrough.present.PermitThroughHistoryPresent;
import com.hd.patrolsdk.modules.permitthrough.view.adapter.PermitThroughHistoryAdapter;
import com.hd.patrolsdk.utils.log.L;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermitThroughHistoryActivity extends BaseActivity<IPermitThroughHistoryPresent, IPermitThroughHistoryView> implements IPermitThroughHistoryView {
    RecyclerView history_recycler_view;
    TextView no_data_text;
    ImageView no_data_image;
    RelativeLayout no_data_rr;
    View header_layout;
    TextView not_upload_message;
    TextView btn_upload;

    private PermitThroughHistoryAdapter mAdapter;

    /**
     * Membership uses the record's equals and hashCode. Entries persist across reloads and are
     * removed only in uploadSuccess().
     */
    private Set<PermitThroughDB> mNotUpload = new HashSet<>();

    /**
     * States passed to uploadSuccess(). Only UPLOADING is compared; any other value re-enables the
     * button.
     */
    public static final int UPLOAD_STATE_UPLOADING = 1, UPLOAD_STATE_EXCEPTION = 2, UPLOAD_STATE_SUCCEED = 3;

    public static void startPermitThroughHistoryActivity(Context context) {
        Intent intent = new Intent(context, PermitThroughHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected IPermitThroughHistoryPresent initPresenter() {
        return new PermitThroughHistoryPresent();
    }

    @Override
    protected IPermitThroughHistoryView initView() {
        history_recycler_view = (RecyclerView) findViewById(R.id.history_recycler_view);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        no_data_image = (ImageView) findViewById(R.id.no_data_image);
        no_data_rr = (RelativeLayout) findViewById(R.id.no_data_rr);
        header_layout = findViewById(R.id.header_layout);
        not_upload_message = (TextView) findViewById(R.id.not_upload_message);
        btn_upload = (TextView) findViewById(R.id.btn_upload);
        // Returns this because the activity itself implements IPermitThroughHistoryView.
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.permit_through_history_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitleView.setText("历史记录");
        no_data_text.setText(R.string.historyTask_no_data);
        no_data_image.setImageResource(R.drawable.ic_nohistorytask);
        no_data_rr.setVisibility(View.GONE);

        initRecyclerView();

        presenter.queryVisitorRecordList();

        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, instead of creating a new one.
        getLoaderManager().initLoader(LOADER_ID_PERMIT_THROUGH_HISTORY, null, mLoaderCallback);
    }

    @Override
    protected void loadAgain(View view) {
        presenter.queryVisitorRecordList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is destroyed so that no callback reaches the finished activity.
        getLoaderManager().destroyLoader(LOADER_ID_PERMIT_THROUGH_HISTORY);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        history_recycler_view.setLayoutManager(layoutManager);
        mAdapter = new PermitThroughHistoryAdapter(this, R.layout.permit_through_history_item_layout, new ArrayList<>());
        history_recycler_view.setAdapter(mAdapter);
    }

    private static final int LOADER_ID_PERMIT_THROUGH_HISTORY = 1024;
    private LoaderManager.LoaderCallbacks<List<PermitThroughDB>> mLoaderCallback = new LoaderManager.LoaderCallbacks<List<PermitThroughDB>>() {
        @Override
        public Loader<List<PermitThroughDB>> onCreateLoader(int id, Bundle args) {
            return new PermitThroughHistoryLoader(PermitThroughHistoryActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<List<PermitThroughDB>> loader, List<PermitThroughDB> data) {
            // An empty load only shows the no-data panel; the adapter contents and the header keep
            // their previous state.
            if(data == null || data.isEmpty()) {
                no_data_rr.setVisibility(View.VISIBLE);
                return;
            }
            // The scan runs before the adapter receives the list, so the header count matches the
            // rows shown.
            hasNotUploadRecord(data);
            mAdapter.setNewData(data);
            no_data_rr.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(Loader<List<PermitThroughDB>> loader) {
            // On reset the adapter drops its reference to the loader's list.
            mAdapter.setNewData((List<PermitThroughDB>) null);
        }
    };

    private static class PermitThroughHistoryLoader extends AsyncTaskLoader<List<PermitThroughDB>> {
        private List<PermitThroughDB> mData;

        public PermitThroughHistoryLoader(Context context) {
            super(context);
        }

        @Override
        public List<PermitThroughDB> loadInBackground() {
            mData = PermitThroughManager.get().queryPermitThroughList();
            return mData;
        }

        @Override
        public void deliverResult(List<PermitThroughDB> data) {
            // Data that arrives after a reset is not delivered to anyone, so it is released at
            // once; the release hook does nothing here.
            if(isReset() && data != null) {
                onReleaseResources(data);
            }
            // The cached list is swapped first and delivered only while the loader is started; the
            // old list is released after delivery, so the callback never holds a released list.
            List<PermitThroughDB> oldData = mData;
            mData = data;
            if(isStarted()) {
                super.deliverResult(data);
            }
            if(oldData != null) {
                onReleaseResources(oldData);
            }
        }

        @Override
        protected void onStartLoading() {
            // Cached data is shown immediately, and onContentChanged() then forces a fresh
            // background query each time loading starts. Returning to the screen therefore shows
            // the old list first and then the refreshed one.
            if(mData != null) {
                deliverResult(mData);
            }
            onContentChanged();
        }

        protected void onReleaseResources(List<PermitThroughDB> data) {
        }
    }

    @Override
    public void timeout(int requestAction) {
        super.timeout(requestAction);
    }

    private void hasNotUploadRecord(List<PermitThroughDB> data) {
        for(PermitThroughDB before : data) {
            // has is false only when all three hold: empty create time, empty uuid and isUpload
            // false. A record with a uuid therefore counts as uploaded even if its flag is false.
            boolean has = !(TextUtils.isEmpty(before.getCreate_time()) && TextUtils.isEmpty(before.getUuid()) && !before.getIsUpload());
            if(!has) {
                mNotUpload.add(before);
            }
        }

        // The header and its click listener are refreshed on every load, so the count shown
        // follows the current set.
        if(mNotUpload.size() == 0) {
            header_layout.setVisibility(View.GONE);
        }else {
            header_layout.setVisibility(View.VISIBLE);
            not_upload_message.setText(getString(R.string.visitor_data_not_upload, mNotUpload.size()));
            btn_upload.setOnClickListener(view -> {
                L.e("mNotUpload.size = " + mNotUpload.size());
                // Tapping with nothing pending just hides the header.
                if(mNotUpload.size() > 0) {
                    for(PermitThroughDB record : mNotUpload) {
                        presenter.uploadPermitThroughRecord(record);
                    }
                }else {
                    header_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void uploadSuccess(PermitThroughDB record, int state) {
        // The button is disabled while uploading and re-enabled for any other state.
        if(state == UPLOAD_STATE_UPLOADING) {
            btn_upload.setText(R.string.uploading_data);
            btn_upload.setEnabled(false);
        }else {
            btn_upload.setText(R.string.upload_data);
            btn_upload.setEnabled(true);
        }

        if(mNotUpload == null) return;
        // A record leaves the set only when it is present and its upload flag is now true; the
        // restart then reloads the list and rescans it.
        if(mNotUpload.contains(record) && record.getIsUpload()) {
            L.e("remove: " + record);
            mNotUpload.remove(record);
            restartLoader();
        }
    }

    @Override
    public void restartLoader() {
        // restartLoader discards the current loader's data and starts a new load through the same
        // callbacks.
        getLoaderManager().restartLoader(LOADER_ID_PERMIT_THROUGH_HISTORY, null, mLoaderCallback);
    }
}
