/*
 * Shows a non-cancelable frameless dialog whose message text turns each 《…》 title into a tappable
 * link to a mobile web page, with agree and refuse buttons reported to a PrivacyListener.
 * onCreateView inflates the layout, then onActivityCreated looks up the three text views and calls
 * initViews, which wires the buttons and builds the linked message. The caller supplies the
 * listener through setListener, and onDestroyView clears it. The other lifecycle overrides wrap
 * the superclass calls with tracing hooks.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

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

@NBSInstrumented
public class PrivacyDialogFragment extends BaseDialogFragment {

	/**
	 * These stay null until onActivityCreated runs findViews on the inflated view.
	 */
	public TextView messageView;
	public TextView confirmButton;
	public TextView cancelButton;

	/**
	 * May be null; then either button just dismisses the dialog.
	 */
	public PrivacyListener listener;

	public interface PrivacyListener {
		void onAgree();
		void onRefuse();
	}

	/**
	 * The arguments bundle is empty because the dialog takes no parameters.
	 */
	public static PrivacyDialogFragment newInstance() {
		Bundle args = new Bundle();

		PrivacyDialogFragment fragment = new PrivacyDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void findViews(View view) {
		// The platform ids must match the layout's message, confirm and cancel views, or
		// findViewById returns null and initViews fails on the first setOnClickListener.
		messageView = view.findViewById(android.R.id.content);
		confirmButton = view.findViewById(android.R.id.button1);
		cancelButton = view.findViewById(android.R.id.button2);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// Confirm calls onAgree before the dialog closes. Each click handler runs between the
		// enter and exit tracing calls, then reports the view to the click tracker.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (listener != null) {
					listener.onAgree();
					PrivacyDialogFragment.this.dismiss();
				}
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Cancel calls onRefuse if a listener is set, then closes the dialog either way.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (listener != null) {
					listener.onRefuse();
				}
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// This must come after findViews because setLinkedText writes into messageView.
		setLinkedText(R.string.r3);
	}


	/**
	 * Walks the resource text pair by pair, adds a TextLinkSpan in the a5 color over each 《…》
	 * including both brackets, and shows the result with LinkMovementMethod.
	 */
	public final void setLinkedText(@StringRes int resId) {
		String source = getString(resId);
		SpannableString spannableString = new SpannableString(source);
		int index = source.indexOf("《");
		int endIndex = source.indexOf("》");
		// indexOf returns -1 once no further bracket exists, which ends the loop.
		while (index > 0 && endIndex > 0) {
			String url = "";
			// A keyword inside the bracketed title picks the page: one keyword gives the
			// permission page, another gives the market disclaimer, and any other title gives the
			// privacy page with apptheme=1.
			if (source.substring(index, endIndex).contains("权限")) {
				url = UrlBuilder.buildMobileUrl("sample/Account/permission.html");
			} else if (source.substring(index, endIndex).contains("行情")) {
				url = UrlBuilder.buildMobileUrl("sample/Account/market-disclaimer.html");
			} else {
				url = UrlBuilder.buildMobileUrl("sample/Account/privacy.html?apptheme=1");
			}
			TextLinkSpan clickableSpan = new TextLinkSpan(url, 0, getResources().getColor(R.color.a5));
			// The end is endIndex + 1 so the closing 》 is included in the link. For example, with 《
			// at 5 and 》 at 12, the span covers 5..13.
			spannableString.setSpan(clickableSpan, index, endIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			// Both searches start from the previous closing bracket. For pairs at 3..8 and 12..20,
			// the 《 search from 8 finds 12 and the 》 search from 9 finds 20.
			index = source.indexOf("《", endIndex);
			endIndex = source.indexOf("》", endIndex + 1);
		}
		// Clickable spans in a TextView respond to taps only with a movement method such as
		// LinkMovementMethod.
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		messageView.setText(spannableString);    //设置内容
	}


	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Back presses and outside touches won't close the dialog, so the user has to choose a
		// button.
		setCancelable(false);
		// getView() returns the view built in onCreateView, so the lookups happen after inflation.
		findViews(getView());
		initViews(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(PrivacyDialogFragment.class.getName());
		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created, which is why it sits in onCreate.
		setStyle(STYLE_NO_FRAME, R.style.ff);
		NBSFragmentSession.fragmentOnCreateEnd(PrivacyDialogFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(PrivacyDialogFragment.class.getName(),
				"com.lorneza.app.fragment.quote.PrivacyDialogFragment", container);
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the dialog attaches the view itself.
		View view = inflater.inflate(R.layout.ex, container, false);
		NBSFragmentSession.fragmentOnCreateViewEnd(PrivacyDialogFragment.class.getName(),
				"com.lorneza.app.fragment.quote.PrivacyDialogFragment");
		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the reference keeps the fragment from holding on to the caller after its view
		// is gone.
		listener = null;
	}

	public void setListener(PrivacyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(PrivacyDialogFragment.class.getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(PrivacyDialogFragment.class.getName(),
				"com.lorneza.app.fragment.quote.PrivacyDialogFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(PrivacyDialogFragment.class.getName(),
				"com.lorneza.app.fragment.quote.PrivacyDialogFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(PrivacyDialogFragment.class.getName(),
				"com.lorneza.app.fragment.quote.PrivacyDialogFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(PrivacyDialogFragment.class.getName(),
				"com.lorneza.app.fragment.quote.PrivacyDialogFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PrivacyDialogFragment.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
