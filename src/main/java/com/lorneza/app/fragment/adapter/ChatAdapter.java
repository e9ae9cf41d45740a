/*
 * Binds a list of chat messages to recycled list rows. getView picks one of two row layouts by the
 * message sender and looks up every child view into a ViewHolder. It then decides whether the time
 * header shows, hands the row to one bind method chosen by the numeric message category, and sets
 * the send-status indicators. Each bind method shows its own child views and hides the others,
 * because a recycled row may still carry another category's state. Clicks and long clicks are
 * forwarded with the row position to the single listener field, which setOnItemListener can fill
 * by adapting a second callback interface.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.im.model.ChatMessage;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.ChatUtils;
import mobi.brisatia.mobile.sdk.chat.view.LinkClickSpan;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;
import mobi.brisatia.mobile.utils.StringUtils;

public class ChatAdapter extends BaseAdapter<ChatMessage> {
    /**
     * Shared loader used for both the avatar and image-message content.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null until setListener or setOnItemListener is called; every callback reads it at tap time,
     * so it can be set after rows are already bound.
     */
    public ChatItemListener listener;

    /**
     * Receives row events together with the adapter position the row had when it was last bound.
     */
    public interface ChatItemListener {
        void onItemClick(int position, View view);

        void onItemLongClick(int position, View view);

        void onLinkClick(View view, String url);

        void onResendClick(int position, View view);

        void onAvatarClick(int position, View view);
    }

    public ChatAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the numeric message category, or -1 if it cannot be parsed.
     */
    public int getMessageType(int position) {
        // An out-of-range position, a null category or a non-numeric one such as "abc" all land in
        // the catch and yield -1, which getView then routes to bindEmptyMessage.
        try {
            ChatMessage item = getItems().get(position);
            return Integer.parseInt(item.getCategory());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Sender "1" selects layout i1, and every other value, null included, selects i0; the
        // result must stay within 0 to getViewTypeCount() - 1 for the list's view recycling.
        if ("1".equals(getItems().get(position).getFrom())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so a recycled view is
        // only reused for rows of the same layout.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Only a fresh view is inflated, with the layout chosen by view type; a recycled view
        // already carries its holder in the tag.
        if (view == null) {
            holder = new ViewHolder();
            if (getItemViewType(position) == 0) {
                view = getInflater().inflate(R.layout.i0, parent, false);
            } else {
                view = getInflater().inflate(R.layout.i1, parent, false);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The child views are looked up on every bind, so the holder fields always point at this
        // row's current views.
        holder.timeText = view.findViewById(R.id.k6);
        holder.senderName = view.findViewById(R.id.k3);
        holder.avatar = view.findViewById(R.id.ju);
        holder.contentText = view.findViewById(R.id.k5);
        holder.imageContent = view.findViewById(R.id.k0);
        holder.imageProgress = view.findViewById(R.id.k1);
        holder.videoThumb = view.findViewById(R.id.jq);
        holder.voiceBubble = view.findViewById(R.id.jr);
        holder.voiceLayout = view.findViewById(R.id.js);
        holder.voiceDuration = view.findViewById(R.id.jt);
        holder.systemLayout = view.findViewById(R.id.jv);
        holder.readStatus = view.findViewById(R.id.jw);
        holder.systemText = view.findViewById(R.id.jx);
        holder.extraImage = view.findViewById(R.id.k7);
        holder.resendIcon = view.findViewById(R.id.jz);
        holder.sendProgress = view.findViewById(R.id.k2);

        final ChatMessage item = getItem(position);
        // The avatar placeholder comes from a theme attribute, so it follows the current theme.
        imageLoader.loadWithPlaceholderCallback(item.getHead_portrait(), getAttrTypedValue(R.attr.p6).resourceId, holder.avatar, null);

        holder.timeText.setText(ChatUtils.formatLatelyTime(item.getCreate_time()));
        // The time header shows on the first row, when ChatUtils.isTimeout reports enough gap from
        // the previous message, or when the message is flagged as the top of a page. Otherwise it
        // is hidden, so close-together messages run on without a header.
        if (position == 0) {
            holder.timeText.setVisibility(View.VISIBLE);
        } else if (position > 0 && ChatUtils.isTimeout(item.getCreate_time(), getItem(position - 1).getCreate_time())) {
            holder.timeText.setVisibility(View.VISIBLE);
        } else if (position > 0 && item.isPageTop()) {
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        int messageType = getMessageType(position);

        // Categories: 1 link, 2 image, 3 voice, 4 attachment, 5 file, -2 system, 99 text
        if (messageType == 1) {
            bindLinkMessage(item, holder);
        } else if (messageType == 2) {
            bindImageMessage(item, holder);
        } else if (messageType == 3) {
            bindVoiceMessage(item, holder);
        } else if (messageType == 4) {
            bindAttachmentMessage(item, holder);
        } else if (messageType == 5) {
            bindFileMessage(item, holder);
        } else if (messageType == -2) {
            bindSystemMessage(item, holder);
        } else if (messageType == 99) {
            bindTextMessage(item, holder);
        } else {
            // Any other category, including the -1 from a failed parse, goes here, and that method
            // changes none of the row's views.
            bindEmptyMessage(item, holder);
        }

        // Status: -1 send failed, 0 sending
        if (messageType == -2) {
            // System rows never show send status. For other rows, INVISIBLE rather than GONE keeps
            // the unused indicator's space, so the bubble does not shift when the status changes.
            holder.resendIcon.setVisibility(View.GONE);
            holder.sendProgress.setVisibility(View.GONE);
        } else if (-1 == item.getStatus()) {
            holder.resendIcon.setVisibility(View.VISIBLE);
            holder.sendProgress.setVisibility(View.INVISIBLE);
        } else if (item.getStatus() == 0) {
            holder.resendIcon.setVisibility(View.INVISIBLE);
            holder.sendProgress.setVisibility(View.VISIBLE);
        } else {
            holder.resendIcon.setVisibility(View.INVISIBLE);
            holder.sendProgress.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind, so a recycled view reports this row's position
        // rather than the one it was first bound for. Returning true consumes the long press, so
        // the view's click listener does not also fire.
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemLongClick(position, v);
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        holder.imageContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemLongClick(position, v);
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        holder.videoThumb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemLongClick(position, v);
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        holder.extraImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemLongClick(position, v);
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        // Taps on the text, image, video thumbnail and extra image all go to onItemClick; the view
        // argument tells the listener which one was tapped.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.imageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.videoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.extraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only the resend icon reports onResendClick; its visibility was set above from the
        // message status.
        holder.resendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onResendClick(position, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Avatar taps go to onAvatarClick, including on system rows, where the avatar is
        // invisible.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onAvatarClick(position, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * Shows only the text bubble and the avatar. The movement method makes taps reach spans
     * already in the message's spannable, and focusability is turned off after setting it. Max
     * lines, compound drawables and padding are reset because a recycled row may come from an
     * attachment or file message, which sets two lines and an icon.
     */
    public final void bindTextMessage(ChatMessage item, ViewHolder holder) {
        holder.contentText.setVisibility(View.VISIBLE);
        holder.imageContent.setVisibility(View.GONE);
        holder.imageProgress.setVisibility(View.GONE);
        holder.voiceLayout.setVisibility(View.GONE);
        holder.extraImage.setVisibility(View.GONE);
        holder.systemLayout.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
        holder.contentText.setMovementMethod(LinkMovementClickMethod.getInstance());
        holder.contentText.setHighlightColor(Color.TRANSPARENT);
        holder.contentText.setFocusable(false);
        holder.contentText.setMaxLines(100);
        holder.contentText.setCompoundDrawables(null, null, null, null);
        holder.contentText.setCompoundDrawablePadding(0);
        // The spans from getSpannable are shown as they are; unlike bindLinkMessage, no URL
        // scanning happens here.
        SpannableString spannableString = SpannableString.valueOf(item.getSpannable());
        holder.contentText.setText(spannableString);
    }

    /**
     * Same view setup as bindTextMessage, then each web address matched by Patterns.WEB_URL in the
     * text is wrapped in a LinkClickSpan that forwards taps to onLinkClick.
     */
    public final void bindLinkMessage(ChatMessage item, ViewHolder holder) {
        holder.contentText.setVisibility(View.VISIBLE);
        holder.imageContent.setVisibility(View.GONE);
        holder.imageProgress.setVisibility(View.GONE);
        holder.voiceLayout.setVisibility(View.GONE);
        holder.extraImage.setVisibility(View.GONE);
        holder.systemLayout.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
        holder.contentText.setMovementMethod(LinkMovementClickMethod.getInstance());
        holder.contentText.setHighlightColor(Color.TRANSPARENT);
        holder.contentText.setFocusable(false);
        holder.contentText.setMaxLines(100);
        holder.contentText.setCompoundDrawables(null, null, null, null);
        holder.contentText.setCompoundDrawablePadding(0);
        SpannableString spannableString = SpannableString.valueOf(item.getSpannable());
        Matcher matcher = Patterns.WEB_URL.matcher(spannableString);
        while (matcher.find()) {
            String url = matcher.group();
            LinkClickSpan span = new LinkClickSpan(Color.parseColor("#F9D76F"), url, true);
            // matcher.end() - url.length() equals the match start: an 18-character address ending
            // at 30 spans 12 to 30. Exclusive bounds keep the span from growing when text is
            // inserted at its edges.
            spannableString.setSpan(span, matcher.end() - url.length(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setOnLinkClickListener(new LinkClickSpan.OnLinkClickListener() {
                @Override
                public void onClick(View view, String url) {
                    if (listener != null) {
                        listener.onLinkClick(view, url);
                    }
                }
            });
        }
        holder.contentText.setText(spannableString);
    }


    /**
     * Sizes the image view before loading, so the row has its final size or a 120dp default square
     * while the load runs. On completion the view is sized again, from the drawable's intrinsic
     * size when the message had no dimensions. The progress bar follows the load's start, fail and
     * complete callbacks.
     */
    public final void bindImageMessage(final ChatMessage item, final ViewHolder holder) {
        holder.contentText.setVisibility(View.GONE);
        holder.imageContent.setVisibility(View.VISIBLE);
        holder.voiceLayout.setVisibility(View.GONE);
        holder.extraImage.setVisibility(View.GONE);
        holder.systemLayout.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            holder.imageContent.setLayoutParams(computeImageLayoutParams(item.getWidth(), item.getHeight()));
        } else {
            holder.imageContent.setLayoutParams(getDefaultImageLayoutParams());
        }
        imageLoader.loadWithCallback(item.getContent(), holder.imageContent, 12, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onStart() {
                holder.imageProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {
                holder.imageProgress.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(Drawable drawable) {
                holder.imageProgress.setVisibility(View.GONE);
                Log.d("width:" + item.getWidth() + ",IntrinsicWidth:" + drawable.getIntrinsicWidth());
                // Dimensions stored on the message take priority over the decoded drawable's
                // intrinsic size.
                if (item.getWidth() > 0 && item.getHeight() > 0) {
                    holder.imageContent.setLayoutParams(computeImageLayoutParams(item.getWidth(), item.getHeight()));
                } else {
                    holder.imageContent.setLayoutParams(computeImageLayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                }
            }
        });
    }

    /**
     * Shows the voice bubble with its duration in seconds followed by two apostrophes, for example
     * "7''". An empty, zero or non-numeric duration shows no text and sizes the bubble as for one
     * second.
     */
    public final void bindVoiceMessage(ChatMessage item, ViewHolder holder) {
        holder.imageContent.setVisibility(View.GONE);
        holder.imageProgress.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.GONE);
        holder.voiceLayout.setVisibility(View.VISIBLE);
        holder.extraImage.setVisibility(View.GONE);
        holder.systemLayout.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(item.getVoice_time()) || "0".equals(item.getVoice_time()) || !StringUtils.isNumeric(item.getVoice_time())) {
            holder.voiceDuration.setText("");
            holder.voiceBubble.setLayoutParams(getVoiceLayoutParams(1));
        } else {
            holder.voiceDuration.setText(item.getVoice_time() + "''");
            holder.voiceBubble.setLayoutParams(getVoiceLayoutParams(Integer.parseInt(item.getVoice_time())));
        }
    }

    /**
     * Shows the file name with ChatUtils' prefix removed, limited to two lines, with a fixed icon
     * on the left for sender "1" and on the right otherwise. setCompoundDrawables draws nothing
     * without bounds, so the icon is given its minimum size first.
     */
    public final void bindAttachmentMessage(ChatMessage item, ViewHolder holder) {
        holder.imageContent.setVisibility(View.GONE);
        holder.imageProgress.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.VISIBLE);
        holder.voiceLayout.setVisibility(View.GONE);
        holder.extraImage.setVisibility(View.GONE);
        holder.systemLayout.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
        String fileName = item.getContent();
        holder.contentText.setText(ChatUtils.getFileNameClearPrefix(fileName));
        holder.contentText.setMaxLines(2);
        holder.contentText.setCompoundDrawablePadding(8);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.sn);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if ("1".equals(item.getFrom())) {
            holder.contentText.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.contentText.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Same layout as bindAttachmentMessage, but the icon comes from ChatUtils by the file type
     * derived from the name.
     */
    public final void bindFileMessage(ChatMessage item, ViewHolder holder) {
        holder.imageContent.setVisibility(View.GONE);
        holder.imageProgress.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.VISIBLE);
        holder.voiceLayout.setVisibility(View.GONE);
        holder.extraImage.setVisibility(View.GONE);
        holder.systemLayout.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
        String fileName = item.getContent();
        holder.contentText.setText(ChatUtils.getFileNameClearPrefix(fileName));
        holder.contentText.setMaxLines(2);
        holder.contentText.setCompoundDrawablePadding(8);
        Drawable drawable = ChatUtils.getDrawableByFileType(getContext(), ChatUtils.getFileType(fileName));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if ("1".equals(item.getFrom())) {
            holder.contentText.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.contentText.setCompoundDrawables(null, null, drawable, null);
        }
    }


    /**
     * Shows only the system layout with the message content as plain text. The avatar is made
     * INVISIBLE rather than GONE, so it keeps its place in the row.
     */
    public final void bindSystemMessage(ChatMessage item, ViewHolder holder) {
        holder.contentText.setVisibility(View.GONE);
        holder.imageContent.setVisibility(View.GONE);
        holder.imageProgress.setVisibility(View.GONE);
        holder.voiceLayout.setVisibility(View.GONE);
        holder.extraImage.setVisibility(View.GONE);
        holder.systemLayout.setVisibility(View.VISIBLE);
        holder.systemText.setText(item.getContent());
        holder.avatar.setVisibility(View.INVISIBLE);
    }

    public final void bindEmptyMessage(ChatMessage item, ViewHolder holder) {

    }

    /**
     * Bubble width grows with the voice duration in seconds.
     */
    public final LinearLayout.LayoutParams getVoiceLayoutParams(int duration) {
        // The bubble starts at 63dp and adds a fixed step per second. On a 1080px-wide screen at
        // density 3, the step is (1080 - 603) / 60 - 1 = 6.95px, so 10 seconds gives 69.5 + 189 =
        // 258.5, truncated to 258px.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = (int) (((dm.widthPixels - 201 * dm.density) / 60 - 1) * duration + 63 * dm.density);
        return layoutParams;
    }

    /**
     * Scales the image down so that its longer side fits within 120dp.
     */
    public final FrameLayout.LayoutParams computeImageLayoutParams(int width, int height) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // With density 3 the limit is 360px: a 1200 x 800 image takes the width branch and becomes
        // 360 x 240, since 800 * 360 / 1200 = 240.
        float maxSide = dm.density * 120;
        if (width > maxSide || height > maxSide) {
            // Equal sides fall to the else branch, which gives the same square result.
            if (width > height) {
                layoutParams.width = (int) maxSide;
                layoutParams.height = (int) ((height * maxSide) / width);
            } else {
                layoutParams.width = (int) ((width * maxSide) / height);
                layoutParams.height = (int) maxSide;
            }
        } else {
            // Images already within the limit keep their raw pixel size, without any density
            // scaling.
            layoutParams.width = width;
            layoutParams.height = height;
        }
        return layoutParams;

    }

    /**
     * A 120dp square, used before loading when the message carries no usable width and height.
     */
    public final FrameLayout.LayoutParams getDefaultImageLayoutParams() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = (int) (120 * dm.density);
        layoutParams.height = (int) (120 * dm.density);
        return layoutParams;
    }

    /** The message the read mark goes to: the newest one received from the service. */
    public ChatMessage getLastMessage() {
        // Delegates unchanged, so both names return the same message or null.
        return getLastReceivedMessage();
    }

    /**
     * Walks from the newest item backwards and returns the first one whose sender is "2". It
     * returns null for an empty list or when no item has that sender.
     */
    public ChatMessage getLastReceivedMessage() {
        for (int i = getItems().size() - 1; i >= 0; i--) {
            ChatMessage msg = getItems().get(i);
            if (TextUtils.equals(msg.getFrom(), "2")) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Stored as the row view's tag; getView refills every field on each bind before any bind
     * method reads them.
     */
    public static class ViewHolder {
        public TextView timeText;
        public TextView senderName;
        public ImageView avatar;
        public TextView contentText;
        public ImageView imageContent;
        public ImageView videoThumb;
        public ImageView extraImage;
        public View voiceLayout;
        public View voiceBubble;
        public View systemLayout;
        public TextView voiceDuration;
        public ImageView resendIcon;
        public ProgressBar sendProgress;
        public ProgressBar imageProgress;
        public TextView readStatus;
        public TextView systemText;
    }

    /**
     * Replaces any previous listener, including the wrapper installed by setOnItemListener.
     */
    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    /** The chat page's row callbacks; onRetryClick is the failed message's resend icon. */
    public interface OnItemListener {
        void onItemClick(int position, View view);

        void onItemLongClick(int position, View view);

        void onLinkClick(View view, String url);

        void onRetryClick(int position, View view);

        void onResendClick(int position, View view);
    }

    /**
     * Wraps the given listener as the adapter's ChatItemListener, replacing any earlier one. The
     * wrapper calls it without a null check, so it must be non-null.
     */
    public void setOnItemListener(final OnItemListener listener) {
        setListener(new ChatItemListener() {
            @Override
            public void onItemClick(int position, View view) {
                listener.onItemClick(position, view);
            }

            @Override
            public void onItemLongClick(int position, View view) {
                listener.onItemLongClick(position, view);
            }

            @Override
            public void onLinkClick(View view, String url) {
                listener.onLinkClick(view, url);
            }

            @Override
            public void onResendClick(int position, View view) {
                // The resend icon's event is delivered through onRetryClick; this adapter never
                // calls the interface's onResendClick.
                listener.onRetryClick(position, view);
            }

            @Override
            public void onAvatarClick(int position, View view) {
            }
        });
    }
}
