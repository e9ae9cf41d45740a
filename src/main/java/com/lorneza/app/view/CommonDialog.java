/*
 * Wraps an AlertDialog whose entire content is a layout supplied by the caller, with the same show
 * and dismiss guards as the big dialog but no buttons or countdown. The constructor shows the
 * dialog on the given Activity when it is not finishing and has a window, then installs the
 * layout, so callers can look up views with findViewById right after creating it. show() and
 * dismiss() log exceptions instead of throwing them.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.dlb.app.R;

public class CommonDialog {
    public final static String TAG="CommonDialog";
    public AlertDialog dialog;
    public AlertDialog.Builder builder;
    public Context context;

    /**
     * The context must be an Activity; a failed cast is caught and logged, and the layout is still
     * installed. Clearing the two window flags lets input fields in the layout take focus and
     * bring up the keyboard.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CommonDialog(Context context, int layoutId) {
        this.context = context;
        builder = new AlertDialog.Builder(context,R.style.ff);
        dialog = builder.create();
        try{
            if(context!=null&&!(((Activity) context).isFinishing())&&((Activity)context).getWindow()!=null) {
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }else{
                if(context!=null){
                    Log.d(TAG, "isFinishing="+ ((Activity) context).isFinishing()+",isDestroyed="+ ((Activity) context).isDestroyed());
                }else{
                    Log.d(TAG, "context="+context);
                }
            }
        }catch (Exception e){
            Log.e(TAG, "show Exception ",e);
        }
        initViews(layoutId);
    }

    public static CommonDialog createDialog(Context context,int layoutId) {
        return new CommonDialog(context,layoutId);
    }

    private void initViews(int layoutId) {
        dialog.setContentView(layoutId);
    }

    public CommonDialog dismiss() {
        try{
            // dismiss also runs while the Activity is finishing, and any exception is logged
            // rather than thrown.
            if(context!=null&&((Activity)context).getWindow()!=null) {
                dialog.dismiss();
            }else {
                if (context != null) {
                    Log.d(TAG, "getWindow is null");
                } else {
                    Log.d(TAG, "context is null");
                }
            }
        }catch (Exception e){
            Log.e(TAG, "dismiss Exception ",e);
        }
        return this;
    }

    /**
     * The cast to T is unchecked, so a wrong type fails at the caller's assignment.
     */
    public <T extends View> T findViewById(int resId) {
        return dialog.findViewById(resId);
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);

    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);

    }


    /**
     * Unlike the big dialog's versions, these listener setters return nothing and cannot be
     * chained.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Shows the dialog again after dismiss(), or for the first time when the constructor skipped
     * showing it.
     */
    public CommonDialog show() {
        try{
            if(context!=null&&!(((Activity)context).isFinishing())&&((Activity)context).getWindow()!=null){
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }else{
                if(context!=null){
                    Log.d(TAG, "getWindow is null");
                }else {
                    Log.d(TAG, "context is null");
                }
            }
        }catch (Exception e){
            Log.e(TAG, "show Exception ",e);
        }
        return this;
    }

    public CommonDialog self() {
        return this;
    }
}
