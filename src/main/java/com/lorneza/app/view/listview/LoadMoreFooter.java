/*
 * A list footer row that shows one of four states: a plain message, a spinner with a loading
 * message, an end message, or collapsed to zero height. Each show method sets the loading flag,
 * the visibility of the text and spinner, the text, and the container height, so the last one
 * called fully defines what is displayed. Both constructors run initView, which inflates the
 * single child and looks up its views. isLoading reports whether showLoading was the last state
 * applied.
 */
package com.lorneza.app.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dlb.app.R;

import mobi.brisatia.mobile.logging.Log;

public class LoadMoreFooter extends LinearLayout {
    public Context mContext;
    public View mContainerView;
    public TextView mTextView;
    public ProgressBar mProgressView;
    public boolean mIsLoading;

    public LoadMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so the root gets its layout params only from the addView call
        // below.
        mContainerView = LayoutInflater.from(mContext).inflate(R.layout.b3, null);
        addView(mContainerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both lookups depend on the inflated layout containing these ids; a missing id leaves the
        // field null and any show method would then throw.
        mProgressView = mContainerView.findViewById(R.id.ig);
        mTextView = mContainerView.findViewById(R.id.ih);
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void showEnd() {
        Log.d("showEnd..." );
        mIsLoading = false;
        mTextView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the spinner's space, so the text does not shift between
        // states.
        mProgressView.setVisibility(INVISIBLE);
        mTextView.setText(R.string.w5);
        // The cast to LinearLayout.LayoutParams holds because initView attached the container with
        // that type.
        LayoutParams lp = (LayoutParams) mContainerView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContainerView.setLayoutParams(lp);
    }

    public void showHide() {
        Log.d("showHide..." );
        mIsLoading = false;
        mTextView.setVisibility(INVISIBLE);
        mProgressView.setVisibility(INVISIBLE);
        mTextView.setText(null);
        LayoutParams lp = (LayoutParams) mContainerView.getLayoutParams();
        // A height of zero collapses the row while it stays attached, so a later show method can
        // restore it to WRAP_CONTENT.
        lp.height = 0;
        mContainerView.setLayoutParams(lp);
    }

    public void showLoading() {
        Log.d("showLoading..." );
        mIsLoading = true;
        mTextView.setVisibility(VISIBLE);
        mProgressView.setVisibility(VISIBLE);
        mTextView.setText(R.string.w6);
        LayoutParams lp = (LayoutParams) mContainerView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContainerView.setLayoutParams(lp);
    }

    public void showNormal() {
        Log.d("showNormal..." );
        mIsLoading = false;
        mTextView.setVisibility(VISIBLE);
        mProgressView.setVisibility(INVISIBLE);
        mTextView.setText(R.string.w7);
        LayoutParams lp = (LayoutParams) mContainerView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContainerView.setLayoutParams(lp);
    }
}
