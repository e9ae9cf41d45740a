/*
 * Shows a modal loading dialog with a message line. The static factories build it through create()
 * and only show it when the context is an Activity that is not finishing and has a window;
 * otherwise they log and return null. The show and dismiss overrides repeat that guard, and any
 * exception, including a ClassCastException from a non-Activity context, is logged and swallowed.
 * The instance show and setMessage methods return this for chaining.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dlb.app.R;

public class CommonLoadingDialog extends Dialog {

    public static final String TAG = "LoadingDialog";
    public TextView mMessageView;
    public Context mContext;

    public CommonLoadingDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public static CommonLoadingDialog create(Context context, String message) {
        // initViews must follow setContentView, because the message view only exists once the
        // layout is set.
        CommonLoadingDialog mDialog = new CommonLoadingDialog(context, R.style.ff);
        mDialog.setContentView(R.layout.at);
        mDialog.initViews(message);
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.gravity = Gravity.CENTER;
        // Back press cancels the dialog, but a touch outside it does not.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    private void initViews(String message) {
        mMessageView = (TextView) findViewById(R.id.by2);
        mMessageView.setText(message);
    }

    public static CommonLoadingDialog show(Context context, String message) {
        CommonLoadingDialog dialog = null;
        try {
            // A non-Activity context throws on the cast, which is caught, so null is returned.
            if (null != context && !((Activity) context).isFinishing() && ((Activity) context).getWindow() != null) {
                dialog = create(context, message);
                dialog.show();
            } else {
                if (null != context) {
                    Log.d(TAG, "getWindow is null");
                } else {
                    Log.d(TAG, "context is null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ",e);
        }
        return dialog;
    }

    public static CommonLoadingDialog show(Context context, int messageId) {
        return show(context, context.getString(messageId));
    }

    public static CommonLoadingDialog show(Context context) {
        return show(context, context.getString(R.string.wb));
    }

    @Override
    public void show() {
        try {
            if (null != mContext && !((Activity) mContext).isFinishing() && ((Activity) mContext).getWindow() != null) {
                super.show();
            } else {
                if (null != mContext) {
                    Log.d(TAG, "getWindow is null");
                } else {
                    Log.d(TAG, "context is null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ",e);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void dismiss() {
        try {
            // Unlike show, there is no isFinishing check here, so the dialog can still be
            // dismissed while its activity is finishing.
            if (null != mContext && ((Activity) mContext).getWindow() != null) {
                super.dismiss();
            } else {
                if (null != mContext) {
                    Log.d(TAG, "getWindow is null");
                } else {
                    Log.d(TAG, "context is null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "dismiss Exception ",e);
        }
    }

    /**
     * Updates the text and then shows the dialog through the guarded show(), so the text change
     * applies even when the guard blocks display.
     */
    public CommonLoadingDialog show(String message) {
        setMessage(message);
        show();
        return this;
    }

    public CommonLoadingDialog show(int messageId) {
        setMessage(messageId);
        show();
        return this;
    }

    public CommonLoadingDialog setMessage(String message) {
        // mMessageView is only set through create(); on a dialog built with the constructor alone,
        // this does nothing.
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
        return this;
    }

    public CommonLoadingDialog setMessage(int messageId) {
        if (mMessageView != null) {
            mMessageView.setText(messageId);
        }
        return this;
    }
}
