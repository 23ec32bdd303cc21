/*
 * Abstract Android data-binding class for the message_list_item layout: it holds that layout's
 * content, arrow, time and title views and the bound MessageBody. The static inflate and bind
 * helpers create an instance or attach one to an existing view through ViewDataBinding, and a
 * subclass supplies setMessageModel to push model values into the views. Each form without a
 * component argument passes DataBindingUtil's default component to the matching deprecated form
 * that takes one.
 */
package com.hd.patrolsdk.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.msgcenter.model.MessageBody;

public abstract class MessageListItemBinding extends ViewDataBinding {
  public final TextView content;

  public final ImageView rightArrow;

  public final TextView time;

  public final TextView title;

  /**
   * Marked Bindable so the model is an observable property; it is written by the subclass's
   * setMessageModel and read back by getMessageModel.
   */
  @Bindable
  protected MessageBody mMessageModel;

  protected MessageListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, ImageView rightArrow, TextView time, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.rightArrow = rightArrow;
    this.time = time;
    this.title = title;
  }

  public abstract void setMessageModel(MessageBody messageModel);

  public MessageBody getMessageModel() {
    return mMessageModel;
  }

  public static MessageListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<MessageListItemBinding>inflateInternal(inflater, R.layout.message_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is not attached anywhere and is not given layout
   * params from a parent.
   */
  public static MessageListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageListItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<MessageListItemBinding>inflateInternal(inflater, R.layout.message_list_item, null, false, component);
  }

  public static MessageListItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageListItemBinding bind(View view, Object component) {
    // Passes the message_list_item layout id so the binding made for that layout is used for this
    // view, then casts it to this type.
    return (MessageListItemBinding)bind(component, view, R.layout.message_list_item);
  }
}
