/*
 * Shows a dialog that pages through images given as a list of URLs, opening at a chosen index,
 * with a "current/total" counter. onCreate reads the list and start index from the arguments;
 * onActivityCreated binds the views and builds the adapter. The adapter's item-change callback
 * keeps position and the counter in step as pages change, and tapping any page closes the dialog.
 */
package com.lorneza.app.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.BigImagePagerAdapter;
import com.lorneza.app.view.touchgallery.BasePagerAdapter;
import com.lorneza.app.view.touchgallery.GalleryViewPager;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class BigImageFragment extends BaseDialogFragment {
    public GalleryViewPager viewPager;
    public TextView pageIndicator;
    public BigImagePagerAdapter pagerAdapter;
    /**
     * Set from the "images" argument; initViews calls size() on it without a null check, so the
     * fragment needs arguments holding a list.
     */
    public List<String> imageUrls;

    /**
     * Zero-based index of the shown page, taken from the arguments and updated by onItemChange.
     */
    public int position = 0;

    @Override
    public void findViews(View view) {
        viewPager = (GalleryViewPager) findViewById(R.id.rp);
        pageIndicator = (TextView) findViewById(R.id.bhz);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The counter is hidden when the list holds one image or none.
        pageIndicator.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.GONE);
        pagerAdapter = new BigImagePagerAdapter(getContext(), imageUrls);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                Log.d("onItemChange");
                position = currentPosition;
                // The counter is one-based: index 2 of 5 pages reads "3/5".
                pageIndicator.setText((currentPosition + 1) + "/"
                        + pagerAdapter.getCount());
            }
        });
        pagerAdapter.setPageClickListener(new BigImagePagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClicked(int position) {
                dismiss();
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // The start page is set after the adapter is attached, and the counter is written here too
        // so it is correct before any change is reported.
        viewPager.setCurrentItem(position);
        pageIndicator.setText((position + 1) + "/" + pagerAdapter.getCount());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Outside touches do not close the dialog; only a page tap does.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(BigImageFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrls = getArguments().getStringArrayList("images");
            // A missing position defaults to the first page.
            position = getArguments().getInt("position", 0);
        }
        setStyle(STYLE_NO_FRAME, R.style.g8);
        NBSFragmentSession.fragmentOnCreateEnd(BigImageFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(BigImageFragment.class.getName(), "com.lorneza.app.fragment.more.BigImageFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.co, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(BigImageFragment.class.getName(), "com.lorneza.app.fragment.more.BigImageFragment");
        return view;
    }

    /**
     * The cast needs images to be an ArrayList; any other List type throws ClassCastException
     * here.
     */
    public static BigImageFragment newInstance(List<String> images, int position) {
        Bundle args = new Bundle();
        args.putStringArrayList("images", (ArrayList<String>) images);
        args.putInt("position", position);
        BigImageFragment fragment = new BigImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This and the lifecycle overrides below only add instrumentation session events around the
     * base calls.
     */
    @Override
    public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(BigImageFragment.class.getName(), "com.lorneza.app.fragment.more.BigImageFragment");
        super.onStart();
		NBSFragmentSession.fragmentStartEnd(BigImageFragment.class.getName(), "com.lorneza.app.fragment.more.BigImageFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,BigImageFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(BigImageFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(BigImageFragment.class.getName(), "com.lorneza.app.fragment.more.BigImageFragment");
        super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(BigImageFragment.class.getName(), "com.lorneza.app.fragment.more.BigImageFragment");
    }
}
