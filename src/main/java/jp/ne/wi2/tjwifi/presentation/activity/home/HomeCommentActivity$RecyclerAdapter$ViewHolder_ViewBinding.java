/*
 * Connects a comment-row ViewHolder to the views inside one inflated row, and later releases them.
 * The constructor looks up twenty view ids under the row's root and stores each one, cast to its
 * declared type, in the holder's matching field. unbind clears those same fields and the stored
 * holder. ButterKnife.bind(holder, view) in the holder's constructor reaches this class, so
 * construction happens once per created row, and unbind may be called at most once after it.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.ne.wi2.tjwifi.R;

/**
 * Implements Unbinder so a caller can release all of the holder's view references through one
 * unbind call.
 */
public class HomeCommentActivity$RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private HomeCommentActivity.RecyclerAdapter.ViewHolder target;

  /**
   * Must run on the main thread, because it reads the view tree passed in as source.
   */
  @UiThread
  public HomeCommentActivity$RecyclerAdapter$ViewHolder_ViewBinding(HomeCommentActivity.RecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is not found under source, or the view found is not of
    // the given class, the lookup throws with the field name in its message. So every layout
    // inflated for this holder must contain all twenty ids, including the count text that only the
    // header row displays.
    target.homeDetailCommentsListUserImageView = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_user_imageview, "field 'homeDetailCommentsListUserImageView'", CircleImageView.class);
    target.homeDetailCommentsListUserTextView = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_user_textview, "field 'homeDetailCommentsListUserTextView'", TextView.class);
    target.homeDetailCommentsListTrashIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_trash_icon, "field 'homeDetailCommentsListTrashIcon'", TextView.class);
    target.homeDetailCommentsListEditIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_edit_icon, "field 'homeDetailCommentsListEditIcon'", TextView.class);
    target.homeDetailCommentsListThumbnail1 = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_thumbnail_1, "field 'homeDetailCommentsListThumbnail1'", ImageView.class);
    target.homeDetailCommentsListThumbnail2 = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_thumbnail_2, "field 'homeDetailCommentsListThumbnail2'", ImageView.class);
    target.homeDetailCommentsListThumbnail3 = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_thumbnail_3, "field 'homeDetailCommentsListThumbnail3'", ImageView.class);
    target.homeDetailCommentsListThumbnailLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_thumbnail_layout, "field 'homeDetailCommentsListThumbnailLayout'", LinearLayout.class);
    target.homeDetailCommentsListComment = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_comment, "field 'homeDetailCommentsListComment'", TextView.class);
    target.homeDetailCommentsListDate = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_date, "field 'homeDetailCommentsListDate'", TextView.class);
    target.homeDetailCommentsListReportTextView = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_report_textview, "field 'homeDetailCommentsListReportTextView'", TextView.class);
    target.homeDetailCommentsListReportIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_report_icon, "field 'homeDetailCommentsListReportIcon'", TextView.class);
    target.homeDetailCommentsListAgreeNum = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_agree_num, "field 'homeDetailCommentsListAgreeNum'", TextView.class);
    target.homeDetailCommentsListAgree = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_agree, "field 'homeDetailCommentsListAgree'", LinearLayout.class);
    target.homeDetailCommentsListReplyIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_reply_icon, "field 'homeDetailCommentsListReplyIcon'", TextView.class);
    target.homeDetailCommentsListReplyButton = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_reply_button, "field 'homeDetailCommentsListReplyButton'", LinearLayout.class);
    target.homeDetailCommentsListIcons = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_list_icons, "field 'homeDetailCommentsListIcons'", LinearLayout.class);
    target.agreeButton = Utils.findRequiredViewAsType(source, R.id.agree_button, "field 'agreeButton'", TextView.class);
    target.replyButton = Utils.findRequiredViewAsType(source, R.id.reply_button, "field 'replyButton'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_count, "field 'commentCount'", TextView.class);
  }

  /**
   * Subclasses that override this must call through, because the field clearing lives here.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeCommentActivity.RecyclerAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are nulled, so the guard above still holds even if
    // a later line throws.
    this.target = null;

    // Dropping each reference lets the row's views be collected while the holder object itself is
    // still reachable.
    target.homeDetailCommentsListUserImageView = null;
    target.homeDetailCommentsListUserTextView = null;
    target.homeDetailCommentsListTrashIcon = null;
    target.homeDetailCommentsListEditIcon = null;
    target.homeDetailCommentsListThumbnail1 = null;
    target.homeDetailCommentsListThumbnail2 = null;
    target.homeDetailCommentsListThumbnail3 = null;
    target.homeDetailCommentsListThumbnailLayout = null;
    target.homeDetailCommentsListComment = null;
    target.homeDetailCommentsListDate = null;
    target.homeDetailCommentsListReportTextView = null;
    target.homeDetailCommentsListReportIcon = null;
    target.homeDetailCommentsListAgreeNum = null;
    target.homeDetailCommentsListAgree = null;
    target.homeDetailCommentsListReplyIcon = null;
    target.homeDetailCommentsListReplyButton = null;
    target.homeDetailCommentsListIcons = null;
    target.agreeButton = null;
    target.replyButton = null;
    target.commentCount = null;
  }
}
