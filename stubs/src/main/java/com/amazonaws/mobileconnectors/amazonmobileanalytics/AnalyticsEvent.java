/*
 * A stand-in for the AWS Mobile Analytics SDK's AnalyticsEvent, used by
 * jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl: an event type with string
 * attributes and numeric metrics, kept in memory by the EventClient stand-in.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One analytics event. */
public class AnalyticsEvent {

    private final String eventType;
    private final long timestamp;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final Map<String, Double> metrics = new LinkedHashMap<>();

    AnalyticsEvent(String eventType) {
        this.eventType = eventType;
        this.timestamp = System.currentTimeMillis();
    }

    /** Adds (or replaces) an attribute. */
    public AnalyticsEvent addAttribute(String name, String value) {
        attributes.put(name, value);
        return this;
    }

    /** Adds (or replaces) a metric. */
    public AnalyticsEvent addMetric(String name, Double value) {
        metrics.put(name, value);
        return this;
    }

    public String getEventType() {
        return eventType;
    }

    public long getEventTimestamp() {
        return timestamp;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public Double getMetric(String name) {
        return metrics.get(name);
    }

    public Map<String, String> getAllAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    public Map<String, Double> getAllMetrics() {
        return Collections.unmodifiableMap(metrics);
    }

    @Override
    public String toString() {
        return eventType + " " + attributes + " " + metrics;
    }
}
