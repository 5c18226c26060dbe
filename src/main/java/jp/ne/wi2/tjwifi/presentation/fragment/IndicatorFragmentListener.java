/*
 * Callback that IndicatorFragment invokes from onDismiss, passing the dismissed dialog.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.content.DialogInterface;

public interface IndicatorFragmentListener {
    void handleIndicatorDismiss(DialogInterface dialog);
}
