/*
 * Maps one row of the comment_media table onto a BaseEntity subclass whose only own column is the
 * String comment id it belongs to.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * コメントメディアテーブル
 */
@Table(tableName = "comment_media")
public class CommentMedia extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 298757888112760091L;

	/** コメントID */
	private String commentId;

	public CommentMedia() {
	}

	public String getCommentId() {
		return this.commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
