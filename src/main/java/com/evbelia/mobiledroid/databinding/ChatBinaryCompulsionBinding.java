/*
 * Abstract data binding for the chat_binary_compulsion layout. It holds typed references to the
 * layout's icon, text and divider views and one bindable variable, a CompulsionView, whose setter
 * the concrete implementation supplies. The static inflate and bind helpers create an instance or
 * attach one to an existing view. The overloads without a component pass DataBindingUtil's default
 * component to the deprecated overloads, which hand the layout id to ViewDataBinding's
 * inflateInternal or bind.
 */
package com.evbelia.mobiledroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.CompulsionView;

public abstract class ChatBinaryCompulsionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFileTypeIcon;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvDecline;

  @NonNull
  public final TextView tvFileInfo;

  @NonNull
  public final TextView tvSetInfo;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vDelimiter;

  /**
   * Variable the click handling reads; it is null until setMyView is called and may be set back to
   * null.
   */
  @Bindable
  protected CompulsionView mMyView;

  /**
   * Receives views the subclass has already looked up and stores them in the final fields;
   * _localFieldCount tells the base class how many observed fields to track.
   */
  protected ChatBinaryCompulsionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFileTypeIcon, TextView tvAccept, TextView tvDecline, TextView tvFileInfo,
      TextView tvSetInfo, TextView tvTime, View vDelimiter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFileTypeIcon = ivFileTypeIcon;
    this.tvAccept = tvAccept;
    this.tvDecline = tvDecline;
    this.tvFileInfo = tvFileInfo;
    this.tvSetInfo = tvSetInfo;
    this.tvTime = tvTime;
    this.vDelimiter = vDelimiter;
  }

  /**
   * Implementations store the view and schedule a rebind; null is accepted.
   */
  public abstract void setMyView(@Nullable CompulsionView myView);

  @Nullable
  public CompulsionView getMyView() {
    return mMyView;
  }

  @NonNull
  public static ChatBinaryCompulsionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatBinaryCompulsionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatBinaryCompulsionBinding>inflateInternal(inflater, R.layout.chat_binary_compulsion, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static ChatBinaryCompulsionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatBinaryCompulsionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChatBinaryCompulsionBinding>inflateInternal(inflater, R.layout.chat_binary_compulsion, null, false, component);
  }

  @NonNull
  public static ChatBinaryCompulsionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatBinaryCompulsionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ChatBinaryCompulsionBinding)bind(component, view, R.layout.chat_binary_compulsion);
  }
}
