/*
 * Shows a stock's buy and sell levels either as fixed columns of up to ten price and volume rows
 * per side or as a scrolling ListView fed by an MmpSimpleTypedAdapter. setViewShows picks the
 * mode: when isHkExchange is true and isIpo false it creates the adapter and shows the list,
 * otherwise it hides the list and leaves five rows per side visible. setValues then writes prices,
 * quote colours and volumes into the rows and, while the list is shown, rebuilds the adapter data.
 * The first three list updates each schedule a delayed isLastItemVisible check that hides the list
 * when its last row already fits.
 */
package com.lorneza.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.format.NumberFormatter;
import app.ui.adapter.MmpSimpleTypedAdapter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MmpHolderView3 extends FrameLayout {

    public ListView listMmp;
    public MmpSimpleTypedAdapter mmpAdapter3;
    /**
     * Each of the six row lists holds ten views in the order initViews adds them, and the same
     * index in the layout, price and volume lists addresses the same row.
     */
    public List<LinearLayout> sellLayouts = new ArrayList<>();
    public List<TextView> sellPrices = new ArrayList<>();
    public List<TextView> sellVolumes = new ArrayList<>();
    public List<LinearLayout> buyLayouts = new ArrayList<>();
    public List<TextView> buyPrices = new ArrayList<>();
    public List<TextView> buyVolumes = new ArrayList<>();
    /**
     * Counts setValues calls that scheduled the delayed last-item check; it stops at 3 and nothing
     * here resets it.
     */
    public int initCount;
    /**
     * Null until setValues first needs it, when ThemeFactory's default theme is taken; a theme
     * assigned earlier is kept.
     */
    public BaseTheme theme;
    /**
     * Result of the latest delayed check; true means that check set the list to GONE.
     */
    public boolean lastItemVisible;

    public MmpHolderView3(Context context) {
        super(context);
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's views as children here, so
        // findViewById can find them right away.
        LayoutInflater.from(context).inflate(R.layout.nn, this);
        listMmp = findViewById(R.id.aid);
        // Clearing before adding keeps each list at exactly ten entries even if initViews runs
        // again.
        sellLayouts.clear();
        sellLayouts.add((LinearLayout) findViewById(R.id.abk));
        sellLayouts.add((LinearLayout) findViewById(R.id.abm));
        sellLayouts.add((LinearLayout) findViewById(R.id.abn));
        sellLayouts.add((LinearLayout) findViewById(R.id.abo));
        sellLayouts.add((LinearLayout) findViewById(R.id.abp));
        sellLayouts.add((LinearLayout) findViewById(R.id.abq));
        sellLayouts.add((LinearLayout) findViewById(R.id.abr));
        sellLayouts.add((LinearLayout) findViewById(R.id.abs));
        sellLayouts.add((LinearLayout) findViewById(R.id.abt));
        sellLayouts.add((LinearLayout) findViewById(R.id.abl));

        sellPrices.clear();
        sellPrices.add((TextView) findViewById(R.id.aqp));
        sellPrices.add((TextView) findViewById(R.id.aqr));
        sellPrices.add((TextView) findViewById(R.id.aqs));
        sellPrices.add((TextView) findViewById(R.id.aqt));
        sellPrices.add((TextView) findViewById(R.id.aqu));
        sellPrices.add((TextView) findViewById(R.id.aqv));
        sellPrices.add((TextView) findViewById(R.id.aqw));
        sellPrices.add((TextView) findViewById(R.id.aqx));
        sellPrices.add((TextView) findViewById(R.id.aqy));
        sellPrices.add((TextView) findViewById(R.id.aqq));

        sellVolumes.clear();
        sellVolumes.add((TextView) findViewById(R.id.aqz));
        sellVolumes.add((TextView) findViewById(R.id.ar1));
        sellVolumes.add((TextView) findViewById(R.id.ar2));
        sellVolumes.add((TextView) findViewById(R.id.ar3));
        sellVolumes.add((TextView) findViewById(R.id.ar4));
        sellVolumes.add((TextView) findViewById(R.id.ar5));
        sellVolumes.add((TextView) findViewById(R.id.ar6));
        sellVolumes.add((TextView) findViewById(R.id.ar7));
        sellVolumes.add((TextView) findViewById(R.id.ar8));
        sellVolumes.add((TextView) findViewById(R.id.ar0));

        buyLayouts.clear();
        buyLayouts.add((LinearLayout) findViewById(R.id.a7b));
        buyLayouts.add((LinearLayout) findViewById(R.id.a7d));
        buyLayouts.add((LinearLayout) findViewById(R.id.a7e));
        buyLayouts.add((LinearLayout) findViewById(R.id.a7f));
        buyLayouts.add((LinearLayout) findViewById(R.id.a7g));
        buyLayouts.add((LinearLayout) findViewById(R.id.a7h));
        buyLayouts.add((LinearLayout) findViewById(R.id.a7i));
        buyLayouts.add((LinearLayout) findViewById(R.id.a7j));
        buyLayouts.add((LinearLayout) findViewById(R.id.a7k));
        buyLayouts.add((LinearLayout) findViewById(R.id.a7c));

        buyPrices.clear();
        buyPrices.add((TextView) findViewById(R.id.apl));
        buyPrices.add((TextView) findViewById(R.id.apn));
        buyPrices.add((TextView) findViewById(R.id.apo));
        buyPrices.add((TextView) findViewById(R.id.app));
        buyPrices.add((TextView) findViewById(R.id.apq));
        buyPrices.add((TextView) findViewById(R.id.apr));
        buyPrices.add((TextView) findViewById(R.id.aps));
        buyPrices.add((TextView) findViewById(R.id.apt));
        buyPrices.add((TextView) findViewById(R.id.apu));
        buyPrices.add((TextView) findViewById(R.id.apm));

        buyVolumes.clear();
        buyVolumes.add((TextView) findViewById(R.id.apv));
        buyVolumes.add((TextView) findViewById(R.id.apx));
        buyVolumes.add((TextView) findViewById(R.id.apy));
        buyVolumes.add((TextView) findViewById(R.id.apz));
        buyVolumes.add((TextView) findViewById(R.id.aq0));
        buyVolumes.add((TextView) findViewById(R.id.aq1));
        buyVolumes.add((TextView) findViewById(R.id.aq2));
        buyVolumes.add((TextView) findViewById(R.id.aq3));
        buyVolumes.add((TextView) findViewById(R.id.aq4));
        buyVolumes.add((TextView) findViewById(R.id.apw));

        // While a finger is down on the list, ancestors are asked not to intercept, so the gesture
        // stays with the list until ACTION_UP hands control back.
        listMmp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keep the parent from intercepting touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Let the parent intercept touch events again.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;

                }

                // Handle ListView touch events.
                return v.onTouchEvent(event);
            }
        });
    }

    public MmpHolderView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Requires a non-null stock and at most ten entries per side, since get(i) on a ten-entry row
     * list throws IndexOutOfBoundsException beyond that; the list path also needs mmpAdapter3,
     * which only setViewShows creates.
     */
    public void setValues(List<Mmp> buys, List<Mmp> sells, Stock stock) {
        // A null list on either side returns before anything changes, including the lazy theme
        // lookup.
        if (buys == null || sells == null) {
            return;
        } else {
            if (theme == null) {
                theme = ThemeFactory.instance().getDefaultTheme();
            }
            // 取卖
            for (int i = 0; i < sells.size(); i++) {
                // Entries from sells are written into the rows held in buyPrices and buyVolumes; a
                // null entry leaves that row's previous text and colour.
                Mmp mmp = sells.get(i);
                if (mmp == null) {
                    continue;
                }
                buyPrices.get(i).setText(NumberFormatter.formatValue(mmp.getPrice(), stock.getDecimalBitNum()));
                buyPrices.get(i).setTextColor(theme.getQuoteTextColor(mmp.getChange()));
                // For isHsExchange stocks the volume is divided by 100 rounding up: 250 gives 2
                // remainder 50, so 3, while 200 gives exactly 2; other stocks show the raw volume
                // through formatShortNumber.
                buyVolumes.get(i).setText(stock.isHsExchange() ? NumberFormatter.formatCompactNumber(mmp.getVolume() % 100 == 0 ? mmp.getVolume() / 100 : mmp.getVolume() / 100 + 1) : NumberFormatter.formatShortNumber(mmp.getVolume()));
            }
            // 取买
            for (int i = 0; i < buys.size(); i++) {
                Mmp mmp = buys.get(i);
                if (mmp == null) {
                    continue;
                }
                // Entries from buys fill the rows held in sellPrices and sellVolumes, with the
                // same null skipping and volume rule as above.
                sellPrices.get(i).setText(NumberFormatter.formatValue(mmp.getPrice(), stock.getDecimalBitNum()));
                sellPrices.get(i).setTextColor(theme.getQuoteTextColor(mmp.getChange()));
                sellVolumes.get(i).setText(stock.isHsExchange() ? NumberFormatter.formatCompactNumber(mmp.getVolume() % 100 == 0 ? mmp.getVolume() / 100 : mmp.getVolume() / 100 + 1) : NumberFormatter.formatShortNumber(mmp.getVolume()));
            }

            // isShown is false after setViewShows picked the row mode or the delayed check hid the
            // list, so the adapter is left untouched then.
            if (listMmp.isShown()) {
                List<Mmp> mmps = new ArrayList<>();
                // Reverses a copy of the buys list, so the caller's list keeps its order.
                mmps.addAll(buys);
                Collections.reverse(mmps);
                // A zero-valued entry sits between the sides: with 3 buys and 2 sells, positions 0
                // to 2 hold the buys reversed, 3 the placeholder, 4 and 5 the sells.
                mmps.add(new Mmp(false, "0", 0D, 0L, 0D));
                mmps.addAll(sells);
                // The adapter uses the same decimal count as the fixed rows.
                mmpAdapter3.setDecimalDigits(stock.getDecimalBitNum());
                mmpAdapter3.clearAddAll(mmps);
                // Moves the list back to position 4 on every update, so a user's scroll position
                // is not kept.
                listMmp.setSelection(4);
                // Only the first three updates schedule the check, so a list that stops fitting
                // later is never hidden again.
                if (initCount < 3) {
                    initCount++;
                    // The check reads the list's child views, so it is posted to run 200 ms later,
                    // giving the list time to lay out the new rows first.
                    listMmp.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastItemVisible = isLastItemVisible(listMmp);
                            if (lastItemVisible) {
                                // Once GONE the list is no longer shown, so later setValues calls
                                // skip it until setViewShows makes it visible again.
                                listMmp.setVisibility(View.GONE);
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Returns true when the adapter is null or empty, or when the last adapter position is on
     * screen and its view ends no lower than the list's bottom edge.
     */
    public boolean isLastItemVisible(ListView listView) {
        final Adapter adapter = listView.getAdapter();

        // An empty list counts as fully visible, so the delayed check in setValues hides it.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        // Treat the list as scrolled to its end once the last position is visible.
        if (lastVisiblePosition >= lastItemPosition) {
            // With 11 items the last position is 10; if positions 3 to 10 are visible, the child
            // index is 10 - 3 = 7.
            final int lastVisibleChild = lastVisiblePosition - listView.getFirstVisiblePosition();
            // The index is capped at the last child; with no children it is -1, getChildAt returns
            // null and the method falls through to false.
            final View lastVisibleItemView = listView.getChildAt(Math.min(lastVisibleChild, listView.getChildCount() - 1));
            if (lastVisibleItemView != null) {
                // Compares the child's bottom, measured inside the list, with the list's own
                // getBottom value.
                return lastVisibleItemView.getBottom() <= listView.getBottom();
            }
        }

        return false;
    }

    public void setViewShows(Stock stock) {
        // The condition reduces to isHkExchange() && !isIpo().
        if (stock.isHkExchange() && (!stock.isHkExchange() || !stock.isIpo())) {
            // Each call builds a new adapter, dropping any data the previous one held, and this is
            // the only place mmpAdapter3 is assigned.
            mmpAdapter3 = new MmpSimpleTypedAdapter(getContext());
            listMmp.setAdapter(mmpAdapter3);
            listMmp.setVisibility(VISIBLE);
            // This branch leaves the fixed rows' visibility as the layout or an earlier call set
            // it.
            listMmp.setSelected(true);
            listMmp.setSelection(4);
        } else {
            listMmp.setVisibility(GONE);
            // Rows at indices 0 to 4, the first five views added in initViews, stay visible and
            // the other five per side are hidden.
            for (int i = 0; i < sellLayouts.size(); i++) {
                sellLayouts.get(i).setVisibility(i < 5 ? VISIBLE : GONE);
            }
            for (int i = 0; i < buyLayouts.size(); i++) {
                buyLayouts.get(i).setVisibility(i < 5 ? VISIBLE : GONE);
            }
        }
    }
}
