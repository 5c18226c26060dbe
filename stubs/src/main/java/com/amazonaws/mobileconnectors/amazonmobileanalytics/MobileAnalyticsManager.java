/*
 * A stand-in for the AWS Mobile Analytics SDK's MobileAnalyticsManager, used by
 * jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl. One manager per application id,
 * holding an in-memory EventClient and a SessionClient; nothing is sent over the network.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

/** The analytics manager of one application id. */
public class MobileAnalyticsManager {

    private static final Map<String, MobileAnalyticsManager> INSTANCES = new HashMap<>();

    private final String appId;
    private final EventClient eventClient = new EventClient();
    private final SessionClient sessionClient = new SessionClient();

    private MobileAnalyticsManager(String appId) {
        this.appId = appId;
    }

    /**
     * The manager of the application id, created on first use.
     *
     * @throws InitializationException when the context or the application id is missing
     */
    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId,
            Regions region, AWSCredentialsProvider credentialsProvider) throws InitializationException {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new InitializationException("A context and an application id are required.");
        }
        MobileAnalyticsManager manager = INSTANCES.get(appId);
        if (manager == null) {
            manager = new MobileAnalyticsManager(appId);
            INSTANCES.put(appId, manager);
        }
        return manager;
    }

    /** The manager of the application id, or null before getOrCreateInstance. */
    public static synchronized MobileAnalyticsManager getInstance(String appId) {
        return INSTANCES.get(appId);
    }

    public String getAppId() {
        return appId;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }
}
