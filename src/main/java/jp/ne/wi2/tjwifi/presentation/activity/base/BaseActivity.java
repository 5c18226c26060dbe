package jp.ne.wi2.tjwifi.presentation.activity.base;

/**
 * フラグメントを持たないスクリーンに共通の機能を実装する.<br>
 * <br>
 * 画面遷移などの共通機能は {@link BaseFragmentActivity} のものをそのまま使う。
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
