/*
 * A stand-in for the AWS Mobile Analytics SDK's SessionClient, used by
 * jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl (pauseSession before submitting).
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

/** The analytics session: running or paused. */
public class SessionClient {

    private boolean paused;

    SessionClient() {
    }

    public synchronized void pauseSession() {
        paused = true;
    }

    public synchronized void resumeSession() {
        paused = false;
    }

    public synchronized boolean isPaused() {
        return paused;
    }
}
