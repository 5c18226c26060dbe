/*
 * Declares one query, isRunning, for whether some piece of work is active.
 */
package jp.ne.wi2.wi2tools.common.bases;

public interface Task {
    public boolean isRunning();
}
