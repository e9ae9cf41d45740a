/*
 * Shows the device's gallery photos in a grid and returns the chosen path or paths to the calling
 * activity as its result. onCreate reads the pick mode, the cap and any preselected paths from the
 * arguments. onActivityCreated then binds the grid and adapter, and loadImages fetches photo paths
 * on a BackgroundTask and feeds them to the adapter. In single-pick mode a tap returns one path
 * under DATA_GALLERY_PICK. In multi-pick mode checkboxes toggle selection up to maxSelectNum, and
 * taps open GalleryImageFragment for preview; its result (request code 1) replaces the selection,
 * and the action-bar item with id 1 finishes the pick.
 */
package com.lorneza.app.fragment.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.common.core.task.BackgroundTask;
import app.util.GalleryUtils;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.adapter.GalleryAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 图片选择
 */
@SuppressLint("StringFormatMatches")
@NBSInstrumented
public class GalleryFragment extends BaseContentFragment {
    public GridView gridView;
    public GalleryAdapter adapter;
    public BackgroundTask loader;
    /**
     * Set only in onCreate from the "action" argument; it decides whether taps open the preview or
     * return at once, and which path the menu confirm takes.
     */
    public boolean multiPick = false;
    /**
     * Paths to mark once images load: filled from the "select" argument and replaced wholesale by
     * the preview screen's result in onActivityResult.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Cap on selected items: forced to 1 for single pick, and 8 when a multiple-pick request omits
     * "maxSelectNum".
     */
    public int maxSelectNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GalleryFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryFragment", container);
        // The base view is discarded; the inflated layout is returned unattached (attachToRoot
        // false) so the fragment manager adds it to the container.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d_, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(GalleryFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before initViews, which dereferences gridView. initData runs last
        // because loading fills the adapter that initViews creates.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GalleryFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Created here, before onActivityCreated, because initData calls loadImages, which uses
        // it.
        loader = new BackgroundTask();
        // Without arguments the field defaults stand: single pick, limit 1, nothing preselected.
        if (getArguments() != null) {
            ArrayList<String> pickPaths = getArguments().getStringArrayList("select");
            if (pickPaths != null) {
                selectedPaths.addAll(pickPaths);
            }
            final String action = getArguments().getString("action");
            // Only this exact action string enables multi-pick; any other or missing action means
            // single pick with a limit of 1.
            if ("APP.ACTION_MULTIPLE_PICK".equals(action)) {
                multiPick = true;
                maxSelectNum = getArguments().getInt("maxSelectNum", 8);
            } else {
                multiPick = false;
                maxSelectNum = 1;
            }
        }
        NBSFragmentSession.fragmentOnCreateEnd(GalleryFragment.class.getName());
    }

    @Override
    public void findViews(View view) {
        gridView = (GridView) findViewById(R.id.s4);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadImages();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("");

        adapter = new GalleryAdapter(getContext());
        // The pick mode is passed to the adapter before the grid is bound.
        adapter.setSelectable(multiPick);
        adapter.setSelectedMode(true);
        gridView.setAdapter(adapter);

        adapter.setListener(new GalleryAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(int position) {
                // The path is only used by the single-pick branch, which returns it straight away.
                String path = adapter.getItem(position);
                if (multiPick) {
                    // The casts require the adapter to hand out ArrayLists. The preview receives
                    // every loaded path plus the current selection, and its answer comes back
                    // through onActivityResult.
                    showImageGallery(position, (ArrayList<String>) adapter.getItems(),
                            (ArrayList<String>) adapter.getSelected());
                } else {
                    returnSinglePick(path);
                }
            }

            @Override
            public void onCheckChanged(int position) {
                Log.d("onClickSelect");
                String path = adapter.getItem(position);
                if (multiPick) {
                    // A new check is allowed only below the cap, but an item that is already
                    // selected can always be toggled off. For example, with a cap of 8 and 8
                    // selected, tapping a selected item deselects it, while tapping an unselected
                    // one shows the toast formatted with 8 and 8.
                    if (adapter.getSelected().size() < maxSelectNum || adapter.getItemSelected(position)) {
                        adapter.invertSelected(position);
                        updateTitle(adapter.getSelected().size());
                    } else {
                        showToast(String.format(getString(R.string.a45), adapter.getSelected().size(), maxSelectNum));
                    }
                    updateTitle(adapter.getSelected().size());
                } else {
                    returnSinglePick(path);
                }
            }
        });
    }

    public final void updateTitle(int size) {
        // For example, 3 selected out of a cap of 8 gives the title "已选择3/8".
        setTitle(String.format("已选择%1$s/%2$s", size, maxSelectNum));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, so a cancelled preview leaves the grid's
        // selection as it was. On success, selectedPaths and the adapter's marks are cleared
        // before the returned list is applied.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> pickPaths = data.getStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK");
            selectedPaths.clear();
            selectedPaths.addAll(pickPaths);
            adapter.clearSelect();
            adapter.selectAll(pickPaths);
            updateTitle(adapter.getSelected().size());
        }
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // Id 1 is the value onMenuActionSelected tests for.
        actionMenu.addMenu(1, R.string.ov, -1, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        Log.d("onMenuActionSelected ");
        int id = item.getId();
        if (id == 1) {
            if (multiPick) {
                returnSelectedResult();
            } else {
                // In single-pick mode the menu confirms only when exactly one item is selected;
                // otherwise it shows a toast and stays open.
                if (adapter.getSelected().size() == 1) {
                    returnSinglePick(adapter.getSelected().get(0));
                } else {
                    showToast("请选择1张");
                }
            }

        }
        // The base handler still runs after the confirm action.
        return super.onMenuActionSelected(item);
    }

    public void returnSelectedResult() {
        // The adapter's selection list is cast to ArrayList so it can go into the intent extra.
        final ArrayList<String> pickedImages = (ArrayList<String>) adapter.getSelected();

        Log.d(TAG, "DATA_GALLERY_MULTIPLE_PICK=" + pickedImages);
        Intent intent = new Intent().putStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK", pickedImages);
        // The result must be set before finish so the caller receives the extra.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void returnSinglePick(String path) {
        Log.d(TAG, "DATA_GALLERY_PICK=" + path);
        Intent intent = new Intent().putExtra("DATA_GALLERY_PICK", path);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public final void loadImages() {
        // call fetches the paths through GalleryUtils using the hosting activity, and result
        // passes the list to onImagesLoaded.
        loader.execute(new BackgroundTask.TaskCallback<List<String>>() {
            @Override
            public List<String> call(String taskTag) {
                return GalleryUtils.getGalleryPhotos(GalleryFragment.this.getActivity());
            }

            @Override
            public void result(List<String> images) {
                onImagesLoaded(images);
            }
        });
    }

    public void onImagesLoaded(List<String> images) {
        // A null list leaves the grid empty. The preselection is applied after addAll so that the
        // paths are already in the adapter when they are marked.
        if (images != null) {
            adapter.addAll(images);
            adapter.selectAll(selectedPaths);
        }
    }

    public final void showImageGallery(int position, ArrayList<String> images, ArrayList<String> selects) {
        // The Bundle keys here are the ones GalleryImageFragment reads in onCreate and initViews.
        try {
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putStringArrayList("images", images);
            args.putStringArrayList("select", selects);
            args.putBoolean("isSelected", true);
            args.putInt("maxSelectNum", maxSelectNum);

            Intent intent = new Intent(getContext(), DynamicActivity.class);
            // DynamicActivity receives the fragment class name under "class" and its arguments
            // under "args". Request code 1 is the one onActivityResult matches.
            intent.putExtra("class", GalleryImageFragment.class.getName());
            intent.putExtra("args", args);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Log.d(TAG, "showImageGallery", e);
        }
    }

    @Override
    public void onPause() {
        // The instrumentation session calls bracket each lifecycle callback here and in the
        // methods below; the super calls keep the normal fragment behaviour.
        NBSFragmentSession.getInstance().fragmentSessionPause(GalleryFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GalleryFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GalleryFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(GalleryFragment.class.getName(), "com.lorneza.app.fragment.more.GalleryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GalleryFragment.class.getName(),
                "com.lorneza.app.fragment.more.GalleryFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GalleryFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
