/*
 * Declares the single no-argument callback onActivityResumed for implementing tasks.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface ActivityResumed {
    void onActivityResumed();
}
