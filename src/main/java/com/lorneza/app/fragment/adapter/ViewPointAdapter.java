/*
 * Renders a feed of ViewPoint items into one shared row layout for a RecyclerView.
 * onBindViewHolder reads the item's type string, shows or hides each optional section of the row,
 * and hands the item to a bind helper for that section (summary and images, PDF, audio, video,
 * recommended teams or a stock order) before filling the author fields common to all rows. Because
 * holders are recycled across types, every branch resets visibility itself, and listeners,
 * counters and child views are rebuilt on each bind. Every tap is forwarded to the single listener
 * field, looked up when the tap happens, so a null listener silently drops clicks.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.format.NumberFormatter;
import app.util.SortUtils;

import com.dlb.app.R;
import com.lorneza.app.model.follow.Article;
import com.lorneza.app.model.star.StockInfo;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.model.star.ViewPoint;
import com.lorneza.app.model.star.ViewPointContent;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.List;
import java.util.Locale;

import mobi.brisatia.mobile.sdk.chat.FaceStore;
import mobi.brisatia.mobile.sdk.chat.view.LinkClickSpan;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

/**
 * 观点
 */
public class ViewPointAdapter extends BaseRecyclerAdapter<ViewPoint> {

  /**
   * Callback target for every tap in a row; each position argument comes from
   * holder.getAdapterPosition() at click time, so it reflects the holder's current place in the
   * list, not the position it was bound at.
   */
  public interface ViewPointActionListener {
    void onViewPointItemClick(int position, ViewPoint viewPoint);

    void onShareClick(int position, ViewPoint viewPoint);

    void onHomePageClick(int position, ViewPoint viewPoint);

    /**
     * Receives getArticle_info() from types 1, 3 and 4 and getHome_page() from the other branches,
     * so the same callback can get either object.
     */
    void onArticleItemClick(int position, Article.ConfigData data);

    void onArticleTitleClick(int position, Article.ConfigData data);

    void onArticleLinkClick(int position, Article.ConfigData data);

    /**
     * images is viewPoint.getImage() and index is the thumbnail that was tapped: 0 for the single
     * image or the first thumbnail, 1 and 2 for the second and third.
     */
    void onImageClick(int position, List<String> images, int index);

    void onStockClick(StockInfo stock);

    void onPdfClick(View view, ViewPoint viewPoint);

    /**
     * Given the z4 icon view of the tapped row, so the receiver can change that icon directly.
     */
    void onAudioClick(ImageView view, ViewPoint model);

    void onTeamClick(Team team);

    void onTeamFollowClick(Team team);

    /**
     * Fired both by the za view and by the subscribe button of each card in the nested team list.
     */
    void onMoreRecommendClick();

    void onVideoPlayClick(int position, ViewPoint viewPoint);
  }

  /**
   * Read through getListenerOf inside every click handler, so replacing it later also changes
   * where taps on rows that are already bound go.
   */
  public ViewPointActionListener listener;

