package jp.ne.wi2.tjwifi.background.task.base;

/** Observer interface for notification of after one hour. */
public interface HourlySchedulerCalled {
    /** Listener implementation method, for notification after one hour. */
    void onAfterOneHour();
}
