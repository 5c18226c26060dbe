/*
 * Declares paired callbacks for gaining and losing reachable internet; implementers must also
 * supply isRunning from Task.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface InternetConnectionChanged extends Task {
    void onUpdateReachableInternetConnected();

    void onUpdateReachableInternetDisconnected();
}
