/*
 * Shows an IPO subscription timeline of four steps, and below it one status panel, filled from a
 * StockDetail.IpoInter record. The constructor inflates the layout, binds its children into public
 * fields, marks step 1 done and wires three clickable views to the OnActionClickListener hooks.
 * updateViews drives both halves. First updateStep marks steps done from the numeric status, fills
 * the countdown and dates, and may collapse the timeline into a paused form. Then updateStatus
 * picks which panel is visible from the login flag, status, apply flag and the exchange and
 * tradability strings. showTips replaces the panel area with free text.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import java.util.List;

public class NewStockInterStepView extends LinearLayout {

    public static final String TAG = "NewStockInterStepView";

    /**
     * Step indicators. Each setStepNDone disables its step's indicator and marks its progress.
     */
    public LineStepView stepView1, stepView2, stepView3, stepView4;

    /**
     * Containers for steps 1 to 3; ipoPause keeps step 1, hides steps 2 and 3, and leaves step 4.
     */
    public LinearLayout layoutStep1, layoutStep2, layoutStep3;

    public TextView stepLabel1, stepLabel2, stepLabel3, stepLabel4;

    public TextView stepDate1, stepDate2, stepDate3, stepDate4;

    public LinearLayout ipoNoLoginLayout;

    public TextView noLoginTipsText;

    public TextView noLoginRateText;

    public TextView noLoginTradeText;

    public LinearLayout ipoApplyNotLayout;

    public LinearLayout ipoHasApplyLayout;

    public TextView ipoHasApplyTips;

    public TextView tipsText;

    /**
     * May be null, in which case clicks do nothing. It can be set at any time, because each click
     * handler reads the field when it runs.
     */
    public OnActionClickListener mOnActionClickListener;

    public TextView stepTitle;

    public TextView toBuyText;

    /**
     * Countdown area: updateStep shows the day layout or the hour/minute layout, never both.
     */
    public LinearLayout closeDayLayout;
    public LinearLayout closeHourLayout;

    public TextView closeDayText;
    public TextView closeHourText, closeMinText;

    /**
     * Called when the buy text is tapped (onIpoClick), when view bff is tapped (onDetailClick) and
     * when view bkf is tapped (onLoginClick).
     */
    public interface OnActionClickListener {
        void onIpoClick();
        void onDetailClick();
        void onLoginClick();
    }

    public NewStockInterStepView(Context context) {
        this(context, null, 0);
    }

    public NewStockInterStepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The layout must be inflated into this view before initViews,
     * because every findViewById lookup searches the inflated children.
     */
    public NewStockInterStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.p9, this);
        initViews();
    }

    private void initViews() {
        stepTitle = findViewById(R.id.b6z);

        // step 1
        layoutStep1 = findViewById(R.id.a6e);
        // step 2
        layoutStep2 = findViewById(R.id.a6f);
        // step 3
        layoutStep3 = findViewById(R.id.a6g);

        closeDayLayout = findViewById(R.id.a7q);
        closeHourLayout = findViewById(R.id.a7r);
        closeDayText = findViewById(R.id.bbf);
        closeHourText = findViewById(R.id.bbg);
        closeMinText = findViewById(R.id.bbh);

        stepView1 = findViewById(R.id.ahw);
        stepView2 = findViewById(R.id.ahx);
        stepView3 = findViewById(R.id.ahy);
        stepView4 = findViewById(R.id.ahz);

        stepLabel1 = findViewById(R.id.a5y);
        stepLabel2 = findViewById(R.id.a5z);
        stepLabel3 = findViewById(R.id.a60);
        stepLabel4 = findViewById(R.id.a61);

        stepDate1 = findViewById(R.id.b6r);
        stepDate2 = findViewById(R.id.b6s);
        stepDate3 = findViewById(R.id.b6t);
        stepDate4 = findViewById(R.id.b6u);

        ipoNoLoginLayout = findViewById(R.id.a3a);
        noLoginTipsText = findViewById(R.id.bkh);
        noLoginRateText = findViewById(R.id.bkg);
        noLoginTradeText = findViewById(R.id.bki);

        ipoApplyNotLayout = findViewById(R.id.a3_);

        ipoHasApplyLayout = findViewById(R.id.a36);
        ipoHasApplyTips = findViewById(R.id.bfg);
        tipsText = findViewById(R.id.bts);

        toBuyText = findViewById(R.id.bb1);

        //默认设置步骤一完成
        setStep1Done();
        // Only step 4's progress bar is hidden at construction.
        stepView4.setProgressVisible(View.GONE);

        toBuyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onIpoClick();
                }
            }
        });

        findViewById(R.id.bff).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onDetailClick();
                }
            }
        });

        findViewById(R.id.bkf).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onLoginClick();
                }
            }
        });
    }

    public void setTitleVisible(int visibility) {
        stepTitle.setVisibility(visibility);
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.mOnActionClickListener = onActionClickListener;
    }

    /**
     * Does nothing when info is null, so the earlier step and panel state stays on screen.
     * updateStatus also returns early when stock is null, so a null stock still refreshes the
     * timeline but leaves the panels as they were.
     */
    public void updateViews(boolean isLogin, Stock stock, StockDetail.IpoInter info, String exType, String canTrade) {
        if (info != null) {
            updateStep(info);
            updateStatus(isLogin, stock, info, exType, canTrade);
        }
    }

    /**
     * Hides the three status panels and shows the given content. A later updateViews call works
     * out the panels again and may hide this text.
     */
    public void showTips(String content) {
        ipoNoLoginLayout.setVisibility(GONE);
        ipoApplyNotLayout.setVisibility(GONE);
        ipoHasApplyLayout.setVisibility(GONE);
        tipsText.setVisibility(VISIBLE);
        tipsText.setText(content);
    }

    public void setBuyText(int resId) {
        toBuyText.setText(resId);
    }

    /**
     * The status thresholds build on each other. Status 3 or more marks steps 1 to 3 done, status
     * 2 marks steps 1 and 2, status 1 marks step 1, and -1 marks all four. No step is reset here,
     * so marks from an earlier call remain.
     */
    private void updateStep(StockDetail.IpoInter ipoInfo) {
        int status = NumberFormatter.parseInt(ipoInfo.getStatus());
        if (status >= 1) {
            setStep1Done();
        }
        if (status >= 2) {
            setStep2Done();
        }
        if (status >= 3) {
            setStep3Done();
        }
        if (status == -1) {
            setStep4Done();
        }

        // remaining_info is read as days, hours and minutes, and it is skipped unless it has at
        // least three entries. A positive day count shows days only. Otherwise hours and minutes
        // are zero-padded: ["0","5","30"] shows 05 and 30.
        List<String> remaining_info = ipoInfo.getRemaining_info();
        if (remaining_info != null && remaining_info.size() >= 3) {
            int day = NumberFormatter.parseInt(remaining_info.get(0));
            if (day > 0) {
                closeDayLayout.setVisibility(VISIBLE);
                closeHourLayout.setVisibility(GONE);
                closeDayText.setText(remaining_info.get(0));
            } else {
                String hour = remaining_info.get(1);
                // The padding test uses the parsed value, but the padding is added to the raw
                // string, so "5" becomes "05" and "12" stays as it is.
                if (NumberFormatter.parseInt(hour) < 10) {
                    hour = "0" + hour;
                }
                String minutes = remaining_info.get(2);
                if (NumberFormatter.parseInt(minutes) < 10) {
                    minutes = "0" + minutes;
                }
                closeDayLayout.setVisibility(GONE);
                closeHourLayout.setVisibility(VISIBLE);
                closeHourText.setText(hour);
                closeMinText.setText(minutes);
            }
        }

        stepDate1.setText(ipoInfo.getApp_start_time());
        stepDate2.setText(ipoInfo.getApp_close_time());
        stepDate3.setText(ipoInfo.getApp_allot_date());
        stepDate4.setText(ipoInfo.getApp_listing_date());

        // Runs after the normal step marking, so for ipo_status 1 or 2 the paused layout overrides
        // what was set above.
        int ipoStatus = NumberFormatter.parseInt(ipoInfo.getIpo_status());
        if (ipoStatus ==1 || ipoStatus == 2) {
            ipoPause(ipoStatus);
        }
    }

    /**
     * Collapses the timeline to steps 1 and 4. Step 1 gets weight 1, which requires layoutStep1 to
     * sit in a LinearLayout for the cast. Steps 2 and 3 are hidden, and step 4's label becomes ag
     * when ipoStatus is 1 and af otherwise. Its date is made INVISIBLE rather than GONE, so it
     * still takes up its space.
     */
    private void ipoPause(int ipoStatus) {
        ((LayoutParams) layoutStep1.getLayoutParams()).weight = 1.0F;

        // 保留步骤1的显示
        // 已完成， 已完成的进度条
        stepView1.setProgressDone();

        // 隐藏步骤2
        layoutStep2.setVisibility(GONE);
        stepView2.setVisibility(GONE);
        // 隐藏步骤3
        layoutStep3.setVisibility(GONE);
        stepView3.setVisibility(GONE);

        stepLabel4.setText(ipoStatus ==1 ? R.string.ag : R.string.af);

        stepDate4.setVisibility(INVISIBLE);
    }

    /**
     * Greys out step 1's label and date with setEnabled(false) and disables its indicator. The
     * later setStepNDone methods call the earlier ones first and then build on them.
     */
    private void setStep1Done() {
        stepLabel1.setEnabled(false);
        stepDate1.setEnabled(false);
        // 已完成， 禁用步骤
        stepView1.setStepEnable(false);
        // 已完成， 已完成的进度条
        stepView1.setProgressDone();
    }

    /**
     * setStep1Done runs first and calls setProgressDone on step 1, so setProgressDoneFull has to
     * come after it for step 1 to end up full. setStep3Done and setStep4Done follow the same order
     * for each earlier step.
     */
    private void setStep2Done() {
        setStep1Done();
        // 已完成， 步骤1进度条完整显示
        stepView1.setProgressDoneFull();
        stepLabel2.setEnabled(false);
        stepDate2.setEnabled(false);
        stepView2.setStepEnable(false);
        stepView2.setProgressDone();
    }

    private void setStep3Done() {
        setStep1Done();
        setStep2Done();
        stepView1.setProgressDoneFull();
        stepView2.setProgressDoneFull();
        stepLabel3.setEnabled(false);
        stepDate3.setEnabled(false);
        stepView3.setStepEnable(false);
        stepView3.setProgressDone();
    }

    private void setStep4Done() {
        setStep1Done();
        setStep2Done();
        setStep3Done();
        stepView1.setProgressDoneFull();
        stepView2.setProgressDoneFull();
        stepView3.setProgressDoneFull();
        stepLabel4.setEnabled(false);
        stepDate4.setEnabled(false);
        stepView4.setStepEnable(false);
        stepView4.setProgressDone();
    }

    /**
     * When not logged in and status is below 4, the not-applied panel shows only if status is 1.
     * At status 4 or more, the no-login panel shows strings chosen by quote status 3, plus the
     * stock's rate. When logged in and status is below 4, the apply flag chooses between the
     * not-applied panel and the has-applied tips. At status 4 or more, a tips string chosen by
     * quote status is shown.
     */
    private void updateStatus(boolean isLogin, Stock stock, StockDetail.IpoInter info, String exType, String canTrade) {
        if (stock == null || null == info) {
            return;
        }

        Log.d(TAG, "IPO status:" + info.getStatus() + ", has apply:" + info.getHas_apply());
        int status = NumberFormatter.parseInt(info.getStatus());
        int applyStatus = NumberFormatter.parseInt(info.getHas_apply());

        if (!isLogin) {
            // 未登录
            ipoHasApplyLayout.setVisibility(GONE);
            tipsText.setVisibility(GONE);
            if (status < 4) {
                ipoNoLoginLayout.setVisibility(GONE);
                ipoApplyNotLayout.setVisibility(status == 1 ? VISIBLE : GONE);
            } else {
                ipoNoLoginLayout.setVisibility(VISIBLE);
                ipoApplyNotLayout.setVisibility(GONE);

                if (stock.getQuoteStatus() == 3) {
                    noLoginTipsText.setText(R.string.a_);
                    noLoginTradeText.setText(R.string.ab);
                } else {
                    noLoginTipsText.setText(R.string.aa);
                    noLoginTradeText.setText(R.string.ac);
                }

                // The same rate gives both the signed percent text and its colour from the default
                // theme.
                noLoginRateText.setText(NumberFormatter.formatSignedPercent(stock.getRate(), 2));
                noLoginRateText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getRate()));
            }
        } else {
            ipoNoLoginLayout.setVisibility(GONE);

            if (status < 4) {
                //还没申购
                if (applyStatus == 0) {
                    ipoApplyNotLayout.setVisibility(status == 1 ? VISIBLE : GONE);
                    ipoHasApplyLayout.setVisibility(GONE);
                    tipsText.setVisibility(GONE);

                    // When exType is "3" and canTrade is "1", info's tips text replaces the
                    // not-applied panel, even when status is 1.
                    if (TextUtils.equals(exType, "3") && TextUtils.equals(canTrade, "1")) {
                        ipoApplyNotLayout.setVisibility(GONE);
                        tipsText.setVisibility(VISIBLE);
                        tipsText.setText(info.getTips());
                    }

                } else {
                    // Any apply flag that parses to something other than 0 counts as applied. The
                    // has-applied panel shows only when there is tips text to put in it.
                    ipoApplyNotLayout.setVisibility(GONE);
                    //还有tips不为空就显示
                    if (!TextUtils.isEmpty(info.getTips())) {
                        ipoHasApplyTips.setText(info.getTips());
                        ipoHasApplyLayout.setVisibility(VISIBLE);
                    } else {
                        ipoHasApplyLayout.setVisibility(GONE);
                    }
                    tipsText.setVisibility(GONE);
                }
            } else {
                ipoApplyNotLayout.setVisibility(GONE);
                ipoHasApplyLayout.setVisibility(GONE);
                tipsText.setVisibility(VISIBLE);

                if (stock.getQuoteStatus() == 3) {
                    tipsText.setText(R.string.a8);
                } else {
                    tipsText.setVisibility(VISIBLE);
                    tipsText.setText(R.string.a9);
                }

            }
        }
    }
}
