/*
 * Shows a confirmation dialog built from an IpoInfo.Confirmation passed in the arguments, and
 * reports the user's confirm through ConfirmListener. newInstance stores the parcelable and
 * onCreate reads it back. onActivityCreated then runs findViews, initViews and initData in that
 * order, because initViews writes to the views that findViews looks up. The cancel button only
 * dismisses, while the confirm button calls the listener, if one was set, and then dismisses. Taps
 * outside the dialog do not close it.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IpoInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseDialogFragment;

/**
 * 申购交易确认
 */
@NBSInstrumented
public class IPOTradeConfirmFragment extends BaseDialogFragment {

    /**
     * Set through setListener rather than the arguments, so it does not come back with them. The
     * confirm button checks it for null and still dismisses without it.
     */
    public ConfirmListener listener;

    /**
     * Read from the arguments in onCreate. If no arguments were given it stays null, and initViews
     * then leaves every view as inflated.
     */
    public IpoInfo.Confirmation confirmation;

    public TextView titleText;
    public TextView patternText;
    public TextView amountText;
    public TextView quantityText;
    public TextView interestText;
    public TextView loanAmountText;
    public TextView swapText;
    public TextView modifyText;
    public LinearLayout noticeLayout;
    public LinearLayout loanLayout;

    public interface ConfirmListener {

        void onConfirm();
    }

    /**
     * The confirmation is stored under a fixed key that onCreate reads back, so the two key
     * strings must match.
     */
    public static IPOTradeConfirmFragment newInstance(Parcelable confirmation) {
        Bundle args = new Bundle();
        args.putParcelable("IPOTradeConfirmFragment_Confirmation", confirmation);
        IPOTradeConfirmFragment fragment = new IPOTradeConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void findViews(View v) {
        // The text and layout fields are looked up through findViewById, while the two click
        // listeners go on views found on v directly. All of these fields must be set before
        // initViews runs.
        titleText = (TextView) findViewById(R.id.btu);
        patternText = (TextView) findViewById(R.id.bd8);
        amountText = (TextView) findViewById(R.id.bd7);
        quantityText = (TextView) findViewById(R.id.bd6);
        noticeLayout = (LinearLayout) findViewById(R.id.a8c);
        loanLayout = (LinearLayout) findViewById(R.id.a8b);
        loanAmountText = (TextView) findViewById(R.id.bd5);
        interestText = (TextView) findViewById(R.id.bd4);
        swapText = (TextView) findViewById(R.id.btc);
        modifyText = (TextView) findViewById(R.id.bk0);
        v.findViewById(R.id.uz).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        v.findViewById(R.id.bbo).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    listener.onConfirm();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (confirmation != null) {
            String name = confirmation.getName();
            String code = confirmation.getCode();

            // The title is the name, a line break, then the code. Only the code range gets the gy
            // text appearance and a 12dp size. SPAN_EXCLUSIVE_INCLUSIVE would extend that styling
            // to any text appended after the code.
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            builder.append("\n");
            int start = builder.length();
            builder.append(code);
            builder.setSpan(new TextAppearanceSpan(getContext(), R.style.gy), start, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(12, true), start, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            String pattern;
            // The pattern picks the extra section. 0 shows neither, -1 shows only the notice
            // section, and any other value shows the loan section and fills its amount and
            // interest.
            if (confirmation.getPattern() == 0) {
                pattern = getString(R.string.cj);
                loanLayout.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.GONE);
            } else if (confirmation.getPattern() == -1) {
                pattern = getString(R.string.co);
                loanLayout.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                pattern = getString(R.string.cl);
                loanLayout.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.GONE);
                loanAmountText.setText(confirmation.getLoanAmount());
                interestText.setText(confirmation.getInterest());
            }

            titleText.setText(builder);
            patternText.setText(pattern);
            // The amount is a format argument to string y. The swap text is string b7o formatted
            // with string bj9.
            amountText.setText(getString(R.string.y, confirmation.getAmount()));
            swapText.setText(getString(R.string.b7o, getString(R.string.bj9)));
            // The swap and modify lines appear only when their flags are true.
            swapText.setVisibility(confirmation.isSwap() ? View.VISIBLE : View.GONE);
            modifyText.setVisibility(confirmation.isModify() ? View.VISIBLE : View.GONE);
            String lotStr;
            // A board lot that parses to zero would break the division below, so the lot count
            // shows "--" instead. Otherwise it is integer division: quantity 1000 with board lot
            // 200 gives 5, and 1050 also gives 5 because the remainder is dropped.
            if (NumberFormatter.isZero(NumberFormatter.parseDouble(confirmation.getBoard_lot()))) {
                lotStr = "--" + getResources().getString(R.string.b4i);
            } else {
                lotStr = (NumberFormatter.parseInt(confirmation.getQuantity()) / NumberFormatter.parseInt(confirmation.getBoard_lot())) + getResources().getString(R.string.b4i);
            }
            // For example, quantity "1000" with lot count 5 gives "1000股(5", then the b4i string,
            // then ")".
            String quantityStr = String.format("%s股(%s)", confirmation.getQuantity(), lotStr);
            quantityText.setText(quantityStr);
        }

    }

    /**
     * Left empty, but onActivityCreated still calls it after initViews.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() returns the layout from onCreateView, which has already run by this point, so
        // the lookups find the inflated views.
        findViews(getView());

        initViews(savedInstanceState);

        initData(savedInstanceState);

        // A tap outside the dialog does not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IPOTradeConfirmFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            confirmation = getArguments().getParcelable("IPOTradeConfirmFragment_Confirmation");
        }
        // The style is set in onCreate, before the dialog is built, so STYLE_NO_FRAME and theme ff
        // apply to it.
        setStyle(STYLE_NO_FRAME, R.style.ff);
        NBSFragmentSession.fragmentOnCreateEnd(IPOTradeConfirmFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOTradeConfirmFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeConfirmFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the inflated kw layout without attaching it. This view is what getView() later
        // hands to findViews.
        View view = inflater.inflate(R.layout.kw, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOTradeConfirmFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeConfirmFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOTradeConfirmFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // As in the other overrides, NBS session hooks bracket the superclass call.
        NBSFragmentSession.fragmentSessionResumeBegin(IPOTradeConfirmFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeConfirmFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOTradeConfirmFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeConfirmFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(IPOTradeConfirmFragment.class.getName(),
                        "com.lorneza.app.fragment.ipo.IPOTradeConfirmFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOTradeConfirmFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeConfirmFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint goes to the NBS session before the superclass handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOTradeConfirmFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
