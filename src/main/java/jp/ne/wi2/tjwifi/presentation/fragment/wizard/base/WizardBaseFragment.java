/*
 * Base for each question page of the profile wizard. Subclasses supply validation, the answers
 * entered, a no-answer action and the analytics screen type. resizeLayoutButton is the shared
 * helper that sets answer button heights from the screen width.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard.base;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.ne.wi2.tjwifi.presentation.Bean.wizard.ProfileRegisterBean;
import jp.ne.wi2.tjwifi.presentation.fragment.base.EntryBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;

/**
 * アンケート（プロフィール登録ウィザード）の各設問画面に共通の機能を実装する.
 */
public abstract class WizardBaseFragment extends EntryBaseFragment {

    /**
     * 1行に並べる回答ボタンの数.
     */
    private static final int BUTTON_COUNT_PER_ROW = 3;

    /**
     * この設問画面で入力した回答.
     */
    protected ProfileRegisterBean profileRegisterBean = new ProfileRegisterBean(null);

    /**
     * 入力値を確認し、回答を {@link #profileRegisterBean} へ設定する.
     *
     * @return true:次へ進める false:進めない
     */
    @Override
    public abstract boolean validate();

    /**
     * @return この設問画面で入力した回答
     */
    public abstract ProfileRegisterBean getProfileRegisterBean();

    /**
     * 回答せずに設問を離れた場合に「未回答」を選択する.
     */
    public abstract void performClickNoAnswer();

    /**
     * @return この設問画面のアナリティクス画面種別
     */
    public abstract AnalyticsLogic.AnalyticsDisplayValue getAnalyticsDisplayValue();

    /**
     * 回答ボタンの高さを、1行に3つ並べたときの幅と同じにする（正方形のボタンにする）.
     *
     * @param layoutList 回答ボタン（空白用のレイアウトを含む）
     */
    protected void resizeLayoutButton(List<? extends View> layoutList) {
        // Returns quietly when the list is null or the fragment is not attached, because the
        // screen size is read through the activity.
        if (layoutList == null || getActivity() == null) {
            return;
        }

        // 画面サイズを取得する
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Example: a 1080-pixel-wide screen gives 1080 / 3 = 360. A width of 1000 gives 333,
        // because integer division drops the remainder.
        int size = point.x / BUTTON_COUNT_PER_ROW;

        for (View layout : layoutList) {
            if (layout == null) {
                // Null entries are skipped, so the list may contain placeholders.
                continue;
            }
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // Views with no layout params, such as ones not yet added to a parent, are left
            // unchanged. Only the height is set; the width stays as the layout defines it.
            if (params != null) {
                params.height = size;
                layout.setLayoutParams(params);
            }
        }
    }
}
