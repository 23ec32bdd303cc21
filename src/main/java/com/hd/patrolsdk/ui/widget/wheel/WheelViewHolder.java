/*
 * Minimal holder that only wraps the blank item views the wheel adapter creates.
 */
package com.hd.patrolsdk.ui.widget.wheel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class WheelViewHolder extends RecyclerView.ViewHolder {
    WheelViewHolder(View view) {
        super(view);
    }
}
