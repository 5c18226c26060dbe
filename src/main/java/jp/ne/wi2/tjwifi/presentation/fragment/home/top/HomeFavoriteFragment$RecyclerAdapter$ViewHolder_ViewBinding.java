/*
 * Connects a favorites list row holder to the views of its inflated row and later releases them.
 * The constructor stores the holder and then resolves each layout ID under the row's root view
 * into a typed field, so the holder's fields can be used as soon as it returns. unbind nulls the
 * same fields and the stored holder. Because the stored holder is the only marker of the bound
 * state, unbind may run once per binding. A second call finds null and throws
 * IllegalStateException.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

/**
 * HomeFavoriteFragment 内部のViewの紐づけを行う。
 * （自動生成されたクラスのため修正注意）
 */
public class HomeFavoriteFragment$RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. The constructor sets it, and unbind clears it, which is how a
     * repeated unbind is detected.
     */
    private HomeFavoriteFragment.RecyclerAdapter.ViewHolder target;

    @UiThread
    public HomeFavoriteFragment$RecyclerAdapter$ViewHolder_ViewBinding(HomeFavoriteFragment.RecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view has another class. The
        // quoted string is only the field description used in that error. For example, a layout
        // where ll_base_layout is not a LinearLayout fails here, at holder creation, instead of
        // later during binding.
        target.llBaseLayout = Utils.findRequiredViewAsType(source, R.id.ll_base_layout, "field 'llBaseLayout'", LinearLayout.class);
        target.llLeftContent = Utils.findRequiredViewAsType(source, R.id.ll_left_content, "field 'llLeftContent'", LinearLayout.class);
        target.folderIcon = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_clip_icon, "field 'folderIcon'", TextView.class);
        target.goodIcon = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_good_icon, "field 'goodIcon'", TextView.class);
        target.goodNum = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_good_num, "field 'goodNum'", TextView.class);
        target.badIcon = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_bad_icon, "field 'badIcon'", TextView.class);
        target.badNum = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_bad_num, "field 'badNum'", TextView.class);
        target.commentIcon = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_comment_icon, "field 'commentIcon'", TextView.class);
        target.commentNum = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_comment_num, "field 'commentNum'", TextView.class);
        // checkIcon uses an ID with the home_main_top_list prefix, unlike the favorite_list IDs
        // around it. The row layout must still contain that exact ID, or this required lookup
        // throws.
        target.checkIcon = Utils.findRequiredViewAsType(source, R.id.home_main_top_list_check_icon, "field 'checkIcon'", TextView.class);
        target.checkNum = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_check_num, "field 'checkNum'", TextView.class);
        target.listTitle = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_title, "field 'listTitle'", TextView.class);
        target.listTime = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_time, "field 'listTime'", TextView.class);
        target.hoursAgo = Utils.findRequiredViewAsType(source, R.id.tv_hours_ago, "field 'hoursAgo'", TextView.class);
        target.listCategory = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_category, "field 'listCategory'", TextView.class);
        target.tvTrash = Utils.findRequiredViewAsType(source, R.id.tv_trash, "field 'tvTrash'", TextView.class);
        target.tvFolder1 = Utils.findRequiredViewAsType(source, R.id.tv_folder1, "field 'tvFolder1'", TextView.class);
        target.tvFolder2 = Utils.findRequiredViewAsType(source, R.id.tv_folder2, "field 'tvFolder2'", TextView.class);
        target.tvFolder3 = Utils.findRequiredViewAsType(source, R.id.tv_folder3, "field 'tvFolder3'", TextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_folder_four, "field 'relativeLayout'", RelativeLayout.class);
        target.llClickIconField = Utils.findRequiredViewAsType(source, R.id.ll_click_icon_field, "field 'llClickIconField'", LinearLayout.class);
        target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'llBottomLayout'", LinearLayout.class);
        target.homeTopFavoriteListImageLayout = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_image_layout, "field 'homeTopFavoriteListImageLayout'", LinearLayout.class);
        target.homeFavoriteGoodLayout = Utils.findRequiredViewAsType(source, R.id.home_favorite_good_layout, "field 'homeFavoriteGoodLayout'", LinearLayout.class);
        target.homeFavoriteBadLayout = Utils.findRequiredViewAsType(source, R.id.home_favorite_bad_layout, "field 'homeFavoriteBadLayout'", LinearLayout.class);
        target.homeFavoriteCommentLayout = Utils.findRequiredViewAsType(source, R.id.home_favorite_comment_layout, "field 'homeFavoriteCommentLayout'", LinearLayout.class);
        target.homeFavoriteCheckLayout = Utils.findRequiredViewAsType(source, R.id.home_favorite_check_layout, "field 'homeFavoriteCheckLayout'", LinearLayout.class);
        target.middleLine = Utils.findRequiredViewAsType(source, R.id.middle_line, "field 'middleLine'", TextView.class);
        target.homeTopFavoriteListImage = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_image, "field 'homeTopFavoriteListImage'", ImageView.class);
        target.homeTopFavoriteListFoursquare = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_foursquare, "field 'homeTopFavoriteListFoursquare'", ImageView.class);
        target.homeTopFavoriteListImageFrame = Utils.findRequiredViewAsType(source, R.id.home_top_favorite_list_image_frame, "field 'homeTopFavoriteListImageFrame'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before the views are cleared. Any later call
        // then sees null and throws instead of clearing twice.
        HomeFavoriteFragment.RecyclerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every reference set in the constructor is nulled, so the holder stops pointing at the
        // row's views. Holder code that runs after unbind will find these fields null.
        target.llBaseLayout = null;
        target.llLeftContent = null;
        target.folderIcon = null;
        target.goodIcon = null;
        target.goodNum = null;
        target.badIcon = null;
        target.badNum = null;
        target.commentIcon = null;
        target.commentNum = null;
        target.checkIcon = null;
        target.checkNum = null;
        target.listTitle = null;
        target.listTime = null;
        target.hoursAgo = null;
        target.listCategory = null;
        target.tvTrash = null;
        target.tvFolder1 = null;
        target.tvFolder2 = null;
        target.tvFolder3 = null;
        target.relativeLayout = null;
        target.llClickIconField = null;
        target.llBottomLayout = null;
        target.homeTopFavoriteListImageLayout = null;
        target.homeFavoriteGoodLayout = null;
        target.homeFavoriteBadLayout = null;
        target.homeFavoriteCommentLayout = null;
        target.homeFavoriteCheckLayout = null;
        target.middleLine = null;
        target.homeTopFavoriteListImage = null;
        target.homeTopFavoriteListFoursquare = null;
        target.homeTopFavoriteListImageFrame = null;
    }
}
