/*
 * Shows a bottom-anchored, full-width dialog containing agreement text in which three ranges are
 * made clickable, each opening a page built by UrlBuilder. The ranges are found from the positions
 * of the 《 and 》 marks in a string resource. A cancel view dismisses the dialog. The confirm view
 * gets whatever listener the caller passed to setConfirmListener. The window is restyled in
 * onViewCreated after onCreateView has requested the no-title feature.
 */
package com.lorneza.app.fragment.user;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.view.span.TextLinkSpan;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

@NBSInstrumented
public class LoginAgreementDialogFragment extends BaseDialogFragment {
    public TextView agreementText;
    /**
     * Attached to the confirm view in findViews. It must be set before the dialog reaches
     * onActivityCreated, because a later call changes only this field and not the view's listener.
     */
    public View.OnClickListener confirmListener;


    public static LoginAgreementDialogFragment newInstance() {
        Bundle args = new Bundle();
        LoginAgreementDialogFragment fragment = new LoginAgreementDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void findViews(View view) {
        agreementText = (TextView) view.findViewById(R.id.bw1);
        // The cancel view only dismisses; it notifies no one.
        view.findViewById(R.id.eg).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The listener is passed as it stands at this moment. If it is null, the confirm view gets
        // no click listener.
        view.findViewById(R.id.fn).setOnClickListener(confirmListener);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initViews(Bundle bundle) {
        // The string must contain two 《…》 pairs in order. If a mark is missing, indexOf gives -1,
        // and if there is only one pair, the middle range would end before it starts; in either
        // case setSpan throws.
        String agreement = getResources().getString(R.string.a9o);
        int indexOfLeftQuot = agreement.indexOf('《');
        int indexOfRightQuot = agreement.indexOf('》');
        int lastIndexOfLeftQuot = agreement.lastIndexOf('《');
        int lastIndexOfRightQuot = agreement.lastIndexOf('》');

        SpannableString spannableString = new SpannableString(agreement);
        // The first link covers the first pair, marks included. Example: with 《 at 5, 》 at 10, the
        // second 《 at 12 and 》 at 17, the spans cover [5,11), [11,12) and [12,18).
        spannableString.setSpan(new TextLinkSpan(UrlBuilder.buildMobileUrl("fdzq/Agreement/index.html"), 0) {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                super.onClick(widget);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, indexOfLeftQuot, indexOfRightQuot + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second link covers the text between the two pairs, from just after the first 》 up to
        // the second 《, so the whole sentence has no unlinked gap between titles.
        spannableString.setSpan(new TextLinkSpan(UrlBuilder.buildMobileUrl("fdzq/Account/disclaimer.html?apptheme=1"), 0) {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                super.onClick(widget);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, indexOfRightQuot + 1, lastIndexOfLeftQuot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The third link covers the last pair, marks included. Each span's onClick only wraps
        // TextLinkSpan's own handling with tracking calls.
        spannableString.setSpan(new TextLinkSpan(UrlBuilder.buildMobileUrl("fdzq/Account/privacy.html?apptheme=1"), 0) {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                super.onClick(widget);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, lastIndexOfLeftQuot, lastIndexOfRightQuot + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // Set after the text, so that touches on the text reach the link spans through this
        // movement method.
        agreementText.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog exists by this point, so its window can be restyled.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Removing the decor padding together with the transparent background lets the content
        // reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Combined with the full width and the wrapped height, this pins the dialog to the bottom
        // of the screen.
        lp.gravity = Gravity.BOTTOM;
        //将属性设置给窗口
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(LoginAgreementDialogFragment.class.getName(),
                "com.lorneza.app.fragment.user.LoginAgreementDialogFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The no-title feature must be requested before the dialog gets its content view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the dialog.
        View view = inflater.inflate(R.layout.c9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(LoginAgreementDialogFragment.class.getName(),
                "com.lorneza.app.fragment.user.LoginAgreementDialogFragment");
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each lifecycle override brackets the super call with tracing: start or begin before it,
        // end after it.
        NBSTraceEngine.startTracingInFragment(LoginAgreementDialogFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(LoginAgreementDialogFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(LoginAgreementDialogFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(LoginAgreementDialogFragment.class.getName(),
                "com.lorneza.app.fragment.user.LoginAgreementDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(LoginAgreementDialogFragment.class.getName(),
                "com.lorneza.app.fragment.user.LoginAgreementDialogFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(LoginAgreementDialogFragment.class.getName(),
                "com.lorneza.app.fragment.user.LoginAgreementDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(LoginAgreementDialogFragment.class.getName(),
                "com.lorneza.app.fragment.user.LoginAgreementDialogFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, LoginAgreementDialogFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
