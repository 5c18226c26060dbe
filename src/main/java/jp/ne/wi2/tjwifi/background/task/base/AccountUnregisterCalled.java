/*
 * Declares the single no-argument callback onAccountUnregisterCalled for implementing tasks.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface AccountUnregisterCalled {
    void onAccountUnregisterCalled();
}
