/*
 * Shows a horizontally paged grid of trade actions and routes taps to a TradeMenuActionListener.
 * inflateLayout is the entry point. It builds the item list through getMenuItems for the given
 * screen type and cash flag, and hands that list to a TradeMenuAdapter in the RecyclerView. It
 * then attaches a PagingScrollHelper and draws one indicator per page of ten items. A tap resolves
 * the item's string resource id, and onItemClick maps that id to one listener callback, so the
 * string resource acts as the item's key. Icon choice depends on the theme's colour convention and
 * on broker data from AccountManager.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.TradeMenuAdapter;
import com.lorneza.app.model.trade.TradeMenu;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.HorizontalPageLayoutManager;
import com.lorneza.app.view.recyleview.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class TradeMenuView extends LinearLayout
{
    public RecyclerView recyclerMenus;
    public LinearLayout mIconIndicators;
    public TradeMenuActionListener mActionListener;
    /**
     * Fetched once in the constructor. Its broker type and month-report flag are queried each time
     * menu items are built.
     */
    public AccountManager mAccountVerify;

    public TradeMenuView(Context context)
    {
        this(context, null);
    }

    public TradeMenuView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TradeMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.y0, this);
        recyclerMenus = findViewById(R.id.b1g);
        mIconIndicators = findViewById(R.id.a9v);
        mAccountVerify = AccountManager.get(getContext());
    }

    /**
     * Returns a new list on each call, in the order the grid shows. screenType 1 yields 15 items,
     * screenType 4 yields 10 or 9 depending on userCashShow, and any other value yields a fixed
     * 10.
     */
    private List<TradeMenu> getMenuItems(int screenType, boolean userCashShow)
    {
        List<TradeMenu> items = new ArrayList<>();
        // The buy and sell icons switch variants depending on whether the theme shows rises in
        // red.
        boolean isRedUpGreenDown = ThemeFactory.instance().getDefaultTheme().isRedUpGreenDown();
        if (screenType == 1)
        {
            items.add(new TradeMenu(R.string.bn4, isRedUpGreenDown ? R.mipmap.t3 : R.mipmap.t4));
            items.add(new TradeMenu(R.string.bnq, isRedUpGreenDown ? R.mipmap.tt : R.mipmap.tu));

            items.add(new TradeMenu(R.string.bn5, R.mipmap.t5));
            items.add(new TradeMenu(R.string.bn1, R.mipmap.ss));
            // In screenType 1 this slot always holds one entry. It is bnt, which dispatches to
            // onMoneyTransfer, when userCashShow is true, and otherwise bn2, which dispatches to
            // onAccountFUGuide.
            if (userCashShow)
            {
                items.add(new TradeMenu(R.string.bnt, R.mipmap.u6));
            }
            else
            {
                items.add(new TradeMenu(R.string.bn2, R.mipmap.sr));
            }

            items.add(new TradeMenu(R.string.bnj, R.mipmap.ti));
            items.add(new TradeMenu(R.string.bn3, getTradeAnalyseIcon()));
            items.add(new TradeMenu(R.string.bn6, R.mipmap.t6));
            items.add(new TradeMenu(R.string.bnd, R.mipmap.ta));
            items.add(new TradeMenu(R.string.bni, R.mipmap.tf));
            items.add(new TradeMenu(R.string.bnb, R.mipmap.t8));
            items.add(new TradeMenu(R.string.bns, R.mipmap.t_));
            items.add(new TradeMenu(R.string.bn9, R.mipmap.t7));
            items.add(new TradeMenu(R.string.bnr, R.mipmap.u5));
            items.add(new TradeMenu(R.string.bnk, R.mipmap.tl));

        }
        else if(screenType == 4)
        {
            items.add(new TradeMenu(R.string.bn4, isRedUpGreenDown ? R.mipmap.t3 : R.mipmap.t4));
            items.add(new TradeMenu(R.string.bnq, isRedUpGreenDown ? R.mipmap.tt : R.mipmap.tu));

            items.add(new TradeMenu(R.string.bn5, R.mipmap.t5));
            items.add(new TradeMenu(R.string.bn1, R.mipmap.ss));
            // Here bnt is simply left out when userCashShow is false, with nothing in its place,
            // so the list has 9 items.
            if (userCashShow)
            {
                items.add(new TradeMenu(R.string.bnt, R.mipmap.u6));
            }

            items.add(new TradeMenu(R.string.bn6, R.mipmap.t6));
            items.add(new TradeMenu(R.string.bnd, R.mipmap.ta));
            items.add(new TradeMenu(R.string.bni, R.mipmap.tf));
            items.add(new TradeMenu(R.string.bn9, R.mipmap.t7));
            items.add(new TradeMenu(R.string.bnk, R.mipmap.tl));
        }
        else
        {
            items.add(new TradeMenu(R.string.bn4, isRedUpGreenDown ? R.mipmap.t3 : R.mipmap.t4));
            items.add(new TradeMenu(R.string.bnq, isRedUpGreenDown ? R.mipmap.tt : R.mipmap.tu));
            items.add(new TradeMenu(R.string.bn5, R.mipmap.t5));
            items.add(new TradeMenu(R.string.bn1, R.mipmap.ss));
            items.add(new TradeMenu(R.string.bn3, getTradeAnalyseIcon()));
            items.add(new TradeMenu(R.string.bn6, R.mipmap.t6));
            items.add(new TradeMenu(R.string.bnd, R.mipmap.ta));
            items.add(new TradeMenu(R.string.bni, R.mipmap.tf));
            items.add(new TradeMenu(R.string.bnb, R.mipmap.t8));
            items.add(new TradeMenu(R.string.bn9, R.mipmap.t7));
        }
        return items;
    }

    /**
     * For broker type 1 the icon depends on whether the month-report flag is exactly "1"; a null
     * or any other flag gets sw. Every other broker type gets su.
     */
    private int getTradeAnalyseIcon()
    {
        // 根据券商类型选择不同图标
        if (mAccountVerify.getBrokerType() == 1)
        {
            if (TextUtils.equals(mAccountVerify.getMonthReportFlag(), "1"))
            {
                return R.mipmap.sv;
            }
            else
            {
                return R.mipmap.sw;
            }
        }
        else
        {
            return R.mipmap.su;
        }
    }

    /**
     * Nothing is shown in the menu until this runs, and screenType and userCashShow take effect
     * only through this call.
     */
    public void inflateLayout(int screenType, boolean userCashShow)
    {
        // Each call builds a new adapter, layout manager and paging helper, replacing any set by
        // an earlier call.
        TradeMenuAdapter adapter = new TradeMenuAdapter(getContext());
        HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(2, 5);
        recyclerMenus.setLayoutManager(manager);
        recyclerMenus.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClicked(View itemView, int position)
            {
                // The item is looked up by adapter position, but dispatch goes by its name
                // resource. Reordering getMenuItems therefore keeps clicks routed to the right
                // callback.
                TradeMenu tradeMenu = adapter.getItem(position);
                onItemClick(tradeMenu.getMenuNameRes());
            }
        });
        List<TradeMenu> menuItems = getMenuItems(screenType, userCashShow);
        adapter.clearAddAll(menuItems);


        PagingScrollHelper helper = new PagingScrollHelper();
        helper.setUpRecycleView(recyclerMenus);
        // Enables the indicator at the new page index and disables all the others.
        helper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener()
        {
            @Override
            public void onPageChange(int index)
            {
                boolean isEnabled;
                for (int i = 0; i < mIconIndicators.getChildCount(); i++)
                {
                    isEnabled = i == index;
                    mIconIndicators.getChildAt(i).setEnabled(isEnabled);
                }
            }
        });

        //是否显示底部指示器
        int infoCount = 0;
        // Rounds the page count up at ten items per page. Example: 15 items give 15 / 10 = 1, plus
        // 1 for the remainder, so 2 pages. Exactly 10 give 1 page and 9 give 0 + 1 = 1 page, and
        // both of those hide the indicator row.
        if (menuItems.size() % 10 != 0)
        {
            infoCount = 1;
        }
        int pageCount = menuItems.size() / 10 + infoCount;
        if (pageCount <= 1)
        {
            mIconIndicators.setVisibility(View.GONE);
        }
        else
        {
            mIconIndicators.setVisibility(View.VISIBLE);
            // Old indicators are removed first, so a repeated call with several pages does not
            // stack extra ones.
            mIconIndicators.removeAllViews();
            for (int i = 0; i < pageCount; i++)
            {
                TextView indicator = new TextView(getContext());
                indicator.setBackgroundResource(R.drawable.en);
                // Only the first page's indicator starts enabled.
                indicator.setEnabled(i == 0 ? true : false);
                mIconIndicators.addView(indicator);
                // addView has already given the indicator default LinearLayout params, which are
                // resized here. Width and height are converted from dp, but the 5-pixel margins
                // are raw pixels.
                LayoutParams params = (LayoutParams) indicator.getLayoutParams();
                if (params != null)
                {
                    params.width = (int) DensityUtils.dpToPx(getContext(), 15);
                    params.height = (int) DensityUtils.dpToPx(getContext(), 3);
                    params.setMargins(5, 5, 5, 5);
                    indicator.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Each branch null-checks the listener, so taps before setActionListener are dropped. A
     * resource id not listed here is ignored.
     */
    private void onItemClick(@StringRes int menuNameRes)
    {
        if (menuNameRes == R.string.bn4)
        {
            if (mActionListener != null)
            {
                mActionListener.onBuy();
            }
        }
        else if (menuNameRes == R.string.bnq)
        {
            if (mActionListener != null)
            {
                mActionListener.onSell();
            }
        }
        else if (menuNameRes == R.string.bn5)
        {
            if (mActionListener != null)
            {
                mActionListener.onCancel();
            }
        }
        else if (menuNameRes == R.string.bn1)
        {
            if (mActionListener != null)
            {
                mActionListener.onAccountInfo();
            }
        }
        else if (menuNameRes == R.string.bn9)
        {
            if (mActionListener != null)
            {
                mActionListener.onCashOut();
            }
        }
        else if (menuNameRes == R.string.bnt)
        {
            if (mActionListener != null)
            {
                mActionListener.onMoneyTransfer();
            }
        }
        else if (menuNameRes == R.string.bn2)
        {
            if (mActionListener != null)
            {
                mActionListener.onAccountFUGuide();
            }
        }
        else if (menuNameRes == R.string.bnr)
        {
            if (mActionListener != null)
            {
                mActionListener.onStockTransfer();
            }
        }
        else if (menuNameRes == R.string.bnj)
        {
            if (mActionListener != null)
            {
                mActionListener.onIPO();
            }
        }
        else if (menuNameRes == R.string.bn3)
        {
            if (mActionListener != null)
            {
                mActionListener.onAccountAnalysis();
            }
        }
        else if (menuNameRes == R.string.bn6)
        {
            if (mActionListener != null)
            {
                mActionListener.onCashIn();
            }
        }
        else if (menuNameRes == R.string.bnd)
        {
            if (mActionListener != null)
            {
                mActionListener.onFundDetail();
            }
        }
        else if (menuNameRes == R.string.bnb)
        {
            if (mActionListener != null)
            {
                mActionListener.onDividend();
            }
        }
        else if (menuNameRes == R.string.bni)
        {
            if (mActionListener != null)
            {
                mActionListener.onOrderHistory();
            }
        }
        else if (menuNameRes == R.string.bns)
        {
            if (mActionListener != null)
            {
                mActionListener.onSwap();
            }
        }
        else if (menuNameRes == R.string.bnk)
        {
            if (mActionListener != null)
            {
                mActionListener.onMyChecks();
            }
        }
    }

    public void setActionListener(TradeMenuActionListener listener)
    {
        mActionListener = listener;
    }

    /**
     * Has one callback per menu entry, and onItemClick calls at most one of them per tap.
     */
    public interface TradeMenuActionListener
    {
        void onBuy();

        void onSell();

        void onCancel();

        void onAccountInfo();

        void onCashOut();

        void onCashIn();

        void onMoneyTransfer();

        void onAccountFUGuide();

        void onStockTransfer();

        void onOrderHistory();

        void onDividend();

        void onFundDetail();

        void onIPO();

        void onAccountAnalysis();

        void onSwap();

        void onMyChecks();
    }
}
