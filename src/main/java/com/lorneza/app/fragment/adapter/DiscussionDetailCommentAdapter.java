/*
 * Shows discussion comments in two row kinds picked by each item's getType(): type 0 is a plain
 * text row showing the item's empty-content text, and type 1 is a full comment row with avatar,
 * name, time, like state, comment text and an optional reply. onCreateViewHolder inflates ik for
 * type 0 and ij for any other type, while onBindViewHolder binds only types 0 and 1. Like and
 * reply taps are forwarded to actionListener with the tap-time adapter position and the comment
 * id; the adapter does not change like state itself.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.DiscussCommentInfoWrapper;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

/**
 * Discuss comments adapter
 */
public class DiscussionDetailCommentAdapter extends BaseRecyclerAdapter<DiscussCommentInfoWrapper> {
    /**
     * Can be null; taps are then ignored apart from the analytics tracking call.
     */
    public OnCommentActionListener actionListener;

    public DiscussionDetailCommentAdapter(Context context) {
        super(context);
    }

    public final void bindTextItem(BaseViewHolder holder, DiscussCommentInfoWrapper comment) {
        TextView tvComment = holder.getTextView(R.id.bts);
        tvComment.setText(comment.getEmptyContent());
    }

    public final void bindCommentItem(BaseViewHolder holder, final DiscussCommentInfoWrapper comment) {
        ImageView ivAvatar = (ImageView) holder.getView(R.id.yu);
        TextView itemNickName = holder.getTextView(R.id.bw5);
        itemNickName.setText(comment.getUserName());
        TextView itemLike = holder.getTextView(R.id.bm7);
        // A count of zero or less shows the string a9_ instead of a number. Example: 0 shows that
        // string and 12 shows "12".
        itemLike.setText(comment.getLikeCount() <= 0 ? getContext().getString(R.string.a9_) : String.valueOf(comment.getLikeCount()));
        // The count is coloured m2 when the current user has liked the comment and lq otherwise.
        itemLike.setTextColor(ContextCompat.getColor(getContext(), comment.isLike()? R.color.m2 : R.color.lq));
        TextView itemTime = holder.getTextView(R.id.bbm);
        itemTime.setText(comment.getUserCommentTime());
        ImageLoader.getInstance().loadImage(comment.getUserAvatarUrl(), ivAvatar);
        TextView tvComment = holder.getTextView(R.id.bbk);
        // The movement method makes links in the span clickable. A highlight colour of 0 is
        // transparent, so tapping a link leaves no coloured background.
        tvComment.setMovementMethod(LinkMovementClickMethod.getInstance());
        tvComment.setHighlightColor(0);
        // Turning focus off after setMovementMethod, which can make a TextView focusable, stops
        // the comment text from holding focus.
        tvComment.setFocusable(false);
        tvComment.setText(comment.getCommentSpan());
        // divider is hidden on the last item
        boolean notLast = holder.getAdapterPosition() != getItemCount() - 1;
        holder.getView(R.id.ea).setVisibility(notLast ? View.VISIBLE : View.GONE);
        TextView tvCommentReply = holder.getTextView(R.id.bbl);
        // A null or empty reply span hides the reply view, so a recycled row never shows a
        // previous comment's reply.
        if (TextUtils.isEmpty(comment.getComment2ReplySpan())) {
            tvCommentReply.setVisibility(View.GONE);
        } else {
            tvCommentReply.setMovementMethod(LinkMovementClickMethod.getInstance());
            tvCommentReply.setHighlightColor(0);
            tvCommentReply.setFocusable(false);
            tvCommentReply.setVisibility(View.VISIBLE);
            tvCommentReply.setText(comment.getComment2ReplySpan());
        }
        ImageView ivLike = (ImageView) holder.getView(R.id.wq);
        // A liked comment uses the drawable resolved from theme attribute r3, so the icon follows
        // the theme; otherwise mipmap w3 is used.
        ivLike.setImageResource(comment.isLike() ? getAttrTypedValue(R.attr.r3).resourceId : R.mipmap.w3);
        // Listeners are replaced on every bind and capture this comment, so a tap always refers to
        // the comment currently bound.
        holder.getView(R.id.aaa).setOnClickListener(v -> {// click like
            if (actionListener != null) {
                actionListener.onLikeClicked(holder.getAdapterPosition(), comment.getId());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.getView(R.id.a7u).setOnClickListener(v -> {// click reply
            if (actionListener != null) {
                actionListener.onReplyClicked(holder.getAdapterPosition(), comment.getId(), comment.getUserName());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes directly from the data, so items must carry 0 or 1 to get a bound row.
        return getItem(position).getType();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final DiscussCommentInfoWrapper discussCommentInfo = getItem(position);
        final int itemViewType = getItemViewType(position);
        //bind text item
        if (itemViewType == 0) {
            bindTextItem(holder, discussCommentInfo);
        }
        //bind comment item
        if (itemViewType == 1) {
            bindCommentItem(holder, discussCommentInfo);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets layout ik; every other value falls through to ij.
        if (viewType == 0) {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.ik);
        }
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.ij);
    }

    public void setActionListener(OnCommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callers update the data and refresh the row themselves, since the adapter only reports taps.
     */
    public interface OnCommentActionListener {
        void onLikeClicked(int position, String commentId);

        void onReplyClicked(int position, String commentId, String userName);
    }
}
