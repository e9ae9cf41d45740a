/*
 * Shows up to three banner slots, each with an image and a scrolling trends marquee, and tells a
 * listener which banner was tapped. init inflates the layout, binds the views and attaches every
 * click handler. updateBanner later stores the banner list and fills each slot from the item at
 * its index. The handlers read the shared mBanners and listener only when a tap happens, so a tap
 * before updateBanner or setBannerListener does nothing. Slot 0 also has an enter text whose label
 * depends on the banner's subscribe flag.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;
import app.ui.adapter.TrendsAdapter;
import app.format.AppLogger;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.util.OnItemClickListener;

import com.dlb.app.R;
import com.lorneza.app.model.star.IndexData;
import com.gongwen.marqueen.MarqueeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class StarBannerView extends FrameLayout {
    public static final String TAG = "StarBannerView";
    public ImageView mBannerImage0;
    public MarqueeView mMarqueeView0;
    public TextView mEnterText0;
    public ImageView mBannerImage1;
    public MarqueeView mMarqueeView1;
    public ImageView mBannerImage2;
    public MarqueeView mMarqueeView2;
    /**
     * Replaced on every updateBanner call. Index i holds the banner for slot i, and the click
     * handlers read this field at tap time, so a tap always uses the list from the latest update.
     */
    public List<IndexData.Banner> mBanners;
    /**
     * May stay null; every click handler checks for null and then ignores the tap.
     */
    public OnBannerActionListener listener;

    public StarBannerView(@NonNull Context context) {
        this(context, null);
    }

    public StarBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain into this one, so init runs once for each instance
     * whichever constructor the inflater or calling code uses.
     */
    public StarBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Resolves a theme attribute with reference resolution on (the true argument), so resourceId
     * holds the resource the attribute points to. updateBanner uses it as the image placeholder,
     * so the placeholder follows the active theme.
     */
    private TypedValue getAttrTypedValue(int attr) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue;
    }

    /**
     * Must run before updateBanner, because it binds the view fields that updateBanner writes to.
     * Inflating with this view as the root attaches the layout's views as children of this
     * FrameLayout.
     */
    public void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.ki, this);
        mBannerImage0 = findViewById(R.id.xs);
        mMarqueeView0 = findViewById(R.id.ash);
        mEnterText0 = findViewById(R.id.bpj);
        mBannerImage1 = findViewById(R.id.xt);
        mMarqueeView1 = findViewById(R.id.asi);
        mBannerImage2 = findViewById(R.id.xu);
        mMarqueeView2 = findViewById(R.id.asj);
        // Slot 0 has three tap targets (this text, its marquee and its image), and each forwards
        // banner index 0. Slots 1 and 2 each have two targets. Each handler checks the list size
        // against its own index, so a tap on a slot the list doesn't reach is ignored.
        mEnterText0.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The instrumentation enter and exit calls wrap the handler body, and the tracking
                // call reports the click afterwards. Put any new click logic between enter and
                // exit.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mBanners != null && mBanners.size() > 0 && listener != null) {
                    listener.onBannerClick(mBanners.get(0));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mMarqueeView1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object o, int i) {
                // The size() > 1 check guards get(1): with a one-item list, a tap on slot 1 is
                // ignored instead of throwing IndexOutOfBoundsException.
                if (mBanners != null && mBanners.size() > 1 && listener != null) {
                    listener.onBannerClick(mBanners.get(1));
                }
            }
        });
        mMarqueeView2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object o, int i) {
                if (mBanners != null && mBanners.size() > 2 && listener != null) {
                    listener.onBannerClick(mBanners.get(2));
                }
            }
        });
        mMarqueeView0.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object o, int i) {
                if (mBanners != null && mBanners.size() > 0 && listener != null) {
                    listener.onBannerClick(mBanners.get(0));
                }
            }
        });
        mBannerImage1.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mBanners != null && mBanners.size() > 1 && listener != null) {
                    listener.onBannerClick(mBanners.get(1));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mBannerImage2.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mBanners != null && mBanners.size() > 2 && listener != null) {
                    listener.onBannerClick(mBanners.get(2));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mBannerImage0.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mBanners != null && mBanners.size() > 0 && listener != null) {
                    listener.onBannerClick(mBanners.get(0));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setBannerListener(OnBannerActionListener listener) {
        this.listener = listener;
    }

    /**
     * data must be non-null. If its banner list is null or has fewer than three items, the missing
     * slots are skipped and keep whatever image and marquee they showed before.
     */
    public void updateBanner(IndexData data) {
        mBanners = data.getBanner();
        if (mBanners != null) {
            if (mBanners.size() > 0) {
                IndexData.Banner banner0 = mBanners.get(0);
                if (banner0 != null) {
                    // The placeholder attribute is resolved again on every update, so a theme
                    // change takes effect on the next call.
                    ImageLoader.getInstance().loadWithPlaceholder(banner0.getImg(), getAttrTypedValue(R.attr.p8).resourceId, mBannerImage0);
                    // An is_subscribe value of 1 picks both the enter label and whether the
                    // marquee is shown. Any other value hides the marquee with GONE, so it takes
                    // no space.
                    mEnterText0.setText(banner0.getIs_subscribe() == 1 ? R.string.b7t : R.string.b85);
                    mMarqueeView0.setVisibility(banner0.getIs_subscribe() == 1 ? VISIBLE : GONE);
                    // In the subscribed case, visibility is set again below: VISIBLE when trends
                    // exist, or INVISIBLE (which keeps its space) when the trends list is empty.
                    // Either way this overrides the VISIBLE set just above.
                    if (banner0.getIs_subscribe() == 1) {
                        if (banner0.getTrends_list().size() > 0) {
                            // A new adapter is built on each update and replaces the marquee's
                            // previous factory, so only the latest trends are shown.
                            MarqueeFactory<LinearLayout, IndexData.Trends> adapter = new TrendsAdapter(getContext());
                            adapter.setData(banner0.getTrends_list());
                            mMarqueeView0.setMarqueeFactory(adapter);
                            // Flipping starts only with two or more trends. With exactly one trend
                            // there is nothing to cycle to, so the single item is just redrawn.
                            if (banner0.getTrends_list().size() > 1) {
                                mMarqueeView0.startFlipping();
                            } else {
                                mMarqueeView0.invalidate();
                            }
                            mMarqueeView0.setVisibility(VISIBLE);
                        } else {
                            mMarqueeView0.setVisibility(INVISIBLE);
                        }
                    }
                }
            }

            if (mBanners.size() > 1) {
                IndexData.Banner banner1 = mBanners.get(1);
                if (banner1 != null) {
                    AppLogger.debug(TAG, banner1 + "");
                    ImageLoader.getInstance().loadWithPlaceholder(banner1.getImg(), getAttrTypedValue(R.attr.p8).resourceId, mBannerImage1);
                    // Slots 1 and 2 follow the same rules as slot 0 but have no enter text, so
                    // only the marquee depends on the subscribe flag.
                    mMarqueeView1.setVisibility(banner1.getIs_subscribe() == 1 ? VISIBLE : GONE);
                    if (banner1.getIs_subscribe() == 1) {
                        if (banner1.getTrends_list().size() > 0) {
                            MarqueeFactory<LinearLayout, IndexData.Trends> adapter = new TrendsAdapter(getContext());
                            adapter.setData(banner1.getTrends_list());
                            mMarqueeView1.setMarqueeFactory(adapter);
                            if (banner1.getTrends_list().size() > 1) {
                                mMarqueeView1.startFlipping();
                            } else {
                                mMarqueeView1.invalidate();
                            }
                            mMarqueeView1.setVisibility(VISIBLE);
                        } else {
                            mMarqueeView1.setVisibility(INVISIBLE);
                        }
                    }
                }
            }

            if (mBanners.size() > 2) {
                IndexData.Banner banner2 = mBanners.get(2);
                if (banner2 != null) {
                    AppLogger.debug(TAG, banner2 + "");
                    ImageLoader.getInstance().loadWithPlaceholder(banner2.getImg(), getAttrTypedValue(R.attr.p8).resourceId, mBannerImage2);
                    mMarqueeView2.setVisibility(banner2.getIs_subscribe() == 1 ? VISIBLE : GONE);
                    if (banner2.getIs_subscribe() == 1) {
                        if (banner2.getTrends_list().size() > 0) {
                            MarqueeFactory<LinearLayout, IndexData.Trends> adapter = new TrendsAdapter(getContext());
                            adapter.setData(banner2.getTrends_list());
                            mMarqueeView2.setMarqueeFactory(adapter);
                            if (banner2.getTrends_list().size() > 1) {
                                mMarqueeView2.startFlipping();
                            } else {
                                mMarqueeView2.invalidate();
                            }
                            mMarqueeView2.setVisibility(VISIBLE);
                        } else {
                            mMarqueeView2.setVisibility(INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the banner behind the slot that was tapped; it is called from the handlers set up
     * in init.
     */
    public interface OnBannerActionListener {
        void onBannerClick(IndexData.Banner banner);
    }
}
