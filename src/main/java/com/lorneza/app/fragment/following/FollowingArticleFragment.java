/*
 * Supplies the article list layout for a FollowingBaseArticleFragment subclass and reports each
 * lifecycle step to the NBS instrumentation session. onCreateView still calls the superclass so
 * that its setup runs, but it returns its own inflated R.layout.d5 view instead of the
 * superclass's result. The other overrides only place NBS calls around the matching superclass
 * call.
 */
package com.lorneza.app.fragment.following;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class FollowingArticleFragment extends FollowingBaseArticleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FollowingArticleFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingArticleFragment",container);
        // The view returned by the superclass is discarded; only the view inflated on the next
        // line is returned, and that view is not attached to container.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d5, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FollowingArticleFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingArticleFragment");
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass creates the fragment, and the end of creation is
        // reported after it.
        NBSTraceEngine.startTracingInFragment(FollowingArticleFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(FollowingArticleFragment.class.getName());
    }

    @Override
    public void onPause() {
        // Reports the pause, with whether the fragment is visible, before the superclass pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(FollowingArticleFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume and start are each bracketed by NBS begin and end calls around the superclass
        // call.
        NBSFragmentSession.fragmentSessionResumeBegin(FollowingArticleFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingArticleFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FollowingArticleFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingArticleFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FollowingArticleFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingArticleFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FollowingArticleFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingArticleFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to the NBS session before the superclass records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser ,FollowingArticleFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
