/*
 * Declares a holder that binds its view into a supplied parent ViewGroup.
 */
package com.hd.patrolsdk.ui;

import android.view.ViewGroup;

public interface ICustomBaseViewHolder {

    void bindView(ViewGroup parent);
}
