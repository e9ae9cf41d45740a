/*
 * Shows an upgrade prompt dialog for an Upgrade passed in as a fragment argument, and drives the
 * download and install of the new package through UpgradeService. onCreate reads the argument and
 * looks up the service; onActivityCreated then binds views, wires the click handlers and records
 * prompt state in the session, in that order, because the handlers and initData read the bound
 * views. The action button either opens a download page in the browser or swaps the text and
 * buttons for a progress area and starts a download, asking for storage write permission first if
 * it is not held. A listener registered on the service moves the progress ring, status icon and
 * install button through downloading, failed and finished states. Notice type "1" marks a forced
 * prompt, whose cancel paths finish the host activity instead of dismissing.
 */
package com.lorneza.app.fragment.more;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import app.util.WebUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.model.Upgrade;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.upgrade.OnUpgradeListener;
import mobi.brisatia.mobile.service.upgrade.UpgradeService;
import mobi.brisatia.mobile.utils.AppUtils;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 升级弹框界面
 */
@NBSInstrumented
public class AppUpgradeTipsFragment extends BaseDialogFragment {
    /**
     * View references filled by findViews, which onActivityCreated calls before initViews and
     * initData use them.
     */
    public TextView titleView;
    public TextView contentView;
    /**
     * Hidden together with contentView when a download starts, and shown again by resetViews.
     */
    @SuppressWarnings("all")
    public View buttonLayout;
    public TextView actionButton;
    public TextView cancelButton;
    /**
     * Shown in place of buttonLayout while a download runs; resetViews hides it again.
     */
    @SuppressWarnings("all")
    public View progressLayout;
    public DonutProgress progressView;
    public ImageView statusIcon;
    public TextView statusText;
    /**
     * Disabled while a download runs and enabled again on finish, or after a failure while
     * failureCount is 3 or less; a click installs apkPath or starts another download.
     */
    public Button installButton;
    /**
     * Optional host callback, run before dismiss when a non-forced prompt is cancelled or the
     * permission is refused.
     */
    public CancelListener cancelListener;
    /**
     * Read from the arguments in onCreate and dereferenced without a null check, so the fragment
     * has to be built through newInstance with an Upgrade.
     */
    public Upgrade upgradeInfo;
    public UpgradeService upgradeService;
    /**
     * Set by onFinish to the downloaded file; while it is null or empty, installOrDownload starts
     * a new download instead of installing.
     */
    public String apkPath;
    /**
     * Counts onFailure calls for the life of the fragment and is never reset.
     */
    private int failureCount = 0;

    /**
     * Lets the host learn that the user left a non-forced prompt.
     */
    public interface CancelListener {
        void onCancel();
    }

