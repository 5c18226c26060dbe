/*
 * Declares the single no-argument callback onPullToRefreshCalled for implementing tasks.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface PullToRefreshCalled {
    void onPullToRefreshCalled();
}
