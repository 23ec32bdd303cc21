/*
 * Concrete binding that copies a MessageBody's entity title, entity subtitle and formatted log
 * time into three TextViews. Setting the model or invalidating raises bits in mDirtyFlags and
 * requests a rebind; executeBindings later takes and clears those bits under the object lock and,
 * if bit 0x1 or 0x2 is set, reads the model and writes the texts. The lock guards mDirtyFlags
 * between callers of the setters and the rebind pass.
 */
package com.hd.patrolsdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.BR;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.msgcenter.model.MessageBody;
import com.hd.patrolsdk.modules.msgcenter.model.MsgEntity;
import com.hd.patrolsdk.utils.app.TimeUtils;

public class MessageListItemBindingImpl extends MessageListItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only the arrow is listed here, with index 4, which is the slot the private constructor reads
    // back as the ImageView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.right_arrow, 4);
  }
  private final RelativeLayout mboundView0;

  public MessageListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an array of 5 views, indices 0 to 4, which the private constructor casts
    // by position.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private MessageListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (ImageView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        );
    this.content.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.time.setTag(null);
    this.title.setTag(null);
    // setRootTag links the root view to this binding, and invalidateAll then schedules the first
    // bind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment replaces any pending bits with 0x2; executeBindings tests the 0x3 mask,
      // so this leads to the same full write as a model change.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Only BR.messageModel is accepted; any other id leaves the binding unchanged and returns
    // false.
    boolean variableSet = true;
    if (BR.messageModel == variableId) {
      setMessageModel((MessageBody) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMessageModel(MessageBody MessageModel) {
    this.mMessageModel = MessageModel;
    synchronized(this) {
      // No equality check is made, so setting the same object again still marks bit 0x1 and
      // rebinds.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.messageModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields of the model are observed (local field count 0), so changes inside a MessageBody
    // appear only after setMessageModel or invalidateAll.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and resetting under the lock means a setter running during this pass marks a fresh
      // bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MessageBody messageModel = mMessageModel;
    String messageModelTimeMillisjavaLangStringFormatTimeUtilsFormatMillisMessageModelLogTime = null;
    String messageModelEntitySubTitle = null;
    String messageModelEntityTitle = null;
    long messageModelLogTime = 0;
    MsgEntity messageModelEntity = null;

    if ((dirtyFlags & 0x3L) != 0) {


      // With a null model the log time stays 0 and the entity null, so title and content get null
      // text and time shows TimeUtils.formatMillis(0).
      if (messageModel != null) {
        // read messageModel.logTime
        messageModelLogTime = messageModel.logTime;
        // read messageModel.entity
        messageModelEntity = messageModel.entity;
      }
      // read TimeUtils.formatMillis(messageModel.logTime)
      messageModelTimeMillisjavaLangStringFormatTimeUtilsFormatMillisMessageModelLogTime = TimeUtils.formatMillis(messageModelLogTime);


      if (messageModelEntity != null) {
        // read messageModel.entity.subTitle
        messageModelEntitySubTitle = messageModelEntity.subTitle;
        // read messageModel.entity.title
        messageModelEntityTitle = messageModelEntity.title;
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.content, messageModelEntitySubTitle);
      TextViewBindingAdapter.setText(this.time, messageModelTimeMillisjavaLangStringFormatTimeUtilsFormatMillisMessageModelLogTime);
      TextViewBindingAdapter.setText(this.title, messageModelEntityTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): messageModel
      flag 1 (0x2L): null
    flag mapping end*/
}
