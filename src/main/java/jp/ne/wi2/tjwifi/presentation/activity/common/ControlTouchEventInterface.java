/*
 * Lets a screen block touch input for a given msec and unblock it.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

/**
 * アニメーション中などのタッチ不要の時にイベントを切断する為のinterface
 *
 */
public interface ControlTouchEventInterface {
    public void disableTouchEvent(int msec);
    public void enableTouchEvent();
}
