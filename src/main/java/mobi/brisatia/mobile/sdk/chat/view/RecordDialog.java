/*
 * Shows a recording-status dialog. The constructor creates and shows it straight away, and it
 * starts with an animated recording image. It can switch to a cancel hint, or run a one-second
 * countdown that ends with a processing label. The views are looked up once in initViews. The
 * countdown lives in a Handler plus the count field. startCountDown and stopCountDown both remove
 * pending what=1 messages, so no earlier tick chain keeps running. show and dismiss return the
 * instance so calls can be chained.
 */
package mobi.brisatia.mobile.sdk.chat.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class RecordDialog {
    public AlertDialog dialog;
    public AlertDialog.Builder builder;
    public TextView textView;
    public TextView countView;
    public ImageView cancelView;
    public ImageView recordView;
    public Handler handler = null;
    public int count = 0;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RecordDialog(Context context) {
        // The two-argument Builder constructor that takes a theme exists only from API 11. Older
        // devices therefore get the default dialog style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context);
        } else {
            builder = new AlertDialog.Builder(context, R.style.RecordDialog);
        }
        dialog = builder.create();
        // The dialog is shown before setContentView so that the custom layout replaces the content
        // AlertDialog installs when it is first created. initViews needs that layout to find its
        // views.
        dialog.show();
        dialog.setContentView(R.layout.im_dialog_recorder);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        initViews();
    }

    /**
     * Shows the remaining number and hides both images. It also restores the move-up hint on a
     * transparent background.
     */
    private void countDownText(int num) {
        countView.setText(String.valueOf(num));
        countView.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        textView.setText(R.string.recoder_moveup_cancel);
        textView.setBackgroundColor(Color.parseColor("#00000000"));

    }

    public static RecordDialog creatDialog(Context context) {
        return new RecordDialog(context);
    }

    private void initViews() {
        textView = (TextView) dialog.findViewById(R.id.dialog_recorder_text);
        countView = (TextView) dialog.findViewById(R.id.dialog_recorder_text_count);
        cancelView = (ImageView) dialog.findViewById(R.id.dialog_recorder_image);
        recordView = (ImageView) dialog.findViewById(R.id.dialog_recorder_anim);
        // The cast assumes the layout gives recordView an AnimationDrawable. Any other drawable
        // throws ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) recordView.getDrawable();
        drawable.start();
        recordView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        textView.setText(R.string.recoder_moveup_cancel);
        textView.setBackgroundColor(0);
    }

    private void processingText() {
        textView.setText("处理中...");
        textView.setBackgroundColor(Color.parseColor("#00000000"));

    }

    /**
     * Stops the recording animation and shows the cancel image and hint. A countdown that is still
     * running is left alone, so its next tick calls countDownText and hides the cancel image
     * again.
     */
    public void cancelText() {
        AnimationDrawable drawable = (AnimationDrawable) recordView.getDrawable();
        drawable.stop();
        recordView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        countView.setVisibility(View.GONE);
        textView.setText(R.string.recoder_actionup_cancel);
        textView.setBackgroundResource(R.drawable.im_record_cancel_btn_bg);
    }

    public RecordDialog dismiss() {
        // cancel() calls the cancel listener and then dismisses the dialog, so both listeners set
        // below are notified.
        dialog.cancel();
        return self();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismisslistener) {
        dialog.setOnDismissListener(onDismisslistener);
    }

    public RecordDialog show() {
        dialog.show();
        //清除不可获取焦点和输入法相关标志，使对话框窗口可以获取焦点
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //软键盘状态设为可见，须在show()之后调用
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return self();
    }

    /**
     * For example, startCountDown(3) shows 3 at once. After 1 s count becomes 2 and 2 is shown;
     * after 2 s, 1. After 3 s count reaches 0, so it shows 0 and the processing text and posts no
     * further message.
     */
    public void startCountDown(final int count) {
        // Without this, a pending tick from an earlier handler would keep decrementing the shared
        // count alongside the new chain.
        if (handler != null) handler.removeMessages(1);
        this.count = count;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    RecordDialog.this.count--;
                    if (RecordDialog.this.count > 0) {
                        countDownText(RecordDialog.this.count);
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        countDownText(0);
                        processingText();
                    }
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 1000);
        countDownText(count);
    }

    public void stopCountDown() {
        // Only pending ticks are removed; whatever text is currently shown stays on screen.
        if (handler != null) handler.removeMessages(1);
        count = 0;
    }

    public RecordDialog self() {
        return this;
    }
}
