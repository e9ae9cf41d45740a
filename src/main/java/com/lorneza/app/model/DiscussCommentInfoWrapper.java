/*
 * Turns a DiscussCommentInfo into a flat, display-ready row that type marks as either a comment
 * item or an empty placeholder. The private constructor means instances come only from Builder,
 * where commentInfo copies id, likes, author, time, text and reply fields out of the model, while
 * the styled comment and reply spans are passed in separately. build copies everything onto a new
 * wrapper and puts the bold replied-to name in front of the reply span, so commentInfo and
 * comment2ReplySpan should both be set before build is called.
 */
package com.lorneza.app.model;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import app.util.SpanBuilder;

public class DiscussCommentInfoWrapper {

    /**
     * Values for type; TYPE_ITEM is the default in both the wrapper and its Builder, so a
     * placeholder row must set type explicitly.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_ITEM = 1;

    public int type = TYPE_ITEM;
    public boolean showDivider = true;

    // user info part
    public String id;
    /**
     * likeCount and isLike are the only fields with setters on the wrapper, so a built row can
     * change its like state in place while every other field stays as built.
     */
    public int likeCount;
    public boolean isLike;
    public String userName;
    public String userAvatarUrl;
    public String userCommentTime;

    public DiscussCommentInfo commentInfo;

    public String emptyContent;

    // comment
    public String comment;
    public SpannableString commentSpan;

    // reply,如无,可以为空
    public String userName2Reply;
    public String comment2Reply;
    /**
     * Holds the SpanBuilder made in build, which starts with the bold reply name; it is empty text
     * when there is no reply name, even if a reply span was given.
     */
    public SpannableStringBuilder comment2ReplySpan;

    private DiscussCommentInfoWrapper() {
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserCommentTime() {
        return userCommentTime;
    }

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public SpannableString getCommentSpan() {
        return commentSpan;
    }

    public DiscussCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getUserName2Reply() {
        return userName2Reply;
    }

    public String getComment2Reply() {
        return comment2Reply;
    }

    public SpannableStringBuilder getComment2ReplySpan() {
        return comment2ReplySpan;
    }

    public String getEmptyContent() {
        return emptyContent;
    }

    public int getType() {
        return type;
    }

    public static class Builder {
        public int type = TYPE_ITEM;
        public boolean showDivider = true;
        public String id;
        public int likeCount;
        public boolean isLike;
        public String userName;
        public String userAvatarUrl;
        public String userCommentTime;
        public String emptyContent;
        public String userName2Reply;
        public String comment2Reply;
        public SpannableString comment2ReplySpan;
        public String comment;
        public SpannableString commentSpan;
        public DiscussCommentInfo commentInfo;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder showDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        /**
         * Null only clears the stored model and leaves every derived field as it was. Otherwise
         * the id becomes a string, e.g. 42 gives "42", and isLike is true only when is_like equals
         * 1.
         */
        public Builder commentInfo(DiscussCommentInfo commentInfo) {
            this.commentInfo = commentInfo;
            if (commentInfo == null) {
                return this;
            }
            this.id = String.valueOf(commentInfo.getId());
            this.likeCount = commentInfo.getLike_count();
            this.isLike = (commentInfo.getIs_like() == 1);
            this.userName = commentInfo.getUser_nickname();
            this.userAvatarUrl = commentInfo.getHead_portrait();
            this.userCommentTime = commentInfo.getCreate_time();
            // user comment
            this.comment = commentInfo.getComment();

            // A missing reply returns early, so userName2Reply and comment2Reply keep earlier
            // values (null on a fresh Builder), which build then reads as no reply.
            DiscussCommentInfo.ReplyInfo replyInfo = commentInfo.getReply();
            if (replyInfo == null) {
                return this;
            }
            this.userName2Reply = replyInfo.getUser_nickname();
            this.comment2Reply = replyInfo.getComment();
            return this;
        }

        public Builder emptyContent(String emptyContent) {
            this.emptyContent = emptyContent;
            return this;
        }

        public Builder commentSpan(SpannableString commentSpan) {
            this.commentSpan = commentSpan;
            return this;
        }

        /**
         * The reply body without the name; build appends it after the bold name prefix and never
         * stores it on its own.
         */
        public Builder comment2ReplySpan(SpannableString comment2ReplySpan) {
            this.comment2ReplySpan = comment2ReplySpan;
            return this;
        }

        public DiscussCommentInfoWrapper build() {
            DiscussCommentInfoWrapper wrapper = new DiscussCommentInfoWrapper();
            wrapper.type = this.type;
            wrapper.commentInfo = this.commentInfo;
            wrapper.showDivider = this.showDivider;
            wrapper.userName = this.userName;
            wrapper.userAvatarUrl = this.userAvatarUrl;
            wrapper.userCommentTime = this.userCommentTime;
            wrapper.comment = this.comment;
            wrapper.commentSpan = this.commentSpan;
            wrapper.userName2Reply = this.userName2Reply;
            wrapper.comment2Reply = this.comment2Reply;

            // comment2ReplySpan 做些处理，前面拼接上加粗的`userName2Reply`
            SpanBuilder spanBuilder;
            // Example: name "Ann" and span "ok" give "Ann：ok" with only "Ann：" bold; an empty or
            // null name gives an empty span and drops the given reply span.
            if (TextUtils.isEmpty(this.userName2Reply)) {
                spanBuilder = new SpanBuilder("");
            } else {
                spanBuilder = new SpanBuilder(this.userName2Reply + "：", new StyleSpan(Typeface.BOLD));
                spanBuilder.append(comment2ReplySpan);
            }
            wrapper.comment2ReplySpan = spanBuilder;
            wrapper.likeCount = this.likeCount;
            wrapper.isLike = this.isLike;
            wrapper.id = this.id;
            wrapper.emptyContent = this.emptyContent;
            return wrapper;
        }
    }
}
