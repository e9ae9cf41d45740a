/*
 * Builds a large AlertDialog from a fixed layout that holds a title, a scrollable message, a
 * custom content area, a list, left and right buttons and a close icon. Callers configure it
 * through setters, most of which return this instance so calls can be chained. The constructor
 * creates the dialog, shows it on the given Activity and then looks up the views, so setters
 * change a dialog that is already visible. Button and list clicks call the caller's listener first
 * and then, depending on the setter, close the dialog through dismiss(). An optional countdown on
 * the right button sends message 1 through CountDownHandler into handleMessage once per second
 * until count reaches zero, and dismiss() removes any message still pending.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.SoftReference;

import mobi.brisatia.mobile.utils.DeviceInfo;

/**
 * @Description:通用大弹窗逻辑
 */

public class CommonBigAlertDialog{
    public final static String TAG="CommonAlertDialog";

    public LinearLayout dialogContainer;
    public TextView titleTv;
    public TextView messageTv;
    public Button leftBtn;
    public Button rightBtn;
    public ListView listView;
    public LinearLayout contentView;
    public ImageView hideIv;

    /**
     * Called by the close icon before the dialog is cancelled; set with setOnCloseClickListener.
     */
    public OnButtonClickListener onCloseClickListener;
    public AlertDialog dialog;
    public AlertDialog.Builder builder;
    public Context context;
    /**
     * Created in the constructor, so it is bound to the Looper of the constructing thread, and the
     * dialog must be built on a thread that has one.
     */
    public Handler handler;
    /**
     * Seconds left on the right-button countdown; setRightButtonInfo with a time sets it, and each
     * handler message lowers it by one.
     */
    public int count=0;

    /**
     * The context is cast to Activity, so it must be one; a ClassCastException from any other
     * context is caught and logged, and the views are still looked up. The dialog is shown only
     * when the Activity is not finishing and has a window; otherwise only the state is logged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CommonBigAlertDialog(Context context) {
        this.context = context;
        this.handler=new CountDownHandler(this);
        builder = new AlertDialog.Builder(context, R.style.ff);
        dialog = builder.create();
        try{
            if(context!=null&&!(((Activity) context).isFinishing())&&((Activity)context).getWindow()!=null) {
                dialog.show();
                // Clearing these two flags lets the dialog window take focus, so an input field in
                // custom content can receive text from the soft keyboard, which the soft input
                // mode then asks to show.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            }else{
                if(context!=null){
                    Log.d(TAG, "isFinishing="+ ((Activity) context).isFinishing()+",isDestroyed="+ ((Activity) context).isDestroyed());
                }else{
                    Log.d(TAG, "context is null");
                }
            }
        }catch (Exception e){
            Log.e(TAG, "show Exception ",e);
        }
        // Runs whether or not show() succeeded, so the public view fields are always filled before
        // any setter is called.
        initViews();
    }

    /**
     * Only runs the constructor, so the returned dialog is already showing whenever the Activity
     * allows it.
     */
    public static CommonBigAlertDialog creatDialog(Context context) {
        CommonBigAlertDialog dialog = new CommonBigAlertDialog(context);
        return dialog;
    }

