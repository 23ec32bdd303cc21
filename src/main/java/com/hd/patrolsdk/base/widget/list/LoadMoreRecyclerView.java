/*
 * Wraps a caller's adapter in InnerAdapter, which appends one footer row (a BottomRefreshView),
 * and mirrors the caller's change notifications through DataObserver. When a downward scroll
 * reaches that footer, it starts a load and calls LoadMoreListener. Until the caller answers with
 * loadFinish or loadFail, mOnLoading blocks any further load. showEmptyView swaps in EmptyAdapter,
 * whose single row is a configurable empty layout. loadFinish, loadFail, or setAdapter with the
 * same or a null adapter swaps InnerAdapter back. init always installs a LinearLayoutManager,
 * which getLastVisiblePosition relies on.
 */
package com.hd.patrolsdk.base.widget.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;

/**
 * RecyclerView支持自动加载
 */
public class LoadMoreRecyclerView extends RecyclerView implements View.OnClickListener{
    public static final int AUTO_LOAD = 1;
    private int loadType = AUTO_LOAD;
    private InnerAdapter mInnerAdapter;
    private Adapter mOuterAdapter;//添加进来的adapter
    private LoadMoreListener mListener;
    /**
     * Set by loadFail and cleared by loadFinish; while true, a bound footer shows the failure tip
     * in preference to anything else.
     */
    private boolean mLoadFail = false;
    /**
     * Gates the scroll trigger, and at bind time chooses between the loading tip and the end tip.
     */
    private boolean mCanLoadMore = true;
    private boolean onShowEmptyView = false;
    private BottomRefreshView mLoadMoreView;
    private EmptyAdapter mEmptyAdapter = new EmptyAdapter();
    private View mEmptyView;
    /**
     * Set when a load is fired. Cleared by loadFinish, loadFail and showEmptyView; while set,
     * scrolling starts no new load.
     */
    private boolean mOnLoading = false;
    private ImageView ivLogo;
    private TextView tvFailedTips,tvNetTips,tvRefresh;
    private int mIvLogo;
    /**
     * One-shot switches: showEmptyView applies each one once and resets it to false.
     */
    private Boolean isTvFailedTips = false;
    private Boolean isTvNetTips = false;
    private Boolean isTvRefresh = false;
    private String mTvFailedTips,mTvNetTips;
    /**
     * Footer position threshold; the footer is only visible when bound beyond max(this, 9).
     */
    private int loadMoreDivider = 0;
    private DataObserver observer = new DataObserver();
    private float density;
    private OnRefreshClickListener mOnRefreshClickListener;
    private FrameLayout mEmptyFooterfl;


    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
         // Screen density converts dp to px here; for example, the 60dp footer becomes 120 px at
         // density 2.
         density = context.getResources().getDisplayMetrics().density;
        setLayoutManager(new LinearLayoutManager(context));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(60 * density));
        mLoadMoreView = new BottomRefreshView(context);
        mLoadMoreView.setLayoutParams(layoutParams);
        // Not attached, because it only serves as the single item view that EmptyAdapter hands
        // out.
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.recycler_empty, this, false);
        ivLogo = (ImageView) mEmptyView.findViewById(R.id.ivLogo);
        tvFailedTips = (TextView) mEmptyView.findViewById(R.id.tvFailedTips);
        tvNetTips = (TextView) mEmptyView.findViewById(R.id.tvNetTips);
        tvRefresh = (TextView) mEmptyView.findViewById(R.id.tvRefresh);
        tvRefresh.setOnClickListener(this);
        mEmptyFooterfl = mEmptyView.findViewById(R.id.fl_footer_container);
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //如果不能加载更多，就什么都不操作
                if (!mCanLoadMore ) return;
                //手指往上滑，dy大于0，拉到最后一个就进行加载
                if (!mOnLoading && dy > 0) {
                    int lastVisiblePosition = getLastVisiblePosition();
                    //判断最后一项是否可见
                    if (lastVisiblePosition + 1 == mInnerAdapter.getItemCount() && loadType==AUTO_LOAD) {
                        mOnLoading = true;

                        mLoadMoreView.triggerLoading();
                        Log.d("LoadMoreRecyclerView","mListener:"+mListener);
                        if (mListener != null) mListener.onLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Re-setting the current adapter or passing null keeps the existing registration and only
        // leaves the empty view, if it is showing.
        if (adapter == null || adapter == mOuterAdapter ) {
            if(getAdapter() == mEmptyAdapter){
                super.setAdapter(mInnerAdapter);
            }
            return;
        }
        //去除旧的
        if (mOuterAdapter != null) mOuterAdapter.unregisterAdapterDataObserver(observer);

        //添加新的
        mOuterAdapter = adapter;
        mOuterAdapter.registerAdapterDataObserver(observer);

        // One InnerAdapter is created and reused for every outer adapter; it reads mOuterAdapter
        // on each call, so a full refresh is enough when the outer adapter changes.
        if (mInnerAdapter == null) {
            mInnerAdapter = new InnerAdapter();
            observer.setAdapter(mInnerAdapter);
            super.setAdapter(mInnerAdapter);
        } else if(getAdapter() == mInnerAdapter){
            mInnerAdapter.notifyDataSetChanged();
        }else{
            // The empty adapter is installed, so the wrapper is put back.
            super.setAdapter(mInnerAdapter);
        }

    }

    /**
     * 获取最后一项
     */
    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager)
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With any other layout manager this is -1, and the scroll check never matches, because
        // the inner count is at least 1.
        return -1;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore){
        mCanLoadMore = canLoadMore;
    }

    /**
     * The full refresh rebinds the footer so it switches from the spinner to the failure tip.
     */
    public void loadFail() {
        if (getAdapter() == mEmptyAdapter) {
            super.setAdapter(mInnerAdapter);
        }
        mOnLoading = false;
        mLoadFail = true;
        mInnerAdapter.notifyDataSetChanged();
    }
    public void loadFinish(boolean canLoadMore) {
        if (getAdapter() == mEmptyAdapter) {
            super.setAdapter(mInnerAdapter);
        }
        mOnLoading = false;
        mLoadFail = false;
        setCanLoadMore(canLoadMore);
        // Only the end state needs a rebind of the footer; when more can load, the footer stays as
        // it is and new rows arrive through the observer.
        if (!canLoadMore){
            mInnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always one row, and that row is the same mEmptyView instance on every create.
     */
    private class EmptyAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(mEmptyView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    private class InnerAdapter extends Adapter<ViewHolder> {
        //利用hashCode映射成相对唯一的数字，用于区分类型
        final int typeLoadMore = hashCode();

        /**
         * Position count-1 is always the footer, because getItemCount adds one to the outer count.
         */
        private boolean hasLoadMore(int position) {
            return position + 1 == getItemCount();
        }

        @Override
        public long getItemId(int position) {
            // The footer uses the base adapter's id; every other position uses the outer adapter's
            // id at the same position.
            if (hasLoadMore(position)) return super.getItemId(position);
            return mOuterAdapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            //加载更多itemView使用一个特殊的ViewType
            if (hasLoadMore(position)) return typeLoadMore;
            return mOuterAdapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == typeLoadMore) return new VH(mLoadMoreView);
            return mOuterAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Runs for every bound row, not just the footer, so the latest bind decides. For
            // example, with divider 0 the footer at position 5 (5 outer items) is bound INVISIBLE
            // and needs 10 or more outer items to show.
            mLoadMoreView.setVisibility(position > Math.max(loadMoreDivider, 9) ? View.VISIBLE : View.INVISIBLE);
            if (holder.itemView == mLoadMoreView) {
                // The checks run in order: failure first, then whether more can load, and
                // otherwise the end tip.
                if (mLoadFail) {//加载失败
                    mLoadMoreView.triggerLoadFail();
                } else if (mCanLoadMore) {//能够加载
                    mLoadMoreView.triggerLoading();
                } else {//没有更多了
                    mLoadMoreView.triggerHadToEnd();
                }
            } else {
                mOuterAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return mOuterAdapter.getItemCount() + 1;
        }

    }

    /**
     * 设置提示文字与图片的间距，单位dp
     * @param padding
     */
    public void setEmptyImagePadding(float padding) {
        // Padding is given in dp and converted with the display density; for example, 8 at density
        // 3 gives 24 px.
        tvFailedTips.setCompoundDrawablePadding((int) (padding * density));
    }

    /**
     * 设置当前logo资源
     * @param resId
     */
    public void setEmptyImage(int resId) {
        // Stored only; it is applied as the logo background at the next showEmptyView.
        mIvLogo = resId;
    }

    /**
     * 隐藏logo
     */
    public void hideLogo(){
        ivLogo.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置当前提示信息，一直生效
     * @param resId
     */
    public void setEmptyMsg(int resId) {
        // The text persists across calls, since it does not set the one-shot switch; it is shown
        // in the grey colour.
        mTvFailedTips = getResources().getString(resId);
    }
    /**
     * 设置当前提示信息，一直生效
     * @param text
     */
    public void setEmptyMsg(String text) {
        mTvFailedTips = text;
    }
    /**
     * 设置当前提示信息，一直生效
     * @param text
     * @param textSize
     */
    public void setEmptyMsg(String text,float textSize) {
        mTvFailedTips = text;
        tvFailedTips.setTextSize(textSize);
    }


    /**
     * 设置当前logo资源
     * @param resId
     */
    public void setIvLogo(int resId) {
        mIvLogo = resId;
    }

    /**
     * 设置当前FailedTips提示信息，只生效一次
     * @param resId
     */
    public void setTvFailedTips(int resId) {
        // The next showEmptyView shows this text in the dark colour and then clears the switch;
        // later calls keep the text but switch back to grey.
        this.isTvFailedTips = true;
        mTvFailedTips = getResources().getString(resId);
    }
    /**
     * 设置当前FailedTips提示信息，只生效一次
     * @param text
     */
    public void setTvFailedTips(String text) {
        this.isTvFailedTips = true;
        mTvFailedTips = text;
    }
    /**
     * 设置当前sTvNetTips提示信息，只生效一次
     * @param resId
     */
    public void setTvNetTips(int resId) {
        // Shown, and made visible, by the next showEmptyView only; after that the net tip is
        // hidden again.
        this.isTvNetTips = true;
        mTvNetTips = getResources().getString(resId);
    }
    /**
     * 设置当前sTvNetTips提示信息，只生效一次
     * @param text
     */
    public void setTvNetTips(String text) {
        this.isTvNetTips = true;
        mTvNetTips = text;
    }

    /**
     * 设置是否显示刷新按钮，只生效一次
     * @param visiable
     */
    public void setTvRefresh(boolean visiable) {
        // Read and reset by the next showEmptyView; afterwards the refresh button is hidden unless
        // this is called again.
        this.isTvRefresh = visiable;
    }

    public void showEmptyView(){
        showEmptyView(200);
    }

    public void showEmptyView(int msgWhat) {
        onShowEmptyView = true;
        // If no logo was set, this is resource 0, which clears the background.
        ivLogo.setBackgroundResource(mIvLogo);
        if(isTvFailedTips){
            isTvFailedTips = false;
            tvFailedTips.setText(mTvFailedTips);
            tvFailedTips.setTextColor(getResources().getColor(R.color.color_FF1C222E));
        }else{
            tvFailedTips.setTextColor(getResources().getColor(R.color.color_FF8A8D93));
            tvFailedTips.setText(mTvFailedTips);
        }

        if(isTvNetTips){
            isTvNetTips = false;
            tvNetTips.setVisibility(View.VISIBLE);
            tvNetTips.setText(mTvNetTips);
        } else {
            tvNetTips.setVisibility(View.GONE);
        }

        if(isTvRefresh){
            isTvRefresh = false;
            tvRefresh.setVisibility(View.VISIBLE);
        } else {
            tvRefresh.setVisibility(View.GONE);
        }

        // Drops cached holders from the list rows before the swap to the empty adapter.
        getRecycledViewPool().clear();
        super.setAdapter(mEmptyAdapter);
        // Resets loading state and re-enables loading, so that once InnerAdapter is back,
        // scrolling can fire a load again.
        mOnLoading = false;
        setCanLoadMore(true);
    }

    public void hideEmptyView(){
        // Only clears the flag; the empty adapter stays installed until loadFinish, loadFail or
        // setAdapter swaps it back.
        onShowEmptyView = false;
    }

    public boolean isOnShowEmptyView(){
        return onShowEmptyView;
    }

    @Override
    public void onClick(View v) {
        // Forwards taps on the refresh button inside the empty view; it is the only view given
        // this listener in init.
        if(v!=null && v.getId() == R.id.tvRefresh){
            if(mOnRefreshClickListener!=null) mOnRefreshClickListener.onRefreshClickListener();
        }
    }

    public void removeEmptyViewFooter() {
        mEmptyFooterfl.removeAllViews();
    }

    /**
     * The container holds at most one caller view; any previous one is removed first.
     */
    public void addEmptyViewFooter(View view) {
        mEmptyFooterfl.removeAllViews();
        mEmptyFooterfl.addView(view);
    }

    public void setOnRefreshClickListener(OnRefreshClickListener listener){
        this.mOnRefreshClickListener = listener;
    }

    /**
     * Forwards each outer notification to the inner adapter with the same positions. This works
     * because outer positions map one-to-one onto inner positions, and the footer sits after them.
     */
    private static class DataObserver extends AdapterDataObserver {
        /**
         * Assigned when the first outer adapter is set, before the observer is registered with it.
         */
        Adapter adapter;

        public void setAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Forwarded as a single-item move; itemCount is not passed on.
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    public interface OnRefreshClickListener{
        void onRefreshClickListener();
    }

    /**
     * Plain holder used for the footer and for the empty view.
     */
    private static class VH extends ViewHolder {

        VH(View itemView) {
            super(itemView);
        }
    }


    public interface LoadMoreListener {

        void onLoadMore();
    }

    public BottomRefreshView getLoadMoreView(){
        return mLoadMoreView;
    }

    /**
     * Only values above 9 have an effect, since the bind check uses max(loadMoreDivider, 9).
     */
    public void setLoadMoreDivider(int loadMoreDivider){
        this.loadMoreDivider = loadMoreDivider;
    }

}
