/*
 * Concrete binding for chat_binary_compulsion that connects the Accept and Decline text views to
 * the current CompulsionView. Construction maps the layout's views into an eight-slot array, hands
 * them to the parent, creates two click callbacks and schedules a first binding pass. That pass
 * attaches the callbacks; clicks then go through _internalCallbackOnClick, which reads mMyView at
 * click time, so replacing the view needs no new listeners. Dirty flags, guarded by synchronizing
 * on the binding, record what the next pass must redo.
 */
package com.evbelia.mobiledroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.generated.callback.OnClickListener;

public class ChatBinaryCompulsionBindingImpl extends ChatBinaryCompulsionBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get slots 3 to 7; slots 0 to 2 hold the
        // root and the two clickable text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivFileTypeIcon, 3);
        sViewsWithIds.put(R.id.tvSetInfo, 4);
        sViewsWithIds.put(R.id.tvFileInfo, 5);
        sViewsWithIds.put(R.id.tvTime, 6);
        sViewsWithIds.put(R.id.vDelimiter, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public ChatBinaryCompulsionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ChatBinaryCompulsionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 5 goes to tvFileInfo and slot 4 to
        // tvSetInfo, matching the id map above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAccept.setTag(null);
        this.tvDecline.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The ids 1 and 2 are the sourceId values that _internalCallbackOnClick uses to choose
        // accept or decline.
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only flag 0x2, the bit that makes
                // executeBindings attach the click listeners.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setMyView((com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.CompulsionView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMyView(@Nullable com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.CompulsionView MyView) {
        this.mMyView = MyView;
        synchronized(this) {
            // Flag 0x1 marks myView as changed; executeBindings takes no action for it because
            // clicks read mMyView directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the flags under the lock, so a change made during this pass schedules
     * another pass instead of being lost. Example: after construction the flags are 0x2 and the
     * listeners are set; a later setMyView leaves only 0x1, and nothing is rebound.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.CompulsionView myView = mMyView;

        if ((dirtyFlags & 0x2L) != 0) {
            this.tvAccept.setOnClickListener(mCallback1);
            this.tvDecline.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean myViewJavaLangObjectNull = false;
        boolean myViewJavaLangObjectNull1 = false;
        // Reads the field once into a local, so the null check and the call see the same object
        // even if setMyView runs on another thread.
        com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.CompulsionView myView = mMyView;

        if (sourceId == 2) {

            // myView != null
            myViewJavaLangObjectNull1 = (myView) != (null);
            if (myViewJavaLangObjectNull1) {


                myView.declineBinary();
            }

        }
        else if(sourceId == 1) {

            // myView != null
            myViewJavaLangObjectNull = (myView) != (null);
            if (myViewJavaLangObjectNull) {


                myView.acceptBinary();
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myView
        flag 1 (0x2L): null
    flag mapping end*/
}
