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
 * Binding base for dialog_privacy_1. Its fields and constructor follow the order in which
 * DialogPrivacy1BindingImpl passes the views to super(...).
 */
public abstract class DialogPrivacy1Binding extends ViewDataBinding {
    @NonNull
    public final com.allen.library.shape.ShapeFrameLayout shapeFrameLayout;

    @NonNull
    public final android.view.View firstView;

    @NonNull
    public final android.view.View secondView;

    @NonNull
    public final android.view.View thirdView;

    @NonNull
    public final android.view.View fourthView;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat linearLayoutCompat;

    @NonNull
    public final android.widget.LinearLayout linearLayout;

    @NonNull
    public final com.allen.library.shape.ShapeRelativeLayout shapeRelativeLayout;

    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView thirdText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fourthText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView firstText;

    @NonNull
    public final androidx.databinding.ViewStubProxy firstStub;

    @NonNull
    public final androidx.databinding.ViewStubProxy secondStub;

    protected DialogPrivacy1Binding(Object _bindingComponent, View _root, int _localFieldCount
            , com.allen.library.shape.ShapeFrameLayout shapeFrameLayout
            , android.view.View firstView
            , android.view.View secondView
            , android.view.View thirdView
            , android.view.View fourthView
            , androidx.appcompat.widget.LinearLayoutCompat linearLayoutCompat
            , android.widget.LinearLayout linearLayout
            , com.allen.library.shape.ShapeRelativeLayout shapeRelativeLayout
            , android.widget.ScrollView scrollView
            , androidx.appcompat.widget.AppCompatTextView secondText
            , androidx.appcompat.widget.AppCompatTextView thirdText
            , androidx.appcompat.widget.AppCompatTextView fourthText
            , androidx.appcompat.widget.AppCompatTextView firstText
            , androidx.databinding.ViewStubProxy firstStub
            , androidx.databinding.ViewStubProxy secondStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shapeFrameLayout = shapeFrameLayout;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.linearLayoutCompat = linearLayoutCompat;
        this.linearLayout = linearLayout;
        this.shapeRelativeLayout = shapeRelativeLayout;
        this.scrollView = scrollView;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.firstText = firstText;
        this.firstStub = firstStub;
        this.secondStub = secondStub;
    }

    @NonNull
    public static DialogPrivacy1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrivacy1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<DialogPrivacy1Binding>inflateInternal(inflater, R.layout.dialog_privacy_1, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogPrivacy1Binding bind(@NonNull View view) {
        return (DialogPrivacy1Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_privacy_1);
    }
}
