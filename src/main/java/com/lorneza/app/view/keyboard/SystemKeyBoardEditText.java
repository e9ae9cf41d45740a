/*
 * Edit text that never opens the system keyboard and instead shows a number pad of TextView keys
 * in a PopupWindow at the bottom of the root view. A finger lifting off the field builds the pad
 * lazily and shows it. Each key press goes through onKey, which edits the Editable at the
 * selection and reports to the listener. Done only calls onComplete and leaves the window open.
 * The trade action sets the done key's colour, and the window is dismissed when the view detaches.
 */
package com.lorneza.app.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Price/quantity field typed with the app's own number pad instead of the system keyboard: the
 * pad opens in a window at the bottom of the screen when the field is touched and closes on done
 * (if the field acts on done) or when dismissed; each key edits the text at the cursor and is
 * reported to the keyboard action listener.
 */
public class SystemKeyBoardEditText extends AppCompatEditText {
    /**
     * Each label is also the key's identity, because onKey switches on the label; changing one of
     * these strings changes both what the key shows and what it does.
     */
    static final String KEY_DELETE = "DEL";
    static final String KEY_CLEAR = "C";
    static final String KEY_DONE = "OK";
    /**
     * The last row has three keys, so setUpKeyboardLayout pads it with an empty cell to keep its
     * keys as wide as the keys in the other rows.
     */
    private static final String[][] ROWS = {
            {"1", "2", "3", KEY_DELETE},
            {"4", "5", "6", KEY_CLEAR},
            {"7", "8", "9", KEY_DONE},
            {".", "0", "00"}};

    private KeyBoardActionListener mListener;
    private PopupWindow mKeyboardWindow;
    private LinearLayout mKeyboardLayout;
    private boolean mActionDone;
    private String mTradeAction;
    private View mAnchorA;
    private View mAnchorB;
    private String mAnchorTag;

    public SystemKeyBoardEditText(Context context) {
        super(context);
        init();
    }

    public SystemKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Focus no longer opens the system keyboard, so the pad is the field's only input.
        setShowSoftInputOnFocus(false);
    }

    public void setOnKeyboardActionListener(KeyBoardActionListener listener) {
        this.mListener = listener;
    }

    public void setKeyActionDone(boolean actionDone) {
        this.mActionDone = actionDone;
    }

    public boolean isActionDone() {
        return mActionDone;
    }

    /** "B" or "S": the done key takes the buy or sell colour. */
    public void setTradeAction(String action) {
        this.mTradeAction = action;
        if (mKeyboardLayout != null) {
            // Rebuilds the pad so the done key takes the new colour. A window already showing
            // keeps the old pad, because showKeyboardWindow builds each window from
            // mKeyboardLayout when it opens.
            setUpKeyboardLayout();
        }
    }

    /** The views the pad is shown for; kept so the page can tell which field owns the pad. */
    public void setAnchor(View viewA, View viewB, String tag) {
        mAnchorA = viewA;
        mAnchorB = viewB;
        mAnchorTag = tag;
    }


    /**
     * Puts the caret after the last character, so the keys that follow append to the text.
     */
    public void setCursorEnd() {
        Editable text = getText();
        if (text != null) {
            setSelection(text.length());
        }
    }

    /** Builds the pad's keys. */
    public void setUpKeyboardLayout() {
        LinearLayout pad = new LinearLayout(getContext());
        pad.setOrientation(LinearLayout.VERTICAL);
        pad.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        // Each key row is 48 dp converted to pixels; at density 2.0 that is 96 px.
        int keyHeight = (int) (48 * getResources().getDisplayMetrics().density);
        for (String[] row : ROWS) {
            LinearLayout line = new LinearLayout(getContext());
            for (String key : row) {
                TextView keyView = new TextView(getContext());
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(20);
                keyView.setTextColor(KEY_DONE.equals(key) ? Color.WHITE : Color.BLACK);
                keyView.setBackgroundColor(KEY_DONE.equals(key) ? doneColor() : Color.WHITE);
                keyView.setOnClickListener(v -> onKey(key));
                // Width 0 with weight 1 shares the row evenly, so in a four-key row each key takes
                // a quarter.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, keyHeight, 1);
                lp.setMargins(1, 1, 1, 1);
                line.addView(keyView, lp);
            }
            // The filler cell keeps the three keys of the last row a quarter wide each instead of
            // a third.
            if (row.length < 4) {
                line.addView(new View(getContext()), new LinearLayout.LayoutParams(0, keyHeight, 1));
            }
            pad.addView(line);
        }
        mKeyboardLayout = pad;
    }

    /**
     * Sell is green, buy is red, and anything else, null included, is blue; calling
     * equalsIgnoreCase on the literal copes with a null action.
     */
    private int doneColor() {
        if ("S".equalsIgnoreCase(mTradeAction)) {
            return Color.rgb(0x1E, 0xA0, 0x5A);
        }
        return "B".equalsIgnoreCase(mTradeAction) ? Color.rgb(0xE8, 0x3B, 0x3B) : Color.rgb(0x33, 0x80, 0xE0);
    }

    /** Applies one key to the text at the cursor (or the selection). */
    void onKey(String key) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        // Orders the selection ends so that start <= end, and raises a negative value (-1 when
        // there is no selection) to 0.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        switch (key) {
            // Done leaves the text as it is, so it returns before onTextChange.
            case KEY_DONE:
                if (mListener != null) mListener.onComplete();
                return;
            case KEY_CLEAR:
                text.clear();
                if (mListener != null) mListener.onClearAll();
                break;
            case KEY_DELETE:
                // With a selection, delete removes the selection; otherwise it removes the
                // character before the caret. At position 0 the text is unchanged, but onClear and
                // onTextChange still fire.
                if (end > start) {
                    text.delete(start, end);
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
                if (mListener != null) mListener.onClear();
                break;
            default:
                // A second point is refused without any onTextChange. Digits, "00" and the first
                // point replace the selection, or insert at the caret when there is none.
                if (".".equals(key) && text.toString().contains(".")) {
                    return;
                }
                text.replace(start, end, key);
                break;
        }
        if (mListener != null) mListener.onTextChange(getText());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super places the caret first. When the finger lifts on an enabled field the pad is
        // shown, and the method still returns super's result.
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            requestFocus();
            if (mKeyboardLayout == null) {
                setUpKeyboardLayout();
            }
            showKeyboardWindow();
        }
        return handled;
    }

    public void showKeyboardWindow() {
        if (mKeyboardLayout == null) {
            setUpKeyboardLayout();
        }
        // No second window opens while one is showing, and none opens before the view is attached,
        // since showAtLocation needs the window token.
        if (isShowing() || getWindowToken() == null) {
            return;
        }
        mKeyboardWindow = new PopupWindow(mKeyboardLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mKeyboardWindow.setOutsideTouchable(false);
        mKeyboardWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissKeyboardWindow() {
        if (mKeyboardWindow != null) {
            mKeyboardWindow.dismiss();
            // Clearing the reference makes isShowing report false and lets showKeyboardWindow
            // build a new window.
            mKeyboardWindow = null;
        }
    }

    public boolean isShowing() {
        return mKeyboardWindow != null && mKeyboardWindow.isShowing();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the pad so the popup does not outlive its view.
        dismissKeyboardWindow();
        super.onDetachedFromWindow();
    }
}
