/*
 * Declares the single no-argument callback onHomeDisplayed for implementing tasks.
 */
package jp.ne.wi2.tjwifi.background.task.base;

public interface HomeDisplayed {
    void onHomeDisplayed();
}
