/*
 * A stand-in for the AWS Mobile Analytics SDK's EventClient, used by
 * jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl. Recorded events are kept in memory;
 * submitEvents moves them to the submitted list. Both lists can be read and counted.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.ArrayList;
import java.util.List;

/** Creates, records and submits events. */
public class EventClient {

    private final List<AnalyticsEvent> recorded = new ArrayList<>();
    private final List<AnalyticsEvent> submitted = new ArrayList<>();

    EventClient() {
    }

    /** A new event of the given type. */
    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    /** Queues an event for the next submit. */
    public synchronized void recordEvent(AnalyticsEvent event) {
        if (event != null) {
            recorded.add(event);
        }
    }

    /** Submits every queued event. */
    public synchronized void submitEvents() {
        submitted.addAll(recorded);
        recorded.clear();
    }

    /** Events recorded and not yet submitted. */
    public synchronized List<AnalyticsEvent> getRecordedEvents() {
        return new ArrayList<>(recorded);
    }

    /** Events submitted so far. */
    public synchronized List<AnalyticsEvent> getSubmittedEvents() {
        return new ArrayList<>(submitted);
    }
}
