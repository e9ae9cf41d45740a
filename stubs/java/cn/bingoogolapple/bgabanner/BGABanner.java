// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): a ViewPager banner with one inflated item view per model,
// filled by an Adapter, clicks reported to a Delegate, auto-play every 3 s and an optional width/height ratio.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL_MS = 3000;
    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mViews = new ArrayList<>();
    private List<?> mModels = new ArrayList<>();
    private List<String> mTips;
    @SuppressWarnings("rawtypes")
    private Adapter mAdapter;
    @SuppressWarnings("rawtypes")
    private Delegate mDelegate;
    private boolean mAutoPlayAble = true;
    private float mAspectRatio;
    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                // After the last page this scrolls smoothly back across every page to the first,
                // where the library, with looping on, keeps moving forward.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size(), true);
                mHandler.postDelayed(this, AUTO_PLAY_INTERVAL_MS);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        // The library's XML attributes for aspect ratio, auto-play interval, indicator and tips
        // are not read here; only setAspectRatio and the fixed 3 s interval apply, and no
        // indicator dots or tip text are drawn.
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("rawtypes")
    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAspectRatio(float widthByHeight) {
        mAspectRatio = widthByHeight;
        requestLayout();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.clearOnPageChangeListeners();
        if (listener != null) {
            mViewPager.addOnPageChangeListener(listener);
        }
    }

    /** One item view per model, inflated from layoutResId; tips are kept as the pages' titles. */
    @SuppressWarnings("unchecked")
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        mModels = models == null ? new ArrayList<>() : models;
        // Tips are only kept as page titles and never shown, whereas the library displays the
        // current tip on the banner.
        mTips = tips;
        mViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mModels.size(); i++) {
            View item = inflater.inflate(layoutResId, mViewPager, false);
            final int position = i;
            item.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(this, v, mModels.get(position), position);
                }
            });
            mViews.add(item);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                if (mAdapter != null) {
                    mAdapter.fillBannerItem(BGABanner.this, view, mModels.get(position), position);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTips != null && position < mTips.size() ? mTips.get(position) : null;
            }
        });
        restartAutoPlay();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    public int getItemCount() {
        return mViews.size();
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public View getItemView(int position) {
        return mViews.get(position);
    }

    private void restartAutoPlay() {
        mHandler.removeCallbacks(mAutoPlay);
        if (mAutoPlayAble && mViews.size() > 1 && isAttachedToWindow()) {
            mHandler.postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / mAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
