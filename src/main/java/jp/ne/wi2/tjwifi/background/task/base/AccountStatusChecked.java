/*
 * Declares one account-status callback; implementers must also supply isRunning from Task.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface AccountStatusChecked extends Task {
    void onAccountStatusChecked();
}
