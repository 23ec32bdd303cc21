/*
 * Holds a navigation bar's items, a layout id for their views and the selected position (-1 while
 * none), and reports changes to one registered INavigationObserver. Changing the selection asks
 * the observer to rebind the views and then calls the item-click listener, so the listener fires
 * for programmatic changes as well as taps. getView hands each item to the subclass's convert
 * together with the current selection.
 */
package com.brirador.delegate.widget.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationAdapter<T> {

    private Context mContext;
    private List<T> mDataList;
    private int mLayoutId;
    private INavigationObserver mNavigationObserver;
    private int mCurrPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Keeps the caller's list itself, so later edits to it change getCount and getItem.
     */
    public NavigationAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        this.mDataList = list;
        mLayoutId = layoutId;
    }

    public NavigationAdapter(Context context, T[] data, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
        // The array's elements are copied into a new ArrayList.
        mDataList = new ArrayList<>();
        for (T datum : data) {
            mDataList.add(datum);
        }
    }

    /**移动选中下边 reset为true时候清除上次location记录*/
    public void setCurrPosition(int currPosition,boolean reset) {
        // Clearing to -1 first lets an unchanged position pass the check below, so the views
        // refresh and the listener fires again.
        if (reset) mCurrPosition = -1;
        setCurrPosition(currPosition);
    }

    public void setCurrPosition(int currPosition) {
        // A repeated position is ignored: no refresh and no callback.
        if (mCurrPosition == currPosition) return;
        mCurrPosition = currPosition;
        if (mNavigationObserver != null) {
            mNavigationObserver.notifyView();
        }
        if (mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(currPosition);
        }
    }

    /**设置当前选中item*/
    public void setCurrItem(T item){
        if (item != null){
            // Each matching element calls setCurrPosition, so with duplicates the last match ends
            // up selected; with no match the selection stays as it was.
            for (int i = 0; i < mDataList.size(); i++) {
                if (item.equals(mDataList.get(i))){
                    setCurrPosition(i);
                }
            }
        }
    }

    public int getCurrPosition() {
        return mCurrPosition;
    }

    public int getCount() {
        return mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public List<T> getList(){
        return mDataList;
    }

    public View getView(ViewGroup parent, View convertView, T bean, int position) {
        // The holder gets the layout id and convertView; convert then receives the selection so
        // the subclass can style the selected item.
        NavigationViewHolder holder = NavigationViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, bean, position, mCurrPosition);
        return holder.getConvertView();
    }

    protected abstract void convert(NavigationViewHolder holder, T bean, int position, int currPosition);

    public void notifyData() {
        if (mNavigationObserver != null) {
            mNavigationObserver.notifyData();
        }
    }

    public void notifyView() {
        if (mNavigationObserver != null) {
            mNavigationObserver.notifyView();
        }
    }


    public void unregisterDataSetObserver(INavigationObserver navigationObserver) {
        // The argument is ignored; whichever observer is registered is cleared.
        mNavigationObserver = null;
    }

    public void registerDataSetObserver(INavigationObserver navigationObserver) {
        // Only one observer is kept; registering replaces the previous one.
        mNavigationObserver = navigationObserver;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
