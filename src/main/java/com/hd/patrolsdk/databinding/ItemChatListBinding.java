/*
 * Data-binding base for a chat list row that declares no bound variable, so its subclasses only
 * expose the row's views.
 */
package com.hd.patrolsdk.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding type of the item_chat_list rows; the chat adapters fill the row's views through the
 * holder, so it binds no variable.
 */
public abstract class ItemChatListBinding extends ViewDataBinding {

    /**
     * Passes the binding component, root view and observed-field count straight to
     * ViewDataBinding.
     */
    protected ItemChatListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
