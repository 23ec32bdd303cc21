/*
 * Links BleDoorListActivity's title view and door list to its layout and passes list item taps to
 * the activity's onItemClick. unbind reverses this, clearing the fields and the listener.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

/**
 * 选择门禁界面
 */

public class BleDoorListActivity_ViewBinding<T extends BleDoorListActivity> implements Unbinder {
    protected T target;

    private View lvDoorView;

    public BleDoorListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        View lvDoor = Utils.findRequiredView(source, R.id.lv_door, "field 'lvDoor' and method 'onItemClick'");
        target.lvDoor = Utils.castView(lvDoor, R.id.lv_door, "field 'lvDoor'", ListView.class);
        // The list view is kept here so unbind can remove its listener after the target's field
        // has been cleared.
        lvDoorView = lvDoor;
        ((AdapterView<?>) lvDoor).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                target.onItemClick(adapterView, view, i, l);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.lvDoor = null;

        ((AdapterView<?>) lvDoorView).setOnItemClickListener(null);
        lvDoorView = null;

        this.target = null;
    }
}
