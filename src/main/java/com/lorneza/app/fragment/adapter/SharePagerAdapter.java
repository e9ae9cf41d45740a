/*
 * Renders one ShareData record as a set of share-card pages in a ViewPager, where each page's
 * Integer item picks one of six layouts (0 to 5). instantiateItem inflates the same layout for
 * every page and hands the shared record to bindItem. bindItem switches sub-layouts on or off,
 * fills the common timestamp and nickname, then calls the binder for that type. Most text binders
 * pick a tiered caption from a string array by comparing rate or hold against fixed thresholds,
 * and write it back with setContent, so binding a page changes the shared record. setShareData
 * must be called before any page is created.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.core.AccountManager;
import app.format.AppLogger;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.ShareData;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.lorneza.app.view.viewpager.BaseViewHolder;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.utils.TimeUtils;

public class SharePagerAdapter extends BasePagerAdapter<Integer> {

    /**
     * The single record every page shows; instantiateItem passes this same object to each bind, so
     * all pages describe one trade.
     */
    public ShareData shareData;
    /**
     * Used only by bindDetailItem, to color the hold and rate texts by the sign of hold.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    /**
     * The constructor casts the application context to CoreApplication, so it throws
     * ClassCastException unless the app's Application is that class. bindImageItem reads bitmaps
     * from its session.
     */
    public CoreApplication application;

    public SharePagerAdapter(Context context) {
        super(context);
        application = (CoreApplication) context.getApplicationContext();
    }

    /**
     * Existing pages keep the old values until they are rebuilt. Because getItemPosition returns
     * POSITION_NONE, a notifyDataSetChanged after this call recreates and rebinds every page.
     */
    public void setShareData(ShareData mShareData) {
        shareData = mShareData;
    }

    /**
     * Binds type 0. A closed record gets a caption from the currency-and-hold tiers, an open one
     * from the rate tiers, and that same caption is stored on the record with setContent.
     */
    public final void bindHoldingItem(BaseViewHolder holder,ShareData data) {
        if(data.isClose()) {
            holder.setText(R.id.bol, getCloseShareContent(data.getCny(),data.getHold()));
            data.setContent(getCloseShareContent(data.getCny(),data.getHold()));
        }else {
            holder.setText(R.id.bol, getChangeLevelText(data.getRate()));
            data.setContent(getChangeLevelText(data.getRate()));
        }

        // Flags 1 and 2 each show their own label. Any other value clears the label and makes it
        // INVISIBLE, so it still takes up layout space.
        if (data.getFlag() == 1) {
            holder.setText(R.id.boo, R.string.amu);
            holder.setVisibility(R.id.boo,View.VISIBLE);
        } else if (data.getFlag() == 2) {
            holder.setText(R.id.boo, R.string.amt);
            holder.setVisibility(R.id.boo,View.VISIBLE);
        } else {
            holder.setText(R.id.boo, "");
            holder.setVisibility(R.id.boo,View.INVISIBLE);
        }
        // setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds form,
        // draws nothing for a drawable whose bounds are empty. No else branch resets the icon,
        // because instantiateItem builds a new holder for each page.
        if (NumberFormatter.parseLong(data.getQty()) < 0) {
            Drawable delayDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.qc);
            delayDrawable.setBounds(0, 0, delayDrawable.getIntrinsicWidth(), delayDrawable.getIntrinsicHeight());
            ((TextView) holder.getView(R.id.boo)).setCompoundDrawables(null, null, delayDrawable, null);
        }
        holder.setText(R.id.bop, data.getName());
        holder.setText(R.id.bok, data.getSymbolDotExchange());
        if (data.getQty() < 0) {
            Drawable delayDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.qc);
            delayDrawable.setBounds(0, 0, delayDrawable.getIntrinsicWidth(), delayDrawable.getIntrinsicHeight());
            ((TextView) holder.getView(R.id.boq)).setCompoundDrawables(null, null, delayDrawable, null);
        }
        // A CFD record gets an icon placed to the left of its symbol text.
        if (data.isCfd()) {
            Drawable delayDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.cj);
            delayDrawable.setBounds(0, 0, delayDrawable.getIntrinsicWidth(), delayDrawable.getIntrinsicHeight());
            ((TextView) holder.getView(R.id.bok)).setCompoundDrawables(delayDrawable, null, null, null);
        }
        holder.setText(R.id.bon, data.getExchange());
        // The badge background is chosen by the first exchange test that holds: futures, then US,
        // then HK, otherwise a default. If a record answered true to more than one test, the
        // earlier one would win.
        if(data.isFuExchange()){
            holder.setBackgroundRes(R.id.bon, R.drawable.cf);
        }else if(data.isUsExchange()){
            holder.setBackgroundRes(R.id.bon, R.drawable.cm);
        }else if(data.isHkExchange()){
            holder.setBackgroundRes(R.id.bon, R.drawable.cg);
        }else{
            holder.setBackgroundRes(R.id.bon, R.drawable.ci);
        }
        // Only a futures quantity gets the unit string appended. Any other quantity is shown as a
        // bare number.
        if(data.isFuExchange()){
            holder.setText(R.id.bos,data.getQty()+getContext().getString(R.string.agn) );
        }else {
            holder.setText(R.id.bos, String.valueOf(data.getQty()));
        }
        // acg is hidden in both branches. Only xj visibility and the two label texts depend on the
        // closed state.
        if(data.isClose()){
            holder.setVisibility(R.id.xj, View.VISIBLE);
            holder.setVisibility(R.id.acg, View.GONE);
            holder.setText(R.id.bot, R.string.amn);
            holder.setText(R.id.boq, R.string.amm);
        }else {
            holder.setVisibility(R.id.xj, View.GONE);
            holder.setVisibility(R.id.acg, View.GONE);
            holder.setText(R.id.bot, R.string.amr);
            holder.setText(R.id.boq, R.string.amp);
        }
        // Cost is shown grouped with three decimals, and rate as a signed percent with two
        // decimals.
        holder.setText(R.id.bom, NumberFormatter.formatGrouped(data.getCost(), 3));
        holder.setText(R.id.bor, NumberFormatter.formatSignedPercent(data.getRate(), 2));
        // Only a positive hold gets the first drawable. Zero and negative holds share the second.
        holder.setBackgroundRes(R.id.c2g, data.getHold() > 0 ? R.drawable.fa : R.drawable.f_);
    }

    /**
     * Binds type 5 by looking up getBitmap() as a key in the application session. The stored value
     * must be a Bitmap, or the cast throws.
     */
    public final void bindImageItem(BaseViewHolder holder, ShareData data) {
        ImageView img = (ImageView) holder.getView(R.id.xn);
        img.setImageBitmap((Bitmap) application.getSession().get(data.getBitmap()));
    }

    /**
     * Binds type 3. After this returns, bindItem sets the timestamp and nickname colors again, to
     * the same a19 color for this type.
     */
    public final void bindDetailItem(BaseViewHolder holder, ShareData data) {
        holder.setVisibility(R.id.acl, View.VISIBLE);
        holder.setTextColor(R.id.bpb,ContextCompat.getColor(getContext(),R.color.a19));
        holder.setTextColor(R.id.bpg, ContextCompat.getColor(getContext(), R.color.a19));

        // For broker type 4 the signed hold and rate views are hidden. Their texts are still set
        // further down, so only their visibility differs.
        if(AccountManager.get(getContext()).getBrokerType() ==4){
            holder.setText(R.id.b9x,R.string.bvd);
            holder.setVisibility(R.id.b9y,View.GONE);
            holder.setVisibility(R.id.bov,View.GONE);
            holder.setVisibility(R.id.bp3,View.GONE);
        }else{
            holder.setText(R.id.b9y,R.string.bvb);
        }
        // INVISIBLE rather than GONE, so the layout keeps its position whether or not the record
        // is a CFD.
        holder.setVisibility(R.id.bou,data.isCfd()?View.VISIBLE:View.INVISIBLE);
        holder.setText(R.id.boy, data.getExchange());
        if(data.isFuExchange()){
            holder.setBackgroundRes(R.id.boy, R.drawable.cf);
        }else if(data.isUsExchange()){
            holder.setBackgroundRes(R.id.boy, R.drawable.cm);
        }else if(data.isHkExchange()){
            holder.setBackgroundRes(R.id.boy, R.drawable.cg);
        }else{
            holder.setBackgroundRes(R.id.boy, R.drawable.ci);
        }

        holder.setText(R.id.bp1, data.getName());
        holder.setText(R.id.bow, data.getSymbol());
        holder.setText(R.id.bp3, NumberFormatter.formatSignedPercent(data.getRate(), 2));
        // The same hold is shown twice: bov with a sign, bp4 without one, both grouped to two
        // decimals.
        holder.setText(R.id.bov, NumberFormatter.formatSignedGrouped(data.getHold(), 2));
        holder.setText(R.id.bp4, NumberFormatter.formatGrouped(data.getHold(), 2));
        if(data.isFuExchange()){
            // For futures the unit is appended, plus one more string when the quantity is zero or
            // negative. For example, qty 3 gives "3" followed by the unit, while qty 0 also gets
            // the agm string.
            holder.setText(R.id.bp2,data.getQty()+getContext().getString(R.string.agn) +(data.getQty() > 0 ? "" : getContext().getString(R.string.agm)) );
        }else {
            holder.setText(R.id.bp2, String.valueOf(data.getQty()));
        }

        holder.setText(R.id.bp0, NumberFormatter.formatGrouped(data.getPrice(), 2));
        holder.setText(R.id.box, NumberFormatter.formatGrouped(data.getCost(), 3));
        // Both hold and rate are colored by the sign of hold, not of rate, using the theme's quote
        // color.
        holder.setTextColor(R.id.bov,theme.getQuoteTextColor(data.getHold()));
        holder.setTextColor(R.id.bp3,theme.getQuoteTextColor(data.getHold()));

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Binds type 1, a shorter variant of the holding card. Here the negative-quantity icon sits on
     * bp_, and a CFD is marked by a name suffix instead of an icon.
     */
    public final void bindCompactItem(BaseViewHolder holder,ShareData data) {
        if(data.isClose()) {
            holder.setText(R.id.bp6, getCloseShareContent(data.getCny(),data.getHold()));
            data.setContent(getCloseShareContent(data.getCny(), data.getHold()));
        }else {
            holder.setText(R.id.bp6, getChangeLevelText(data.getRate()));
            data.setContent(getChangeLevelText(data.getRate()));
        }
        if (data.getFlag() == 1) {
            holder.setText(R.id.bp8, R.string.amu);
            holder.setVisibility(R.id.bp8,View.VISIBLE);
        } else if (data.getFlag() == 2) {
            holder.setText(R.id.bp8, R.string.amt);
            holder.setVisibility(R.id.bp8,View.VISIBLE);
        } else {
            holder.setText(R.id.bp8, "");
            holder.setVisibility(R.id.bp8,View.INVISIBLE);
        }
        if (data.getQty() < 0) {
            Drawable delayDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.qc);
            delayDrawable.setBounds(0, 0, delayDrawable.getIntrinsicWidth(), delayDrawable.getIntrinsicHeight());
            ((TextView) holder.getView(R.id.bp_)).setCompoundDrawables(null, null, delayDrawable, null);
        }
        holder.setText(R.id.bp9, data.getName());
        if (data.isCfd()) {
            // Replaces the plain name set just above, so a CFD shows the name followed by the aml
            // string.
            holder.setText(R.id.bp9,data.getName()+getContext().getString(R.string.aml));
        }
        holder.setText(R.id.bp7, data.getExchange());
        if(data.isFuExchange()){
            holder.setBackgroundRes(R.id.bp7, R.drawable.cf);
        }else if(data.isUsExchange()){
            holder.setBackgroundRes(R.id.bp7, R.drawable.cm);
        }else if(data.isHkExchange()){
            holder.setBackgroundRes(R.id.bp7, R.drawable.cg);
        }else{
            holder.setBackgroundRes(R.id.bp7, R.drawable.ci);
        }

        holder.setText(R.id.bp5, data.getSymbolDotExchange());
        holder.setText(R.id.bpa, NumberFormatter.formatSignedPercent(data.getRate(), 2));

        // As in the other cards, only a positive hold selects the first background.
        holder.setBackgroundRes(R.id.c2h, data.getHold() > 0 ? R.drawable.fa : R.drawable.f_);
        if(data.isClose()){
            holder.setVisibility(R.id.xj, View.VISIBLE);
            holder.setText(R.id.bp_, R.string.amm);
        }else {
            holder.setVisibility(R.id.xj, View.GONE);
            holder.setText(R.id.bp_, R.string.amp);
        }
    }

    /**
     * Binds type 4. isToday decides the heading and whether the caption comes from the today tiers
     * (which depend on currency) or the hold tiers. Currency and signed hold are shown in both
     * cases.
     */
    public final void bindTodayItem(BaseViewHolder holder,ShareData data) {
        if (data.isToday()) {
            holder.setText(R.id.bpd, R.string.an3);
            holder.setText(R.id.bpc, getTodayShareContent(data.getCny(),data.getHold()));
            holder.setText(R.id.bpf, data.getCny());
            holder.setText(R.id.bpe, NumberFormatter.formatSignedGrouped(data.getHold(), 2));
            data.setContent(getTodayShareContent(data.getCny(), data.getHold()));
        } else {
            holder.setText(R.id.bpd, R.string.an4);
            holder.setText(R.id.bpc, getHoldShareContent(data.getHold()));
            holder.setText(R.id.bpf, data.getCny());
            holder.setText(R.id.bpe, NumberFormatter.formatSignedGrouped(data.getHold(), 2));
            data.setContent(getHoldShareContent(data.getHold()));
        }
    }

    /**
     * Each call builds a new holder from layout v4, so no state carries over between pages. The
     * returned view is also the page's key object. getItem(position) is unboxed when passed to
     * bindItem, so a null item throws.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), R.layout.v4);
        Integer type = getItem(position);
        bindItem(holder,shareData,type);
        container.addView(holder.getConvertView());
        return holder.getConvertView();
    }

    /**
     * Each of the six containers (acf, acj, acb, aci, acm, ach) is visible only for its own type.
     * A type outside 0 to 5 hides all six and runs no binder, but still gets the timestamp,
     * nickname and neutral background.
     */
    public final void bindItem(BaseViewHolder holder,ShareData data,int type) {
        holder.setVisibility(R.id.acd,type==5?View.GONE:View.VISIBLE);
        holder.setVisibility(R.id.xn,type==5?View.VISIBLE:View.GONE);
        holder.setVisibility(R.id.acf,type==0?View.VISIBLE:View.GONE);
        holder.setVisibility(R.id.acj,type==1?View.VISIBLE:View.GONE);
        holder.setVisibility(R.id.acb,type==2?View.VISIBLE:View.GONE);
        holder.setVisibility(R.id.aci,type==3?View.VISIBLE:View.GONE);
        holder.setVisibility(R.id.acm,type==4?View.VISIBLE:View.GONE);
        holder.setVisibility(R.id.ach,type==5?View.VISIBLE:View.GONE);
        // The time is formatted with a fixed year-to-seconds pattern and placed after a localized
        // prefix string.
        holder.setText(R.id.bpb, getContext().getString(R.string.an1)+ TimeUtils.format(data.getTime(), "yyyy/MM/dd HH:mm:ss"));
        holder.setText(R.id.bpg, "@"+AccountManager.get(getContext()).getUser().getNickname());

        // The branches are not in numeric order, but each type matches exactly one of them.
        if(type==0){
            bindHoldingItem(holder,data);
        }else if(type==1){
            bindCompactItem(holder,data);
        }else if(type==2){
            bindSettledItem(holder,data);
        }else if(type==4){
            bindTodayItem(holder,data);
        }else if(type==3){
            bindDetailItem(holder,data);
        }else if(type==5){
            bindImageItem(holder,data);
        }

        // acl is set again after dispatch because bindDetailItem makes it VISIBLE. This line makes
        // its final state depend only on the type.
        holder.setVisibility(R.id.acl,type==5?View.GONE:View.VISIBLE);
        holder.setVisibility(R.id.xm,type==5?View.GONE:View.VISIBLE);

        //按盈亏切换背景与图标
        if (type == 0 || type == 1 || type == 2 || type == 4) {
            // Math.abs(value)==0 is true for both 0.0 and -0.0. For example, hold -12.5 skips the
            // first two tests and gets f5 with the tz icon. A NaN hold fails every comparison and
            // also ends in that last branch.
            double value = data.getHold();
            if(Math.abs(value)==0){
                holder.setBackgroundRes(R.id.ace, R.drawable.fd);
                holder.setVisibility(R.id.xk,View.INVISIBLE);
            }else if(value > 0){
                holder.setBackgroundRes(R.id.ace, R.drawable.f8);
                holder.setImageResource(R.id.xk,R.mipmap.u0);
                holder.setVisibility(R.id.xk,View.VISIBLE);
            }else{
                holder.setBackgroundRes(R.id.ace, R.drawable.f5);
                holder.setImageResource(R.id.xk,R.mipmap.tz);
                holder.setVisibility(R.id.xk,View.VISIBLE);
            }
        }else{
            // Types 3 and 5 (and any unknown type) get a neutral background. The icon is cleared
            // and hidden with GONE.
            holder.setBackgroundRes(R.id.ace, R.drawable.fb);
            holder.setImageResource(R.id.xk,0);
            holder.setVisibility(R.id.xk,View.GONE);
        }

        // Applied after the binders run, so this overrides the colors bindDetailItem set. Type 3
        // uses a19, every other type uses a18.
        if(type ==3 ){
            holder.setTextColor(R.id.bpb,ContextCompat.getColor(getContext(),R.color.a19));
            holder.setTextColor(R.id.bpg, ContextCompat.getColor(getContext(), R.color.a19));
        }else {
            holder.setTextColor(R.id.bpb,ContextCompat.getColor(getContext(),R.color.a18));
            holder.setTextColor(R.id.bpg, ContextCompat.getColor(getContext(), R.color.a18));
        }
    }

    /**
     * Binds type 2. A closed record takes the currency-and-hold tiers, an open one the hold-only
     * tiers, and the caption is stored with setContent as in the other cards.
     */
    public final void bindSettledItem(BaseViewHolder holder,ShareData data) {
        if(data.isClose()) {
            holder.setText(R.id.bod, getCloseShareContent(data.getCny(),data.getHold()));
            data.setContent(getCloseShareContent(data.getCny(), data.getHold()));
        }else {
            holder.setText(R.id.bod, getHoldShareContent(data.getHold()));
            data.setContent(getHoldShareContent(data.getHold()));
        }
        if (data.getFlag() == 1) {
            holder.setText(R.id.bof, R.string.amu);
            holder.setVisibility(R.id.bof,View.VISIBLE);
        } else if (data.getFlag() == 2) {
            holder.setText(R.id.bof, R.string.amt);
            holder.setVisibility(R.id.bof,View.VISIBLE);
        } else {
            holder.setText(R.id.bof, "");
            holder.setVisibility(R.id.bof,View.INVISIBLE);
        }
        holder.setText(R.id.boj, data.getCny());
        holder.setText(R.id.boi, NumberFormatter.formatSignedGrouped(data.getHold(), 2));


        if (data.getQty() < 0) {
            Drawable delayDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.qc);
            delayDrawable.setBounds(0, 0, delayDrawable.getIntrinsicWidth(), delayDrawable.getIntrinsicHeight());
            ((TextView) holder.getView(R.id.boh)).setCompoundDrawables(null, null, delayDrawable, null);
        }
        holder.setText(R.id.bog, data.getName());
        if (data.isCfd()) {
            holder.setText(R.id.bog,data.getName()+getContext().getString(R.string.aml));
        }
        holder.setText(R.id.boe, data.getExchange());
        if(data.isFuExchange()){
            holder.setBackgroundRes(R.id.boe, R.drawable.cf);
        }else if(data.isUsExchange()){
          holder.setBackgroundRes(R.id.boe, R.drawable.cm);
        }else if(data.isHkExchange()){
            holder.setBackgroundRes(R.id.boe, R.drawable.cg);
        }else{
            holder.setBackgroundRes(R.id.boe, R.drawable.ci);
        }

        holder.setText(R.id.boc, data.getSymbolDotExchange());
        holder.setBackgroundRes(R.id.c2f, data.getHold() > 0 ? R.drawable.fa : R.drawable.f_);
        if(data.isClose()){
            holder.setVisibility(R.id.xj, View.VISIBLE);
            holder.setText(R.id.boh, R.string.amm);
        }else{
            holder.setVisibility(R.id.xj, View.GONE);
            holder.setText(R.id.boh, R.string.amp);
        }

    }

    /**
     * Maps a rate to one of 16 entries (indices 0 to 15), so the array must hold at least 16. Each
     * test is a strict greater-than, so a boundary value falls into the next lower tier. For
     * example, 100 returns index 1, exactly 0 returns index 8, -0.5 returns 9, and -1 returns 10.
     * NaN fails every test, including the equality, and returns index 15.
     */
    public final String getChangeLevelText(double v) {
        String[] rangeArray = getContext().getResources().getStringArray(R.array.c9);
        if(v>100){
            return rangeArray[0];
        }
        if(v>70){
            return rangeArray[1];
        }
        if(v>40){
            return rangeArray[2];
        }
        if(v>20){
            return rangeArray[3];
        }
        if(v>10){
            return rangeArray[4];
        }
        if(v>5){
            return rangeArray[5];
        }
        if(v>1){
            return rangeArray[6];
        }
        if(v>0){
            return rangeArray[7];
        }
        if(v==0){
            return rangeArray[8];
        }
        if(v>-1){
            return rangeArray[9];
        }
        if(v>-5){
            return rangeArray[10];
        }
        if(v>-10){
            return rangeArray[11];
        }
        if(v>-20){
            return rangeArray[12];
        }
        if(v>-40){
            return rangeArray[13];
        }
        if(v>-70){
            return rangeArray[14];
        }
        return rangeArray[15];
    }

    /**
     * Needs at least 13 entries. The currency is compared case-insensitively with the apc string
     * to choose the larger thresholds, and any other currency uses the smaller set. Neither scale
     * has a tier for exactly zero. For example, 600 gives index 5 under apc and index 3 otherwise,
     * and 50 gives index 6 under apc and index 5 otherwise.
     */
    public final String getTodayShareContent(String cny, double v) {
        AppLogger.debug("SharePagerAdapter", "getShareContentByToday "+cny+",value="+v);
        String[] rangeArray = getContext().getResources().getStringArray(R.array.c_);
        if(getContext().getString(R.string.apc).equalsIgnoreCase(cny)){
            if(v>1000000){
                return rangeArray[0];
            }
            if(v>100000.0){
                return rangeArray[1];
            }
            if(v>10000.0){
                return rangeArray[2];
            }
            if(v>5000.0){
                return rangeArray[3];
            }
            if(v>1000.0){
                return rangeArray[4];
            }
            if(v>100.0){
                return rangeArray[5];
            }
            if(v>-100.0){
                return rangeArray[6];
            }
            if(v>-1000.0){
                return rangeArray[7];
            }
            if(v>-5000.0){
                return rangeArray[8];
            }
            if(v>-10000.0){
                return rangeArray[9];
            }
            if(v>-100000.0){
                return rangeArray[10];
            }
            if(v>-1000000.0){
                return rangeArray[11];
            }
            return rangeArray[12];
        }else{
            if(v>1000000){
                return rangeArray[0];
            }
            if(v>10000.0){
                return rangeArray[1];
            }
            if(v>1000.0){
                return rangeArray[2];
            }
            if(v>500.0){
                return rangeArray[3];
            }
            if(v>100.0){
                return rangeArray[4];
            }
            if(v>10.0){
                return rangeArray[5];
            }
            if(v>-10.0){
                return rangeArray[6];
            }
            if(v>-100.0){
                return rangeArray[7];
            }
            if(v>-500.0){
                return rangeArray[8];
            }
            if(v>-1000.0){
                return rangeArray[9];
            }
            if(v>-10000.0){
                return rangeArray[10];
            }
            if(v>-100000.0){
                return rangeArray[11];
            }
            return rangeArray[12];
        }
    }

    /**
     * Needs at least 15 entries, and only this mapper and the rate mapper have a tier for exactly
     * zero (index 7). For example, 0.5 returns 6, while -10 fails the greater-than -10 test and
     * returns 9.
     */
    public final String getHoldShareContent(double v) {
        String[] rangeArray = getContext().getResources().getStringArray(R.array.c8);
        if(v>1000000){
            return rangeArray[0];
        }
        if(v>100000.0){
            return rangeArray[1];
        }
        if(v>10000.0){
            return rangeArray[2];
        }
        if(v>1000.0){
            return rangeArray[3];
        }
        if(v>100.0){
            return rangeArray[4];
        }
        if(v>10.0){
            return rangeArray[5];
        }
        if(v>0.0){
            return rangeArray[6];
        }
        if(v==0){
            return rangeArray[7];
        }
        if(v>-10.0){
            return rangeArray[8];
        }
        if(v>-100.0){
            return rangeArray[9];
        }
        if(v>-1000.0){
            return rangeArray[10];
        }
        if(v>-10000.0){
            return rangeArray[11];
        }
        if(v>-100000.0){
            return rangeArray[12];
        }
        if(v>-1000000.0){
            return rangeArray[13];
        }
        return rangeArray[14];
    }

    /**
     * Needs at least 9 entries. The apc currency and the default branch use the same thresholds,
     * while aph uses smaller ones and has no -100000 step. For example, 500 gives index 4 under
     * apc or default but index 3 under aph. Under aph, -50000 falls straight to index 7.
     */
    public final String getCloseShareContent(String cny,double v) {
        AppLogger.debug("SharePagerAdapter", "getShareContentByClose "+cny+","+v);
        String[] rangeArray = getContext().getResources().getStringArray(R.array.c7);
        if(getContext().getString(R.string.apc).equalsIgnoreCase(cny)){
            if(v>1000000){
                return rangeArray[0];
            }
            if(v>100000.0){
                return rangeArray[1];
            }
            if(v>10000.0){
                return rangeArray[2];
            }
            if(v>1000.0){
                return rangeArray[3];
            }
            if(v>-1000.0){
                return rangeArray[4];
            }
            if(v>-10000.0){
                return rangeArray[5];
            }
            if(v>-100000.0){
                return rangeArray[6];
            }
            if(v>-1000000.0){
                return rangeArray[7];
            }
            return rangeArray[8];
        }else if(getContext().getString(R.string.aph).equalsIgnoreCase(cny)){
            if(v>1000000){
                return rangeArray[0];
            }
            if(v>10000.0){
                return rangeArray[1];
            }
            if(v>1000.0){
                return rangeArray[2];
            }
            if(v>100.0){
                return rangeArray[3];
            }
            if(v>-100.0){
                return rangeArray[4];
            }
            if(v>-1000.0){
                return rangeArray[5];
            }
            if(v>-10000.0){
                return rangeArray[6];
            }
            if(v>-1000000.0){
                return rangeArray[7];
            }
            return rangeArray[8];
        }else {
            if(v>1000000){
                return rangeArray[0];
            }
            if(v>100000.0){
                return rangeArray[1];
            }
            if(v>10000.0){
                return rangeArray[2];
            }
            if(v>1000.0){
                return rangeArray[3];
            }
            if(v>-1000.0){
                return rangeArray[4];
            }
            if(v>-10000.0){
                return rangeArray[5];
            }
            if(v>-100000.0){
                return rangeArray[6];
            }
            if(v>-1000000.0){
                return rangeArray[7];
            }
            return rangeArray[8];
        }
    }

    /**
     * Returning POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
     * recreates them all instead of reusing stale views.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
