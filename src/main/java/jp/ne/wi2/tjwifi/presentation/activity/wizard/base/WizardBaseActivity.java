package jp.ne.wi2.tjwifi.presentation.activity.wizard.base;

import jp.ne.wi2.tjwifi.presentation.activity.base.BaseFragmentActivity;

/**
 * ウィザード（初回起動時の画面群）に共通の機能を実装する.<br>
 * <br>
 * 画面遷移などの共通機能は {@link BaseFragmentActivity} のものをそのまま使う。
 */
public abstract class WizardBaseActivity extends BaseFragmentActivity {
}
