package com.dramero.privacy_dialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramero.privacy_dialog.R;

/**
 * Binding base for dialog_privacy_2. Its fields and constructor follow the order in which
 * DialogPrivacy2BindingImpl passes the views to super(...).
 */
public abstract class DialogPrivacy2Binding extends ViewDataBinding {
    @NonNull
    public final com.allen.library.shape.ShapeFrameLayout shapeFrameLayout;

    @NonNull
    public final android.widget.ImageView topImage;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat linearLayoutCompat;

    @NonNull
    public final com.allen.library.shape.ShapeRelativeLayout shapeRelativeLayout;

    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView thirdText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView firstText;

    @NonNull
    public final androidx.databinding.ViewStubProxy firstStub;

    @NonNull
    public final androidx.databinding.ViewStubProxy secondStub;

    protected DialogPrivacy2Binding(Object _bindingComponent, View _root, int _localFieldCount
            , com.allen.library.shape.ShapeFrameLayout shapeFrameLayout
            , android.widget.ImageView topImage
            , androidx.appcompat.widget.LinearLayoutCompat linearLayoutCompat
            , com.allen.library.shape.ShapeRelativeLayout shapeRelativeLayout
            , android.widget.ScrollView scrollView
            , androidx.appcompat.widget.AppCompatTextView secondText
            , androidx.appcompat.widget.AppCompatTextView thirdText
            , androidx.appcompat.widget.AppCompatTextView firstText
            , androidx.databinding.ViewStubProxy firstStub
            , androidx.databinding.ViewStubProxy secondStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shapeFrameLayout = shapeFrameLayout;
        this.topImage = topImage;
        this.linearLayoutCompat = linearLayoutCompat;
        this.shapeRelativeLayout = shapeRelativeLayout;
        this.scrollView = scrollView;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstText = firstText;
        this.firstStub = firstStub;
        this.secondStub = secondStub;
    }

    @NonNull
    public static DialogPrivacy2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrivacy2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<DialogPrivacy2Binding>inflateInternal(inflater, R.layout.dialog_privacy_2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogPrivacy2Binding bind(@NonNull View view) {
        return (DialogPrivacy2Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_privacy_2);
    }
}
