/*
 * Event payload passed to onEventMainThread receivers: a numeric id that receivers compare against
 * fixed codes, an optional message, an arbitrary object and a Bundle, all fixed at construction.
 */
package com.quasato.downloader.bean;

import android.os.Bundle;

import java.io.Serializable;

public class EventInfo implements Serializable {
    public final int id;
    public final String msg;
    /**
     * Receivers check the object's type with instanceof before casting, as BaseFragment does for
     * FragmentHistoryItem.
     */
    public final Object obj;
    public final Bundle bundle;

    public EventInfo(int id, String msg, Object obj, Bundle bundle) {
        this.id = id;
        this.msg = msg;
        this.obj = obj;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }

}
