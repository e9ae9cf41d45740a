/*
 * Shows a new-stock subscription timeline of five steps, the countdown to the close of applying,
 * and the panels and tips that fit the user's login and apply state. Callers pass either a
 * quote-side Ipo record through updateViews or an in-applying record through the public updateStep
 * overload. Both paths mark steps done from a numeric progress value, fill the countdown and the
 * five step dates, and then adjust the visible panels. Clicks on the buy, detail and login
 * controls go to one OnActionClickListener, with the buy click carrying the id saved by the last
 * updateViews.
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
import com.lorneza.app.model.ipo.IPOInApplyingData;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import java.util.List;

/**
 * Steps that are already passed are shown by setting the label, the date and the step line to
 * disabled and marking the line's progress done; pending steps are enabled with a reset bar.
 */
public class NewStockStepView extends LinearLayout {

    public static final String TAG = "NewStockStepView";
    /**
     * Set only by updateViews and handed to onIpoClick, so it stays null until a non-null Ipo
     * record has been shown.
     */
    public String id;

    public LineStepView stepView1;
    public LineStepView stepView2;
    public LineStepView stepView3;
    public LineStepView stepView4;
    public LineStepView stepView5;
    public LinearLayout closeDayLayout;
    public LinearLayout closeHourLayout;
    public TextView closeDayText;
    public TextView closeHourText;
    public TextView closeMinText;
    public LinearLayout layoutStep1;
    public LinearLayout layoutStep2;
    public LinearLayout layoutStep3;
    public LinearLayout layoutStep4;
    public TextView stepLabel1;
    public TextView stepLabel2;
    public TextView stepLabel3;
    public TextView stepLabel4;
    public TextView stepLabel5;
    public TextView stepDate1;
    public TextView stepDate2;
    public TextView stepDate3;
    public TextView stepDate4;
    public TextView stepDate5;
    public TextView stepTitle;

    public TextView tipsText;
    public TextView toBuyText;

    public LinearLayout ipoNoLoginLayout;
    public TextView noLoginTipsText;
    public TextView noLoginRateText;
    public TextView noLoginTradeText;

    public LinearLayout ipoApplyNotLayout;
    public LinearLayout ipoHasApplyLayout;
    public TextView ipoHasApplyTips;
    /**
     * Read at click time, so a listener can be set after construction; while it is null, clicks do
     * nothing.
     */
    public OnActionClickListener mOnActionClickListener;

    public NewStockStepView(Context context) {
        this(context, null, 0);
    }