    @Override
    public void findViews(View view) {
        buttonLayout = view.findViewById(R.id.iy);
        titleView = (TextView) view.findViewById(R.id.btu);
        contentView = (TextView) view.findViewById(R.id.bbr);
        cancelButton = (TextView) view.findViewById(R.id.bb4);
        actionButton = (TextView) view.findViewById(R.id.bbo);
        progressLayout = view.findViewById(R.id.iz);
        progressView = (DonutProgress) view.findViewById(R.id.ayk);
        statusIcon = (ImageView) view.findViewById(R.id.xv);
        statusText = (TextView) view.findViewById(R.id.bmj);
        installButton = (Button) view.findViewById(R.id.ej);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String date = TimeUtils.getCurrentDate();
        // The session holds the date and version last recorded for the prompt, compared below with
        // today and the offered version.
        String upgradeDate = getSession().getString("UPGRADE_DATE", null);
        String upgradeVersion = getSession().getString("UPGRADE_VERSION", "");
        // A forced prompt loses its cancel button. For other types both session values are
        // overwritten when today differs from the stored date or the stored version equals the
        // offered one; e.g. a stored date of yesterday triggers a save, while today's date with a
        // different stored version leaves both untouched.
        if (TextUtils.equals("1", upgradeInfo.getNotice_type())) {
            cancelButton.setVisibility(View.GONE);
        } else if (!TextUtils.equals(date, upgradeDate) || TextUtils.equals(upgradeVersion, upgradeInfo.getLatest_version())) {
            //保存日期
            getSession().saveString("UPGRADE_DATE", TimeUtils.getCurrentDate());
            getSession().saveString("UPGRADE_VERSION", upgradeInfo.getLatest_version());
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A forced prompt cannot be closed on its own, so cancelling finishes the host activity;
        // other prompts notify cancelListener and then dismiss.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The enter and exit calls bracket the click for instrumentation; neither branch
                // returns early, so the exit and click tracking always run.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (TextUtils.equals("1", upgradeInfo.getNotice_type())) {
                    requireActivity().finish();
                } else {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button's current text picks the mode: resetViews sets it to R.string.vu, and
                // in that state the app download page opens in a browser instead of downloading in
                // the app.
                if (TextUtils.equals(actionButton.getText(), getString(R.string.vu))) {
                    WebUtils.openInBrowser(requireActivity(), UrlBuilder.getAppDownloadUrl());
                } else {
                    // The prompt text and buttons give way to the progress area before the
                    // permission check, so it is already shown when the download starts.
                    buttonLayout.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    // Without storage write permission a request goes out with code 200, and
                    // onRequestPermissionsResult starts the download once it is granted.
                    if (PermissionChecker.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        startDownload();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isEnable is checked first, as in the service callbacks, before any view or the
                // activity is touched.
                if (isEnable()) {
                    installOrDownload();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.titleView.setText(upgradeInfo.getTitle());
        this.contentView.setText(upgradeInfo.getContent());
        // Lets long release notes scroll within the text view.
        this.contentView.setMovementMethod(new ScrollingMovementMethod());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside touches do not close the dialog at first; startDownload makes a
        // non-forced prompt cancelable again.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Bind, wire, then record state: initViews and initData both read the views that findViews
        // fills.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AppUpgradeTipsFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Same key that newInstance writes.
            upgradeInfo = getArguments().getParcelable("AppUpgradeTipsFragment_Upgrade_Info");
        }
        // The service is looked up by name; startDownload and its listener both use this instance.
        upgradeService = (UpgradeService) getAppService("UpgradeService");
        setStyle(STYLE_NO_FRAME, R.style.ff);
        NBSFragmentSession.fragmentOnCreateEnd(AppUpgradeTipsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AppUpgradeTipsFragment.class.getName(), "com.lorneza.app.fragment.more.AppUpgradeTipsFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cm, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AppUpgradeTipsFragment.class.getName(), "com.lorneza.app.fragment.more.AppUpgradeTipsFragment");
        return view;
    }

    /**
     * Packs the upgrade under the key onCreate reads, so upgradeInfo is set once the fragment is
     * created.
     */
    public static AppUpgradeTipsFragment newInstance(@NonNull Parcelable info) {
        Bundle args = new Bundle();
        args.putParcelable("AppUpgradeTipsFragment_Upgrade_Info", info);
        AppUpgradeTipsFragment fragment = new AppUpgradeTipsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult requestCode=" + requestCode + ",permissions=" + permissions + ",grantResults=" + grantResults);
        // 200 is the code requestPermission sends. Each result is handled on its own: a grant
        // starts the download, and a refusal shows a toast and closes the prompt the same way the
        // cancel button does.
        if (requestCode == 200) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    showToast(R.string.qw);
                    if (TextUtils.equals("1", upgradeInfo.getNotice_type())) {
                        requireActivity().finish();
                    } else {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                        dismiss();
                    }
                }
            }
        }
    }

    /**
     * Disables the install button, asks the service to fetch download_url, and registers the
     * listener that drives the progress views. A forced prompt passes false as the last upgrade
     * flag and stays non-cancelable; any other prompt passes true and becomes cancelable during
     * the download.
     */
    public final void startDownload() {
        Log.d(TAG, "downloadApp " + upgradeInfo);
        installButton.setEnabled(false);
        if (TextUtils.equals("1", upgradeInfo.getNotice_type())) {
            upgradeService.upgrade("FDZQ", upgradeInfo.getDownload_url(), false, false);
        } else {
            upgradeService.upgrade("FDZQ", upgradeInfo.getDownload_url(), false, true);
            getDialog().setCancelable(true);
        }
        statusText.setText(getString(R.string.a03));
        installButton.setTextColor(getResources().getColor(R.color.a02));
        // The listener is registered under the same key as the upgrade call; each callback that
        // changes views checks isEnable first.
        upgradeService.setOnUpgradeListener("FDZQ", new OnUpgradeListener() {
            @Override
            public void onFailure(String msg) {
                Log.d(TAG, failureCount + " upgrade onFailure " + msg);
                if (isEnable()) {
                    showToast(msg);
                    progressView.setVisibility(View.GONE);
                    progressView.setProgress(0);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.ez);
                    statusText.setText(getString(R.string.a01));
                    installButton.setText(R.string.gm);
                    // Worked count: failures one to three leave the install button enabled for a
                    // retry; the fourth makes failureCount 4 and calls resetViews instead.
                    failureCount++;
                    //失败不超过三次时，按钮继续可用
                    if (failureCount <= 3) {
                        installButton.setTextColor(getResources().getColor(R.color.a0));
                        installButton.setEnabled(true);
                    } else {
                        resetViews();
                    }
                }
            }

            @Override
            public void onFinish(String path) {
                Log.d(TAG, "onFinish " + path);
                if (isEnable()) {
                    // Keeping the path means the next install button click installs this file
                    // rather than downloading again.
                    apkPath = path;
                    progressView.setVisibility(View.GONE);
                    progressView.setProgress(0);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.f0);
                    statusText.setText(getString(R.string.a02));
                    installButton.setText(R.string.a04);
                    installButton.setEnabled(true);
                    installButton.setTextColor(getResources().getColor(R.color.a0));
                }
            }

            @Override
            public void upgrade(boolean startUpgrade) {
                Log.d(TAG, "upgrade force=" + startUpgrade);
            }

            @Override
            public void progress(int speed, int progress) {
                Log.d(TAG, "progress speed=" + speed + ",progress=" + progress);
                if (isEnable()) {
                    // The progress value goes straight to the ring; speed is only logged.
                    progressView.setProgress(progress);
                }
            }
        });
    }

    /**
     * 已下载则安装，否则重新下载
     */
    public final void installOrDownload() {
        if (!TextUtils.isEmpty(apkPath)) {
            try {
                // From Android N on, a raw file path cannot be handed to another app, so the file
                // is exposed through a FileProvider whose authority, the package name plus
                // ".fileprovider", has to match the provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = requireActivity().getPackageName() + ".fileprovider";
                    Uri uri = FileProvider.getUriForFile(requireActivity(), authority, new File(apkPath));
                    AppUtils.install(requireActivity(), uri);
                } else {
                    AppUtils.install(requireActivity(), apkPath);
                }
            } catch (Exception ex) {
                // Any install failure is logged and the prompt returns to its browser-download
                // state.
                Log.e(TAG, "upgrade", ex);
                resetViews();
            }
        } else {
            // No file yet: the status icon gives way to the progress ring and a new download
            // starts.
            statusIcon.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            startDownload();
        }
    }

    /**
     * Restores the prompt layout with fallback text and the browser-download label, and shows the
     * cancel button even for a forced prompt.
     */
    public final void resetViews() {
        //恢复
        contentView.setText(R.string.z_);
        actionButton.setText(R.string.vu);
        cancelButton.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Wraps the single permission in an array and requests it with code 200, the code
     * onRequestPermissionsResult matches; exceptions are logged and otherwise ignored.
     */
    public final void requestPermission(String permission) {
        Log.d(TAG, "showRequestPermission " + permission);
        try {
            List<String> deniedList = new ArrayList<>();
            deniedList.add(permission);
            Log.d(TAG, "need Permission " + deniedList.toString());
            if (!deniedList.isEmpty()) {
                String[] deniedPermissions = new String[deniedList.size()];
                deniedList.toArray(deniedPermissions);
                ActivityCompat.requestPermissions(getActivity(), deniedPermissions, 200);
            }
        } catch (Exception ex) {
            Log.e(TAG, "showRequestPermission", ex);
        }
    }

    /**
     * This and the lifecycle overrides below only wrap the base calls in instrumentation session
     * events.
     */
    @Override
    public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(AppUpgradeTipsFragment.class.getName(), "com.lorneza.app.fragment.more.AppUpgradeTipsFragment");
        super.onStart();
		NBSFragmentSession.fragmentStartEnd(AppUpgradeTipsFragment.class.getName(), "com.lorneza.app.fragment.more.AppUpgradeTipsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,AppUpgradeTipsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(AppUpgradeTipsFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(AppUpgradeTipsFragment.class.getName(), "com.lorneza.app.fragment.more.AppUpgradeTipsFragment");
        super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(AppUpgradeTipsFragment.class.getName(), "com.lorneza.app.fragment.more.AppUpgradeTipsFragment");
    }
}
