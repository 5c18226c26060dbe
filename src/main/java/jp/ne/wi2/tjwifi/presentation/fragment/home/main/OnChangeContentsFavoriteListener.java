/*
 * Callback reporting a changed favorite state for a content id.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.main;

public interface OnChangeContentsFavoriteListener {
    public void onChangeContentsFavorite(String contentId, Object isFavorite);
}
