/*
 * Base fragment whose visibility is driven by event-bus messages. The final onCreateView registers
 * it on the EventBus, inflates getLayoutId(), binds ButterKnife unless the root is a ViewStub, and
 * calls initViews. onDestroyView undoes the binding and the registration. Top-level fragments show
 * or hide themselves on ids 6003 and 6004 by comparing class names, and on id 6001 they post 6002
 * while visible. hideLocked freezes these changes. Id 5017 reapplies the language and calls
 * refreshData in every fragment, nested ones included.
 */
package com.quasato.downloader.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import core.log.Logger;
import lib.preference.common.util.SettingsUtil;

import butterknife.ButterKnife;

import app.eventbus.EventBus;

import com.quasato.downloader.AppApplication;
import com.quasato.downloader.bean.EventInfo;
import com.quasato.downloader.bean.FragmentHistoryItem;
import com.quasato.downloader.utils.EventUtil;

public abstract class BaseFragment extends Fragment {

    public abstract void initViews(View view);
    public abstract int getLayoutId();

    /**
     * When true, hideFragment, showFragment and postPauseEvent leave visibility unchanged and post
     * nothing.
     */
    public boolean hideLocked = false;

    public void setHideLocked(boolean hideLocked) {
        this.hideLocked = hideLocked;
    }

    public void hideFragment() {
        try {
            if (hideLocked)
                return;
            if (!isHidden()) {
                Logger.log("hide fragment, name=" + this.getClass().getSimpleName());
                // Committed with state loss allowed. Any exception, such as from a detached
                // fragment, is logged rather than thrown.
                getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void postPauseEvent() {
        if (hideLocked)
            return;
        if (!isHidden()) {
            // Posted only while this fragment is visible and not locked.
            EventUtil.post(6002);
        }
    }

    public void showFragment() {
        try {
            // The language is applied even when the fragment is locked or already shown.
            SettingsUtil.applySetting(getContext() , SettingsUtil.getLanguage());

            if (hideLocked)
                return;
            if (isHidden()) {
                Logger.log("show fragment, name=" + this.getClass().getSimpleName());
                getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppApplication.trace(getClass().getSimpleName() + " start");
        EventBus.getDefault().register(this, false, 0);
        View view = inflater.inflate(getLayoutId(), container, false);
        // ButterKnife binding is skipped when the layout root is a ViewStub.
        if (!view.getClass().equals(ViewStub.class)) {
            ButterKnife.bind(this, view);
        }
        initViews(view);
        AppApplication.trace(getClass().getSimpleName() + " end");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 父类已经实现的event方法， 在事件到来的时候受理
     */
    public final void onEventMainThread(EventInfo eventInfo) {
        // Nested fragments ignore the show and hide events. Only fragments without a parent react
        // to them.
        if (getParentFragment() == null) {
            // Example: an event 6004 whose FragmentHistoryItem names fragment B shows B. Fragments
            // A and C fall through to the next branch and hide if msg is non-empty and is not
            // their own class name.
            if (eventInfo.getId() == 6004 && eventInfo.getObj() != null
                    && eventInfo.getObj() instanceof FragmentHistoryItem && !TextUtils.isEmpty(((FragmentHistoryItem) eventInfo.getObj()).getFragmentName())
                    && ((FragmentHistoryItem) eventInfo.getObj()).getFragmentName().equals(this.getClass().getName())) {
                showFragment();
            } else if (eventInfo.getId() == 6003
                    || eventInfo.getId() == 6004) {
                // another fragment is named in the message: hide this one
                if (!TextUtils.isEmpty(eventInfo.getMsg()) && !eventInfo.getMsg().equals(this.getClass().getName())) {
                    hideFragment();
                }
            } else if (eventInfo.getId() == 6001) {
                postPauseEvent();
            }
        }
        // Handled for every fragment, whether or not it has a parent.
        if (eventInfo.getId() == 5017) {
            SettingsUtil.applySetting(getContext() , SettingsUtil.getLanguage());
            refreshData();
        }
    }

    /**
     * event callback
     */
    public abstract void onEvent(EventInfo eventInfo);

    /**
     * refresh fragment data, notify ui update
     */
    public abstract void refreshData();
}
