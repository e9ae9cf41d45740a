/*
 * Shows a dialog listing one or more IPO winning items and lets the user jump to a details tab or
 * share a generated image of them. newInstance puts the items in the arguments, onCreate reads
 * them into winningItems, and onActivityCreated then runs findViews, initViews and initData in
 * that order. A single item is shown in a fixed card, and several items go into a RecyclerView
 * through WinningAdapter. Sharing builds a separate off-screen layout from the same winningItems,
 * renders it to a bitmap, and passes it to ShareUtils. One share target is handled here by storing
 * JSON in the session and opening a web page.
 */
package com.lorneza.app.fragment.ipo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.GalleryUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IPOWinningItem;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中签弹窗
 */
@NBSInstrumented
public class IPOWinningFragment extends BaseDialogFragment {

    /**
     * View references are filled by findViews. They stay null until onActivityCreated runs it, so
     * initViews and the click handlers depend on that call order.
     */
    public ImageView statusIcon;
    public TextView allotDateText;
    public RecyclerView itemList;
    public View singleItemView;
    public TextView exchangeText;
    public TextView nameText;
    public TextView symbolText;
    public TextView quantityText;
    public ImageView guopeiIcon;

    /**
     * Starts as an immutable empty list so initViews returns early when no arguments were given.
     * onCreate replaces it with the list from the arguments, and both the visible dialog and the
     * share image read from it.
     */
    public List<IPOWinningItem> winningItems = Collections.emptyList();

