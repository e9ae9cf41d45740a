/*
 * Wraps an AlertDialog whose window content is replaced by a custom layout, and exposes its title,
 * message, two buttons, list and content container as public views. Construction builds the
 * dialog, tries to show it at once, then binds the views, so callers configure a dialog that is
 * already on screen through chained setters that return this instance. Each button or list click
 * runs the caller's listener, then dismisses the dialog (the left button can skip this), with
 * instrumentation calls around it. Showing and dismissing cast the context to Activity inside a
 * try block, so a null context, a missing window or a thrown exception is only logged.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonAlertDialog {

    public static final String TAG = "CommonAlertDialog";
    public Context context;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;

    public TextView titleTv;
    public TextView messageTv;
    public Button leftBtn;
    public Button rightBtn;
    public ListView listView;
    public LinearLayout contentView;


    /**
     * The dialog is shown here, before any text or buttons are set, so later setters change views
     * that may already be visible.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CommonAlertDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.ff);
        dialog = builder.create();
        try {
            // A non-Activity context makes the cast throw ClassCastException, which the catch
            // below logs; the dialog then stays hidden, but initViews still runs.
            if( null != context && !((Activity) context).isFinishing() && ((Activity) context).getWindow() != null)
            {
                dialog.show();
                // Allow the dialog window to take focus and show the soft keyboard
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            else if(null != context)
            {
                Log.d(TAG, "isFinishing=" + ((Activity) context).isFinishing() +
                        ",isDestroyed=" + ((Activity) context).isDestroyed());
            }
            else
            {
                Log.d(TAG, "context=" + context);
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ", e);
        }

        // Runs after show so that the custom layout replaces the content AlertDialog installs when
        // it is first created.
        initViews();
    }

    /**
     * Same as the constructor, so the dialog is already shown when this returns.
     */
    public static CommonAlertDialog creatDialog(Context context) {
        return new CommonAlertDialog(context);
    }

    /**
     * Every setter depends on these fields; the layout must contain each id or the field is null,
     * and messageTv is used at once.
     */
    private void initViews() {
        dialog.setContentView(R.layout.al);
        titleTv = dialog.findViewById(R.id.m4);
        messageTv = dialog.findViewById(R.id.m2);
        // Lets a long message scroll inside the text view rather than stretching the dialog;
        // long-press is disabled on it.
        messageTv.setMovementMethod(new ScrollingMovementMethod());
        messageTv.setLongClickable(false);
        leftBtn = dialog.findViewById(R.id.m0);
        rightBtn = dialog.findViewById(R.id.m3);
        listView = dialog.findViewById(R.id.m1);
        contentView = dialog.findViewById(R.id.ly);
    }

    /**
     * Also runs while the Activity is finishing, so the dialog's window does not leak. Failures
     * are logged, not thrown.
     */
    public CommonAlertDialog dismiss() {
        try {
            if( null != context && ((Activity) context).getWindow() != null)
            {
                dialog.dismiss();
            }
            else if(null != context)
            {
                Log.d(TAG, "getWindow is null");
            }
            else
            {
                Log.d(TAG, "context is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "dismiss Exception ", e);
        }

        return this;
    }

    /**
     * Searches the dialog's whole content, including any layout added through setContentView.
     */
    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean canselale) {
        dialog.setCancelable(canselale);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * contentView is passed only for layout params (attach is false), then the view is appended,
     * so repeated calls stack layouts in order rather than replacing them.
     */
    public CommonAlertDialog setContentView(int layoutResId) {
        View view = LayoutInflater.from(context).inflate(layoutResId, contentView, false);
        contentView.addView(view);
        return this;
    }


    /**
     * The two-argument form always dismisses after the listener runs.
     */
    public CommonAlertDialog setLeftButtonInfo(String text, OnButtonClickListener onClickListener) {
        return setLeftButtonInfo(text, onClickListener, true);
    }

    /**
     * Switches to list mode: the list shows and the view with id lx is hidden, the opposite of the
     * button setters, so whichever is called last decides. A tapped row passes AdapterView's
     * arguments to the listener, if any, and then dismisses.
     */
    public CommonAlertDialog setListViewInfo(BaseAdapter adapter, final CommonAlertDialog.OnDialogItemClickListener onDialogItemClickListener) {
        listView.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.lx).setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (null != onDialogItemClickListener) {
                    onDialogItemClickListener.onItemClick(parent, view, position, id);
                }
                // Dismissing after the listener lets it read the dialog's views while the dialog
                // is still open.
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return this;
    }

    public CommonAlertDialog setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    /**
     * A null or empty text keeps the label from the layout; with a null listener, a click still
     * dismisses.
     */
    public CommonAlertDialog setRightButtonInfo(String text, final OnButtonClickListener onClickListener) {

        rightBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        }

        // Shows lx again in case setListViewInfo hid it.
        dialog.findViewById(R.id.lx).setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }


    public CommonAlertDialog setTitle(int resId) {
        return setTitle(context.getString(resId));
    }


    /**
     * Same guard as the constructor, minus the finishing log; it can be called again after dismiss
     * to reshow the same dialog instance.
     */
    public CommonAlertDialog show() {
        try {
            if( null != context && !((Activity) context).isFinishing() && ((Activity) context).getWindow() != null)
            {
                dialog.show();
                // The flags are cleared after every show, so the window can take input focus and
                // the keyboard opens.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            }
            else if(null != context)
            {
                Log.d(TAG, "getWindow is null");
            }
            else
            {
                Log.d(TAG, "context is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ", e);
        }

        return self();
    }

    /**
     * With isAutoClose false, the dialog stays open after the listener, which must then call
     * dismiss itself.
     */
    public CommonAlertDialog setLeftButtonInfo(String text, final OnButtonClickListener onClickListener, final boolean isAutoClose) {
        leftBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.lx).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            leftBtn.setText(text);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                }
                // Checked at click time, but the value was captured when the listener was set.
                if (isAutoClose) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * A null or empty message hides the view instead of leaving a blank line; for example,
     * setMessage("") sets GONE and leaves the old text in place.
     */
    public CommonAlertDialog setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        return self();
    }

    /**
     * Follows the same rule as setMessage: an empty title hides titleTv and keeps its previous
     * text.
     */
    public CommonAlertDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        return self();
    }


    /**
     * Returns this; several setters use it as their chaining result.
     */
    public CommonAlertDialog self() {
        return this;
    }

    /**
     * Gets the four arguments of AdapterView's item click callback unchanged.
     */
    public interface OnDialogItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Gets the clicked button; the dialog, not this listener, handles dismissal.
     */
    public interface OnButtonClickListener {
        void onClick(View view);
    }
}
