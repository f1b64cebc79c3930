package com.quasato.downloader.utils;

import app.eventbus.EventBus;

import com.quasato.downloader.bean.EventInfo;

/**
 * Posts the app's numbered events: 9004 a download finished, 9005 after the save toast, 5017 a
 * setting changed, 6002 pause from the my-files page.
 */
public class EventUtil {

    public static void post(int id) {
        // onEvent subscribers run before this returns. A new event is made per post.
        EventBus.getDefault().post(new EventInfo(id, null, null, null));
    }
}
