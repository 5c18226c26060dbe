/*
 * Declares paired foreground and background callbacks; implementers must also supply isRunning
 * from Task.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface ApplicationStatusChanged extends Task {
    void onApplicationForeground();

    void onApplicationBackground();
}
