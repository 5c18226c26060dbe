/*
 * A stand-in for the AWS Mobile Analytics SDK's InitializationException, used by
 * jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl (thrown by the MobileAnalyticsManager
 * stand-in when it cannot be created).
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

/** Thrown when the analytics manager cannot be created. */
public class InitializationException extends Exception {

    private static final long serialVersionUID = 1L;

    public InitializationException(String message) {
        super(message);
    }
}
