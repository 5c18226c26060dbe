/*
 * Declares the no-argument callback onLocationChanged; implementers must also supply isRunning
 * from Task.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface LocationChanged extends Task{
    void onLocationChanged();
}
