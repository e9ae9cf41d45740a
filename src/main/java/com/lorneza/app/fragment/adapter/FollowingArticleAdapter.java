/*
 * Binds a list of Article rows into one of two row layouts: rows that carry video info get a video
 * row, and all others get an image-and-text row. Both bind methods fill the same header, summary,
 * author badge, stock chip, counters and inline comments, and each rewrites every view on every
 * bind because holders are recycled. Video playback is coordinated through two maps keyed by bound
 * position: playStates says which row should play, and videoViews keeps the player last bound
 * there. A tap flips playStates and calls notifyDataSetChanged, so the next bind starts or stops
 * each player. Row actions go to an optional OnArticleActionListener, which is null-checked at
 * click time.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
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
import com.lorneza.app.model.follow.Article;
import com.lorneza.app.model.follow.VideoItem;
import com.lorneza.app.model.star.ViewPoint;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonListVideoView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.FaceStore;

/**
 * View type 0 is a video row and type 1 an image row; onCreateViewHolder and onBindViewHolder both
 * branch on the value from getItemViewType.
 */
public class FollowingArticleAdapter extends BaseRecyclerAdapter<Article> {
    /**
     * Read when binding a quote rate, to colour the percentage by its sign.
     */
    public BaseTheme theme;
    /**
     * Position to should-play flag. The selection paths and the video click handler set every key
     * to false before marking one as true, so those paths leave at most one true entry. Keys are
     * never removed except by resetSelection, so entries pile up as rows are bound.
     */
    public HashMap<Integer, Boolean> playStates = new HashMap<>();
    /**
     * Position to the player view that was bound at that position. Recycled holders are put under
     * each new position they bind, so one view can sit under more than one key.
     */
    public HashMap<Integer, CommonListVideoView> videoViews = new HashMap<>();

    public void setListener(OnArticleActionListener listener) {
        this.listener = listener;
    }

    /**
     * Same effect as setListener; both assign the one listener field.
     */
    public void setOnArticleActionListener(OnArticleActionListener listener) {
        setListener(listener);
    }

    /** The row whose video plays, or -1. */
    public int getSelectedPosition() {
        return findPlayingPosition();
    }

    /**
     * Selecting the row that plays stops its video; selecting another row plays that row's video
     * instead, on its next bind. A negative position selects nothing.
     */
    public void setSelectedPosition(int position) {
        if (position < 0) {
            return;
        }
        if (position == findPlayingPosition()) {
            stopVideoAt(position);
        } else {
            // Entries are set to false rather than removed, so a later scan still sees them but
            // none counts as playing.
            for (Integer key : playStates.keySet()) {
                playStates.put(key, false);
            }
            playStates.put(position, true);
            // A full rebind makes bindVideoArticle read the new flags. The new row starts playing,
            // and the row that played before now reads false and stops.
            notifyDataSetChanged();
        }
    }

    /** Stops the playing video and forgets the rows' play states, before the list is reloaded. */
    public void resetSelection() {
        // The stop must come before the maps are cleared, because stopPlayingVideo finds the
        // playing row in playStates and its view in videoViews; if the maps were cleared first,
        // nothing would be stopped.
        stopPlayingVideo();
        playStates.clear();
        videoViews.clear();
    }

    public OnArticleActionListener listener;
    public FollowingArticleAdapter(Context context) {
        super(context);
        // The theme comes from the factory's default and is not refreshed later.
        theme= ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item also counts as type 1. For example, an article with video_info set gives 0,
        // and one without it gives 1.
        boolean isFreeArticle = getItem(position) == null || getItem(position).getVideo_info() == null;
        return isFreeArticle ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        Log.d("FollowingArticleAdapter", "onBindViewHolder: " + position);

        final Article article = getItem(position);
        int viewType = getItemViewType(position);
        // The two checks cannot both match, because getItemViewType returns only 0 or 1.
        if (viewType == 1) {
            bindImageArticle(holder, article);
        }
        if(viewType == 0){
            bindVideoArticle(holder, article);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 uses R.layout.ir and type 0 uses R.layout.is. Every view id that a bind method
        // looks up must exist in the layout for its type.
        int layoutRes = R.layout.ir;
        if (viewType == 0) {
            layoutRes = R.layout.is;
        }
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, layoutRes);
    }