    /**
     * Installs the layout and caches its views in the public fields that every setter reads; those
     * setters depend on this having run, which the constructor ensures.
     */
    private void initViews() {
        dialog.setContentView(R.layout.am);
        dialogContainer = (LinearLayout) dialog.findViewById(R.id.a8a);
        hideIv = (ImageView) dialog.findViewById(R.id.lz);
        titleTv = (TextView) dialog.findViewById(R.id.m4);
        messageTv = (TextView) dialog.findViewById(R.id.m2);
        // The movement method lets a long message scroll inside its TextView, and long-click on
        // the message is turned off.
        messageTv.setMovementMethod(new ScrollingMovementMethod());
        messageTv.setLongClickable(false);
        leftBtn = (Button) dialog.findViewById(R.id.m0);
        rightBtn = (Button) dialog.findViewById(R.id.m3);
        listView = (ListView) dialog.findViewById(R.id.m1);
        contentView = (LinearLayout) dialog.findViewById(R.id.ly);
        // The close icon notifies onCloseClickListener and then calls cancel() rather than
        // dismiss(), so a listener set with setOnCancelListener also fires.
        hideIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit calls bracket the click handling and the tracking call
                // records the click afterwards; every listener in this class is wrapped the same
                // way.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onCloseClickListener != null) {
                    onCloseClickListener.onClick(v);
                }
                if (dialog != null) {
                    dialog.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows a title, a message and a single right button that closes the dialog when pressed; back
     * press and an outside touch also cancel it.
     */
    public static void showCommonDialog(Context context, String title, String mesage, String btntxt) {
        showCommonDialog(context, title, mesage, null, btntxt, null, null, true);
    }

    public CommonBigAlertDialog dismiss() {
        try{
            // dismiss also runs while the Activity is finishing, and failures are only logged.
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
        // Removing message 1 stops the right-button countdown, so handleMessage no longer updates
        // a closed dialog.
        handler.removeMessages(1);
        return this;
    }

    /**
     * The cast to T is unchecked, so a wrong type fails at the caller's assignment rather than
     * here.
     */
    public <T extends View> T findViewById(int resId) {
        return dialog.findViewById(resId);
    }


    /**
     * Returns the first view added by a setContentView overload, or null when none was added,
     * because getChildAt returns null for an index out of range.
     */
    public View getContentView() {
        return contentView.getChildAt(0);
    }
    public Dialog getDialog() {
        return dialog;

    }

    /**
     * Resolves the attribute against this dialog's context by reading index 0 of a one-element
     * attribute array, giving 0 when no color is found; the finally block recycles the TypedArray
     * even if reading throws.
     */
    public @ColorInt
    int getThemeAttrColor(@AttrRes int attrColor) {
        TypedArray a = context.obtainStyledAttributes(null, new int[]{attrColor});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Returns "" rather than null when the title is unset or empty.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(titleTv.getText())) {
            return titleTv.getText().toString();
        }
        return "";
    }

    /**
     * Example trace: setRightButtonInfo("OK(%d)", l, 3) shows "OK(3)" disabled; the next messages
     * give "OK(2)" and "OK(1)", and when count reaches 0 the button is enabled and its text is cut
     * at the first "(" to "OK". The format passed in must therefore contain "(".
     */
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1://更新右按钮倒计时
                count--;
                if(count<=0){
                    rightBtn.setEnabled(true);
                    String text = rightBtn.getText().toString();
                    rightBtn.setText(text.substring(0,text.indexOf("(")));
                }else{
                    // The tag holds the raw format stored by setRightButtonInfo, so each tick
                    // formats it again with the new count.
                    rightBtn.setText(String.format(rightBtn.getTag().toString(), count));
                    handler.sendEmptyMessageDelayed(1,1000);
                }
                break;
        }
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

