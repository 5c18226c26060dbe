/*
 * A stand-in for the AdX ad-conversion tracking SDK (com.AdX.tag.AdXConnect), used by
 * jp.ne.wi2.tjwifi.service.logic.log.impl.HistoryLogLogicImpl (events "Acquire" and "Reacquire").
 * Events are kept in memory and can be counted; nothing is sent.
 */
package com.AdX.tag;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Conversion events. */
public final class AdXConnect {

    private static final List<String> EVENTS = new ArrayList<>();

    private AdXConnect() {
    }

    /** Records a conversion event (name, data, currency). */
    public static synchronized void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
        EVENTS.add(event);
    }

    /** The events recorded so far, in order. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
