package jp.ne.wi2.tjwifi.common.log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

/** Utility Class for setting up log4j. */
public final class ConfigureLog {

    /** Default Constructor, private not to be able to access. */
    private ConfigureLog() {
        /* nothing to do */
    }

    /**
     * Settings Method for log4j's configuration.
     */
    public static void configure() {

        final LogConfigurator logConfigurator = new LogConfigurator();
        // Only FATAL events pass the root level, and with both file and logcat appenders off,
        // log4j has no output target here.
        logConfigurator.setRootLevel(Level.FATAL);
        logConfigurator.setUseFileAppender(false);
        logConfigurator.setUseLogCatAppender(false);
        logConfigurator.configure();
    }

}
