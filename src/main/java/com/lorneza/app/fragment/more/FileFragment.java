/*
 * Shows one remote file, whose URL comes from the "file" argument, with an optional "title"
 * argument as the screen title. The file is downloaded into the config service's download
 * directory, and success is recorded in the session under "file:" plus the MD5 of the URL. The
 * button label and click action follow from that flag and from whether the local file exists and
 * is non-empty. A PDF is rendered inline by PDFView once available, and any other type goes to an
 * external viewer through ACTION_VIEW. onCreate must run first because it loads the arguments and
 * services that every later step reads.
 */
package com.lorneza.app.fragment.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dlb.app.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton;

import java.io.File;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.http.download.DownloadHttpClient;
import mobi.brisatia.mobile.http.download.DownloadResponseHandler;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.ChatUtils;
import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.utils.FileUtils;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.utils.UrlUtils;

@NBSInstrumented
public class FileFragment extends BaseContentFragment {
    public TextView fileNameView;
    public ImageView fileIconView;
    public AnimDownloadProgressButton downloadButton;
    /**
     * Remote URL from the "file" argument; its MD5 keys the session flag and ChatUtils derives the
     * local file name from it, so the same URL always maps to the same local path.
     */
    public String filePath;
    public String fileTitle;
    /**
     * Built once in onCreate with the name "file"; startDownload sends every request through it,
     * passing TAG as the request tag.
     */
    public DownloadHttpClient downloadClient;
    public ConfigService configService;

    @Override
    public void findViews(View view) {
        fileNameView = (TextView) view.findViewById(R.id.bei);
        fileIconView = (ImageView) view.findViewById(R.id.te);
        downloadButton = (AnimDownloadProgressButton) view.findViewById(R.id.f4);

    }

