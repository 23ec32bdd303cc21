/*
 * Links BleOpenDoorActivity's title, wave view, icon and label to its layout. Taps on the wave
 * view run onViewClicked through a debouncing listener. unbind clears all four fields and the
 * click listener.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.WaterWaveView;
import com.brirador.wygljava.R;

/**
 * 一键开门界面
 */

public class BleOpenDoorActivity_ViewBinding<T extends BleOpenDoorActivity> implements Unbinder {
    protected T target;

    private View wvOpenDoorView;

    public BleOpenDoorActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        View wvOpenDoor = Utils.findRequiredView(source, R.id.wv_open_door, "field 'wvOpenDoor' and method 'onViewClicked'");
        target.wvOpenDoor = Utils.castView(wvOpenDoor, R.id.wv_open_door, "field 'wvOpenDoor'", WaterWaveView.class);
        wvOpenDoorView = wvOpenDoor;
        // The debouncing listener ignores further clicks until the main thread re-enables them, so
        // a quick double tap starts only one openDoor call.
        wvOpenDoor.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        target.ivOpenDoor = Utils.findRequiredViewAsType(source, R.id.iv_open_door, "field 'ivOpenDoor'", ImageView.class);
        target.tvOpenDoor = Utils.findRequiredViewAsType(source, R.id.tv_open_door, "field 'tvOpenDoor'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.wvOpenDoor = null;
        target.ivOpenDoor = null;
        target.tvOpenDoor = null;

        wvOpenDoorView.setOnClickListener(null);
        wvOpenDoorView = null;

        this.target = null;
    }
}
