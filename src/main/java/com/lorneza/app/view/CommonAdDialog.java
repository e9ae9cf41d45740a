/*
 * Shows an ad picture in an AlertDialog together with a close button, using a layout set on the
 * dialog. The constructor builds the dialog, shows it at once if the Activity is alive, and then
 * looks up the two image views. setAdImage and setAdClick can only be used after that and return
 * the same object, so calls can be chained. Each show and dismiss call casts the context to
 * Activity inside a try block, so a non-Activity context leaves the dialog hidden and only logs
 * the exception.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.logging.Log;

public class CommonAdDialog {
    public static final String TAG = "CommonAdDialog";

    public Context context;
    public AlertDialog.Builder builder;

    public AlertDialog dialog;
    public ImageView adImageView;
    public ImageView closeImageView;

    public CommonAdDialog self() {
        return this;
    }

    /**
     * Same as calling the constructor; the dialog is already showing when this returns if the
     * Activity is alive.
     */
    public static CommonAdDialog creatDialog(Context context){
        return new CommonAdDialog(context);
    }

    /**
     * Needed for isDestroyed, which exists from API 17 onward.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CommonAdDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.ff);
        dialog = builder.create();
        try {
            // The dialog is shown only while the Activity is not finishing and still has a window;
            // in any other case the dialog stays hidden.
            if (context != null && !((Activity)context).isFinishing() && ((Activity)context).getWindow() != null) {
                dialog.show();
                // Clearing these flags lets the dialog window take focus and input, and the soft
                // input mode asks for the keyboard to be shown.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                if(context != null) {
                    Log.d(TAG, "isFinishing="+((Activity)context).isFinishing()+",isDestroyed="+((Activity)context).isDestroyed());
                }else{
                    Log.d(TAG, "context="+context);
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"show Exception ",e);
        }
        // Runs after show so the custom layout is set once the AlertDialog has installed its own
        // content, and it still runs when show was skipped or threw.
        initViews();
    }

    private void initViews() {
        dialog.setContentView(R.layout.ak);
        adImageView = (ImageView)dialog.findViewById(R.id.lv);
        closeImageView = (ImageView)dialog.findViewById(R.id.lu);
        // The close button only dismisses the dialog; cancel listeners are not called for it.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Needs the ad view from the layout, which exists once the constructor has returned.
     */
    public CommonAdDialog setAdImage(int resId) {
        adImageView.setImageResource(resId);
        return self();
    }

    public CommonAdDialog setAdClick(final OnAdClickListener listener) {
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before the listener runs, so the listener sees it
                // closed; a null listener just closes it.
                dismiss();
                if(listener != null) {
                    listener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return self();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean bool) {
        dialog.setCanceledOnTouchOutside(bool);
    }

    /**
     * Same checks as the constructor, for showing the dialog again after a dismiss.
     */
    public CommonAdDialog show() {
        try {
            if (context != null && !((Activity)context).isFinishing() && ((Activity)context).getWindow() != null) {
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                if(context != null) {
                    Log.d(TAG, "getWindow is null");
                }else{
                    Log.d(TAG, "context is null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"show Exception ",e);
        }
        return self();
    }

    /**
     * Dismiss is skipped only when the Activity has no window; it also runs while it is finishing.
     */
    public CommonAdDialog dismiss() {
        try {
            // Unlike show, isFinishing is not checked here, so the dialog can still be closed
            // while the Activity is finishing.
            if (context != null && ((Activity)context).getWindow() != null) {
                dialog.dismiss();
            } else {
                if(context != null) {
                    Log.d(TAG, "getWindow is null");
                }else{
                    Log.d(TAG, "context is null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"dismiss Exception ",e);
        }
        return self();
    }

    public boolean isShow() {
        // Reports the wrapped dialog's own state, so it is false when a show call was skipped.
        return dialog.isShowing();
    }

    public interface OnAdClickListener {
        void onClick(View v);
    }

}
