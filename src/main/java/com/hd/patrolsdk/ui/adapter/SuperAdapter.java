/*
 * A list adapter that reuses a row's holder from the row's tag, or asks the subclass for a new
 * holder when no row is recycled. It then hands that holder the item at the position and returns
 * the holder's view.
 */
package com.hd.patrolsdk.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract  class SuperAdapter extends MyBaseAdapter {
    public SuperAdapter(List dataSet) {
        super(dataSet);
    }
    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
       BaseHolder holder;
        if (rowView==null){
            holder=getSpecialHolder();
        }else{
            // A recycled row must carry its BaseHolder as its tag.
            holder= (BaseHolder) rowView.getTag();
        }
        holder.setDataAndRefreshHolderView(mDateSet.get(position),position);
        return holder.mHolderView;
    }
    /****  子类返回ViewHolder对象即可 */
    public abstract BaseHolder getSpecialHolder();
}
