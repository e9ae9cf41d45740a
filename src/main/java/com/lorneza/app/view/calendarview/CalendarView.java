/*
 * Shows a weekday header over two day grids, a six-row month and a one-row week; the week grid
 * starts hidden (GONE). Both grids draw from shared state: the selected day and the shown year and
 * month. Taps and flings in a grid call selectDay or turn, which update that state, tell the
 * select and month listeners and repaint. Each grid works out every cell's date on demand from
 * dayAt.
 */
package com.lorneza.app.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

/**
 * Month calendar: a row of weekday names over either the month grid (six weeks from the Sunday on
 * or before the 1st) or the row of the selected day's week. Tapping a day selects it (a day of the
 * next or previous month also turns to that month); swiping sideways turns the month (or week).
 * Listeners hear the selected day and the shown month.
 */
public class CalendarView extends LinearLayout {
    /**
     * Only selectDay checks this range, and only on the year.
     */
    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2099;

    /**
     * Today's date as of construction; toCalendar marks a day as current by comparing it with
     * these fields.
     */
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    /**
     * Only ever set through setDay, so its time of day stays at midnight.
     */
    private final java.util.Calendar selected = java.util.Calendar.getInstance();
    private int shownYear;
    private int shownMonth;
    private final DayGridView monthView;
    private final DayGridView weekView;
    /** The shown month's days take the weekday names' colour (the theme's), the other months' days it at half its alpha. */
    private final int dayColor;
    private final int otherDayColor;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        setDay(selected, curYear, curMonth, curDay);
        shownYear = curYear;
        shownMonth = curMonth;

