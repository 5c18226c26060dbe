/*
 * Declares one no-argument callback, onAccountRegistered, for tasks that react to account
 * registration.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface AccountRegistered {
    void onAccountRegistered();
}
