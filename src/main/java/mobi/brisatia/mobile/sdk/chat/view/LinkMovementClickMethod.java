/*
 * Fires a clickable span only when a touch goes down and comes up on the same span within
 * CLICK_DELAY milliseconds. On ACTION_DOWN it selects the span's text range and records the time
 * and the span. On ACTION_UP it compares the span under the finger with the recorded one. Touches
 * that hit no span clear the selection and fall through to the parent movement method.
 */
package mobi.brisatia.mobile.sdk.chat.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class LinkMovementClickMethod extends LinkMovementMethod {
    public static LinkMovementClickMethod sInstance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards. Because
     * lastClickTime and pressedSpan live on it, every text view using it shares one press state.
     */
    public static LinkMovementClickMethod getInstance(){
        if (sInstance == null) {
            sInstance  = new LinkMovementClickMethod();
        }
        return sInstance ;
    }



    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch from view coordinates to layout coordinates. For example, a touch
            // at x=120 with 20 px of left padding and scrollX 0 gives layout x=100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();

            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // A zero-length range at the touched offset returns every ClickableSpan covering that
            // character. Only the first span is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // only a quick press-release counts as a click
                    if (pressedSpan != null && link[0] == pressedSpan.get() && System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                }  else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));

                    lastClickTime = System.currentTimeMillis();
                    pressedSpan = new WeakReference<>(link[0]);
                }
                // Consuming the event keeps LinkMovementMethod from running its own click handling
                // on the same span.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * The limit is in milliseconds. A press at t and a release at t+600 ms on the same span
     * produces no click.
     */
    public static final long CLICK_DELAY = 500;
    public long lastClickTime;
    // Weak, since this singleton outlives the screens whose spans it sees.
    private WeakReference<ClickableSpan> pressedSpan;
}