    public NewStockStepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so the layout is inflated and the child views are bound
     * once, before any update call can reach them.
     */
    public NewStockStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.p_, this);
        initViews();
    }

    /**
     * All view fields are looked up from the inflated layout; the update methods below assume none
     * of these lookups return null.
     */
    private void initViews() {
        stepTitle = findViewById(R.id.b6z);
        layoutStep1 = findViewById(R.id.a6e);
        layoutStep2 = findViewById(R.id.a6f);
        layoutStep3 = findViewById(R.id.a6g);
        layoutStep4 = findViewById(R.id.a6h);
        closeDayLayout = findViewById(R.id.a7q);
        closeHourLayout = findViewById(R.id.a7r);
        closeDayText = findViewById(R.id.bbf);
        closeHourText = findViewById(R.id.bbg);
        closeMinText = findViewById(R.id.bbh);
        stepView1 = findViewById(R.id.ahw);
        stepView2 = findViewById(R.id.ahx);
        stepView3 = findViewById(R.id.ahy);
        stepView4 = findViewById(R.id.ahz);
        stepView5 = findViewById(R.id.ai0);
        stepLabel1 = findViewById(R.id.a5y);
        stepLabel2 = findViewById(R.id.a5z);
        stepLabel3 = findViewById(R.id.a60);
        stepLabel4 = findViewById(R.id.a61);
        stepLabel5 = findViewById(R.id.a62);
        stepDate1 = findViewById(R.id.b6r);
        stepDate2 = findViewById(R.id.b6s);
        stepDate3 = findViewById(R.id.b6t);
        stepDate4 = findViewById(R.id.b6u);
        stepDate5 = findViewById(R.id.b6v);

        ipoNoLoginLayout = findViewById(R.id.a3a);
        noLoginTipsText = findViewById(R.id.bkh);
        noLoginRateText = findViewById(R.id.bkg);
        noLoginTradeText = findViewById(R.id.bki);

        ipoApplyNotLayout = findViewById(R.id.a3_);
        ipoHasApplyLayout = findViewById(R.id.a36);
        ipoHasApplyTips = findViewById(R.id.bfg);
        tipsText = findViewById(R.id.bts);
        toBuyText = findViewById(R.id.bb1);

        // Step 1 starts as done in every state. The last step line hides its progress bar because
        // no segment follows it.
        setStep1Done();
        stepView5.setProgressVisible(GONE);

        // These handlers check the listener on each click instead of capturing it, so replacing
        // the listener takes effect at once.
        toBuyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onIpoClick(id);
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

    public void setTitleVisible(int visible) {
        stepTitle.setVisibility(visible);
    }

    public void setBuyText(int resId) {
        toBuyText.setText(resId);
    }

    /**
     * No parameterless reset exists for step 1, and nothing in this class re-enables it.
     */
    private void setStep1Done() {
        stepLabel1.setEnabled(false);
        stepDate1.setEnabled(false);
        stepView1.setStepEnable(false);
        stepView1.setProgressDone();
    }

    /**
     * true marks step 2 done, and false returns it to the pending look. The same pattern repeats
     * for steps 3 to 5.
     */
    private void setStep2Done(boolean isDone) {
        if (isDone) {
            stepLabel2.setEnabled(false);
            stepDate2.setEnabled(false);
            stepView2.setStepEnable(false);
            stepView2.setProgressDone();
        } else {
            stepLabel2.setEnabled(true);
            stepDate2.setEnabled(true);
            stepView2.setStepEnable(true);
            stepView2.setProgressBarReset();
        }
    }

    /**
     * Marks every step up to 2 done and fills the line of step 1, since the timeline has moved
     * past it. setStep3Done, setStep4Done and setStep5Done cascade the same way, each calling all
     * earlier no-argument versions.
     */
    private void setStep2Done() {
        setStep1Done();
        stepView1.setProgressDoneFull();
        stepLabel2.setEnabled(false);
        stepDate2.setEnabled(false);
        stepView2.setStepEnable(false);
        stepView2.setProgressDone();
    }

    private void setStep3Done(boolean isDone) {
        if (isDone) {
            stepLabel3.setEnabled(false);
            stepDate3.setEnabled(false);
            stepView3.setStepEnable(false);
            stepView3.setProgressDone();
        } else {
            stepLabel3.setEnabled(true);
            stepDate3.setEnabled(true);
            stepView3.setStepEnable(true);
            stepView3.setProgressBarReset();
        }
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

    private void setStep4Done(boolean isDone) {
        if (isDone) {
            stepLabel4.setEnabled(false);
            stepDate4.setEnabled(false);
            stepView4.setStepEnable(false);
            stepView4.setProgressDone();
        } else {
            stepLabel4.setEnabled(true);
            stepDate4.setEnabled(true);
            stepView4.setStepEnable(true);
            stepView4.setProgressBarReset();
        }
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

    private void setStep5Done(boolean isDone) {
        if (isDone) {
            stepLabel5.setEnabled(false);
            stepDate5.setEnabled(false);
            stepView5.setStepEnable(false);
            stepView5.setProgressDone();
        } else {
            stepLabel5.setEnabled(true);
            stepDate5.setEnabled(true);
            stepView5.setStepEnable(true);
            stepView5.setProgressBarReset();
        }
    }

    private void setStep5Done() {
        setStep1Done();
        setStep2Done();
        setStep3Done();
        setStep4Done();
        stepView1.setProgressDoneFull();
        stepView2.setProgressDoneFull();
        stepView3.setProgressDoneFull();
        stepView4.setProgressDoneFull();
        stepLabel5.setEnabled(false);
        stepDate5.setEnabled(false);
        stepView5.setStepEnable(false);
        stepView5.setProgressDone();
    }

    /**
     * Chooses which panels to show, after updateStep has drawn the timeline. It returns without
     * changes if either argument is null, so panels keep their previous state.
     */
    private void updateStatus(boolean isLogin, Stock stock, StockDetail.Ipo ipoData) {
        if (stock == null || ipoData == null) {
            return;
        }
        Log.d(TAG, "IPO status:" + ipoData.getStatus() + ", has apply:" + ipoData.getHas_apply());
        // Status and has_apply arrive as strings and are parsed here. Status values under 4 take
        // the applying branches, and 4 or more take the after-applying branches.
        int status = NumberFormatter.parseInt(ipoData.getStatus());
        int hasApply = NumberFormatter.parseInt(ipoData.getHas_apply());
        if (isLogin) {
            ipoNoLoginLayout.setVisibility(GONE);
            if (status < 4) {
                // With a logged-in user who has not applied, the apply panel appears only at
                // status 1. At status 2 or 3 all three panels are hidden.
                if (hasApply == 0) {
                    //未申购
                    ipoApplyNotLayout.setVisibility((status == 1) ? VISIBLE : GONE);
                    ipoHasApplyLayout.setVisibility(GONE);
                    tipsText.setVisibility(GONE);

                    // Example: status 1, hasApply 0, mode "3" and an inter record whose has_apply
                    // is "1" hides the apply panel and shows the record's tips instead.
                    if (TextUtils.equals(ipoData.getMode(), "3")) {
                        StockDetail.IpoInter inter = ipoData.getInter();
                        if (inter != null) {
                            if (TextUtils.equals(inter.getHas_apply(), "1")) {
                                ipoApplyNotLayout.setVisibility(GONE);
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(ipoData.getTips());
                            }
                        }
                    }
                } else {
                    //已认购
                    ipoApplyNotLayout.setVisibility(GONE);
                    tipsText.setVisibility(GONE);
                    // The applied panel is shown only when there is tips text to put in it;
                    // otherwise it stays hidden.
                    if (!TextUtils.isEmpty(ipoData.getTips())) {
                        ipoHasApplyTips.setText(ipoData.getTips());
                        ipoHasApplyLayout.setVisibility(VISIBLE);
                    } else {
                        ipoHasApplyLayout.setVisibility(GONE);
                    }
                }
            } else {
                ipoApplyNotLayout.setVisibility(GONE);
                ipoHasApplyLayout.setVisibility(GONE);
                tipsText.setVisibility(VISIBLE);
                // Quote status 3 selects one tips string and any other value selects the other, so
                // this branch always leaves tipsText visible.
                if (stock.getQuoteStatus() == 3) {
                    tipsText.setText(R.string.a8);
                } else {
                    tipsText.setVisibility(VISIBLE);
                    tipsText.setText(R.string.a9);
                }
            }
        } else {
            // For a user who is not logged in, the applied panel and the tips line are always
            // hidden, whatever the status.
            ipoHasApplyLayout.setVisibility(GONE);
            tipsText.setVisibility(GONE);
            if (status < 4) {
                //未登录
                ipoNoLoginLayout.setVisibility(GONE);
                ipoApplyNotLayout.setVisibility((status == 1) ? VISIBLE : GONE);
            } else {
                //暗盘或上市
                ipoNoLoginLayout.setVisibility(VISIBLE);
                ipoApplyNotLayout.setVisibility(GONE);
                if (stock.getQuoteStatus() == 3) {
                    noLoginTipsText.setText(R.string.a_);
                    noLoginTradeText.setText(R.string.ab);
                } else {
                    noLoginTipsText.setText(R.string.aa);
                    noLoginTradeText.setText(R.string.ac);
                }
                // The rate is shown as a signed percent with 2 decimals, in the default theme's
                // quote colour for that rate.
                noLoginRateText.setText(NumberFormatter.formatSignedPercent(stock.getRate(), 2));
                noLoginRateText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getRate()));
            }
        }
    }

    /**
     * Unlike the public overload, this version only marks steps done and never resets any step to
     * pending. Statuses 1 to 4 are cumulative, and -1 marks all five done.
     */
    private void updateStep(StockDetail.Ipo ipoData) {
        int status = NumberFormatter.parseInt(ipoData.getStatus());

        if (status >= 1) {
            setStep1Done();
        }

        if (status >= 2) {
            setStep2Done();
        }

        if (status >= 3) {
            setStep3Done();
        }

        if (status >= 4) {
            setStep4Done();
        }

        if (status == -1) {
            setStep5Done();
        }

        // The countdown needs at least three entries, read as days, hours and minutes. With fewer,
        // or null, the countdown views keep what they showed before.
        List<String> date = ipoData.getRemaining_info();
        if (date != null && date.size() >= 3) {
            if (NumberFormatter.parseInt(date.get(0)) > 0) {
                closeDayLayout.setVisibility(VISIBLE);
                closeHourLayout.setVisibility(GONE);
                closeDayText.setText(date.get(0));
            } else {
                // Hours and minutes under 10 are left-padded with a zero, so "5" becomes "05"
                // while "12" stays as it is.
                String hourlong = date.get(1);
                hourlong = NumberFormatter.parseInt(hourlong) < 10 ? "0" + hourlong : hourlong;
                String minmongh = date.get(2);
                minmongh = NumberFormatter.parseInt(minmongh) < 10 ? "0" + minmongh : minmongh;
                closeDayLayout.setVisibility(GONE);
                closeHourLayout.setVisibility(VISIBLE);
                closeHourText.setText(hourlong);
                closeMinText.setText(minmongh);
            }
        }

        stepDate1.setText(ipoData.getApp_start_time());
        stepDate2.setText(ipoData.getApp_close_time());
        stepDate3.setText(ipoData.getApp_allot_date());
        // Line breaks are stripped from the step 4 date, and a null or empty value becomes an
        // empty string.
        String app_gray_market_date = !TextUtils.isEmpty(ipoData.getApp_gray_market_date()) ? ipoData.getApp_gray_market_date().replaceAll("\\r|\\n", "") : "";
        stepDate4.setText(app_gray_market_date);
        stepDate5.setText(ipoData.getApp_true_listing_date());

        // An ipo_status of 1 or 2 switches to the paused layout. Otherwise, a no_gray_trade of "1"
        // hides step 4 and its line.
        int ipoStatus = NumberFormatter.parseInt(ipoData.getIpo_status());

        if (ipoStatus == 1 || ipoStatus == 2) {
            ipoPause(ipoStatus);
        } else if (TextUtils.equals(ipoData.getNo_gray_trade(), "1")) {
            layoutStep4.setVisibility(GONE);
            stepView4.setVisibility(GONE);
        }
    }

    /**
     * Gives step 1 a weight of 1 by changing its existing layout params in place, then marks step
     * 1's line done and hides steps 2 to 4 with their lines.
     */
    public void ipoPause(int ipoStatus) {
        LinearLayout.LayoutParams params = (LayoutParams) layoutStep1.getLayoutParams();
        params.weight = 1f;

        stepView1.setProgressDone();
        layoutStep2.setVisibility(GONE);
        stepView2.setVisibility(GONE);
        layoutStep3.setVisibility(GONE);
        stepView3.setVisibility(GONE);
        layoutStep4.setVisibility(GONE);
        stepView4.setVisibility(GONE);
        // Step dates 4 and 5 become INVISIBLE rather than GONE, so they keep their space while
        // step 5's label names which pause case applies.
        stepLabel4.setText(R.string.ah);
        stepDate4.setVisibility(INVISIBLE);
        stepLabel5.setText(ipoStatus == 1 ? R.string.ag : R.string.af);
        stepDate5.setVisibility(INVISIBLE);
    }

    /**
     * Step drawing runs before status handling. A null record leaves the whole view and the saved
     * id unchanged.
     */
    public void updateViews(boolean isLogin, Stock stock, StockDetail.Ipo ipoData) {
        if (ipoData != null) {
            id = ipoData.getId();
            updateStep(ipoData);
            updateStatus(isLogin, stock, ipoData);
        }
    }

    /**
     * Each progress value is matched exactly and resets every later step to pending, so calling
     * again with lower progress redraws correctly.
     */
    public void updateStep(IPOInApplyingData ipoData) {
        int status = NumberFormatter.parseInt(ipoData.getIpo_progress());

        if (status == 1) {
            setStep1Done();
            setStep2Done(false);
            setStep3Done(false);
            setStep4Done(false);
            setStep5Done(false);
        }

        // Example: progress 2 marks steps 1 and 2 done, fills step 1's line, and resets steps 3, 4
        // and 5. Values outside 1 to 4 and -1, such as 0 or 5, leave the step views untouched.
        if (status == 2) {
            setStep2Done();
            setStep3Done(false);
            setStep4Done(false);
            setStep5Done(false);
        }

        if (status == 3) {
            setStep3Done();
            setStep4Done(false);
            setStep5Done(false);

        }
        if (status == 4) {
            setStep4Done();
            setStep5Done(false);
        }

        if (status == -1) {
            setStep5Done();
        }

        // The countdown and dates are filled the same way as in the private overload for Ipo
        // records.
        List<String> date = ipoData.getRemaining_info();
        if (date != null && date.size() >= 3) {
            if (NumberFormatter.parseInt(date.get(0)) > 0) {
                closeDayLayout.setVisibility(VISIBLE);
                closeHourLayout.setVisibility(GONE);
                closeDayText.setText(date.get(0));
            } else {
                String hourlong = date.get(1);
                hourlong = NumberFormatter.parseInt(hourlong) < 10 ? "0" + hourlong : hourlong;
                String minmongh = date.get(2);
                minmongh = NumberFormatter.parseInt(minmongh) < 10 ? "0" + minmongh : minmongh;
                closeDayLayout.setVisibility(GONE);
                closeHourLayout.setVisibility(VISIBLE);
                closeHourText.setText(hourlong);
                closeMinText.setText(minmongh);
            }
        }

        stepDate1.setText(ipoData.getApp_start_time());
        stepDate2.setText(ipoData.getApp_close_time());
        stepDate3.setText(ipoData.getApp_allot_date());
        String app_gray_market_date = !TextUtils.isEmpty(ipoData.getApp_gray_market_date()) ? ipoData.getApp_gray_market_date().replaceAll("\\r|\\n", "") : "";
        stepDate4.setText(app_gray_market_date);
        stepDate5.setText(ipoData.getApp_true_listing_date());

        // This path only hides the not-logged-in panel and leaves the other status panels and the
        // paused layout as they were.
        ipoNoLoginLayout.setVisibility(GONE);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }

    /**
     * Callbacks for the detail and login controls and for the buy control. onIpoClick receives the
     * saved id, which may be null.
     */
    public interface OnActionClickListener {
        void onDetailClick();

        void onLoginClick();

        void onIpoClick(String id);
    }
}
