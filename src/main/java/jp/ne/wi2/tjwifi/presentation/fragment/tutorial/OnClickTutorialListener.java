/*
 * Callback that TutorialCheckInDialogFragment invokes after the user taps its cut-out area.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.tutorial;

/**
 * OnClickTutorialListener.
 *
 */
public interface OnClickTutorialListener {
    void onClickTutorial();
}
