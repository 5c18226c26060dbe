/*
 * Lets a caller force the tutorial closed and ask whether it is shown.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

/**
 * チュートリアル表示状態でボタンクリックなどした場合
 * チュートリアルを強制的に解除する場合に利用する
 *
 */
public interface HideTutorialInterface {
    public void hideTutorial();
    public boolean isDisplayedTutorial();
}
