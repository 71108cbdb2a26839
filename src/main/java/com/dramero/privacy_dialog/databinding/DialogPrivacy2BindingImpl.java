/*
 * Builds the binding for the dialog_privacy_2 layout. mapBindings fills an 11-slot array, with
 * slot 0 for the root FrameLayout and slots 1 to 10 for the ids in sViewsWithIds, and the private
 * constructor casts each slot into a superclass field, wrapping the two ViewStubs in proxies. With
 * no variables, the only state is a dirty flag under the instance lock. invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it and then rebinds whichever stubs have
 * been inflated.
 */
package com.dramero.privacy_dialog.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dramero.privacy_dialog.R;

public class DialogPrivacy2BindingImpl extends DialogPrivacy2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.shape_relative_layout, 1);
        // top_image takes slot 2, which pushes the text, scroll and stub ids one slot later than
        // in the dialog_privacy_11 binding.
        sViewsWithIds.put(R.id.top_image, 2);
        sViewsWithIds.put(R.id.first_text, 3);
        sViewsWithIds.put(R.id.second_text, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.linear_layout_compat, 6);
        sViewsWithIds.put(R.id.third_text, 7);
        sViewsWithIds.put(R.id.first_stub, 8);
        sViewsWithIds.put(R.id.second_stub, 9);
        sViewsWithIds.put(R.id.shape_frame_layout, 10);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogPrivacy2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 covers the root in slot 0 plus ten ids in slots 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogPrivacy2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are in superclass parameter order: slot 10 (shape_frame_layout) comes
        // first, then top_image from slot 2, and the stubs from slots 8 and 9 come last.
        super(bindingComponent, root, 0
            , (com.allen.library.shape.ShapeFrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (com.allen.library.shape.ShapeRelativeLayout) bindings[1]
            , (android.widget.ScrollView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's layout tag is removed before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        // Connects each stub proxy so that a binding created when the stub inflates is tied to
        // this one.
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        setRootTag(root);
        // Runs after all fields are set, so the first rebind works on a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending, and one bit is all this binding needs.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is reset before the stubs rebind, so an invalidation that arrives meanwhile
            // stays recorded.
            mDirtyFlags = 0;
        }
        // getBinding is null for a stub that has not inflated, so only inflated stubs are rebound.
        if (firstStub.getBinding() != null) {
            executeBindingsOn(firstStub.getBinding());
        }
        if (secondStub.getBinding() != null) {
            executeBindingsOn(secondStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
