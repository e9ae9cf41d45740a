/*
 * Full-screen pager preview of a list of image paths that lets the user toggle selection and
 * returns the selection as the activity result. onCreate turns the arguments into ImageSelect
 * items, a start page, a cap and a mode. onActivityCreated then finds the views, and initViews
 * builds the ImagePagerAdapter, seeds it with the "select" paths and wires the page, tap and
 * select-button listeners before attaching it to the pager. The shared position field tracks the
 * visible page so the select button toggles that page. The action item with id 1 sends the
 * selected paths back under DATA_GALLERY_MULTIPLE_PICK and finishes the activity.
 */
package com.lorneza.app.fragment.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.ImagePagerAdapter;
import com.lorneza.app.model.open.ImageSelect;
import com.lorneza.app.view.touchgallery.BasePagerAdapter;
import com.lorneza.app.view.touchgallery.GalleryViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 图片预览 多选
 */
@SuppressLint("ResourceAsColor")
@NBSInstrumented
public class GalleryImageFragment extends BaseContentFragment {
    public GalleryViewPager viewPager;
    public ImagePagerAdapter adapter;
    public ArrayList<ImageSelect> images;
    /**
     * Index of the visible page: set from the arguments, updated by onItemChange, and read by the
     * select button.
     */
    public int position = 0;
    public int maxSelectNum = 8;
    /**
     * Read from the "mIsSelected" argument, default false. When true, the adapter starts in select
     * mode, the title shows the count and the bottom bar is shown and can be toggled.
     */
    public boolean initiallySelected;
    /**
     * String resource for the confirm menu item; a value of 0 or less adds no item.
     */
    public int actionTextId;
    public View bottomBar;
    public ImageView selectButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GalleryImageFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryImageFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.da, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(GalleryImageFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryImageFragment");
        return view;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void findViews(View view) {
        viewPager = (GalleryViewPager) findViewById(R.id.rp);
        bottomBar = findViewById(R.id.rs);
        selectButton = (ImageView) findViewById(R.id.a9s);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Selection is seeded here rather than in onCreate, but images must already have been
        // built by onCreate before the adapter is made.
        ArrayList<String> pickPaths = getArguments() != null ? getArguments().getStringArrayList("select") : null;
        adapter = new ImagePagerAdapter(getContext(), images);
        adapter.addSelectedImages(ImageSelect.listOf(pickPaths));
        adapter.setSelectMode(initiallySelected);
        if (initiallySelected) {
            updateTitle(adapter.getSelectedImages().size());
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            setTitle("");
        }
        adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                Log.d("onItemChange");
                // Keeping position in sync lets the select button act on the page that is on
                // screen.
                position = currentPosition;
                if (initiallySelected) {
                    selectButton.setSelected(adapter.isSelected(currentPosition));
                }
            }
        });
        adapter.setListener(new ImagePagerAdapter.OnPageActionListener() {
            @Override
            public void onItemClick(int size) {
                // A tap on the page shows or hides the bottom bar only while the fragment and the
                // adapter are both in select mode; otherwise taps do nothing here.
                if (initiallySelected) {
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        if (adapter.isSelectMode()) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (adapter.isSelectMode()) {
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onClickSelect(int clickedPosition) {
                Log.d("onClickSelect " + clickedPosition);
                // This is the same cap rule as the grid: a new selection is allowed only below
                // maxSelectNum, and deselecting is always allowed. notifyDataSetChanged then
                // redraws the pages with their new marks.
                if (adapter.getSelectedImages().size() < maxSelectNum || adapter.isSelected(clickedPosition)) {
                    adapter.toggleSelection(clickedPosition);
                    updateTitle(adapter.getSelectedImages().size());
                    selectButton.setSelected(adapter.isSelected(clickedPosition));
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(String.format("已选择%1$s/%2$s", adapter.getSelectedImages().size(), maxSelectNum));
                }
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Outside select mode the click only runs the tracking hooks. Both exit hooks are
                // called on every path, so each enter hook is paired with an exit.
                if (!adapter.isSelectMode()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (adapter.getSelectedImages().size() < maxSelectNum || adapter.isSelected(position)) {
                    adapter.toggleSelection(position);
                    updateTitle(adapter.getSelectedImages().size());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(String.format(Locale.CHINA, "已选择%1$d/%2$d", adapter.getSelectedImages().size(), maxSelectNum));
                }
                // The button state is refreshed in both branches, so a refused selection leaves
                // the button showing unselected.
                selectButton.setSelected(adapter.isSelected(position));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The adapter is attached after all listeners are set, and the pager opens on the page
        // from the "position" argument.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }


    /**
     * Nothing to load; all setup happens in initViews.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must precede initViews, which uses viewPager, bottomBar and selectButton.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GalleryImageFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments images stays null and the other fields keep their initial values.
        if (getArguments() != null) {
            maxSelectNum = getArguments().getInt("maxSelectNum", 8);
            position = getArguments().getInt("position", 0);
            initiallySelected = getArguments().getBoolean("mIsSelected", false);
            actionTextId = getArguments().getInt("actionId", R.string.ov);
            images = ImageSelect.listOf(getArguments().getStringArrayList("images"));
        }
        NBSFragmentSession.fragmentOnCreateEnd(GalleryImageFragment.class.getName());
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // The item id 1 matches the check in onMenuActionSelected.
        if (actionTextId > 0) {
            actionMenu.addMenu(1, actionTextId, -1, 1);
        }
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        Log.d("onMenuActionSelected ");
        int id = item.getId();
        if (id == 1) {
            // The current selection is returned even when it is empty.
            returnSelectedImages(adapter.getSelectedImages());
        }
        return super.onMenuActionSelected(item);
    }

    public void returnSelectedImages(List<ImageSelect> selectedImages) {
        // ImageSelect.toList turns the items back into path strings for the string-list extra that
        // the grid screen reads in onActivityResult.
        final ArrayList<String> pickedImages = ImageSelect.toList(selectedImages);
        Intent intent = new Intent().putStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK", pickedImages);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public final void updateTitle(int size) {
        // Unlike the toast in onClickSelect, the title takes its pattern from R.string.a45, filled
        // with the count and the cap under Locale.CHINA.
        setTitle(String.format(Locale.CHINA, getString(R.string.a45), size, maxSelectNum));
    }

    @Override
    public void onPause() {
        // Instrumentation session calls bracket each lifecycle callback below, and the super calls
        // keep the normal fragment behaviour.
        NBSFragmentSession.getInstance().fragmentSessionPause(GalleryImageFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GalleryImageFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryImageFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GalleryImageFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryImageFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(GalleryImageFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryImageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GalleryImageFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryImageFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GalleryImageFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
