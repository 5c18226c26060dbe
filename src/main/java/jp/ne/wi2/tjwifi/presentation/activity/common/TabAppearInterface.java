/*
 * Lets a screen hide or show its bottom tab bar and read its height.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

/**
 * 下部のタブの表示・非表示を行う
 *
 */
public interface TabAppearInterface {
    public void disAppearUnderTab();
    public void appearUnderTab();
    public int getTabLayoutHeight();
}
