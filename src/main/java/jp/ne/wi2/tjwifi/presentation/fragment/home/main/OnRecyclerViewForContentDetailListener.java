/*
 * Callbacks for a list row by position: clicked, favorite toggled, or deleted.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.main;

public interface OnRecyclerViewForContentDetailListener {
    void onRecyclerListItemClicked(int position);

    void onRecyclerListFavoriteChanged(int position);

    void onRecyclerListItemDeleted(int position);
}
