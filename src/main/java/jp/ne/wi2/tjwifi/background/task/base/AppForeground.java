/*
 * Declares the single no-argument callback onAppForeground for implementing tasks.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface AppForeground {
    void onAppForeground();
}