        LinearLayout header = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[i]);
            header.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header);
        dayColor = ((TextView) header.getChildAt(0)).getCurrentTextColor();
        // Halves the alpha and keeps the RGB bits: 0xFF333333 becomes 0x7F333333.
        otherDayColor = (Color.alpha(dayColor) / 2) << 24 | (dayColor & 0xFFFFFF);
        monthView = new DayGridView(context, false);
        weekView = new DayGridView(context, true);
        weekView.setVisibility(GONE);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static void setDay(java.util.Calendar c, int year, int month, int day) {
        // clear() zeroes every field first, so no time of day or stale field survives. The month
        // is shifted to the 0-based java.util.Calendar month. The calendar is lenient, so an
        // overflowing day rolls into the next month.
        c.clear();
        c.set(year, month - 1, day);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public View getMonthViewPager() {
        return monthView;
    }

    public View getWeekViewPager() {
        return weekView;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.mMonthChangeListener = listener;
    }

    /** Selects today and shows its month. */
    public void scrollToCurrent() {
        selectDay(curYear, curMonth, curDay, false);
    }

    public Calendar getSelectedCalendar() {
        return toCalendar(selected);
    }

    private Calendar toCalendar(java.util.Calendar c) {
        int y = c.get(java.util.Calendar.YEAR), m = c.get(java.util.Calendar.MONTH) + 1, d = c.get(java.util.Calendar.DAY_OF_MONTH);
        return new Calendar(y, m, d, y == curYear && m == curMonth && d == curDay);
    }

    /** Selects a day, turning to its month; a day outside the calendar's years is refused. */
    void selectDay(int year, int month, int day, boolean isClick) {
        // Only the year is checked; month and day are not, and a lenient overflow such as day 32
        // rolls forward when set.
        if (year < MIN_YEAR || year > MAX_YEAR) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(new Calendar(year, month, day, false));
            }
            return;
        }
        setDay(selected, year, month, day);
        // The month to show is read back from the normalized date, not from the arguments. The
        // month-change listener hears the new month before the select listener hears the day.
        showMonth(selected.get(java.util.Calendar.YEAR), selected.get(java.util.Calendar.MONTH) + 1);
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(toCalendar(selected), isClick);
        }
        // Both grids repaint because the selection mark moves and the week grid follows the
        // selected day.
        monthView.invalidate();
        weekView.invalidate();
    }

    private void showMonth(int year, int month) {
        // For the same month there is no repaint and no listener call.
        if (year == shownYear && month == shownMonth) {
            return;
        }
        shownYear = year;
        shownMonth = month;
        monthView.invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    static boolean sameDay(java.util.Calendar a, java.util.Calendar b) {
        // The year together with the day of year identifies a date whatever its time of day.
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** The day shown in cell {@code index}: from the month's grid start, or the selected day's week. */
    java.util.Calendar dayAt(boolean week, int index) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (week) {
            c.setTimeInMillis(selected.getTimeInMillis());
        } else {
            setDay(c, shownYear, shownMonth, 1);
        }
        // Moves back to the Sunday of the start day's week, then forward by index. Example: June
        // 2024 starts on a Saturday (DAY_OF_WEEK 7), so index 0 is 1 - 7 + 0 = -6 days, 26 May,
        // and index 41 is 6 July.
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK) + index);
        return c;
    }

    /** Turns the month (or, in week mode, the week) forward or back, keeping the day where it can. */
    void turn(boolean week, int direction) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(selected.getTimeInMillis());
        if (week) {
            // A week turn keeps the weekday.
            c.add(java.util.Calendar.WEEK_OF_YEAR, direction);
        } else {
            // Starts from the 1st of the shown month, not the selected day, so the turn is
            // relative to what is on screen. The selected day of month is then clamped to the new
            // month's length, so 31 January turning forward in 2024 gives 29 February.
            setDay(c, shownYear, shownMonth, 1);
            c.add(java.util.Calendar.MONTH, direction);
            int max = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            c.set(java.util.Calendar.DAY_OF_MONTH, Math.min(selected.get(java.util.Calendar.DAY_OF_MONTH), max));
        }
        // selectDay applies the year range and brings the resulting month into view.
        selectDay(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH), false);
    }

    private final class DayGridView extends View {
        private final boolean week;
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float rowHeight;
        private final GestureDetector detector;

        DayGridView(Context context, boolean week) {
            super(context);
            this.week = week;
            // Each row is 44 dp; onMeasure, drawing and the tap mapping all use it.
            rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            markPaint.setColor(Color.rgb(0x33, 0x80, 0xE0));
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event keeps the rest of the gesture coming, so taps and
                    // flings can be detected.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A tap on the last pixel can give column 7 or a row past the last one, and
                    // the Math.min calls below clamp them. A tap on a faded day of another month
                    // selects it and turns to that month.
                    int col = (int) (e.getX() / (getWidth() / 7f));
                    int row = (int) (e.getY() / rowHeight);
                    java.util.Calendar day = dayAt(week, Math.min(row, rows() - 1) * 7 + Math.min(col, 6));
                    selectDay(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                            day.get(java.util.Calendar.DAY_OF_MONTH), true);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Only mostly horizontal flings turn; a leftward fling (negative velocity)
                    // goes forward.
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        turn(week, velocityX < 0 ? 1 : -1);
                        return true;
                    }
                    return false;
                }
            });
        }

        private int rows() {
            return week ? 1 : 6;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is fixed at rows times rowHeight whatever the parent allows; width follows
            // the spec.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (rowHeight * rows()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellW = getWidth() / 7f;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            for (int i = 0; i < rows() * 7; i++) {
                // dayAt builds a new date per cell, 42 per frame of the month grid.
                java.util.Calendar day = dayAt(week, i);
                float cx = cellW * (i % 7) + cellW / 2;
                float cy = rowHeight * (i / 7) + rowHeight / 2;
                boolean isSelected = sameDay(day, selected);
                if (isSelected) {
                    canvas.drawCircle(cx, cy, Math.min(cellW, rowHeight) / 2 - 2, markPaint);
                }
                // Week mode colours every day as in-month; the selected day's white text sits on
                // the mark.
                boolean inMonth = week || day.get(java.util.Calendar.MONTH) + 1 == shownMonth;
                textPaint.setColor(isSelected ? Color.WHITE : inMonth ? dayColor : otherDayColor);
                canvas.drawText(String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector handles the gesture first; only events it doesn't take go to the
            // default handling.
            return detector.onTouchEvent(event) || super.onTouchEvent(event);
        }
    }

    public interface OnCalendarSelectListener {
        /**
         * Given the requested year, month and day as passed, without normalizing.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
