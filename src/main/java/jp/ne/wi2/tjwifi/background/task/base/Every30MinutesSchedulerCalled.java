/*
 * Declares the single no-argument callback onAfter30Minutes for implementing tasks.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface Every30MinutesSchedulerCalled {
    void onAfter30Minutes();
}
