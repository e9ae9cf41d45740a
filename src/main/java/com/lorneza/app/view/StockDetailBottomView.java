/*
 * Builds the bottom action bar of a stock detail screen from an inflated layout: buy, sell,
 * cancel, more, self and circle controls plus a scrolling marquee. Every tap goes to one
 * OnClickActionListener, and each handler checks it for null, so taps before registration are
 * ignored. initData picks which trading controls are visible from the stock kind, login state,
 * account type and status. It then colors the buy and sell labels and sets up the circle area.
 * setMarqueeView fills the circle count and the marquee separately. The views are looked up once
 * in initViews and kept in public fields, so callers may also change them directly.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import app.core.AccountManager;
import app.image.ImageLoader;
import app.ui.adapter.BarrageAdapter2;
import app.format.AppLogger;

import com.dlb.app.R;
import com.lorneza.app.model.star.IndexData;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.AnimationListenerAdapter;
import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.List;

public class StockDetailBottomView extends LinearLayout {
    public static final String TAG = "StockDetailBottomView";
    public LinearLayout mBuyLayout;
    public LinearLayout mSellLayout;
    public LinearLayout mCancelLayout;
    public LinearLayout mMoreLayout;
    public LinearLayout mSelfLayout;
    public TextView mTextBuy;
    public TextView mTextSell;
    public TextView mSelfText;
    public TextView mSelfTips;
    /**
     * Single receiver of all taps; it is null until setOnClickActionListener is called, and every
     * handler checks it before calling.
     */
    public OnClickActionListener listener;
    /**
     * Supplies the increase and decrease colors for buy and sell; if left null,
     * setBuyAndSellBackGround fills it with the default theme on first use.
     */
    public BaseTheme mTheme;
    public TextView mBuy;
    public TextView mSell;

    public RelativeLayout mLayoutCircle;
    public TextView mCircleNum;
    public ImageView mCircleArrow;
    public ImageView mCircleTiao;
    public ImageView mCircleIcon;

    public MarqueeView mMarqueeView;

    public StockDetailBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public StockDetailBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children here, so every
        // findViewById below must run after it.
        LayoutInflater.from(context).inflate(R.layout.ot, this);
        mMarqueeView = findViewById(R.id.ask);
        mBuyLayout = findViewById(R.id.ad2);
        mSellLayout = findViewById(R.id.aeu);
        mBuy = findViewById(R.id.ey);
        mTextBuy = findViewById(R.id.bb1);
        mSell = findViewById(R.id.fe);
        mTextSell = findViewById(R.id.bnu);
        mCancelLayout = findViewById(R.id.ad3);
        mMoreLayout = findViewById(R.id.a_s);
        mSelfLayout = findViewById(R.id.abg);
        mSelfText = findViewById(R.id.fj);
        mSelfTips = findViewById(R.id.bnt);

        mLayoutCircle = findViewById(R.id.ad4);
        mCircleNum = findViewById(R.id.bbd);
        mCircleArrow = findViewById(R.id.uw);
        mCircleTiao = findViewById(R.id.uy);
        mCircleIcon = findViewById(R.id.ux);

        // A tap on any marquee item acts like a tap on the circle layout: both call onCircleClick,
        // and the item and position are ignored.
        mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object o, int position) {
                if (listener != null) {
                    listener.onCircleClick();
                }
            }
        });

        // Buy and sell share one callback and differ only by the type code, "B" for buy and "S"
        // for sell.
        mBuyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyOrSellClick("B");
                }
            }
        });
        mSellLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyOrSellClick("S");
                }
            }
        });
        mCancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
        mMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
        mSelfLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelfClick();
                }
            }
        });

        mLayoutCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCircleClick();
                }
            }
        });
    }

    /**
     * Despite its name it changes only text colors: the buy labels take the theme's increase color
     * and the sell labels its decrease color.
     */
    private void setBuyAndSellBackGround() {
        if (mTheme == null) {
            mTheme = ThemeFactory.instance().getDefaultTheme();
        }
        //买入
        mBuy.setTextColor(mTheme.getIncreaseColor());
        mTextBuy.setTextColor(mTheme.getIncreaseColor());
        //卖出
        mSell.setTextColor(mTheme.getDecreaseColor());
        mTextSell.setTextColor(mTheme.getDecreaseColor());
    }

    /**
     * Resolves a theme attribute with reference resolution on, so resourceId holds the final
     * resource the attribute points to; callers use it for backgrounds and images.
     */
    public TypedValue getAttrTypedValue(@AttrRes int attr) {
        TypedValue numbers = new TypedValue();
        getContext().getTheme().resolveAttribute(attr, numbers, true);
        return numbers;
    }

    /**
     * Visibility changes only in the branches below; a stock matching none of them leaves the
     * layouts as they were, so a view reused for another stock keeps any earlier GONE state.
     */
    public void initData(Stock stock, int accountType, int status) {
        AppLogger.debug("Is_ipo=" + stock.getIs_ipo() + ",IpoStatus=" + stock.getIpoStatus() + ",accountType=" + accountType + ",status=" + status);
        if (stock.isIpo()) {
            // An IPO stock shows buy, sell and cancel only when its IPO status is at least 4 and
            // an account is logged in; for example, status 3, or status 5 while logged out, takes
            // the else branch.
            if (stock.getIpoStatus() >= 4 && AccountManager.get(getContext()).isLoggedIn()) {
                mBuyLayout.setVisibility(View.VISIBLE);
                mSellLayout.setVisibility(View.VISIBLE);
                mCancelLayout.setVisibility(View.VISIBLE);
            } else {
                //打新大于设定若未登录显示空的操作栏
                mBuyLayout.setVisibility(View.GONE);
                mSellLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.GONE);
                // Only this path makes the self layout visible; no branch in this method hides it.
                mSelfLayout.setVisibility(View.VISIBLE);
            }
        } else if (stock.isIndex() || stock.isPlate()) {//指数//板块
            mBuyLayout.setVisibility(View.GONE);
            mSellLayout.setVisibility(View.GONE);
            mCancelLayout.setVisibility(View.GONE);
        } else if (stock.isFuExchange()) {
            // Trading actions are hidden for account types other than -1 and 4 while the status is 0
            if (accountType != -1 && accountType != 4 && status == 0) {
                mBuyLayout.setVisibility(View.GONE);
                mSellLayout.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.GONE);
            }
            // The buy and sell captions are replaced with other string resources for this
            // exchange, whether or not the actions were hidden above.
            mBuy.setText(R.string.bxd);
            mSell.setText(R.string.bxi);
        }
        // Colors and the circle area are refreshed on every call, after visibility is settled.
        setBuyAndSellBackGround();
        setCircleText(stock);
    }

    public void setCircleText(Stock stock) {
        boolean showCircle = false;

        // Only HK and US exchange stocks get the circle. Its arrow, raw-resource image, background
        // and icon are set on each call, the last two from theme attributes so they follow the
        // current theme.
        if (stock.isHkExchange() || stock.isUsExchange()) {
            showCircle = true;
            mCircleArrow.setImageResource(R.mipmap.d3);
            ImageLoader.getInstance().loadRawResource(R.raw.b, mCircleTiao);
            int themeId = getAttrTypedValue(R.attr.acg).resourceId;
            mLayoutCircle.setBackgroundResource(themeId);
            int iconId = getAttrTypedValue(R.attr.aci).resourceId;
            mCircleIcon.setImageResource(iconId);
        }
        if (showCircle) {
            mLayoutCircle.setVisibility(VISIBLE);
        } else {
            mLayoutCircle.setVisibility(GONE);
        }

    }

    /**
     * The count is shown even when data is null; a null list returns before the marquee's
     * visibility is touched, while an empty list hides the marquee.
     */
    public void setMarqueeView(int count, List<IndexData.Barrage> data) {
        mCircleNum.setText(count + "");
        if (data == null) {
            return;
        }
        AppLogger.debug(TAG, "setMarqueeView " + data.size());
        if (!data.isEmpty()) {
            // A new factory is built on each call, replacing whatever items the marquee showed
            // before.
            MarqueeFactory<LinearLayout, IndexData.Barrage> mMarqueeFactory2 = new BarrageAdapter2(getContext(), 1);
            mMarqueeFactory2.setData(data);
            mMarqueeView.setMarqueeFactory(mMarqueeFactory2);
            // Flipping starts only with two or more items; a single item is just redrawn in place.
            if (data.size() > 1) {
                mMarqueeView.startFlipping();
            } else {
                mMarqueeView.invalidate();
            }

            // After each out animation ends, the listener checks whether the view now shown
            // carries the last list item as its tag. If so it stops flipping and removes itself,
            // so the items scroll through once rather than repeating. indexOf matches tags by
            // equals, and a tag not in the list gives -1 and never stops it.
            final Animation outAnim = mMarqueeView.getOutAnimation();
            if (outAnim != null) {
                final List<IndexData.Barrage> tipDatas = data;
                outAnim.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mMarqueeView.getCurrentView() != null && mMarqueeView.getCurrentView().getTag() != null
                                && tipDatas.indexOf(mMarqueeView.getCurrentView().getTag()) == tipDatas.size() - 1) {
                            mMarqueeView.stopFlipping();
                            animation.setAnimationListener(null);
                        }
                    }
                });
            }
        }
        mMarqueeView.setVisibility(data.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Enables or disables only the self text view; the self layout and its click listener are left
     * as they are.
     */
    public void setSelfEnable(boolean enable) {
        mSelfText.setEnabled(enable);
    }

    /**
     * The tips text depends on whether the given text equals one particular string resource;
     * TextUtils.equals treats two nulls as equal and null against a string as unequal.
     */
    public void setSelfSelectAndText(boolean isSelect, String text) {
        mSelfText.setSelected(isSelect);
        mSelfText.setText(text);
        if (TextUtils.equals(text, getContext().getString(R.string.arm))) {
            mSelfTips.setText(R.string.arp);
        } else {
            mSelfTips.setText(R.string.aro);
        }
    }

    /**
     * Callbacks for the bar's controls; onCircleClick is raised by both the circle layout and the
     * marquee items.
     */
    public interface OnClickActionListener {
        void onBuyOrSellClick(String type);

        void onCancelClick();

        void onMoreClick();

        void onSelfClick();

        void onCircleClick();
    }

    /**
     * Replaces any previous listener; passing null makes every control ignore taps.
     */
    public void setOnClickActionListener(OnClickActionListener listener) {
        this.listener = listener;
    }

}
