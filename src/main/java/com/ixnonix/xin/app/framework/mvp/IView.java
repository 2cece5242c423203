package com.ixnonix.xin.app.framework.mvp;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnonix.xin.app.framework.util.UniversalToastsKt;

/**
 * The view side of MVP. Every member has a body, so a view overrides only what it needs: messages
 * are toasted on the view's context and handleMessage ignores what it is sent.
 */
public interface IView {

    default void showMessage(String message) {
        UniversalToastsKt.safetyToast(viewContext(this), (CharSequence) message);
    }

    default void showMessage(@StringRes int messageId) {
        UniversalToastsKt.safetyToast(viewContext(this), messageId);
    }

    default void handleMessage(MVPMessage message) {
    }

    static Context viewContext(IView view) {
        if (view instanceof Context) return (Context) view;
        if (view instanceof View) return ((View) view).getContext();
        if (view instanceof Fragment) return ((Fragment) view).getActivity();
        return null;
    }
}
