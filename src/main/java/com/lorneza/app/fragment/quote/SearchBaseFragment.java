/*
 * Base for the search result pages: it inflates one shared layout holding a prompt view and a
 * list, binds both into public fields, then calls the initViews and initData hooks from
 * onActivityCreated. Here search and clearResults do nothing; subclasses override them to run a
 * query and to empty the list. Each lifecycle override wraps its super call in session-tracing
 * calls keyed by the runtime class name, so subclasses are traced under their own names.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dlb.app.R;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public abstract class SearchBaseFragment extends BaseContentFragment {

    /**
     * Set only by findViews during onActivityCreated and null before that, so subclass code that
     * uses it must run from initViews or later.
     */
    public PromptView promptView;
    public ListView listView;

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    // Runs a search for the keyword; subclasses provide the request
    public void search(String keyword) {
    }

    // Empties the shown results; subclasses provide the adapter
    public void clearResults() {
    }

    @Override
    public void findViews(View rootView) {
        promptView = (PromptView) rootView.findViewById(R.id.az0);
        listView = (ListView) rootView.findViewById(R.id.aic);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in onCreateView. The views must be bound first
        // because subclass initViews implementations call methods on listView.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the superclass work falls inside the traced
        // span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.lorneza.app.fragment.quote.SearchBaseFragment",container);
        // The view returned by the superclass is ignored; this fragment always shows the layout
        // inflated below.
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.f5, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.lorneza.app.fragment.quote.SearchBaseFragment");
        return inflate;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.lorneza.app.fragment.quote.SearchBaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.lorneza.app.fragment.quote.SearchBaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.lorneza.app.fragment.quote.SearchBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.lorneza.app.fragment.quote.SearchBaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