  public ViewPointAdapter(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored and every row inflates layout jy, which is why each bind branch must set
    // the visibility of every optional section.
    return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.jy);
  }

  /**
   * Colors the background of a buy/sell label: side 1 selects color fs, any other value selects
   * gh; a view without a background is left alone.
   */
  public final void tintBsBackground(TextView view, int side) {
    Drawable d = view.getBackground();
    if (d == null) return;
    // mutate() gives this view its own drawable state, so tinting one row does not recolor other
    // views that share the same background resource.
    d = d.mutate();
    int color;
    if (side == 1) {
      color = getResources().getColor(R.color.fs);
    } else {
      color = getResources().getColor(R.color.gh);
    }
    // setTint exists from Lollipop on; older versions fall back to a MULTIPLY color filter with
    // the same color.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      d.setTint(color);
    } else {
      d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
    // Cleared first because only types 1, 3, 4 and the fallback set a row click listener; without
    // this a recycled holder of type 0, 7, 8 or 9 would keep the previous item's listener and
    // report the wrong item.
    final ViewPoint viewPoint = getItem(position);
    holder.itemView.setOnClickListener(null);
    // 0 推荐 1普通 3有标题的文章 4图集 7PDF 8音频 9视频
    if (TextUtils.equals("0", viewPoint.getType())) {
      holder.setVisibility(R.id.ah2, View.GONE);
      
      holder.setVisibility(R.id.bx4, View.GONE);
      holder.setVisibility(R.id.bx3, View.GONE);
      holder.setVisibility(R.id.bwf, View.GONE);
      holder.setVisibility(R.id.agp, View.GONE);
      holder.setVisibility(R.id.ags, View.GONE);
      holder.setVisibility(R.id.z2, View.GONE);
      holder.setVisibility(R.id.ah1, View.GONE);
      holder.setVisibility(R.id.agz, View.GONE);
      holder.setVisibility(R.id.ah0, View.VISIBLE);
      holder.setVisibility(R.id.bwj, View.GONE);
      holder.setVisibility(R.id.agq, View.GONE);
      holder.setVisibility(R.id.ah3, View.GONE);
      holder.setVisibility(R.id.agr, View.GONE);
      
      bindRecommend(holder, viewPoint);
    } else if (TextUtils.equals("1", viewPoint.getType())){
      holder.setVisibility(R.id.ah2, View.VISIBLE);
      
      holder.setVisibility(R.id.bx4, View.GONE);
      holder.setVisibility(R.id.bx3, View.VISIBLE);
      holder.setVisibility(R.id.bwf, View.VISIBLE);
      holder.setVisibility(R.id.agp, View.VISIBLE);
      holder.setVisibility(R.id.ags, View.GONE);
      holder.setVisibility(R.id.z2, View.GONE);
      holder.setVisibility(R.id.ah1, View.GONE);
      holder.setVisibility(R.id.agz, View.GONE);
      holder.setVisibility(R.id.ah0, View.GONE);
      holder.setVisibility(R.id.bwj, View.GONE);
      holder.setVisibility(R.id.agq, View.GONE);
      holder.setVisibility(R.id.ah3, View.GONE);
      holder.setVisibility(R.id.agr, View.GONE);
      
      bindCommonContent(holder, viewPoint);
  
      holder.setOnClickListener(R.id.bwf, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onArticleTitleClick(holder.getAdapterPosition(),viewPoint.getArticle_info());
          }
        }
      });
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onArticleItemClick(holder.getAdapterPosition(),viewPoint.getArticle_info());
          }
        }
      });
    } else if (TextUtils.equals("3", viewPoint.getType())){
      holder.setVisibility(R.id.ah2, View.VISIBLE);
      
      holder.setVisibility(R.id.bx4, View.VISIBLE);
      holder.setVisibility(R.id.bx3, View.VISIBLE);
      holder.setVisibility(R.id.bwf, View.GONE);
      holder.setVisibility(R.id.agp, View.VISIBLE);
      holder.setVisibility(R.id.ags, View.VISIBLE);
      
      holder.setVisibility(R.id.z2, View.GONE);
      holder.setVisibility(R.id.ah1, View.GONE);
      holder.setVisibility(R.id.agz, View.GONE);
      holder.setVisibility(R.id.ah0, View.GONE);
      holder.setVisibility(R.id.bwj, View.GONE);
      holder.setVisibility(R.id.agq, View.GONE);
      holder.setVisibility(R.id.ah3, View.GONE);
      holder.setVisibility(R.id.agr, View.GONE);
  
      bindCommonContent(holder, viewPoint);
      holder.setText(R.id.bx4, viewPoint.getTitle());
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onArticleItemClick(holder.getAdapterPosition(),viewPoint.getArticle_info());
          }
        }
      });
    } else if (TextUtils.equals("4", viewPoint.getType())){
      holder.setVisibility(R.id.ah2, View.VISIBLE);
      
      holder.setVisibility(R.id.bx4, View.GONE);
      holder.setVisibility(R.id.bx3, View.VISIBLE);
      holder.setVisibility(R.id.bwf, View.GONE);
      holder.setVisibility(R.id.agp, View.GONE);
      holder.setVisibility(R.id.ags, View.GONE);
      holder.setVisibility(R.id.z2, View.VISIBLE);
      holder.setVisibility(R.id.ah1, View.GONE);
      holder.setVisibility(R.id.agz, View.GONE);
      holder.setVisibility(R.id.ah0, View.GONE);
      holder.setVisibility(R.id.bwj, View.GONE);
      holder.setVisibility(R.id.agq, View.GONE);
      holder.setVisibility(R.id.ah3, View.GONE);
      holder.setVisibility(R.id.agr, View.GONE);
  
      bindImages(holder,viewPoint);
      holder.setText(R.id.bx3, viewPoint.getTitle());
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onArticleItemClick(holder.getAdapterPosition(),viewPoint.getArticle_info());
          }
        }
      });
    } else if (TextUtils.equals("7", viewPoint.getType())){
      holder.setVisibility(R.id.ah2, View.VISIBLE);
      
      holder.setVisibility(R.id.bx4, View.GONE);
      holder.setVisibility(R.id.bx3, View.GONE);
      holder.setVisibility(R.id.bwf, View.VISIBLE);
      holder.setVisibility(R.id.agp, View.GONE);
      holder.setVisibility(R.id.ags, View.GONE);
      holder.setVisibility(R.id.z2, View.GONE);
      holder.setVisibility(R.id.ah1, View.GONE);
      holder.setVisibility(R.id.agz, View.GONE);
      holder.setVisibility(R.id.ah0, View.GONE);
      holder.setVisibility(R.id.bwj, View.GONE);
      holder.setVisibility(R.id.agq, View.GONE);
      holder.setVisibility(R.id.ah3, View.GONE);
      holder.setVisibility(R.id.agr, View.VISIBLE);
  
      bindPdf(holder, viewPoint);
      holder.setOnClickListener(R.id.bwf, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onArticleItemClick(holder.getAdapterPosition(),viewPoint.getHome_page());
          }
        }
      });
    } else if (TextUtils.equals("8", viewPoint.getType())){
      holder.setVisibility(R.id.ah2, View.VISIBLE);
      
      holder.setVisibility(R.id.bx4, View.GONE);
      holder.setVisibility(R.id.bx3, View.GONE);
      holder.setVisibility(R.id.bwf, View.VISIBLE);
      holder.setVisibility(R.id.agp, View.GONE);
      holder.setVisibility(R.id.ags, View.GONE);
      holder.setVisibility(R.id.z2, View.GONE);
      holder.setVisibility(R.id.ah1, View.GONE);
      holder.setVisibility(R.id.agz, View.GONE);
      holder.setVisibility(R.id.ah0, View.GONE);
      holder.setVisibility(R.id.bwj, View.GONE);
      holder.setVisibility(R.id.agq, View.VISIBLE);
      holder.setVisibility(R.id.ah3, View.GONE);
      holder.setVisibility(R.id.agr, View.GONE);
  
      bindAudio(holder,viewPoint);
      holder.setOnClickListener(R.id.bwf, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onArticleItemClick(holder.getAdapterPosition(),viewPoint.getHome_page());
          }
        }
      });
    } else if (TextUtils.equals("9", viewPoint.getType())){
      holder.setVisibility(R.id.ah2, View.VISIBLE);
      
      holder.setVisibility(R.id.bx4, View.GONE);
      holder.setVisibility(R.id.bx3, View.GONE);
      holder.setVisibility(R.id.bwf, View.VISIBLE);
      holder.setVisibility(R.id.agp, View.GONE);
      holder.setVisibility(R.id.ags, View.GONE);
      holder.setVisibility(R.id.z2, View.GONE);
      holder.setVisibility(R.id.ah1, View.GONE);
      holder.setVisibility(R.id.agz, View.GONE);
      holder.setVisibility(R.id.ah0, View.GONE);
      holder.setVisibility(R.id.bwj, View.GONE);
      holder.setVisibility(R.id.agq, View.GONE);
      holder.setVisibility(R.id.ah3, View.VISIBLE);
      holder.setVisibility(R.id.agr, View.GONE);
  
      bindVideo(holder, viewPoint);
      holder.setOnClickListener(R.id.bwf, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onArticleItemClick(holder.getAdapterPosition(),viewPoint.getHome_page());
          }
        }
      });
    } else {
      holder.setVisibility(R.id.ah2, View.VISIBLE);
      
      holder.setVisibility(R.id.bx4, View.GONE);
      holder.setVisibility(R.id.bx3, View.VISIBLE);
      holder.setVisibility(R.id.bwf, View.GONE);
      holder.setVisibility(R.id.agq, View.GONE);
      holder.setVisibility(R.id.ah3, View.GONE);
      holder.setVisibility(R.id.agr, View.GONE);
  
      // content is used without a null check, so every item reaching this branch must carry a
      // content object.
      final ViewPointContent content = viewPoint.getContentObject();
      // isNormalOrder() picks the plain order section ah1, otherwise the conditional order section
      // agz with its stop-loss and take-profit prices.
      if (content.isNormalOrder()) {
        holder.setVisibility(R.id.agp, View.GONE);
        holder.setVisibility(R.id.ags, View.GONE);
        holder.setVisibility(R.id.z2, View.GONE);
        holder.setVisibility(R.id.ah1, View.VISIBLE);
        holder.setVisibility(R.id.agz, View.GONE);
        holder.setVisibility(R.id.ah0, View.GONE);
        bindNormalStockContent(holder,content);
      } else {
        holder.setVisibility(R.id.agp, View.GONE);
        holder.setVisibility(R.id.ags, View.GONE);
        holder.setVisibility(R.id.z2, View.GONE);
        holder.setVisibility(R.id.ah1, View.GONE);
        holder.setVisibility(R.id.agz, View.VISIBLE);
        holder.setVisibility(R.id.ah0, View.GONE);
        bindConditionStockContent(holder,content);
      }
      holder.setText(R.id.bx3, content.getHead_title());
      // bwj is shown only in this branch; every other branch hides it so a recycled row does not
      // keep a bottom title from a stock order.
      holder.setVisibility(R.id.bwj, View.VISIBLE);
      holder.setText(R.id.bwj, content.getBottom_title());
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onArticleItemClick(holder.getAdapterPosition(),viewPoint.getHome_page());
          }
        }
      });
    }
    
    // These author fields are set after the type branch for every row, including type 0.
    holder.setText(R.id.bwq, viewPoint.getUser_nickname());
    holder.setText(R.id.bwh,viewPoint.getCreate_time());
    holder.setText(R.id.bwk,viewPoint.getHot_number());

    // R.mipmap.dw is shown while the avatar loads or when it cannot be loaded.
    ImageLoader.getInstance().loadWithPlaceholder(viewPoint.getHead_portrait(),R.mipmap.dw,
            (ImageView) holder.getView(R.id.z5));
    // Both official-label views follow the same test: visible only when getIs_official_label() is
    // exactly "1".
    holder.setVisibility(R.id.zc,  TextUtils.equals(viewPoint.getIs_official_label(), "1") ? View.VISIBLE : View.GONE);
    holder.setVisibility(R.id.c2s,  TextUtils.equals(viewPoint.getIs_official_label(), "1") ? View.VISIBLE : View.GONE);

    // z3 depends only on the type, so it is shown for type "4" rows whatever the branch above did.
    holder.setVisibility(R.id.z3,  TextUtils.equals(viewPoint.getType(), "4") ? View.VISIBLE : View.GONE);

    // An empty or null hot number hides bwk even though setText above already ran.
    holder.setVisibility(R.id.bwk, TextUtils.isEmpty(viewPoint.getHot_number()) ? View.GONE :View.VISIBLE);

    // Fake bold is applied on every bind, whether or not bx4 is visible for this type.
    TextView titleText = holder.getTextView(R.id.bx4);
    titleText.getPaint().setFakeBoldText(true);
  }

  /**
   * Fills the summary, the image grid, the counters and the comment preview, and sets the shared
   * click listeners; used by types 1 and 3. Any marker SortUtils finds in the summary switches the
   * text from plain to a spannable one.
   */
  public final void bindCommonContent(BaseViewHolder holder, ViewPoint viewPoint) {
    List<String> stockCodeList = SortUtils.sortSponsors(viewPoint.getSummary());
    List<String> faceKeys = SortUtils.findBracketTags(viewPoint.getSummary());
    // With no markers the summary is set as plain text, and a null or empty summary hides bx3
    // instead.
    if (stockCodeList.isEmpty() && faceKeys.isEmpty()) {
      if (!TextUtils.isEmpty(viewPoint.getSummary())) {
        holder.setText(R.id.bx3, viewPoint.getSummary());
        holder.setVisibility(R.id.bx3, View.VISIBLE);
      } else {
        holder.setVisibility(R.id.bx3, View.GONE);
      }
    } else {
      holder.setVisibility(R.id.bx3, View.VISIBLE);
      // The builder holds the same characters as the summary string, so offsets found with indexOf
      // on the string can be used directly as span positions in the builder.
      SpannableStringBuilder builder = new SpannableStringBuilder(viewPoint.getSummary());

      // 设置表情
      addFaceSpans(viewPoint.getSummary(), builder, faceKeys);
      // 设置个股链接
      List<StockInfo> stocks = viewPoint.getStock_info();
      addStockSpans(viewPoint.getSummary(), builder, stockCodeList, stocks);

      holder.setText(R.id.bx3, builder);
      // The movement method routes taps on bx3 to the LinkClickSpan objects; without it the stock
      // links would be drawn but not clickable.
      holder.setMovementMethod(R.id.bx3, LinkMovementClickMethod.getInstance());
    }

    // The image count chooses the layout: one image uses the large z7 view sized by its aspect,
    // two or more use the thumbnails z8, z9 and z_, and bwl shows how many more exist beyond
    // three.
    List<ViewPoint.Image> images = viewPoint.getImgs();
    if (images.isEmpty()){
      holder.setVisibility(R.id.agv, View.GONE);
    } else {

      holder.setVisibility(R.id.agv, View.VISIBLE);
      int size = images.size();
      if (size == 1) {
        holder.setVisibility(R.id.z7, View.VISIBLE);
        holder.setVisibility(R.id.z8, View.GONE);
        holder.setVisibility(R.id.z9, View.GONE);
        holder.setVisibility(R.id.z_, View.GONE);
        holder.setVisibility(R.id.v2, View.GONE);
        holder.setVisibility(R.id.bwl, View.GONE);

        ImageView imageView7 = (ImageView) holder.getView(R.id.z7);
        // Reuses z7's existing params object, so its parent must give it
        // LinearLayout.LayoutParams; the width and height come as strings converted by
        // NumberFormatter.toInt.
        LinearLayout.LayoutParams ll7 = (LinearLayout.LayoutParams) imageView7.getLayoutParams();
        applyImageSize(ll7, NumberFormatter.toInt(images.get(0).getImage_width()), NumberFormatter.toInt(images.get(0).getImage_height()));
        imageView7.setLayoutParams(ll7);
        ImageLoader.getInstance().load(images.get(0).getUrl(), imageView7);
      } else {
        holder.setVisibility(R.id.z7, View.GONE);
        holder.setVisibility(R.id.z8, View.VISIBLE);
        holder.setVisibility(R.id.z9, View.VISIBLE);
        // 复用的条目可能仍显示第三张图
        holder.setVisibility(R.id.z_, View.GONE);
        holder.setVisibility(R.id.v2, View.VISIBLE);

        // Reset on every bind so a "+N" count from an earlier row with more images does not stay
        // visible.
        holder.setVisibility(R.id.bwl, View.GONE);

        ImageLoader.getInstance().load(images.get(0).getUrl(), (ImageView) holder.getView(R.id.z8));
        ImageLoader.getInstance().load(images.get(1).getUrl(), (ImageView) holder.getView(R.id.z9));

        if (size > 2) {
          holder.setVisibility(R.id.z_, View.VISIBLE);

          ImageLoader.getInstance().load(images.get(2).getUrl(), (ImageView) holder.getView(R.id.z_));
        }

        if (size > 3) {
          holder.setVisibility(R.id.bwl, View.VISIBLE);
          // Example: with 5 images the first three fill z8, z9 and z_, and bwl reads "+2".
          holder.setText(R.id.bwl, "+" + (size - 3));
        }
      }
    }

    final TextView likeText = holder.getTextView(R.id.bwn);
    holder.setText(R.id.bwo, getResources().getString(R.string.aii,viewPoint.getView_count()));
    // Zero or negative forward and comment counts show placeholder strings (aj8 and a5j) instead
    // of a number.
    if (viewPoint.getForward_count() > 0) {
      holder.setText(R.id.bwp, String.valueOf(viewPoint.getForward_count()));
    } else {
      holder.setText(R.id.bwp, R.string.aj8);
    }
    if (viewPoint.getComment_count() > 0) {
      holder.setText(R.id.bwm, String.valueOf(viewPoint.getComment_count()));
    } else {
      holder.setText(R.id.bwm, R.string.a5j);
    }
    // The like count is compared as text, so both null and a value printing as "0" fall back to
    // the a9_ placeholder.
    if (viewPoint.getLike_count() != null && !TextUtils.equals("0", String.valueOf(viewPoint.getLike_count()))) {
      holder.setText(R.id.bwn,String.valueOf(viewPoint.getLike_count()));
    } else {
      holder.setText(R.id.bwn, R.string.a9_);
    }
    // Selection is set in both branches so a recycled row never keeps the liked state of the
    // previous item.
    if(TextUtils.equals("1",viewPoint.getIs_like())){
      likeText.setSelected(true);
    } else {
      likeText.setSelected(false);
    }

    // The comment preview is rebuilt from scratch: removeAllViews drops the rows added for the
    // previous item, then one TextView per comment is inflated without attaching and added
    // explicitly.
    final LinearLayout dynamicLayout = (LinearLayout) holder.getView(R.id.agu);
    final List<Article.ArticleComment> commentList = viewPoint.getArticle_comment_list();
    if(commentList.isEmpty()) {
      dynamicLayout.setVisibility(View.GONE);
    } else {
      dynamicLayout.setVisibility(View.VISIBLE);
      dynamicLayout.removeAllViews();
      for (Article.ArticleComment comment : commentList) {
        String text = String.format("%s：%s",comment.getUser_nickname(), comment.getComment());
        Spannable spannable = new SpannableString(text);
        // Bolds the nickname, from the start up to the first full-width colon; for nickname "Ann"
        // and comment "Good" the text is "Ann：Good" and characters 0 to 3 are bold.
        spannable.setSpan(new StyleSpan(Typeface.BOLD),0,text.indexOf("："), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView dynamicText = (TextView) LayoutInflater.from(dynamicLayout.getContext())
                .inflate(R.layout.it, dynamicLayout, false);
        dynamicText.setText(spannable);
        dynamicLayout.addView(dynamicText);
      }
    }

    // In this path ah2 reports onArticleItemClick with getHome_page(); bindImages sets a different
    // handler on the same view for type 4.
    holder.setOnClickListener(R.id.ah2, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onArticleItemClick(holder.getAdapterPosition(),viewPoint.getHome_page());
        }
      }
    });
    holder.setOnClickListener(R.id.agw, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onViewPointItemClick(holder.getAdapterPosition(),viewPoint);
        }
      }
    });

    holder.setOnClickListener(R.id.agt, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onShareClick(holder.getAdapterPosition(), viewPoint);
        }
      }
    });
    holder.setOnClickListener(R.id.agy, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onHomePageClick(holder.getAdapterPosition(), viewPoint);
        }
      }
    });

    // The image listeners are set whether or not the views are visible; z7 and z8 both pass index
    // 0 because each shows the first image in its own layout.
    holder.setOnClickListener(R.id.z7, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onImageClick(holder.getAdapterPosition(),viewPoint.getImage(),0);
        }
      }
    });
    holder.setOnClickListener(R.id.z8, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onImageClick(holder.getAdapterPosition(),viewPoint.getImage(),0);
        }
      }
    });
    holder.setOnClickListener(R.id.z9, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onImageClick(holder.getAdapterPosition(),viewPoint.getImage(),1);
        }
      }
    });
    holder.setOnClickListener(R.id.z_, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onImageClick(holder.getAdapterPosition(),viewPoint.getImage(),2);
        }
      }
    });
  }

  /**
   * Every click handler reads the listener through this accessor when the tap happens, not when
   * the row is bound.
   */
  public static ViewPointActionListener getListenerOf(ViewPointAdapter viewPointAdapter) {
    return viewPointAdapter.listener;
  }

  /**
   * Shows the PDF title in bwi; tapping qw reports onPdfClick with the tapped view and the item.
   */
  public final void bindPdf(BaseViewHolder holder, final ViewPoint viewPoint) {
    TextView textView = (TextView) holder.getView(R.id.bwi);
    textView.setText(viewPoint.getPdf_title());
    holder.setOnClickListener(R.id.qw, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onPdfClick(v,viewPoint);
        }
      }
    });
  }

  /**
   * getAudio_read() equal to 1 selects icon u0 and color lq, any other value selects u_ and m_; a
   * duration of 42 seconds is shown as 42''.
   */
  public final void bindAudio(final BaseViewHolder holder, final ViewPoint viewPoint) {
    final ImageView icon = (ImageView) holder.getView(R.id.z4);
    icon.setImageResource(viewPoint.getAudio_read() == 1 ? R.drawable.u0 : R.drawable.u_);
    final TextView durationText = (TextView) holder.getView(R.id.bwg);
    durationText.setText(String.format("%d''", viewPoint.getAudio_time()));
    durationText.setTextColor(getResources().getColor(viewPoint.getAudio_read() == 1 ? R.color.lq : R.color.m_));
    // Replaces qv's layout params with new ones whose width grows with the clip length.
    LinearLayout.LayoutParams ll = createAudioLayoutParams(viewPoint.getAudio_time());
    holder.getView(R.id.qv).setLayoutParams(ll);
    holder.setOnClickListener(R.id.qv, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onAudioClick(icon, viewPoint);
        }
      }
    });
  }

  /**
   * Splits the screen width minus 30dp into 60 one-second slices and clamps the length to 15 to 60
   * seconds. Example at 1080px wide and density 3: (1080 - 90) / 60 = 16.5px per second, so 30s
   * gives 495px, 5s gives 247px (the 15s minimum) and 90s gives 990px.
   */
  public final LinearLayout.LayoutParams createAudioLayoutParams(int seconds) {
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    float oneSecondWidth = (metrics.widthPixels - metrics.density * 30) / 60;
    if (seconds <= 15) {
      int width = (int) (oneSecondWidth * 15);
      ll.width = width;
    } else if(seconds >= 60) {
      int width = (int) (oneSecondWidth * 60);
      ll.width = width;
    } else {
      int width = (int) (oneSecondWidth * seconds);
      ll.width = width;
    }
    return ll;
  }

  /**
   * Fits the media into a 150dp box while keeping its aspect ratio: the longer side becomes 150dp
   * and the other is scaled to match. Example at density 2: 1920x1080 gives 300x168, 1080x1920
   * gives 168x300, and equal sides, including 0x0, give 300x300.
   */
  public final LinearLayout.LayoutParams createImageLayoutParams(int width, int height) {
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    float maxWidth = 150 * metrics.density;
    float maxHeight = 150 *  metrics.density;
    if (width > height) {
      ll.width = (int) maxWidth;
      // Multiplying by 1.0f first makes the scaling use floating point, so the ratio is not lost
      // to integer division.
      ll.height = (int) (1.0f * height * maxWidth / width);
    } else if (height > width) {
      ll.width = (int) (1.0f * width * maxHeight / height);
      ll.height = (int) maxHeight;
    } else {
      ll.width = ll.height = (int) maxHeight; // square
    }
    return ll;
  }

  /**
   * Shows the video cover in zb with its duration in bx5, sizes the qx card from the video
   * dimensions, and reports onVideoPlayClick when the card is tapped.
   */
  public final void bindVideo(BaseViewHolder holder, final ViewPoint viewPoint) {
    ImageView image = (ImageView) holder.getView(R.id.zb);
    ImageView play = (ImageView) holder.getView(R.id.g8);

    TextView durationText = (TextView) holder.getView(R.id.bx5);
    durationText.setText(formatDuration(viewPoint.getVideo_time()));

    CardView imageContent = (CardView) holder.getView(R.id.qx);
    imageContent.setLayoutParams(createImageLayoutParams(viewPoint.getVideo_width(),viewPoint.getVideo_height()));

    ImageLoader.getInstance().load(viewPoint.getVideo_img(), image);
    holder.setOnClickListener(R.id.qx, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onVideoPlayClick(holder.getAdapterPosition(),viewPoint);
        }
      }
    });
  }

  /**
   * Formats seconds as minutes and seconds: 125 gives "02:05"; minutes are not capped at 59, so
   * 3700 gives "61:40".
   */
  public final String formatDuration(int duration) {
    int minutes = duration / 60;
    int seconds = duration % 60;
    return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
  }

  /**
   * A new TeamRecommendAdapter and layout manager are created on every bind, so nothing from the
   * previous item's list is carried over.
   */
  public final void bindRecommend(BaseViewHolder holder, ViewPoint viewPoint) {
    Log.d(">>","updateRecommend "+viewPoint.getRecommends());
    RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.b0z);
    // Turning off nested scrolling keeps the horizontal team list from taking part in the outer
    // list's nested scrolling.
    recyclerView.setNestedScrollingEnabled(false);

    holder.setOnClickListener(R.id.za, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onMoreRecommendClick();
        }
      }
    });

    final TeamRecommendAdapter teamAdapter = new TeamRecommendAdapter(getContext());
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
    recyclerView.setAdapter(teamAdapter);
    // Card taps report onTeamClick, the hot button reports onTeamFollowClick, both with the team
    // at that position in the nested adapter; subscribe taps go to onMoreRecommendClick.
    teamAdapter.setListener(new TeamRecommendAdapter.OnTeamActionListener() {
      @Override
      public void onCardClick(View v, int position) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onTeamClick(teamAdapter.getItem(position));
        }

      }

      @Override
      public void onSubscribeClick(View v, int position) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onMoreRecommendClick();
        }
      }

      @Override
      public void onHotClick(View v, int position) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onTeamFollowClick(teamAdapter.getItem(position));
        }
      }
    });

    if (viewPoint != null && viewPoint.getRecommends() != null) {
      // clearAddAll replaces the nested list's items; when there are no recommends the new adapter
      // simply stays empty.
      teamAdapter.clearAddAll(viewPoint.getRecommends());
    }
  }

  /**
   * Shows only the first picture of the item, sized by its aspect with applyImageSize; a null or
   * empty list loads nothing, but both click listeners are still set.
   */
  public final void bindImages(BaseViewHolder holder, final ViewPoint viewPoint) {
    if (viewPoint.getImgs() != null && !viewPoint.getImgs().isEmpty()) {
      ImageView image = (ImageView) holder.getView(R.id.z2);
      LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) image.getLayoutParams();
      applyImageSize(ll, NumberFormatter.toInt(viewPoint.getImgs().get(0).getImage_width()), NumberFormatter.toInt(viewPoint.getImgs().get(0).getImage_height()));
      image.setLayoutParams(ll);
      ImageLoader.getInstance().load(viewPoint.getImgs().get(0).getUrl(), (ImageView) holder.getView(R.id.z2));
    }
    holder.setOnClickListener(R.id.z2, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onImageClick(holder.getAdapterPosition(),viewPoint.getImage(),0);
        }
      }
    });
    // For type 4 rows ah2 reports onArticleLinkClick; because this overwrites any earlier listener
    // on ah2, a recycled row does not keep the handler from bindCommonContent.
    holder.setOnClickListener(R.id.ah2, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getListenerOf(ViewPointAdapter.this) != null) {
          getListenerOf(ViewPointAdapter.this).onArticleLinkClick(holder.getAdapterPosition(),viewPoint.getHome_page());
        }
      }
    });
  }

  /**
   * Chooses one of three fixed sizes in dp from the image's shape: landscape 229x129, portrait
   * 113x204, and square 229x229 when the sides are equal, including both zero. It changes and
   * returns the given params object; at density 2 a landscape image becomes 458x258px.
   */
  public final LinearLayout.LayoutParams applyImageSize(LinearLayout.LayoutParams ll, int imageWidth, int imageHeight) {
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    if (imageWidth > imageHeight) { // horizontal
      ll.width = (int) (metrics.density * 229);
      ll.height = (int) (metrics.density * 129);
    } else if(imageWidth < imageHeight) {
      ll.width = (int) (metrics.density * 113);
      ll.height = (int) (metrics.density * 204);
    } else {
      ll.width = (int) (metrics.density * 229);
      ll.height = (int) (metrics.density * 229);
    }
    return ll;
  }

  /**
   * Fills the plain order section with name, code, price, amount and the buy/sell label, whose
   * background is tinted by content.getType().
   */
  public final void bindNormalStockContent(BaseViewHolder holder, final ViewPointContent content) {
    holder.setText(R.id.bx1, content.getStock_name());
    holder.setText(R.id.bwz,content.getStock_code());
    holder.setText(R.id.bx2,content.getPrice());
    holder.setText(R.id.bwy,content.getEntrust_amount());
    holder.setText(R.id.bx0,content.getBs());
    tintBsBackground((TextView) holder.getView(R.id.bx0), content.getType());
  }

  /**
   * The conditional order section also shows the stop-loss trigger and order prices and the
   * take-profit order price; the amount is formatted into string ah5.
   */
  public final void bindConditionStockContent(BaseViewHolder holder, final ViewPointContent content) {
    holder.setText(R.id.bwx, content.getStock_name());
    holder.setText(R.id.bwv, content.getStock_code());
    holder.setText(R.id.bwu, getResources().getString(R.string.ah5, content.getEntrust_amount()));
    holder.setText(R.id.bwt, content.getStop_loss_trigger_price());
    holder.setText(R.id.bwr, content.getStop_loss_entrust_price());
    holder.setText(R.id.bws, content.getTake_profit_entrust_price());
    holder.setText(R.id.bww, content.getBs());
    tintBsBackground((TextView) holder.getView(R.id.bww), content.getType());
  }

  /**
   * Each entry is expected to hold a symbol and an exchange in parentheses separated by a dot: an
   * entry containing (ABC.XY) yields symbol "ABC" and exchange "XY". stocks is iterated whenever
   * stockCodeList is not empty, and the first StockInfo matching both fields wins.
   */
  public final void addStockSpans(String text, SpannableStringBuilder builder, List<String> stockCodeList, List<StockInfo> stocks) {
    for (int i = 0, ii = stockCodeList.size(); i < ii; i++) {
      String tmp = stockCodeList.get(i);
      String sponsorStock = tmp.substring(tmp.indexOf('(') + 1, tmp.indexOf(')'));
      // split uses a regex, so the dot is escaped; only the first two parts are used.
      String symbol = sponsorStock.split("\\.")[0];
      String exchange = sponsorStock.split("\\.")[1];
      StockInfo sourceStock = null;
      for (int j = 0, jj = stocks.size(); j < jj; j++) {
        StockInfo candidate = stocks.get(j);
        if (TextUtils.equals(symbol, candidate.getSymbol())
                && TextUtils.equals(exchange, candidate.getExchange())) {
          sourceStock = candidate;
          break;
        }
      }

      // 符合规则，可以替换为个股样式
      if (sourceStock != null) {
        // A final copy is kept so the click listener can capture the matched stock.
        final StockInfo stockInfo = sourceStock;
        // indexOf finds the first occurrence, so an entry that appears twice marks only its first
        // position in the text.
        int idx = text.indexOf(tmp); // 原字符开始位置
        LinkClickSpan linkClickSpan = new LinkClickSpan(getResources().getColor(R.color.m2)
                , sourceStock.getName(), false);
        builder.setSpan(linkClickSpan, idx, idx + tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkClickSpan.setOnLinkClickListener(new LinkClickSpan.OnLinkClickListener() {
          @Override
          public void onClick(View v, String url) {
            if (getListenerOf(ViewPointAdapter.this) != null) {
              getListenerOf(ViewPointAdapter.this).onStockClick(stockInfo);
            }
          }
        });
      }
    }
  }

  /**
   * Replaces each face key with an image. Keys are searched in order, each search starting where
   * the previous match ended, so repeated keys land on successive occurrences; this relies on
   * faceKeys being in the same order as they appear in the text. A key missing from FaceStore's
   * map still moves searchStart forward but gets no image.
   */
  public final void addFaceSpans(String text, SpannableStringBuilder builder, List<String> faceKeys) {
    int searchStart = 0;
    for (int i = 0, ii = faceKeys.size(); i < ii; i++) {
      String key = faceKeys.get(i);
      int faceStart = text.indexOf(key, searchStart);
      int faceEnd = faceStart + key.length();
      searchStart = faceEnd; // 重新设定起始下标
      if (FaceStore.getFaceMap().containsKey(key)) {
        int resId = (Integer) FaceStore.getFaceMap().get(key);
        // The face bitmap is resized to 18 by 18 through FaceStore; when it returns null the key
        // text stays as it is.
        Bitmap faceBitmap = FaceStore.resizeBitmap(getContext(), resId
                , 18, 18);
        if (faceBitmap != null) {
          ImageSpan imageSpan = new ImageSpan(getContext(), faceBitmap);
          builder.setSpan(imageSpan
                  , faceStart, faceStart + key.length()
                  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
  }

  /**
   * Does the same as assigning the public field directly; pass null to stop all callbacks.
   */
  public void setListener(ViewPointActionListener listener) {
    this.listener = listener;
  }
}
