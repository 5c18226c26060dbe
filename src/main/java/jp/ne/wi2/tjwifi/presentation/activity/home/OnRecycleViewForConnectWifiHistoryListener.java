/*
 * Callback that receives the position of a clicked list item.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

public interface OnRecycleViewForConnectWifiHistoryListener {
  public void onRecyclerListItemClicked(int position);
}
