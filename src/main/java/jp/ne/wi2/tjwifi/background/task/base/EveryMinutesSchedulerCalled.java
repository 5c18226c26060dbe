/*
 * Declares the single no-argument callback onAfterMinutes for implementing tasks.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface EveryMinutesSchedulerCalled {
    void onAfterMinutes();
}
