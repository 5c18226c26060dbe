/*
 * Callback for a favorite change on a home list item. It carries the item and its favorite type
 * before and after the change.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.kotlin.BaseListContents;

/**
 * リサイクルビューおよびアイテムクリックの抽象メソッド
 */
public interface OnRecyclerHomeFavoriteListener {
    void onRecyclerFavoriteChangeItemClicked(BaseListContents baseListContents, Type.FavoriteType beforeFavoriteType, Type.FavoriteType afterFavoriteType);
}
