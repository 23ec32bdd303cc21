package com.brirador.wygljava.views.basic_views.gestureview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GestureLockViewGroup extends RelativeLayout {

    public GestureLockViewGroup(Context context) {
        super(context);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