    /**
     * Each branch below sets both the shown and the hidden state of its views. A recycled holder
     * keeps whatever the previous row left, so skipping either side would leak that row's look.
     */
    public final void bindImageArticle(final BaseViewHolder holder, final Article article) {
        holder.setText(R.id.bkc, article.getUser_nickname());
        holder.setText(R.id.bc5, article.getCreate_time());
        TextView title = holder.getTextView(R.id.byk);
        // Fake bold is applied to the paint, and it stays on for this view because nothing here
        // turns it off.
        title.getPaint().setFakeBoldText(true);
        holder.setText(R.id.byk, article.getTitle());

        if (TextUtils.isEmpty(article.getLabel_img())) {
            // INVISIBLE keeps the label's space in the layout, so the header does not shift
            // between rows with and without a label.
            holder.setVisibility(R.id.w0, View.INVISIBLE);
        } else {
            ImageLoader.getInstance().loadImage(article.getLabel_img(), (ImageView) holder.getView(R.id.w0));
            holder.setVisibility(R.id.w0, View.VISIBLE);
        }

        String articleType = article.getArticle_type();

        String summary = article.getSummary();
        if (TextUtils.isEmpty(summary)) {
            holder.setVisibility(R.id.b8_, View.GONE);
        } else {
            // Article type "5" hides the summary even when it has text, but the text is still set
            // below.
            if(TextUtils.equals("5", articleType)){
                holder.setVisibility(R.id.b8_, View.GONE);
            }else{
                holder.setVisibility(R.id.b8_, View.VISIBLE);
            }
            // Bracketed tags found in the summary go through applyEmojiSpans, and a summary
            // without tags is set as plain text.
            List<String> tags = SortUtils.findBracketTags(summary);
            if (tags.isEmpty()) {
                holder.setText(R.id.b8_, summary);
            } else {
                // The builder wraps the same string that the tags were searched in, so the offsets
                // found by applyEmojiSpans line up with the builder's characters.
                SpannableStringBuilder sb = new SpannableStringBuilder(article.getSummary());
                applyEmojiSpans(article.getSummary(), sb, tags);
                holder.setText(R.id.b8_, sb);
            }
        }

        ImageLoader.getInstance().loadWithPlaceholderCallback(article.getHead_portrait(), R.mipmap.dw, (ImageView) holder.getView(R.id.uk), null);

        // Auth types 1 and 2 each have their own badge, and types 3 and 4 share one. Any other
        // value sets resource 0, which clears a badge left by a recycled row.
        int official_auth_type = article.getOfficial_auth_type();
        if (official_auth_type == 1) {
            holder.setImageResource(R.id.zd, R.mipmap.v0);
        } else if (official_auth_type == 2) {
            holder.setImageResource(R.id.zd, R.mipmap.v1);
        } else if (official_auth_type == 3 || official_auth_type == 4) {
            holder.setImageResource(R.id.zd, R.mipmap.v2);
        } else {
            holder.setImageResource(R.id.zd, 0);
        }

        // Slot use by image count: 0 hides the whole block, 1 uses only u4, 2 uses u6 and u7, 3
        // adds u8, and more than 3 also shows a "+N" label.
        List<ViewPoint.Image> images = article.getImgs();
        final int size = images.size();
        if (images.isEmpty()) {
            holder.setVisibility(R.id.v3, View.GONE);
        } else {
            holder.setVisibility(R.id.v3, View.VISIBLE);
            if (size == 1) {
                holder.setVisibility(R.id.u4, View.VISIBLE);
                holder.setVisibility(R.id.u6, View.GONE);
                holder.setVisibility(R.id.u7, View.GONE);
                holder.setVisibility(R.id.u8, View.GONE);
                holder.setVisibility(R.id.v2, View.GONE);
                holder.setVisibility(R.id.bk8, View.GONE);
                //region 处理长图显示
                ImageView image = (ImageView) holder.getView(R.id.u4);
                ViewPoint.Image img = images.get(0);
                // Width and height arrive as strings and are parsed before they are compared.
                int width = NumberFormatter.parseInt(img.getImage_width());
                int height = NumberFormatter.parseInt(img.getImage_height());
                LinearLayout.LayoutParams ivLayoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                // This mutates the params object in place, and setLayoutParams below hands it back
                // so the view is laid out again at the new size.
                applyVideoSize(ivLayoutParams, width, height);

                image.setLayoutParams(ivLayoutParams);

                // Integer division gives the height-to-width ratio rounded down. For example,
                // 300x1000 gives 3 and takes the matrix branch, while 400x1000 gives 2 and is
                // centre-cropped. A width of 0 or less gives 0.
                int radio = width > 0 ? height / width : 0;

                if (radio >= 3) {
                    // With MATRIX the drawable is drawn from the view's top-left corner at 0.78
                    // scale, so a very tall image shows its top part instead of a crop of its
                    // middle.
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix();
                    float scale;
                    scale = 0.78f;
                    //缩放图片
                    matrix.setScale(scale, scale);

                    image.setImageMatrix(matrix);
                } else {
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                //endregion
                ImageLoader.getInstance().loadWithCallback(images.get(0).getUrl(), image, null);
            } else {
                // u8 and bk8 are hidden first, so a recycled holder drops them unless this row has
                // enough images to show them again.
                holder.setVisibility(R.id.u4, View.GONE);
                holder.setVisibility(R.id.u6, View.VISIBLE);
                holder.setVisibility(R.id.u7, View.VISIBLE);
                holder.setVisibility(R.id.v2, View.VISIBLE);
                holder.setVisibility(R.id.bk8, View.GONE);
                holder.setVisibility(R.id.u8, View.GONE);
                ImageLoader.getInstance().loadWithCallback(images.get(0).getUrl(), (ImageView) holder.getView(R.id.u6), null);
                ImageLoader.getInstance().loadWithCallback(images.get(1).getUrl(), (ImageView) holder.getView(R.id.u7), null);
                if (size > 2) {
                    holder.setVisibility(R.id.u8, View.VISIBLE);
                    ImageLoader.getInstance().loadWithCallback(images.get(2).getUrl(), (ImageView) holder.getView(R.id.u8), null);
                }
                if (size > 3) {
                    holder.setVisibility(R.id.bk8, View.VISIBLE);
                    // The label counts the images beyond the three shown. For example, 5 images
                    // give "+2".
                    holder.setText(R.id.bk8, "+" + (size - 3));
                }
            }
        }

        // A null first stock hides the stock chip b75.
        Article.StockInfo stockInfo = article.getFirstStock();
        if (stockInfo == null) {
            holder.setVisibility(R.id.b75, View.GONE);
        } else {
            holder.setText(R.id.brt, String.format("%s(%s)", stockInfo.getName(), stockInfo.getSymbol()));

            // The checks run in order and the first match wins: Fu, then Us, then Hk, then the
            // fallback background.
            if (stockInfo.isFuExchange()) {
                holder.setBackgroundRes(R.id.bdp, R.drawable.cf);
            } else if (stockInfo.isUsExchange()) {
                holder.setBackgroundRes(R.id.bdp, R.drawable.cm);
            } else if (stockInfo.isHkExchange()) {
                holder.setBackgroundRes(R.id.bdp, R.drawable.cg);
            } else {
                holder.setBackgroundRes(R.id.bdp, R.drawable.ci);
            }
            holder.setText(R.id.bdp, stockInfo.getExchange());
            if (stockInfo.isDelay()) {
                holder.setVisibility(R.id.bcu, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.bcu, View.GONE);
            }
            // When the list status equals the text of R.string.cw, that status is shown instead of
            // a rate. Otherwise the rate is shown as a signed percent with 2 decimals, coloured by
            // the theme.
            if (TextUtils.equals(stockInfo.getStock_list_status(), getResources().getString(R.string.cw))) {
                holder.setText(R.id.bn2, stockInfo.getStock_list_status());
            } else {
                holder.setText(R.id.bn2, NumberFormatter.formatSignedPercent(stockInfo.getRate(), 2));
                holder.setTextColor(R.id.bn2, theme.getQuoteTextColor(stockInfo.getRate()));
            }
            holder.setVisibility(R.id.b75, View.VISIBLE);
        }
        // Article type "3" hides b6, and further down it also hides the inline comments.
        if(TextUtils.equals("3", articleType)) {
            holder.setVisibility(R.id.b6, View.GONE);
        }else{
            holder.setVisibility(R.id.b6, View.VISIBLE);
        }

        final TextView likeTextView = holder.getTextView(R.id.bit);
        holder.setText(R.id.bna, getResources().getString(R.string.aii, article.getView_count()));
        // Counts of zero or less show a fixed string resource instead of the number. The like
        // count below follows the same rule after it is parsed from a string.
        if (article.getForward_count() > 0) {
            holder.setText(R.id.bob,String.valueOf(article.getForward_count()));
        } else {
            holder.setText(R.id.bob,R.string.aj8);
        }
        if (article.getComment_count() > 0) {
            holder.setText(R.id.bbj,String.valueOf(article.getComment_count()));
        } else {
            holder.setText(R.id.bbj,R.string.a5j);
        }
        //news 点赞
        if (NumberFormatter.parseInt(article.getLike_count()) > 0) {
            holder.setText(R.id.bit, String.valueOf(article.getLike_count()));
        } else {
            holder.setText(R.id.bit,R.string.a9_);
        }
        // An is_like of "1" takes the drawable resolved from theme attribute R.attr.ra, and
        // anything else takes R.mipmap.kc. The icon goes at the start side, so it follows
        // right-to-left layouts.
        likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                TextUtils.equals("1", article.getIs_like()) ? getAttrTypedValue(R.attr.ra).resourceId : R.mipmap.kc,
                0, 0, 0);

        LinearLayout llCommentContainer = (LinearLayout) holder.getView(R.id.state_check_finish);
        List<Article.ArticleComment> comment_list = article.getArticle_comment_list();
        // The comment list must not be null, since isEmpty is called on it directly.
        if (comment_list.isEmpty()) {
            llCommentContainer.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("3", articleType)) {
                llCommentContainer.setVisibility(View.GONE);
            } else {
                llCommentContainer.setVisibility(View.VISIBLE);
                // The container is reused along with the holder, so clearing it first stops
                // comments from earlier rows from piling up.
                llCommentContainer.removeAllViews();
                for (Article.ArticleComment tempComment : comment_list) {
                    String nickName = tempComment.getUser_nickname();
                    String comment = tempComment.getComment();
                    // Each line reads "nickname：comment" with a full-width colon. The bold span
                    // runs from 0 up to the first such colon, so for "Ann：hi" it covers 0 to 3,
                    // which is the nickname.
                    String commentString = String.format("%s：%s", nickName, comment);
                    // Tags are taken from the comment alone, but applyEmojiSpans searches the
                    // combined string for them, so the spans land at positions inside
                    // commentString.
                    List<String> tags = SortUtils.findBracketTags(comment);
                    SpannableStringBuilder sb = new SpannableStringBuilder(commentString);
                    if (!tags.isEmpty()) {
                        applyEmojiSpans(commentString, sb, tags);
                    }
                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, commentString.indexOf("："), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The view is inflated against the container for its layout params but not
                    // attached, and addView then attaches it.
                    TextView tv = (TextView) LayoutInflater.from(llCommentContainer.getContext()).inflate(R.layout.it, llCommentContainer, false);
                    tv.setText(sb);
                    llCommentContainer.addView(tv);
                }
            }
        }

