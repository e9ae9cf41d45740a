/*
 * Lets a TextView's link spans receive clicks while taps on plain text still reach the enclosing
 * list item. Down and move events are left unhandled. An up that no link handles becomes a click
 * on the TextView's parent.
 */
package com.lorneza.app.view.span;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

//用于ListItem可点，否则TextView可点后ListItem点击无效
public class ListItemMovementMethod extends LinkMovementMethod {

    public static ListItemMovementMethod sInstance;

    /**
     * Created on the first call and reused after that.
     */
    public static ListItemMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ListItemMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            return false;
        }else{
            boolean isTouch = super.onTouchEvent(widget, buffer, event);
            if (!isTouch && event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    // Only a ViewGroup parent is clicked; with any other parent, the unhandled
                    // result from super is returned.
                    return ((ViewGroup) parent).performClick();
                }
            }
            return isTouch;
        }

    }
}