    public CommonBigAlertDialog setContentView(int layoutId) {
        // The view is inflated with contentView as its parent so its layout params apply, but
        // attachToRoot is false, and it is then added explicitly. Calling this repeatedly appends
        // views rather than replacing them. The dialog's own (light) theme inflates it, so its text
        // reads on the dialog's background.
        View view = LayoutInflater.from(dialog.getContext()).inflate(layoutId, contentView, false);
        contentView.addView(view);
        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    //修改背景为浅色
    public CommonBigAlertDialog setDialogBackgroundLight() {
        dialogContainer.setBackgroundResource(R.drawable.gq);
        // Only the container's background and divider drawable change; the child views keep their
        // own backgrounds.
        dialogContainer.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.he));
        return this;
    }

    public void setLeftButtonEnable(boolean enable) {
        leftBtn.setEnabled(enable);

    }

    /**
     * The left button closes the dialog after its listener runs, because autoClose is true.
     */
    public CommonBigAlertDialog setLeftButtonInfo(String button, final OnButtonClickListener listener) {
        return setLeftButtonInfo(button, listener, true);
    }

    /**
     * Shows the list and hides the R.id.lx view that the button setters make visible; an item
     * click calls the listener and then always dismisses the dialog.
     */
    public CommonBigAlertDialog setListViewInfo(BaseAdapter adapter, final OnDialogItemClickListener onDialogItemClickListener) {
        listView.setVisibility(View.VISIBLE);
        ((View) dialog.findViewById(R.id.lx)).setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (onDialogItemClickListener != null) {
                    onDialogItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return this;
    }

    /**
     * Passing -1 means no drawable is attached to the message.
     */
    public CommonBigAlertDialog setMessage(int messageId) {
        return setMessage(context.getString(messageId), -1);
    }

    /**
     * Null-safe form of setMessageGravity that returns nothing, so it cannot be chained.
     */
    public void setMessageContentGravity(int gravity)
    {
        if(null != messageTv)
        {
            messageTv.setGravity(gravity);
        }

    }

    public CommonBigAlertDialog setMessageGravity(int gravity) {
        messageTv.setGravity(gravity);
        return this;
    }

    public CommonBigAlertDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public CommonBigAlertDialog setOnCloseClickListener(final OnButtonClickListener listener) {
        this.onCloseClickListener = listener;
        return this;
    }

    public CommonBigAlertDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);

        return this;
    }

    /**
     * Null or empty text keeps the current label; the enabled state is applied in every case.
     */
    public void setRightButtonEnable(String button, boolean enable) {
        if (!TextUtils.isEmpty(button)) {
            rightBtn.setText(button);
        }
        rightBtn.setEnabled(enable);

    }

    /**
     * A time of 0 starts no countdown; the text is set as given and a click always dismisses.
     */
    public CommonBigAlertDialog setRightButtonInfo(String button, final OnButtonClickListener listener) {
        return setRightButtonInfo(button, listener, 0);
    }

    public CommonBigAlertDialog setTitle(int titleId) {
        return setTitle(context.getString(titleId), -1);
    }


    /**
     * Repeats the constructor's guard and window setup; it shows the dialog again after dismiss(),
     * or for the first time when the constructor skipped showing it.
     */
    public CommonBigAlertDialog show() {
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

    /**
     * GONE also frees the icon's layout space, unlike INVISIBLE.
     */
    public void showCloseButton(boolean show) {
        hideIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns this so that overloads can end a chain with self().
     */
    public CommonBigAlertDialog self() {
        return this;
    }

    /**
     * Builds, configures and shows a dialog in one call. The left button is added only for
     * non-empty text. The right button is always set up, and with null or empty text it keeps its
     * existing label. Both buttons close the dialog after their listener runs, and cancelable
     * controls cancelling by back press and by outside touch alike.
     */
    public static void showCommonDialog(Context context, String title, CharSequence message, String leftBtnText,
                                  String rightBtnText, final OnButtonClickListener onLeftListener, final OnButtonClickListener onRightListener,
                                  boolean cancelable) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!TextUtils.isEmpty(leftBtnText)) {
            // The null check sits inside the wrapper, so a null onLeftListener still produces a
            // working button that only closes the dialog.
            dialog.setLeftButtonInfo(leftBtnText, new OnButtonClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if(onLeftListener!=null){
                        onLeftListener.onClick(view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        dialog.setRightButtonInfo(rightBtnText, new OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(onRightListener!=null){
                    onRightListener.onClick(view);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();

    }


    /**
     * Shows the left button and the R.id.lx view; empty text keeps the current label, and each
     * call replaces the earlier click listener. With autoClose false the dialog stays open after
     * the click, and the caller must dismiss it.
     */
    public CommonBigAlertDialog setLeftButtonInfo(String button, final OnButtonClickListener listener, final boolean autoClose) {
        leftBtn.setVisibility(View.VISIBLE);
        ((View) dialog.findViewById(R.id.lx)).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(button)) {
            leftBtn.setText(button);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                if (autoClose) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    public CommonBigAlertDialog setMessage(String message) {
        return setMessage(message, -1);
    }

    /**
     * With time greater than 0 the text is a format string that takes the remaining seconds, such
     * as "OK(%d)"; the button starts disabled and the first tick is posted one second later. count
     * is updated only when the text is non-empty. Unlike the boolean overload, a click here always
     * dismisses.
     */
    public CommonBigAlertDialog setRightButtonInfo(String button, final OnButtonClickListener listener, final int time) {
        rightBtn.setVisibility(View.VISIBLE);
        ((View) dialog.findViewById(R.id.lx)).setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(button)){
            this.count = time;
            if(time>0){
                // The tag keeps the raw format so that handleMessage can format it again each
                // second.
                rightBtn.setTag(button);
                rightBtn.setText(String.format(button, time));
                rightBtn.setEnabled(false);
                handler.sendEmptyMessageDelayed(1,1000);
            }else{
                rightBtn.setText(button);
            }
        }

        ((View) dialog.findViewById(R.id.lx)).setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    public CommonBigAlertDialog setTitle(String title) {
        return setTitle(title, -1);
    }

    /**
     * Receives the clicked view from the buttons and the close icon.
     */
    public interface OnButtonClickListener {
        void onClick(View view);
    }

    /**
     * Receives the AdapterView item-click arguments unchanged, before the dialog dismisses.
     */
    public interface OnDialogItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    /**
     * Static, so it keeps no implicit reference to the dialog; the SoftReference lets queued
     * messages leave the dialog collectable, and a message that arrives after the dialog is
     * collected is dropped.
     */
    public static class CountDownHandler extends Handler {
        public SoftReference<CommonBigAlertDialog> reference;
        public CountDownHandler(CommonBigAlertDialog dialog){
            reference=new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(reference.get()!=null){
                reference.get().handleMessage(msg);
            }
        }
    }

    public CommonBigAlertDialog setMessage(int messageId, int drawableResId) {
        return setMessage(context.getString(messageId), drawableResId);
    }


    public CommonBigAlertDialog setTitle(int titleId, int drawableResId) {
        return setTitle(context.getString(titleId), drawableResId);
    }


    /**
     * Null is ignored; a non-null view is appended after any views already in the content area.
     */
    public CommonBigAlertDialog setContentView(View contentView) {
        if (contentView != null) {
            this.contentView.addView(contentView);
            this.contentView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonBigAlertDialog setMessage(CharSequence message) {
        return setMessage(message, -1);
    }

    /**
     * A null or empty title hides the title view. An id other than -1 puts the drawable at the
     * title's left, and its bounds are set to the intrinsic size because setCompoundDrawables
     * draws with explicit bounds only.
     */
    public CommonBigAlertDialog setTitle(String title, int drawableResId) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
            if (drawableResId != -1) {
                Drawable drawable = context.getResources().getDrawable(drawableResId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                titleTv.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            titleTv.setVisibility(View.GONE);

        }
        return self();
    }

    /**
     * With showDivider false the divider height becomes 0; true keeps the list's current divider.
     */
    public CommonBigAlertDialog setListViewInfo(BaseAdapter adapter, final OnDialogItemClickListener onDialogItemClickListener, boolean showDivider) {
        listView.setVisibility(View.VISIBLE);
        ((View) dialog.findViewById(R.id.lx)).setVisibility(View.GONE);
        if(!showDivider){
            listView.setDividerHeight(0);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if(onDialogItemClickListener!=null){
                    onDialogItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return self();
    }


    /**
     * Works like the title version, but the drawable goes above the text; an empty message hides
     * the message view.
     */
    public CommonBigAlertDialog setMessage(CharSequence message, int drawableResId) {
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
            if (drawableResId != -1) {
                Drawable drawable = context.getResources().getDrawable(drawableResId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                messageTv.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            messageTv.setVisibility(View.GONE);
        }
        return self();
    }

    /**
     * heightDp is scaled by the screen density and truncated: 150 dp at density 2.75 gives 412.5,
     * stored as 412 px. The layout params are cast to LinearLayout.LayoutParams, so the list must
     * sit in a LinearLayout. Dividers are always removed.
     */
    public CommonBigAlertDialog setListViewInfo(BaseAdapter adapter, final OnDialogItemClickListener onDialogItemClickListener, int heightDp) {
        listView.setVisibility(View.VISIBLE);
        ((View) dialog.findViewById(R.id.lx)).setVisibility(View.GONE);
        listView.setDividerHeight(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        float density = DeviceInfo.getDensity(dialog.getContext());
        params.height = (int) (heightDp * density);
        listView.setLayoutParams(params);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (onDialogItemClickListener != null) {
                    onDialogItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return this;
    }

    /**
     * For a Spanned argument Java picks this overload over the CharSequence one, and the spans'
     * styling is kept in the TextView.
     */
    public CommonBigAlertDialog setMessage(Spanned spanned) {
        return setMessage(spanned, -1);
    }

    public CommonBigAlertDialog setMessage(Spanned spanned, int drawableResId) {
        if (!TextUtils.isEmpty(spanned)) {
            messageTv.setText(spanned);
            messageTv.setVisibility(View.VISIBLE);
            if (drawableResId != -1) {
                Drawable drawable = context.getResources().getDrawable(drawableResId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                messageTv.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            messageTv.setVisibility(View.GONE);
        }
        return self();
    }

    /**
     * Unlike the int overload, this starts no countdown, and closing depends on isAutoClose; with
     * false the listener must dismiss the dialog.
     */
    public CommonBigAlertDialog setRightButtonInfo(String button, final OnButtonClickListener listener, final boolean isAutoClose) {
        rightBtn.setVisibility(View.VISIBLE);
        ((View) dialog.findViewById(R.id.lx)).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(button)) {
            rightBtn.setText(button);
        }
        ((View) dialog.findViewById(R.id.lx)).setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                if(isAutoClose)
                    dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * Same as the heightDp variant, then scrolls the list to selection.
     */
    public CommonBigAlertDialog setListViewInfo(BaseAdapter adapter, final OnDialogItemClickListener onDialogItemClickListener, int heightDp, int selection) {
      listView.setVisibility(View.VISIBLE);
      ((View) dialog.findViewById(R.id.lx)).setVisibility(View.GONE);
      listView.setDividerHeight(0);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
      float density = DeviceInfo.getDensity(dialog.getContext());
      params.height = (int) (heightDp * density);
      listView.setLayoutParams(params);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              NBSActionInstrumentation.onItemClickEnter(view, position, this);
              if (onDialogItemClickListener != null) {
                  onDialogItemClickListener.onItemClick(parent, view, position, id);
              }
              dismiss();
              NBSActionInstrumentation.onItemClickExit();
              SensorsDataAutoTrackHelper.trackListView(parent, view, position);
          }
      });
      // Comes after setAdapter because the list can only position itself once it has its data.
      listView.setSelection(selection);
      return this;
    }

    public interface OnButtonItemClickListener {
        void onClick(View btn,int position);
    }
}
