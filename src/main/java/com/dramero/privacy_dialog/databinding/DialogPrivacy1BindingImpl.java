/*
 * Builds the binding for the dialog_privacy_1 layout, which uses 18 slots. Slot 0 is the root
 * FrameLayout and slots 1 and 2 are two LinearLayouts with no id. Slots 3 to 17 are the ids in
 * sViewsWithIds, including four plain Views and four text views. The private constructor casts the
 * slots into the superclass fields and keeps the three id-less views only to clear their tags. The
 * only state is a dirty flag under the instance lock: invalidateAll sets it, hasPendingBindings
 * reads it, and executeBindings clears it and then runs the binding of each inflated ViewStub.
 */
package com.dramero.privacy_dialog.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dramero.privacy_dialog.R;

public class DialogPrivacy1BindingImpl extends DialogPrivacy1Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Id slots start at 3 because slots 0 to 2 are taken by the root and the two id-less
        // LinearLayouts that mapBindings also places.
        sViewsWithIds.put(R.id.first_view, 3);
        sViewsWithIds.put(R.id.second_view, 4);
        sViewsWithIds.put(R.id.third_view, 5);
        sViewsWithIds.put(R.id.fourth_view, 6);
        sViewsWithIds.put(R.id.shape_relative_layout, 7);
        sViewsWithIds.put(R.id.first_text, 8);
        sViewsWithIds.put(R.id.second_text, 9);
        sViewsWithIds.put(R.id.scroll_view, 10);
        sViewsWithIds.put(R.id.linear_layout_compat, 11);
        sViewsWithIds.put(R.id.third_text, 12);
        sViewsWithIds.put(R.id.fourth_text, 13);
        sViewsWithIds.put(R.id.linear_layout, 14);
        sViewsWithIds.put(R.id.first_stub, 15);
        sViewsWithIds.put(R.id.second_stub, 16);
        sViewsWithIds.put(R.id.shape_frame_layout, 17);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public DialogPrivacy1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one more than the highest slot, 17 (shape_frame_layout).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DialogPrivacy1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order: slot 17 comes first, then the four
        // plain Views in slots 3 to 6, and the stubs in slots 15 and 16 come last, wrapped in
        // ViewStubProxy. The 0 matches onFieldChange, which handles no fields.
        super(bindingComponent, root, 0
            , (com.allen.library.shape.ShapeFrameLayout) bindings[17]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (com.allen.library.shape.ShapeRelativeLayout) bindings[7]
            , (android.widget.ScrollView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[15])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[16])
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each of the three views without an id has its tag cleared here; they are held only for
        // this step and are not read anywhere else in this class.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Ties any binding created when a stub inflates to this one.
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        // Attaches this binding to the root, after the root's own tag was cleared above.
        setRootTag(root);
        // Called last, so the first scheduled rebind sees every field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no variables to track one by one.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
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
            // Clearing before the stub bindings run means an invalidation that arrives during them
            // is kept for the next pass.
            mDirtyFlags = 0;
        }
        // A stub's binding exists only after the stub inflates; until then it is skipped.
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
