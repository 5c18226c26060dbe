package jp.ne.wi2.tjwifi.presentation.activity.home.base;

/**
 * フラグメントを表示するホーム配下の画面の基底クラス。
 * <p>
 * 画面終了のBroadcastとWifi接続中通知バーの扱いは {@link HomeBaseActivity} と共通。
 */
public abstract class HomeFragmentBaseActivity extends HomeBaseActivity {
}