        // Every click handler reads holder.getAdapterPosition() when the click happens, so a row
        // that has moved since binding reports its current position.
        holder.setOnClickListener(R.id.pz,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfigAction(holder.getAdapterPosition(), article.getUser_nickname(), article.getHome_page());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onArticleConfigAction(holder.getAdapterPosition(), article.getTitle(), article.getArticle_info());
                }
            }
        });

        holder.setOnClickListener(R.id.bit,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLike(holder.getAdapterPosition(), article);
                        }
                    }
                });
        holder.setOnClickListener(R.id.a4l,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onShare(holder.getAdapterPosition(), article);
                        }
                    }
                });
        holder.setOnClickListener(R.id.bbj,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onComment(holder.getAdapterPosition(), article);
                        }
                    }
                });
        holder.setOnClickListener(R.id.b75, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStockInfo(holder.getAdapterPosition(), article.getFirstStock());
                }
            }
        });
        // u4 and u6 both report image index 0, because each is the first image in its layout. u7
        // reports 1 and u8 reports 2, and all pass the full URL list.
        holder.setOnClickListener(R.id.u4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(holder.getAdapterPosition(), 0, article.getImageUrls());
                }
            }
        });
        holder.setOnClickListener(R.id.u6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(holder.getAdapterPosition(), 0, article.getImageUrls());
                }
            }
        });
        holder.setOnClickListener(R.id.u7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(holder.getAdapterPosition(), 1, article.getImageUrls());
                }
            }
        });
        holder.setOnClickListener(R.id.u8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(holder.getAdapterPosition(), 2, article.getImageUrls());
                }
            }
        });
    }

    /**
     * 视频文章
     */
    public final void bindVideoArticle(final BaseViewHolder holder, final Article article) {
        // The header, summary and badge steps match bindImageArticle. The video block and the ids
        // used for like, share and comment differ.
        holder.setText(R.id.bkc, article.getUser_nickname());
        holder.setText(R.id.bc5, article.getCreate_time());
        TextView title = holder.getTextView(R.id.byk);
        title.getPaint().setFakeBoldText(true);
        holder.setText(R.id.byk, article.getTitle());

        if (TextUtils.isEmpty(article.getLabel_img())) {
            holder.setVisibility(R.id.w0, View.INVISIBLE);
        } else {
            ImageLoader.getInstance().loadImage(article.getLabel_img(), (ImageView) holder.getView(R.id.w0));
            holder.setVisibility(R.id.w0, View.VISIBLE);
        }

        String articleType = article.getArticle_type();

        String summary = article.getSummary();
        if (TextUtils.isEmpty(summary)) {
            holder.setVisibility(R.id.b8_, View.GONE);
        } else {
            if(TextUtils.equals("5", articleType)){
                holder.setVisibility(R.id.b8_, View.GONE);
            }else{
                holder.setVisibility(R.id.b8_, View.VISIBLE);
            }
            List<String> tags = SortUtils.findBracketTags(summary);
            if (tags.isEmpty()) {
                holder.setText(R.id.b8_, summary);
            } else {
                SpannableStringBuilder sb = new SpannableStringBuilder(article.getSummary());
                applyEmojiSpans(article.getSummary(), sb, tags);
                holder.setText(R.id.b8_, sb);
            }
        }

        ImageLoader.getInstance().loadWithPlaceholderCallback(article.getHead_portrait(), R.mipmap.dw, (ImageView) holder.getView(R.id.uk), null);

        int official_auth_type = article.getOfficial_auth_type();
        if (official_auth_type == 1) {
            holder.setImageResource(R.id.zd, R.mipmap.v0);
        } else if (official_auth_type == 2) {
            holder.setImageResource(R.id.zd, R.mipmap.v1);
        } else if (official_auth_type == 3 || official_auth_type == 4) {
            holder.setImageResource(R.id.zd, R.mipmap.v2);
        } else {
            holder.setImageResource(R.id.zd, 0);
        }

        // This method only runs for type 0, which requires video_info to be non-null, so videoItem
        // is set.
        final VideoItem videoItem = article.getVideo_info();
        final CommonListVideoView videoView = (CommonListVideoView) holder.getView(R.id.c1_);

        //设置状态
        final int position = holder.getAdapterPosition();
        // The position is captured once at bind time. It keys both maps and is used by the click
        // and play-end handlers below, which never re-read it from the holder.
        videoViews.put(position, videoView);
        Boolean playState = playStates.get(position);
        // A position with no entry counts as not playing.
        if (playState == null) playState = false;
        String url = videoItem.getVideo_url();
        // A row flagged to play starts from its URL. Any other row is stopped and reset to its
        // cover, which also halts a recycled player that was playing for a different row.
        if (playState) {
            videoView.startPlay(url);
        } else {
            int width = NumberFormatter.toInt(videoItem.getImage_width());
            int height = NumberFormatter.toInt(videoItem.getImage_height());
            videoView.stopPlay();
            videoView.showCoverImage();
            // Width and height go through NumberFormatter.toInt here, while the image row uses
            // parseInt.
            videoView.setVideoPlaySize(width, height);
            // The cover placeholder is resolved from theme attribute R.attr.p7.
            videoView.setCoverImageUrl(videoItem.getImg_url(), getAttrTypedValue(R.attr.p7).resourceId);
        }


        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before the loop below clears it, so the toggle is based on
                // whether this row was playing.
                Boolean playState = playStates.get(position);
                if (playState == null) {
                    playState = false;
                }

                // 停止其他视频，并开始播放视频
                Set<Integer> keys = playStates.keySet();
                for (Integer key : keys) {
                    playStates.put(key, false);
                }
                // For example, if row 4 was playing, every key becomes false and row 4 stays
                // false, so its player pauses without a rebind. If row 4 was not playing, it
                // becomes the only true entry and the rebind starts it while stopping the old one.
                playStates.put(position, !playState);

                // 如果正在播放则暂停，否则刷新Adapter
                if (playState) {
                    videoView.pause();
                } else {
                    notifyDataSetChanged();
                }

                // The listener is told about every tap, whether it started or paused the video.
                if (listener != null) {
                    listener.onVideoClick(position, article.getVideo_info(), article.getTitle());
                }
            }
        });

        // When playback ends the flag is cleared, so the next bind shows the cover again. Nothing
        // happens on start.
        videoView.setOnPlayStateChangeListener(new CommonListVideoView.OnPlayStateChangeListener() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPlayEnd() {
                playStates.put(position, false);
            }
        });

        //未匹配到 股票数据
        Article.StockInfo stockInfo = article.getFirstStock();
        // The stock chip is bound the same way as in bindImageArticle.
        if (stockInfo == null) {
            holder.setVisibility(R.id.b75, View.GONE);
        } else {
            holder.setText(R.id.brt, String.format("%s(%s)", stockInfo.getName(), stockInfo.getSymbol()));

            if (stockInfo.isFuExchange()) {
                holder.setBackgroundRes(R.id.bdp, R.drawable.cf);
            } else if (stockInfo.isUsExchange()) {
                holder.setBackgroundRes(R.id.bdp, R.drawable.cm);
            } else if (stockInfo.isHkExchange()) {
                holder.setBackgroundRes(R.id.bdp, R.drawable.cg);
            } else {
                holder.setBackgroundRes(R.id.bdp, R.drawable.ci);
            }
            holder.setText(R.id.bdp, stockInfo.getExchange());
            if (stockInfo.isDelay()) {
                holder.setVisibility(R.id.bcu, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.bcu, View.GONE);
            }
            if (TextUtils.equals(stockInfo.getStock_list_status(), getResources().getString(R.string.cw))) {
                holder.setText(R.id.bn2, stockInfo.getStock_list_status());
            } else {
                holder.setText(R.id.bn2, NumberFormatter.formatSignedPercent(stockInfo.getRate(), 2));
                holder.setTextColor(R.id.bn2, theme.getQuoteTextColor(stockInfo.getRate()));
            }
            holder.setVisibility(R.id.b75, View.VISIBLE);
        }
        if(TextUtils.equals("3", articleType)) {
            holder.setVisibility(R.id.b6, View.GONE);
        }else{
            holder.setVisibility(R.id.b6, View.VISIBLE);
        }

        final TextView likeTextView = holder.getTextView(R.id.bit);
        holder.setText(R.id.bna, getResources().getString(R.string.aii, article.getView_count()));
        if (article.getForward_count() > 0) {
            holder.setText(R.id.bob,String.valueOf(article.getForward_count()));
        } else {
            holder.setText(R.id.bob,R.string.aj8);
        }
        if (article.getComment_count() > 0) {
            holder.setText(R.id.bbj,String.valueOf(article.getComment_count()));
        } else {
            holder.setText(R.id.bbj,R.string.a5j);
        }
        //news 点赞
        if (NumberFormatter.parseInt(article.getLike_count()) > 0) {
            // The like count string is set exactly as received, while the image row passes it
            // through String.valueOf.
            holder.setText(R.id.bit, article.getLike_count());
        } else {
            holder.setText(R.id.bit,R.string.a9_);
        }
        likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                TextUtils.equals("1", article.getIs_like()) ? getAttrTypedValue(R.attr.ra).resourceId : R.mipmap.kc,
                0, 0, 0);

        LinearLayout llCommentContainer = (LinearLayout) holder.getView(R.id.state_check_finish);
        List<Article.ArticleComment> comment_list = article.getArticle_comment_list();
        if (comment_list.isEmpty()) {
            llCommentContainer.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("3", articleType)) {
                llCommentContainer.setVisibility(View.GONE);
            } else {
                llCommentContainer.setVisibility(View.VISIBLE);
                llCommentContainer.removeAllViews();
                for (Article.ArticleComment tempComment : comment_list) {
                    String nickName = tempComment.getUser_nickname();
                    String comment = tempComment.getComment();
                    String commentString = String.format("%s：%s", nickName, comment);
                    List<String> tags = SortUtils.findBracketTags(comment);
                    SpannableStringBuilder sb = new SpannableStringBuilder(commentString);
                    if (!tags.isEmpty()) {
                        applyEmojiSpans(commentString, sb, tags);
                    }
                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, commentString.indexOf("："), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                    TextView tv = (TextView) LayoutInflater.from(llCommentContainer.getContext()).inflate(R.layout.it, llCommentContainer, false);
                    tv.setText(sb);
                    llCommentContainer.addView(tv);
                }
            }
        }

        holder.setOnClickListener(R.id.pz,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfigAction(holder.getAdapterPosition(), article.getUser_nickname(), article.getHome_page());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onArticleConfigAction(holder.getAdapterPosition(), article.getTitle(), article.getArticle_info());
                }
            }
        });

        // Video rows wire like, share and comment to a4e, bob and a46, where image rows use bit,
        // a4l and bbj. Here bob is also the forward-count text, and there are no image-slot click
        // handlers.
        holder.setOnClickListener(R.id.a4e,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLike(holder.getAdapterPosition(), article);
                        }
                    }
                });
        holder.setOnClickListener(R.id.bob,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onShare(holder.getAdapterPosition(), article);
                        }
                    }
                });
        holder.setOnClickListener(R.id.a46,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onComment(holder.getAdapterPosition(), article);
                        }
                    }
                });
        holder.setOnClickListener(R.id.b75, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStockInfo(holder.getAdapterPosition(), article.getFirstStock());
                }
            }
        });
    }

    /**
     * The scan matches findPlayingPosition and takes the first true key in HashMap iteration
     * order. When nothing plays it passes -1, which stopVideoAt ignores.
     */
    public void stopPlayingVideo() {
        int playingPosition = -1;

        Set<Integer> keys = playStates.keySet();
        for (Integer key : keys) {
            Boolean playState = playStates.get(key);
            if (playState != null && playState) {
                playingPosition = key;
                break;
            }
        }
        stopVideoAt(playingPosition);
    }

    /**
     * Box sizes are in dp and are converted by screen density. At density 3, a landscape image
     * gets 687x387 px, a portrait one 339x612 px, and a square one 687x687 px. Unequal sizes pick
     * by orientation, and equal sizes, including 0x0, take the square box. The same params object
     * is returned.
     */
    public final LinearLayout.LayoutParams applyVideoSize(LinearLayout.LayoutParams lp, int imageWidth, int imageHeight) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        if (imageWidth > imageHeight) {
            lp.width = (int) (229f * metrics.density);
            lp.height = (int) (129f * metrics.density);
        } else if (imageWidth < imageHeight) {
            lp.width = (int) (113f * metrics.density);
            lp.height = (int) (204f * metrics.density);
        } else {
            lp.width = (int) (229f * metrics.density);
            lp.height = (int) (229f * metrics.density);
        }
        return lp;
    }

    /**
     * Tags are matched to text in order, and each search starts where the previous match ended, so
     * repeated tags map to successive occurrences. For example, in "a[x]b[x]" two [x] tags cover 1
     * to 4 and then 5 to 8. Each tag must therefore appear in text after the previous one.
     */
    public final void applyEmojiSpans(String text, SpannableStringBuilder sb, List<String> tags) {
        int index = 0;
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            index = text.indexOf(tag, index);
            int start = index;
            int end = index + tag.length();
            index = end;
            // Tags missing from the face map are left as plain text, but the search position still
            // moves past them.
            if (FaceStore.getFaceMap().containsKey(tag)) {
                int iconId = (Integer) FaceStore.getFaceMap().get(tag);
                // Each face is resized to 18 by 18 through FaceStore. A null bitmap leaves that
                // tag as plain text.
                Bitmap bitmap = FaceStore.resizeBitmap(getContext(), iconId, 18, 18);
                if(bitmap!=null)
                    sb.setSpan(new ImageSpan(getContext(), bitmap), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 停止指定位置的视频
     */
    public void stopVideoAt(int position) {
        // A negative position covers the -1 that comes back from the scans when nothing is
        // playing.
        if(position<0){
            return;
        }
        // If no view was recorded for the position, its play flag is left unchanged too.
        CommonListVideoView videoView = videoViews.get(position);
        if (videoView != null) {
            playStates.put(position, false);
            videoView.stopPlay();
            videoView.showCoverImage();
        }
    }

    /**
     * HashMap iteration does not follow position order. The result is still unambiguous while at
     * most one entry is true.
     */
    public int findPlayingPosition() {
        int playingPosition = -1;
        Set<Integer> keys = playStates.keySet();
        for (Integer key : keys) {
            Boolean playState = playStates.get(key);
            if (playState != null && playState) {
                playingPosition = key;
                break;
            }
        }
        return playingPosition;
    }

    /**
     * Callbacks for row actions. Positions are adapter positions read at click time, except
     * onVideoClick, which passes the position captured at bind time.
     */
    public interface OnArticleActionListener {
        void onLike(int position, Article article);

        void onStockInfo(int position, Article.StockInfo firstStock);

        void onShare(int position, Article article);

        void onComment(int position, Article article);

        /**
         * configData is the article's getArticle_info value, which is passed on when the whole row
         * is clicked.
         */
        void onArticleConfigAction(int position, String title, Article.ConfigData configData);

        void onConfigAction(int position, String nickName, Article.ConfigData homePage);

        /**
         * Fired on both play and pause taps, after playStates has already been updated.
         */
        void onVideoClick(int position, VideoItem video_info, String title);

        /**
         * imgIndex is the tapped slot, from 0 to 2, and urls is the article's full image URL list.
         */
        void onImageClick(int position, int imgIndex, List<String> urls);
    }
}