    @Override
    public void findViews(View view) {
        // The lookups cover both layouts: the list view for several items and the single-item card
        // fields. initViews chooses which of the two becomes visible.
        statusIcon = view.findViewById(R.id.vn);
        allotDateText = view.findViewById(R.id.bc5);
        itemList = view.findViewById(R.id.b0n);
        singleItemView = view.findViewById(R.id.qu);
        exchangeText = view.findViewById(R.id.bdp);
        nameText = view.findViewById(R.id.bkc);
        symbolText = view.findViewById(R.id.bbi);
        quantityText = view.findViewById(R.id.bmo);
        guopeiIcon = view.findViewById(R.id.vo);
        // The details button records an analytics event and, while the dialog is enabled, switches
        // the parent IPOFragment to tab index 4. The parent must be an IPOFragment for the tab
        // switch to happen. The dialog is dismissed even when the parent is a different type.
        view.findViewById(R.id.bbb).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The enter/exit instrumentation calls bracket the handler body, so they stay
                // first and last around the real work.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.popupEventProperties("中签弹窗", "查看详情"));
                if (isEnable()) {
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof IPOFragment) {
                        ((IPOFragment) fragment).selectTab(4);
                    }
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The share button builds and shares the image synchronously, while isEnable still holds,
        // and only then dismisses. The share callbacks may therefore run after the dialog is gone.
        view.findViewById(R.id.bob).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.popupEventProperties("中签弹窗", "分享"));
                if (isEnable()) {
                    // getActivity() is cast without a check, so the host activity must be a
                    // BaseActionBarActivity.
                    shareImageFor(IPOWinningFragment.this, (BaseActionBarActivity) getActivity());
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // With no items, every view keeps its layout defaults and the allotment date is never set.
        if (winningItems.isEmpty()) {
            return;
        }

        String allotDate;
        // With two or more items, the single card is hidden and the RecyclerView shows all items.
        // The date shown is taken from the first item only.
        if (winningItems.size() > 1) {
            singleItemView.setVisibility(View.GONE);
            itemList.setVisibility(View.VISIBLE);
            WinningAdapter adapter = new WinningAdapter(getContext());
            adapter.clearAddAll(winningItems);
            itemList.setAdapter(adapter);
            allotDate = winningItems.get(0).getAllot_date();

            // The first style set (jh, ji, a3i) is chosen if any item has group "0" or is a guopei
            // item. The check stops at the first match. Example: groups "1","1","0" selects the
            // first set at the third item; groups "1","1" with no guopei selects the second set
            // (jj, jk, et).
            boolean debt = false;
            for (IPOWinningItem item : winningItems) {
                if (TextUtils.equals(item.getGroup(), "0") || item.isGuopei()) {
                    debt = true;
                    break;
                }
            }
            statusIcon.setImageResource(debt ? R.mipmap.jh : R.mipmap.jj);
            allotDateText.setBackgroundResource(debt ? R.mipmap.ji : R.mipmap.jk);
            allotDateText.setTextColor(getResources().getColor(debt ? R.color.a3i : R.color.et));
        } else {
            // The single-item branch styles by group alone: any group other than "1" gets the
            // first set. So a single guopei item with group "1" gets the second set here, while
            // the list branch would give it the first.
            singleItemView.setVisibility(View.VISIBLE);
            itemList.setVisibility(View.GONE);
            IPOWinningItem item = winningItems.get(0);
            exchangeText.setText(item.getExchange());
            nameText.setText(item.getName());
            symbolText.setText(item.getSymbol());
            // The span starts at index 2 and ends before the last character, which leaves the
            // first two characters and the last one in the default color. For a 9-character
            // string, indices 2 to 7 are colored. The formatted string needs at least 3
            // characters, or setSpan throws.
            String qty = getString(R.string.c9, item.getActual_qty());
            SpannableString spannableString = new SpannableString(qty);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a5)), 2, qty.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            quantityText.setText(spannableString);
            guopeiIcon.setVisibility(item.isGuopei() ? View.VISIBLE : View.GONE);
            allotDate = item.getAllot_date();
            statusIcon.setImageResource(!TextUtils.equals(item.getGroup(), "1") ? R.mipmap.jh : R.mipmap.jj);
            allotDateText.setBackgroundResource(!TextUtils.equals(item.getGroup(), "1") ? R.mipmap.ji : R.mipmap.jk);
            allotDateText.setTextColor(getResources().getColor(!TextUtils.equals(item.getGroup(), "1") ? R.color.a3i : R.color.et));
            // Only group "1" gets the jt end drawable beside the name. Passing 0 for the other
            // sides clears them.
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, TextUtils.equals(item.getGroup(), "1") ? R.mipmap.jt : 0, 0);

        }
        allotDateText.setText(allotDate);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * findViews must run before initViews, because initViews writes into the fields it sets.
     * getView() is non-null here because onCreateView always returns an inflated view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after setup, so the measured span covers
        // argument parsing and style setup.
        NBSTraceEngine.startTracingInFragment(IPOWinningFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The key must match the one written in newInstance. Without arguments, the empty default
        // list is kept.
        if (getArguments() != null) {
            winningItems = getArguments().getParcelableArrayList("IPOWinningFragment_List");
        }
        // STYLE_NO_FRAME removes the default dialog frame, so the inflated layout supplies all of
        // the visible chrome.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ff);

        NBSFragmentSession.fragmentOnCreateEnd(IPOWinningFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOWinningFragment.class.getName(),"com.lorneza.app.fragment.ipo.IPOWinningFragment",container);
        // The result of super.onCreateView is ignored. The dialog content is always the inflated
        // layout, attached later by the framework.
        super.onCreateView(inflater, container, savedInstanceState);
        View __v = inflater.inflate(R.layout.dv, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOWinningFragment.class.getName(),"com.lorneza.app.fragment.ipo.IPOWinningFragment");
        return __v;
    }

    /**
     * This is the expected way to create the dialog. The list goes into the arguments bundle so it
     * survives fragment re-creation, and onCreate reads it back under the same key.
     */
    public static IPOWinningFragment newInstance(ArrayList<IPOWinningItem> winningList) {
        final Bundle args = new Bundle();
        args.putParcelableArrayList("IPOWinningFragment_List", winningList);
        IPOWinningFragment fragment = new IPOWinningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds each item into the row layout for the multi-item case. Data comes from clearAddAll in
     * initViews.
     */
    public static class WinningAdapter extends BaseRecyclerAdapter<IPOWinningItem> {

        public WinningAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            IPOWinningItem item = getItem(position);
            holder.setText(R.id.bdp, item.getExchange());
            holder.setText(R.id.bkc, item.getName());
            holder.setText(R.id.bbi, item.getSymbol());
            //挂牌中签显示
            holder.getTextView(R.id.bbi).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, TextUtils.equals(item.getGroup(), "1") ? R.mipmap.jt : 0, 0);
            holder.setVisibility(R.id.vo, item.isGuopei() ? View.VISIBLE : View.GONE);
            // Same span rule as the single card: the color covers index 2 up to the last
            // character, and the string needs at least 3 characters.
            String qty = getResources().getString(R.string.c9, item.getActual_qty());
            SpannableString spannableString = new SpannableString(qty);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a5)), 2, qty.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.setText(R.id.bmo, spannableString);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.j_);
        }
    }

    /**
     * Static entry point that forwards to the instance method, so an anonymous listener can start
     * the capture from an explicit fragment reference.
     */
    public static void shareImageFor(IPOWinningFragment ipoWinningFragment, BaseActionBarActivity activity) {
        ipoWinningFragment.captureShareImage(activity);
    }

    public final void captureShareImage(final BaseActionBarActivity activity) {
        // Inflated with no parent, so it is never attached to the window. It exists only to be
        // measured, laid out and drawn into a bitmap.
        final View second = LayoutInflater.from(activity).inflate(R.layout.wm, null, false);
        final TextView statusText = second.findViewById(R.id.bc5);
        final LinearLayout containerLayout = second.findViewById(R.id.ul);
        final ImageView statusImage = second.findViewById(R.id.zu);
        final LinearLayout itemList = second.findViewById(R.id.ai6);
        // Clears any rows the share layout defines itself, so the image holds one row per item in
        // winningItems.
        itemList.removeAllViews();
        // Starts true and turns false as soon as any item has group "0" or is guopei. This is the
        // same test initViews uses for the multi-item style.
        boolean ipoing = true;
        for (int i = 0; i < winningItems.size(); i++) {
            IPOWinningItem item = winningItems.get(i);
            if (TextUtils.equals(item.getGroup(), "0") || item.isGuopei()) {
                ipoing = false;
            }
            // The first item supplies the date for the whole image. The single-item background set
            // in this block is replaced by the ipoing block after the loop, which decides the
            // final look.
            if (i == 0) {
                statusText.setText(winningItems.get(i).getAllot_date());
                if (winningItems.size() == 1) {
                    if (TextUtils.equals(item.getGroup(), "1")) {
                        containerLayout.setBackgroundResource(R.mipmap.jl);
                        statusImage.setImageResource(R.mipmap.jq);
                    } else {
                        containerLayout.setBackgroundResource(R.mipmap.jm);
                        statusImage.setImageResource(R.mipmap.jo);
                    }
                }
            }
            final View itemView = LayoutInflater.from(activity).inflate(R.layout.ja, itemList, false);
            final TextView exchangeName = itemView.findViewById(R.id.bdp);
            final TextView nameText = itemView.findViewById(R.id.bkc);
            final TextView symbolText = itemView.findViewById(R.id.bte);
            final TextView countText = itemView.findViewById(R.id.bmo);
            final TextView rateText = itemView.findViewById(R.id.bil);
            final ImageView guopeiIcon = itemView.findViewById(R.id.vo);
            exchangeName.setText(item.getExchange());
            nameText.setText(item.getName());
            symbolText.setText(item.getSymbol());
            // A guopei item shows the icon with its layout image. Otherwise the same ImageView is
            // reused to show jt, and only for group "1".
            if (item.isGuopei()) {
                guopeiIcon.setVisibility(View.VISIBLE);
            } else {
                guopeiIcon.setImageResource(R.mipmap.jt);
                guopeiIcon.setVisibility(TextUtils.equals(item.getGroup(), "1") ? View.VISIBLE : View.GONE);
            }
            // Unlike the dialog, the share image formats the quantity with NumberFormatter before
            // inserting it. The same three-character span rule still applies.
            String qty = getString(R.string.c9, NumberFormatter.formatLargeNumber(item.getActual_qty(), 0));
            SpannableString spannableString = new SpannableString(qty);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a5)), 2, qty.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            countText.setText(spannableString);
            // Quantities are parsed to ints so they can be converted to board lots by integer
            // division. Example: apply 2000, actual 1000, board lot 500 gives 4 applied and 2
            // allotted lots. A remainder is dropped, so 1200 with lot 500 counts as 2.
            int actual_qty = NumberFormatter.parseInt(item.getActual_qty());
            int apply_qty = NumberFormatter.parseInt(item.getApply_qty());
            int board_lot = NumberFormatter.parseInt(item.getBoard_lot());
            // A zero lot size would make the division throw. In that case the rate is hidden with
            // INVISIBLE, which keeps its space so rows stay aligned.
            if (board_lot != 0) {
                rateText.setText(getString(R.string.a7c, Integer.valueOf(apply_qty / board_lot), Integer.valueOf(actual_qty / board_lot)));
            } else {
                rateText.setVisibility(View.INVISIBLE);
            }
            itemList.addView(itemView);
        }
        if (ipoing) {
            containerLayout.setBackgroundResource(R.mipmap.jl);
            statusImage.setImageResource(R.mipmap.jq);
        } else {
            containerLayout.setBackgroundResource(R.mipmap.jm);
            statusImage.setImageResource(R.mipmap.jo);
        }
        // UNSPECIFIED specs let the detached view take its natural content size. layout must then
        // be called before draw, or nothing is positioned. A zero measured width or height would
        // make createBitmap throw.
        second.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        second.layout(0, 0, second.getMeasuredWidth(), second.getMeasuredHeight());
        final Bitmap shareBitmap = Bitmap.createBitmap(second.getMeasuredWidth(), second.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        // 利用bitmap生成画布
        Canvas canvas = new Canvas(shareBitmap);
        // 把view中的内容绘制在画布上
        second.draw(canvas);
        // The bitmap is handed over without being recycled. The only recycling happens in the
        // share filter after the session copy is made.
        showShareDialog(activity, shareBitmap);
    }


    /**
     * Does nothing once the fragment is disabled. Otherwise it opens the share sheet with the
     * bitmap, a formatted link text, a description and the current theme.
     */
    public final void showShareDialog(final BaseActionBarActivity activity, final Bitmap shareBitmap) {
        if (!isEnable()) {
            return;
        }
        String text = getString(R.string.qz);
        // The format resource must take four arguments: the title text twice, with the fixed label
        // and the description between them.
        String link = String.format(getString(R.string.b04), text, "分享文本", text, getString(R.string.as0));
        String desc = getString(R.string.as0);
        ShareUtils.shareBitmap(activity, text, link, desc, shareBitmap, false,
                false, true, true, ThemeFactory.instance().getDefaultThemeType(), new ShareUtils.SelectFilter<Integer, Boolean>() {
                    @Override
                    public Boolean invoke(Integer type) {
                        Log.d(TAG, type + " select " + isEnable());
                        if ((type == SHARE_MEDIA.BULLMAN.ordinal())) {
                            // The image is passed on as a base64 string. An empty result means
                            // encoding failed, so the user gets a toast and no page is opened.
                            final String bitmapString = GalleryUtils.bitmapToBase64(shareBitmap);
                            if (TextUtils.isEmpty(bitmapString)) {
                                activity.showToast(R.string.ary);
                            } else {
                                final JSONObject data = new JSONObject();
                                try {
                                    data.put("type", 1);
                                    StringBuilder name = new StringBuilder();
                                    StringBuilder exchange = new StringBuilder();
                                    StringBuilder symbol = new StringBuilder();
                                    StringBuilder market = new StringBuilder();
                                    StringBuilder actualQty = new StringBuilder();
                                    // Each field is joined in item order with commas, so position
                                    // i in every field refers to the same item. Example: two items
                                    // give "A,B" for names and "100,200" for counts.
                                    for (int i = 0; i < winningItems.size(); i++) {
                                        IPOWinningItem item = winningItems.get(i);
                                        if (i > 0) {
                                            name.append(",");
                                            exchange.append(",");
                                            symbol.append(",");
                                            market.append(",");
                                            actualQty.append(",");
                                        }
                                        name.append(item.getName());
                                        exchange.append(item.getExchange());
                                        symbol.append(item.getSymbol());
                                        market.append(item.getMarket());
                                        actualQty.append(item.getActual_qty());
                                    }
                                    data.put("name", name);
                                    data.put("exchange", exchange);
                                    data.put("symbol", symbol);
                                    data.put("market", market);
                                    data.put("count", actualQty);
                                    data.put("image", bitmapString);
                                } catch (JSONException e) {
                                    Log.e(TAG, "shareData", e);
                                }
                                // The page opened next can read the data from the session under
                                // "shareData", so it is stored before openWeb is called.
                                getSession().put("shareData", data);
                                Log.d(TAG, "shareData" + data);
                                WebUtils.openWeb(activity, "", UrlBuilder.getIpoAreaUrl(), false);
                                // The bitmap is recycled only on this path, after its base64 copy
                                // exists. Other share types keep their own use of it.
                                if (null != shareBitmap && !shareBitmap.isRecycled()) {
                                    shareBitmap.recycle();
                                }
                            }
                            Log.d(TAG, type + " select return " + true);
                            // Returns true for this type even when encoding failed and no page was
                            // opened.
                            return true;
                        }
                        return false;
                    }
                }, new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer type, Integer code) {
                        // The result can arrive after the dialog was dismissed by the share click,
                        // so the toast is shown only while still enabled.
                        if (isEnable()) {
                            showToast(code);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // These lifecycle overrides only wrap the super calls with session tracing hooks. The hook
        // before and after each super call must keep its place.
        NBSFragmentSession.fragmentSessionResumeBegin(IPOWinningFragment.class.getName(),"com.lorneza.app.fragment.ipo.IPOWinningFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOWinningFragment.class.getName(),"com.lorneza.app.fragment.ipo.IPOWinningFragment");
    }

    @Override
    public void onPause() {
        // The pause hook receives isVisible() so tracing can tell whether the dialog was showing
        // when it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOWinningFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IPOWinningFragment.class.getName(),"com.lorneza.app.fragment.ipo.IPOWinningFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOWinningFragment.class.getName(),"com.lorneza.app.fragment.ipo.IPOWinningFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,IPOWinningFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
