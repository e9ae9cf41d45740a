/*
 * Binds a list of stock discussion articles into recycler rows of two kinds. Articles with video
 * info are bound by bindVideoItem into one layout, and all others by bindImageItem into a second
 * layout. Both binders fill in the author, title, summary with tappable stock links, badge,
 * counts, like state and an inline comment preview, and send each tap to one
 * DiscussActionListener. Video playback is tracked in two maps keyed by adapter position:
 * playStates records which row should play, and videoViews holds each row's player view.
 * stopPlaying, findPlayingPosition and pauseVideoAt read these maps, and insertArticleAtTop shifts
 * their keys so they stay with their rows.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.format.NumberFormatter;
import app.image.ImageLoader;
import app.util.SortUtils;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockArticle;
import com.lorneza.app.view.CommonListVideoView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.textview.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.brisatia.mobile.sdk.chat.FaceStore;

public class StockDiscussAdapter extends BaseRecyclerAdapter<StockArticle> {
    /**
     * May be null. Every callback below checks it before calling, so taps are simply ignored until
     * setListener is called.
     */
    public DiscussActionListener listener;
    /**
     * Position to playing flag. A missing key reads as not playing. After a video tap, at most one
     * key is true, because the click handler first sets every existing key to false.
     */
    public HashMap<Integer, Boolean> playStates = new HashMap<>();
    /**
     * Player view last bound at each position. It is filled by bindVideoItem and read by
     * pauseVideoAt to stop playback without a rebind.
     */
    public HashMap<Integer, CommonListVideoView> videoViews = new HashMap<>();

    public StockDiscussAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        StockArticle stockArticle = getItem(position);
        // A null item, or one without video info, counts as a non-video row.
        boolean hasVideo = stockArticle != null && stockArticle.getVideo_info() != null;
        // 如果有视频信息，返回视频视图的 itemViewType，否则返回默认的 itemViewType
        return !hasVideo ? 1 : 0;
    }

    public void setListener(DiscussActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final StockArticle article = getItem(position);
        // The type is computed again from the item, so the binder chosen here matches the layout
        // that onCreateViewHolder inflated for the same type code.
        int itemViewType = getItemViewType(position);
        // 根据 itemViewType 绑定不同的视图
        if (itemViewType == 1) {
            bindImageItem(holder, article); // 绑定图片视图
        }
        if (itemViewType == 0) {
            bindVideoItem(holder, article); // 绑定视频视图
        }
    }
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据 viewType 加载不同的布局
        int layoutId = (viewType == 0) ? R.layout.iq : R.layout.ip;
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, layoutId);
    }

    /**
     * 绑定图片视图
     */
    public final void bindImageItem(BaseViewHolder holder, final StockArticle article) {
        holder.setText(R.id.bkc, article.getUser_nickname());
        holder.setText(R.id.bc5, article.getCreate_time());

        // Set on every bind because holders are recycled. Hiding an empty title keeps a blank line
        // from taking space.
        holder.getTextView(R.id.byk).getPaint().setFakeBoldText(true);
        holder.setText(R.id.byk, article.getTitle());
        holder.setVisibility(R.id.byk, TextUtils.isEmpty(article.getTitle()) ? View.GONE : View.VISIBLE);

        final String summary = article.getSummary();
        final List<StockArticle.StockInfo> stockInfos = article.getStock_info();

        // A null or empty summary hides the expandable text view. Otherwise the trimmed text is
        // shown.
        if (TextUtils.isEmpty(summary)) {
            holder.setVisibility(R.id.b8_, View.GONE);
        } else {
            String content = summary.trim();
            holder.setVisibility(R.id.b8_, View.VISIBLE);
            ExpandableTextView textView = (ExpandableTextView) holder.getView(R.id.b8_);
            // The stock strings are built in the same order as stockInfos, so the link index pos
            // handed back by the view maps straight to stockInfos.get(pos).
            textView.setContent(content, toStockStrings(stockInfos));
            textView.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                @Override
                public void onLinkClickListener(String url, int pos) {
                    if (listener != null) {
                        // Drops link indexes past the end of the stock list instead of letting get
                        // throw.
                        if (pos < stockInfos.size()) {
                            StockArticle.StockInfo stockInfo = stockInfos.get(pos);
                            listener.onStockClick(stockInfo);
                        }
                    }
                }
            });
        }

        // Avatar load with dw as the placeholder while loading or on failure.
        ImageLoader.getInstance().loadWithPlaceholderCallback(
                article.getHead_portrait(),
                R.mipmap.dw,
                (ImageView) holder.getView(R.id.uk), null);

        // Auth types 1 and 2 each get their own badge, 3 and 4 share a third badge, and any other
        // value clears the image by passing resource 0.
        final int official_auth_type = article.getOfficial_auth_type();
        if (official_auth_type == 1) {
            holder.setImageResource(R.id.zd, R.mipmap.v0);
        } else if (official_auth_type == 2) {
            holder.setImageResource(R.id.zd, R.mipmap.v1);
        } else if (official_auth_type == 3 || official_auth_type == 4) {
            holder.setImageResource(R.id.zd, R.mipmap.v2);
        } else {
            holder.setImageResource(R.id.zd, 0);
        }

        // Grid rules: no images hides v3. One image shows the sized single view u4. Two or more
        // show the first two in u6 and u7, a third in u8, and a "+n" label for the rest.
        final List<StockArticle.ImgList> imgLists = article.getImgs();
        if (imgLists.isEmpty()) {
            holder.setVisibility(R.id.v3, View.GONE);
        } else {
            holder.setVisibility(R.id.v3, View.VISIBLE);
            final int size = imgLists.size();
            if (size == 1) {
                holder.setVisibility(R.id.u4, View.VISIBLE);

                holder.setVisibility(R.id.u6, View.GONE);
                holder.setVisibility(R.id.u7, View.GONE);
                holder.setVisibility(R.id.u8, View.GONE);
                holder.setVisibility(R.id.v2, View.GONE);
                holder.setVisibility(R.id.bk8, View.GONE);
                final ImageView imageView = (ImageView) holder.getView(R.id.u4);
                final StockArticle.ImgList imgList = imgLists.get(0);
                // Sizes arrive as strings. applyImageSize then picks one of three fixed boxes from
                // their ratio.
                int width = NumberFormatter.toInt(imgList.getImage_width());
                int height = NumberFormatter.toInt(imgList.getImage_height());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams = applyImageSize(layoutParams, width, height);
                imageView.setLayoutParams(layoutParams);
                // Integer division: a 600x2000 image gives 2000/600 = 3, so only images at least
                // three times taller than wide take the 0.78 matrix scale; a 600x1700 image gives
                // 2 and is center-cropped. A width of 0 (no size given) counts as not tall.
                if ((width > 0 ? height / width : 0) >= 3) {
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.78f, 0.78f);
                    imageView.setImageMatrix(matrix);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // The single image is loaded only after its box size and scale type are set, so it
                // is drawn into the final bounds.
                ImageLoader.getInstance().loadWithCacheOption(imgList.getUrl(), imageView, true);
            } else {
                // Multi-image branch: the single view is hidden and the first two slots are always
                // filled.
                holder.setVisibility(R.id.u4, View.GONE);

                holder.setVisibility(R.id.u6, View.VISIBLE);
                holder.setVisibility(R.id.u7, View.VISIBLE);

                ImageLoader.getInstance().loadWithCallback(imgLists.get(0).getUrl(), (ImageView) holder.getView(R.id.u6), null);
                ImageLoader.getInstance().loadWithCallback(imgLists.get(1).getUrl(), (ImageView) holder.getView(R.id.u7), null);

                if (size == 2) {
                    // INVISIBLE, unlike GONE, keeps v2's space in the layout while showing
                    // nothing.
                    holder.setVisibility(R.id.v2, View.INVISIBLE);
                    holder.setVisibility(R.id.bk8, View.GONE);
                } else if (size > 2) {
                    holder.setVisibility(R.id.v2, View.VISIBLE);
                    holder.setVisibility(R.id.u8, View.VISIBLE);
                    ImageLoader.getInstance().loadWithCallback(imgLists.get(2).getUrl(), (ImageView) holder.getView(R.id.u8), null);

                    if (size > 3) {
                        //更多
                        holder.setVisibility(R.id.bk8, View.VISIBLE);
                        // The label counts images beyond the three shown. For example, 5 images
                        // give "+2".
                        holder.setText(R.id.bk8, "+" + (size - 3));
                    } else {
                        holder.setVisibility(R.id.bk8, View.GONE);
                    }
                }
            }
        }

        // Zero or negative counts show the string a5j instead of a number.
        if (article.getComment_count() > 0) {
            holder.setText(R.id.bbj, String.valueOf(article.getComment_count()));
        } else {
            holder.setText(R.id.bbj, R.string.a5j);
        }

        if (article.getLike_count() > 0) {
            holder.setText(R.id.bit, String.valueOf(article.getLike_count()));
        } else {
            holder.setText(R.id.bit, R.string.a9_);
        }
        final TextView likeBtn = holder.getTextView(R.id.bit);
        // Liked state is the string "1". Liked rows take their drawable and text color from theme
        // attributes, and unliked rows use a fixed drawable.
        if (TextUtils.equals(article.getIs_like(), "1")) {//已赞
            likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(getAttrTypedValue(R.attr.ra).resourceId, 0, 0, 0);
            holder.setTextColor(R.id.bit, getThemeAttrColor(R.attr.mo));
        } else {
            likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.kc, 0, 0, 0);
            holder.setTextColor(R.id.bit, getThemeAttrColor(R.attr.mi));
        }

        final LinearLayout comment_container = (LinearLayout) holder.getView(R.id.a7v);
        final LinearLayout comment_listview = (LinearLayout) holder.getView(R.id.comment_lv);

        // Shown only when the article has more than 3 comments in total, whatever the preview list
        // holds.
        holder.setVisibility(R.id.bk9, article.getComment_count() > 3 ? View.VISIBLE : View.GONE);

        List<StockArticle.CommentList> lists = article.getArticle_comment_list();
        if (lists.isEmpty()) {
            comment_container.setVisibility(View.GONE);
        } else {
            comment_container.setVisibility(View.VISIBLE);
            // A recycled holder still holds the comment rows of the previous article. Without this
            // clear, comments would pile up on each bind.
            comment_listview.removeAllViews();
            for (StockArticle.CommentList info : lists) {
                final TextView text = (TextView) LayoutInflater.from(comment_listview.getContext()).inflate(R.layout.it, comment_listview, false);

                final String user_nickname = info.getUser_nickname();
                final String to_user_nickname = info.getTo_user_nickname();
                final String comment = info.getComment();

                // Uses a full-width colon. For example, "Ann：hi", or with a recipient "Ann 回复
                // Bob：hi".
                final String r;
                if (TextUtils.isEmpty(to_user_nickname)) {
                    r = String.format("%s：%s", user_nickname, comment);
                } else {
                    r = String.format("%s 回复 %s：%s", user_nickname, to_user_nickname, comment);
                }

                try {
                    // Tags are taken from the comment alone, then placed as spans by searching the
                    // full line r, which also holds the name prefix.
                    final List<String> tags = SortUtils.findBracketTags(comment);
                    final SpannableStringBuilder ssb = new SpannableStringBuilder(r);
                    if (!tags.isEmpty()) {
                        addFaceSpans(r, ssb, tags);
                    }
                    // Bolds the sender name at the start of the line. An empty name gives a
                    // zero-length span.
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, TextUtils.isEmpty(user_nickname) ? 0 : user_nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(to_user_nickname)) {
                        // The search includes the trailing colon to land on the recipient name. In
                        // "Ann 回复 Bob：hi", p is 7 and the bold covers 7 to 10.
                        final int p = r.indexOf(to_user_nickname + "：");
                        ssb.setSpan(new StyleSpan(Typeface.BOLD), p, p + to_user_nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    text.setText(ssb);
                } catch (Exception e) {
                    text.setText(r);
                }
                comment_listview.addView(text);
            }
        }

        // The article is captured from this bind. A later rebind of the holder installs a new
        // listener with the new article.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onArticleClick(article.getArticle_type(), article.getId(), article.getTitle(), article.getArticle_info());
                }
            }
        });

        // Avatar and nickname both call onUserClick. Each reads the position when tapped, not when
        // bound.
        holder.setOnClickListener(R.id.uk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onUserClick(holder.getAdapterPosition());
                }
            }
        });
        holder.setOnClickListener(R.id.bkc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onUserClick(holder.getAdapterPosition());
                }
            }
        });
        holder.setOnClickListener(R.id.bit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onLikeClick(holder.getAdapterPosition(), article);
                }
            }
        });
        holder.setOnClickListener(R.id.bob, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onMoreClick(holder.getAdapterPosition(), article);
                }
            }
        });
        holder.setOnClickListener(R.id.bbj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onCommentCountClick(article.getId(), holder.getAdapterPosition());
                }
            }
        });
        // A tap anywhere in the comment preview container reports only the row position.
        holder.setOnClickListener(R.id.a7v, (v) -> {
            if (StockDiscussAdapter.this.listener != null) {
                StockDiscussAdapter.this.listener.onCommentClick(holder.getAdapterPosition());
            }
        });
        // Image taps pass the index of the image shown. u4 and u6 both pass 0 because both display
        // the first image.
        holder.setOnClickListener(R.id.u4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onImageClick(holder.getAdapterPosition(), 0, article.getImageUrls());
                }
            }
        });
        holder.setOnClickListener(R.id.u6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onImageClick(holder.getAdapterPosition(), 0, article.getImageUrls());
                }
            }
        });
        holder.setOnClickListener(R.id.u7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onImageClick(holder.getAdapterPosition(), 1, article.getImageUrls());
                }
            }
        });
        holder.setOnClickListener(R.id.u8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onImageClick(holder.getAdapterPosition(), 2, article.getImageUrls());
                }
            }
        });
    }

    public void stopPlaying() {
        // findPlayingPosition returns -1 when nothing plays, and pauseVideoAt then returns at
        // once.
        int position = findPlayingPosition();
        pauseVideoAt(position);
    }

    /**
     * Sets one of three fixed boxes in dp, scaled by screen density: landscape 229x129, portrait
     * 113x204, otherwise 229x229. At density 3, landscape becomes 687x387 px. Unknown sizes of 0x0
     * fall into the square case. The same params object is changed and returned.
     */
    public final LinearLayout.LayoutParams applyImageSize(LinearLayout.LayoutParams layoutParams, int width, int height) {
        final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if (width > height) {//宽>高
            //229*129
            layoutParams.width = (int) (229 * dm.density);
            layoutParams.height = (int) (129 * dm.density);
        } else if (width < height) {//宽<高
            //113*204
            layoutParams.width = (int) (113 * dm.density);
            layoutParams.height = (int) (204 * dm.density);
        } else {
            layoutParams.width = (int) (229 * dm.density);
            layoutParams.height = (int) (229 * dm.density);
        }
        return layoutParams;
    }


    /**
     * One string per stock info, in list order, so positions line up with the link indexes in
     * bindImageItem and bindVideoItem.
     */
    public final List<String> toStockStrings(List<StockArticle.StockInfo> stockInfos) {
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < stockInfos.size(); i++) {
            list.add(formatStockInfo(stockInfos.get(i)));
        }
        return list;
    }

    public final String formatStockInfo(StockArticle.StockInfo info) {
        // A null entry still takes its slot as an empty string, keeping indexes aligned.
        if (info == null)
            return "";
        // Name, symbol and exchange are filled into the ay7 format string.
        return getContext().getString(R.string.ay7, info.getName(), info.getSymbol(), info.getExchange());
    }

    /**
     * Walks the tags in order. Each search starts after the previous match, so two equal tags map
     * to the first and second occurrence in the text rather than both to the first.
     */
    public final void addFaceSpans(String text, SpannableStringBuilder span, List<String> lists) {
        int start = 0;
        for (int i = 0; i < lists.size(); i++) {
            final String key = lists.get(i);
            start = text.indexOf(key, start);
            // A tag missing from the face map keeps its text but still advances the search
            // position.
            if (FaceStore.getFaceMap().containsKey(key)) {
                final int faceRes = FaceStore.getFaceMap().get(key);
                // Resized to 18 by 18 before wrapping. A null bitmap leaves the tag as plain text.
                final Bitmap bitmap = FaceStore.resizeBitmap(getContext(), faceRes, 18, 18);
                if (bitmap != null) {
                    final ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
                    span.setSpan(imageSpan, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Moves past the current match so the next tag is searched from after it.
            start += key.length();
        }
    }

    /**
     * 停止指定位置的视频播放。
     *
     * @param position 要停止播放的视频在列表中的位置。
     */
    public void pauseVideoAt(int position) {
        // Negative positions, including the -1 from findPlayingPosition, are ignored.
        if (position < 0) return;
        // 从缓存中获取指定位置的 CommonListVideoView 对象
        CommonListVideoView videoView = videoViews.get(position);
        if (videoView != null) {
            // 更新播放状态为未播放
            playStates.put(position, false);
            // 停止视频播放
            videoView.stopPlay();
            // 显示视频封面图
            videoView.showCoverImage();
        }
    }

    /**
     * Returns the first key whose flag is true, or -1. HashMap iteration order is unspecified, but
     * the click handler leaves at most one true flag.
     */
    public int findPlayingPosition() {
        for (Integer pos : playStates.keySet()) {
            // A null value is checked first so unboxing the flag cannot fail.
            if (playStates.get(pos) != null && playStates.get(pos)) {
                return pos;
            }
        }
        return -1;
    }

    /**
     * Only position 0 is announced as inserted; the keys of playStates and videoViews move down
     * one with their rows.
     */
    public void insertArticleAtTop(StockArticle article) {
        // Every existing row moves down one, so both maps are rebuilt with each key plus 1.
        getItems().add(0, article);
        HashMap<Integer, Boolean> states = new HashMap<>();
        for (Integer pos : playStates.keySet()) {
            states.put(pos + 1, playStates.get(pos));
        }
        playStates = states;
        HashMap<Integer, CommonListVideoView> views = new HashMap<>();
        for (Integer pos : videoViews.keySet()) {
            views.put(pos + 1, videoViews.get(pos));
        }
        videoViews = views;
        // Only the new row is announced; the rows below are moved by the RecyclerView without
        // being rebound.
        notifyItemInserted(0);
    }

    /**
     * Header, summary, badge, counts and comments are bound as in bindImageItem. The video player
     * and its play state replace the image grid.
     */
    public final void bindVideoItem(BaseViewHolder holder, final StockArticle article) {
        holder.setText(R.id.bkc, article.getUser_nickname());
        holder.setText(R.id.bc5, article.getCreate_time());

        holder.getTextView(R.id.byk).getPaint().setFakeBoldText(true);
        holder.setText(R.id.byk, article.getTitle());

        holder.setVisibility(R.id.byk, TextUtils.isEmpty(article.getTitle()) ? View.GONE : View.VISIBLE);

        final String summary = article.getSummary();
        final List<StockArticle.StockInfo> stockInfos = article.getStock_info();

        if (TextUtils.isEmpty(summary)) {
            holder.setVisibility(R.id.b8_, View.GONE);
        } else {
            String content = summary.trim();
            holder.setVisibility(R.id.b8_, View.VISIBLE);
            ExpandableTextView textView = (ExpandableTextView) holder.getView(R.id.b8_);
            textView.setContent(content, toStockStrings(stockInfos));
            textView.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                @Override
                public void onLinkClickListener(String url, int pos) {
                    if (listener != null) {
                        if (pos < stockInfos.size()) {
                            StockArticle.StockInfo stockInfo = stockInfos.get(pos);
                            listener.onStockClick(stockInfo);
                        }
                    }
                }
            });
        }

        ImageLoader.getInstance().loadWithPlaceholderCallback(
                article.getHead_portrait(),
                R.mipmap.dw,
                (ImageView) holder.getView(R.id.uk), null);

        final int official_auth_type = article.getOfficial_auth_type();
        if (official_auth_type == 1) {
            holder.setImageResource(R.id.zd, R.mipmap.v0);
        } else if (official_auth_type == 2) {
            holder.setImageResource(R.id.zd, R.mipmap.v1);
        } else if (official_auth_type == 3 || official_auth_type == 4) {
            holder.setImageResource(R.id.zd, R.mipmap.v2);
        } else {
            holder.setImageResource(R.id.zd, 0);
        }

        // Non-null here, because view type 0 is only chosen when the item has video info.
        StockArticle.VideoInfo videoInfo = article.getVideo_info();

        final CommonListVideoView videoView = (CommonListVideoView) holder.getView(R.id.c1_);

        // Play state and cached views are keyed by the adapter position at bind time; inserting at
        // the top re-keys both maps, and the listeners below read the position when they run.
        final int adapterPosition = holder.getAdapterPosition();
        // Cached so pauseVideoAt can stop this player by position later.
        videoViews.put(adapterPosition, videoView);

        // 判断视频是否正在播放
        Boolean playingState = playStates.get(adapterPosition);

        // A missing entry counts as not playing.
        boolean isPlaying = playingState == null ? false : playingState;
        String playUrl = videoInfo.getVideo_url();
        // A row marked playing starts the URL on every bind. This is how a tap that rebinds the
        // list begins playback.
        if (isPlaying) {// 如果正在播放
            videoView.startPlay(playUrl);
        } else {// 如果没有播放
            // When not playing, the player is stopped and reset to its cover. It is sized from the
            // cover dimensions, and the cover URL is set with a theme placeholder.
            int width = NumberFormatter.parseInt(videoInfo.getImage_width());
            int height = NumberFormatter.parseInt(videoInfo.getImage_height());
            // 停止视频播放
            videoView.stopPlay();
            // 显示预览图
            videoView.showCoverImage();
            // 设置视图比例
            videoView.setVideoPlaySize(width, height);

            videoView.setCoverImageUrl(videoInfo.getImg_url(), getAttrTypedValue(R.attr.p7).resourceId);
        }
        // 设置视频视图的点击事件
        videoView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前点击位置的播放状态
                int position = holder.getAdapterPosition();
                Boolean current = playStates.get(position);
                current = current == null ? false : current;
                // 清除所有的播放状态，只保留当前播放项的位置
                for (Integer k : playStates.keySet()) {
                    // Only values of existing keys change here, so the key set is not altered
                    // while it is being iterated.
                    playStates.put(k, false);
                }

                // A playing row flips to false and only pauses. A stopped row flips to true, and
                // the whole list is rebound so this row calls startPlay while every other row
                // binds as stopped.
                playStates.put(position, !current);
                // 如果当前状态为播放状态，则点击后暂停视频
                if (current) {
                    // 暂停视频
                    videoView.pause();
                } else {
                    // 如果当前状态为暂停状态，则点击后开始播放视频
                    notifyDataSetChanged();
                }

                if (listener != null) {
                    // Reported on both play and pause taps, with the position read above.
                    listener.onVideoPlay(position, videoInfo);
                }
            }
        });
        videoView.setOnPlayStateChangeListener(new CommonListVideoView.OnPlayStateChangeListener() {
            @Override public void onPlayStart() { }
            @Override
            public void onPlayEnd() {
                // When playback ends, the flag is cleared so the next bind shows the cover again.
                playStates.put(holder.getAdapterPosition(), false);
            }
        });

        // Counts, like state, comment preview and tap handlers below follow the same rules as in
        // bindImageItem.
        if (article.getComment_count() > 0) {
            holder.setText(R.id.bbj, String.valueOf(article.getComment_count()));
        } else {
            holder.setText(R.id.bbj, R.string.a5j);
        }

        if (article.getLike_count() > 0) {
            holder.setText(R.id.bit, String.valueOf(article.getLike_count()));
        } else {
            holder.setText(R.id.bit, R.string.a9_);
        }
        final TextView likeBtn = holder.getTextView(R.id.bit);
        if (TextUtils.equals(article.getIs_like(), "1")) {//已赞
            likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(getAttrTypedValue(R.attr.ra).resourceId, 0, 0, 0);
            holder.setTextColor(R.id.bit, getThemeAttrColor(R.attr.mo));
        } else {
            likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.kc, 0, 0, 0);
            holder.setTextColor(R.id.bit, getThemeAttrColor(R.attr.mi));
        }

        final LinearLayout comment_container = (LinearLayout) holder.getView(R.id.a7v);
        final LinearLayout comment_listview = (LinearLayout) holder.getView(R.id.comment_lv);

        holder.setVisibility(R.id.bk9, article.getComment_count() > 3 ? View.VISIBLE : View.GONE);

        List<StockArticle.CommentList> lists = article.getArticle_comment_list();
        if (lists.isEmpty()) {
            comment_container.setVisibility(View.GONE);
        } else {
            comment_container.setVisibility(View.VISIBLE);
            comment_listview.removeAllViews();
            for (StockArticle.CommentList info : lists) {
                final TextView text = (TextView) LayoutInflater.from(comment_listview.getContext()).inflate(R.layout.it, comment_listview, false);

                final String user_nickname = info.getUser_nickname();
                final String to_user_nickname = info.getTo_user_nickname();
                final String comment = info.getComment();

                final String r;
                if (TextUtils.isEmpty(to_user_nickname)) {
                    r = String.format("%s：%s", user_nickname, comment);
                } else {
                    r = String.format("%s 回复 %s：%s", user_nickname, to_user_nickname, comment);
                }

                try {
                    final List<String> tags = SortUtils.findBracketTags(comment);
                    final SpannableStringBuilder ssb = new SpannableStringBuilder(r);
                    if (!tags.isEmpty()) {
                        addFaceSpans(r, ssb, tags);
                    }
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, TextUtils.isEmpty(user_nickname) ? 0 : user_nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(to_user_nickname)) {
                        final int p = r.indexOf(to_user_nickname + "：");
                        ssb.setSpan(new StyleSpan(Typeface.BOLD), p, p + to_user_nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    text.setText(ssb);
                } catch (Exception e) {
                    text.setText(r);
                }
                comment_listview.addView(text);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The article captured here is the one passed to onArticleClick.
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onArticleClick(article.getArticle_type(), article.getId(), article.getTitle(), article.getArticle_info());
                }
            }
        });

        holder.setOnClickListener(R.id.uk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onUserClick(holder.getAdapterPosition());
                }
            }
        });
        holder.setOnClickListener(R.id.bkc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onUserClick(holder.getAdapterPosition());
                }
            }
        });
        holder.setOnClickListener(R.id.bit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onLikeClick(holder.getAdapterPosition(), article);
                }
            }
        });
        holder.setOnClickListener(R.id.bob, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onMoreClick(holder.getAdapterPosition(), article);
                }
            }
        });
        holder.setOnClickListener(R.id.bbj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onCommentCountClick(article.getId(), holder.getAdapterPosition());
                }
            }
        });
        holder.setOnClickListener(R.id.a7v, (v) -> {
            if (StockDiscussAdapter.this.listener != null) {
                StockDiscussAdapter.this.listener.onCommentClick(holder.getAdapterPosition());
            }
        });
        // In video rows, only u4 is wired for image taps, always with index 0.
        holder.setOnClickListener(R.id.u4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockDiscussAdapter.this.listener != null) {
                    StockDiscussAdapter.this.listener.onImageClick(holder.getAdapterPosition(), 0, article.getImageUrls());
                }
            }
        });
    }

    /**
     * Every position argument comes from getAdapterPosition at the moment of the tap.
     */
    public interface DiscussActionListener {
        void onVideoPlay(int adapterPosition, StockArticle.VideoInfo videoInfo);

        void onUserClick(int adapterPosition);

        void onLikeClick(int adapterPosition, StockArticle article);

        void onMoreClick(int adapterPosition, StockArticle article);

        void onCommentCountClick(String articleId, int adapterPosition);

        void onCommentClick(int adapterPosition);

        void onImageClick(int adapterPosition, int imageIndex, List<String> imageUrls);

        void onStockClick(StockArticle.StockInfo stockInfo);

        void onArticleClick(int article_type, String id, String title, StockArticle.ConfigData info);
    }
}
