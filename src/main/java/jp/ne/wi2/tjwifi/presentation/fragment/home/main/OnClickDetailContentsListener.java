/*
 * Content-tap callback carrying the tapped id, the ViewPager's content id list and display type.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.main;

import java.util.List;

import jp.ne.wi2.tjwifi.common.consts.Type;

public interface OnClickDetailContentsListener {
    void onClickContents(String contentId, List<String> topOfViewPagerContentIds, Type.ViewTypeForDisplay viewTypeForDisplay);
}