    /**
     * Picks the title, icon and button state from filePath and wires the button; it needs
     * findViews to have run, since it writes to the view fields.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        Log.i(TAG, "file=" + filePath + "\nfileName=" + ChatUtils.getFileName(filePath));

        if (!TextUtils.isEmpty(fileTitle)) {
            setTitle(fileTitle);
        } else {
            setTitle(ChatUtils.getFileName(filePath));
        }

        fileNameView.setText(ChatUtils.getFileName(filePath));
        fileIconView.setImageDrawable(ChatUtils.getDrawableByFileType(getContext(), ChatUtils.getFileType(filePath)));
        // The session flag alone is not enough: the file must also exist with length above zero.
        // For example, a flag of true with the file since deleted still shows the download label.
        if (getSession().getBoolean("file:" + StringUtils.md5(filePath), false)) {
            File file = new File(configService.getDownloadDir(), ChatUtils.getFileName(filePath));
            if (file.exists() && file.length() > 0) {
                downloadButton.setCurrentText(getString(R.string.a34));
                // A downloaded PDF is shown inline as soon as the screen opens, with no click
                // needed.
                if (TextUtils.equals(ChatUtils.getMIMEType(file), "application/pdf")) {
                    showPdf(file);
                }
            } else {
                downloadButton.setCurrentText(getString(R.string.a32));
            }
        } else {
            downloadButton.setCurrentText(getString(R.string.a32));
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Flag not set: the target path is cleared first so the new download writes to a
                // fresh file at the same location.
                if (!getSession().getBoolean("file:" + StringUtils.md5(filePath), false)) {
                    //如果没有下载过
                    File file = new File(configService.getDownloadDir(), ChatUtils.getFileName(filePath));
                    FileUtils.delete(file.getAbsolutePath());
                    startDownload(filePath, file.getAbsolutePath());
                } else {
                    File file = new File(configService.getDownloadDir(), ChatUtils.getFileName(filePath));
                    // Flag set but the file is missing or empty (for example, removed outside the
                    // app) falls back to downloading it again instead of opening it.
                    if (file.exists() && file.length() > 0) {
                        openFile(file);
                    } else {
                        FileUtils.delete(file.getAbsolutePath());
                        startDownload(filePath, file.getAbsolutePath());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The action bar's left menu finishes the whole host activity; onDestroyView clears it
        // again.
        getCustomActionBar().setLeftMenu(Gravity.CENTER, R.string.ot, getAttrTypedValue(R.attr.jx).resourceId, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    /**
     * findViews, initViews and initData run here in that order, because initViews dereferences the
     * fields that findViews assigns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FileFragment.class.getName());
        super.onCreate(savedInstanceState);
        // configService must be set here, before initViews calls getDownloadDir on it.
        configService = (ConfigService) getAppService("ConfigService");
        downloadClient = DownloadHttpClient.build("file");
        // With no arguments, filePath and fileTitle stay null for the rest of the fragment's life.
        if (getArguments() != null) {
            filePath = getArguments().getString("file");
            fileTitle = getArguments().getString("title");
        }
        NBSFragmentSession.fragmentOnCreateEnd(FileFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FileFragment.class.getName(), "com.lorneza.app.fragment.more.FileFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cz, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FileFragment.class.getName(), "com.lorneza.app.fragment.more.FileFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the left menu added in initViews so it does not remain on the shared action bar
        // after this view is gone.
        getCustomActionBar().clearLeftMenu();
        super.onDestroyView();
    }

    /**
     * Downloads url into the local path. A string that UrlUtils rejects returns at once, with the
     * button left clickable and no message shown. The button is disabled for the transfer and
     * enabled again in onFailure or onFinish. Every callback touches views only while isEnable()
     * is true.
     */
    public final void startDownload(String url, String local) {
        if (!UrlUtils.isUrl(url)) {
            return;
        }
        downloadButton.setClickable(false);
        downloadClient.send(TAG, url, new DownloadResponseHandler() {
            @Override
            public void onStart(long current, long total) {
                super.onStart(current, total);
                if (isEnable()) {
                    // The progress display starts at 0 here; onProgressUpdate then passes along
                    // the handler's progress value.
                    downloadButton.setProgressText(getString(R.string.a33), 0);
                }
            }

            @Override
            public void onWait() {
                if (isEnable()) {
                    downloadButton.setCurrentText(getString(R.string.a33));
                }
            }

            @Override
            public void onStop(long arg0) {
            }

            @Override
            public void onProgressUpdate(long bytesRead, int progress, int speed) {
                super.onProgressUpdate(bytesRead, progress, speed);
                if (isEnable()) {
                    downloadButton.setProgressText(getString(R.string.a33), progress);
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                super.onFailure(error, message);
                if (isEnable()) {
                    // The handler's message is shown as is, and re-enabling the button lets the
                    // user retry with the same click path.
                    showToast(message);
                    downloadButton.setClickable(true);
                }
            }

            @Override
            public void onFinish(long length) {
                super.onFinish(length);
                if (isEnable()) {
                    downloadButton.setCurrentText(getString(R.string.a34));
                    downloadButton.setClickable(true);
                    // The flag is saved only on finish and only while the fragment is enabled. An
                    // interrupted download, or one that ends after the screen is gone, leaves it
                    // false, so the next click downloads again.
                    getSession().saveBoolean("file:" + StringUtils.md5(filePath), true);
                    // Rebuilds from filePath the same path that the callers passed as local.
                    File file = new File(configService.getDownloadDir(), ChatUtils.getFileName(filePath));
                    if (TextUtils.equals(ChatUtils.getMIMEType(file), "application/pdf")) {
                        showPdf(file);
                    }
                }
            }
        }, 0, local);
    }

    /**
     * Hides the a8f view and loads the file into the ax6 PDFView. It needs getView() to be
     * non-null, so it is only called while the view exists.
     */
    public final void showPdf(File file) {
        PDFView pdfView = getView().findViewById(R.id.ax6);
        getView().findViewById(R.id.a8f).setVisibility(View.GONE);
        Log.i(TAG, "openPdfView file=" + file.getAbsolutePath());
        pdfView.fromFile(file).load();
    }

    /**
     * PDFs stay in this screen. Every other type goes to an external app chosen by the MIME type
     * from ChatUtils.
     */
    public final void openFile(File file) {
        Log.i(TAG,"getMIMEType="+ChatUtils.getMIMEType(file));
        if(TextUtils.equals(ChatUtils.getMIMEType(file), "application/pdf")){
            showPdf(file);
        }else{
            Intent intent=new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try{
                    Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName()+".fileprovider", file);
                    intent.setDataAndType(contentUri, ChatUtils.getMIMEType(file));
                }catch (IllegalArgumentException e){
                    // Thrown when the file lies outside the paths that provider is configured to
                    // share; it is logged and a toast is shown.
                    Log.e(TAG, "getUriForFileError: "+file.getPath(), e);
                    showToast(R.string.w4);
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file), ChatUtils.getMIMEType(file));
            }
            // Any launch failure, such as having no app for the MIME type, is logged and shown as
            // a toast instead of crashing.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "startActivity", e);
                showToast(R.string.vn);
            }
        }
    }
    /**
     * This and the remaining lifecycle overrides only add performance-tracing hooks around the
     * superclass calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FileFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FileFragment.class.getName(), "com.lorneza.app.fragment.more.FileFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FileFragment.class.getName(), "com.lorneza.app.fragment.more.FileFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FileFragment.class.getName(), "com.lorneza.app.fragment.more.FileFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FileFragment.class.getName(), "com.lorneza.app.fragment.more.FileFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FileFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
