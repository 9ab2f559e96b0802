// Stand-in for CompactCalendarView: com.github.sundeepk.compactcalendarview.CompactCalendarView.
// A small working month view (from XML): it holds events per day, draws a 7-column month grid over its width and
// height (a row of day names, then up to 6 weeks; day numbers, a dot under days with events). A tap on a day cell
// calls listener.onDayClick(that day at 00:00); showNextMonth() / showPreviousMonth(), or a horizontal swipe over a
// third of the width, change the month and call listener.onMonthScroll(first day of the new month).
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompactCalendarView extends View {

    private static final int ROWS = 7;

    private final Map<Long, List<Event>> eventsByDay = new HashMap<Long, List<Event>>();
    private final Calendar month = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CompactCalendarViewListener listener;
    private boolean threeLetterAbbreviation;
    private int backgroundColor = Color.WHITE;
    private int firstDayOfWeek = Calendar.MONDAY;
    private float downX;
    private float downY;

    public CompactCalendarView(Context context, AttributeSet attrs) {
        // The attributes go only to View: this stub reads none of the library's own XML attributes
        // (colours, text size), so those stay at the field defaults.
        super(context, attrs);
        month.setTime(startOfDay(System.currentTimeMillis()));
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    public void setUseThreeLetterAbbreviation(boolean useThreeLetterAbbreviation) {
        this.threeLetterAbbreviation = useThreeLetterAbbreviation;
        invalidate();
    }

    public void setCalendarBackgroundColor(int calendarBackgroundColor) {
        this.backgroundColor = calendarBackgroundColor;
        invalidate();
    }

    public void setFirstDayOfWeek(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            throw new IllegalArgumentException("Day must be an int between 1 and 7 or DAY_OF_WEEK from Java Calendar class.");
        }
        this.firstDayOfWeek = dayOfWeek;
        invalidate();
    }

    public void addEvent(Event event) {
        long day = startOfDay(event.getTimeInMillis()).getTime();
        List<Event> events = eventsByDay.get(day);
        if (events == null) {
            events = new ArrayList<Event>();
            eventsByDay.put(day, events);
        }
        events.add(event);
        invalidate();
    }

    public List<Event> getEvents(Date date) {
        List<Event> events = eventsByDay.get(startOfDay(date.getTime()).getTime());
        return events == null ? new ArrayList<Event>() : new ArrayList<Event>(events);
    }

    public Date getFirstDayOfCurrentMonth() {
        return month.getTime();
    }

    public void showNextMonth() {
        scrollMonth(1);
    }

    public void showPreviousMonth() {
        scrollMonth(-1);
    }

    private void scrollMonth(int months) {
        month.add(Calendar.MONTH, months);
        invalidate();
        if (listener != null) {
            listener.onMonthScroll(getFirstDayOfCurrentMonth());
        }
    }

    private static Date startOfDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Column of the month's first day in the grid. */
    private int firstColumn() {
        return (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - downX;
        if (Math.abs(dx) > getWidth() / 3f) {
            scrollMonth(dx < 0 ? 1 : -1);
            return true;
        }
        int column = (int) (downX * 7 / getWidth());
        int row = (int) (downY * ROWS / getHeight());
        int day = (row - 1) * 7 + column - firstColumn();
        if (row >= 1 && column < 7 && day >= 0 && day < month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            Calendar clicked = (Calendar) month.clone();
            clicked.add(Calendar.DAY_OF_MONTH, day);
            if (listener != null) {
                listener.onDayClick(clicked.getTime());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        paint.setTextSize(cellHeight / 3);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int column = 0; column < 7; column++) {
            String name = names[(firstDayOfWeek - 1 + column) % 7 + 1];
            drawText(canvas, threeLetterAbbreviation ? name : name.substring(0, 1), column, 0, cellWidth, cellHeight);
        }
        Calendar day = (Calendar) month.clone();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days; i++) {
            int cell = firstColumn() + i;
            int column = cell % 7;
            int row = cell / 7 + 1;
            drawText(canvas, String.valueOf(i + 1), column, row, cellWidth, cellHeight);
            List<Event> events = eventsByDay.get(day.getTimeInMillis());
            if (events != null && !events.isEmpty()) {
                // Only the first event of a day shows, as one dot in its colour, whereas the
                // library can draw several dots for a day's events.
                paint.setColor(events.get(0).getColor());
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.8f) * cellHeight, cellHeight / 12, paint);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void drawText(Canvas canvas, String text, int column, int row, float cellWidth, float cellHeight) {
        paint.setColor(Color.BLACK);
        canvas.drawText(text, (column + 0.5f) * cellWidth, (row + 0.55f) * cellHeight, paint);
    }

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }
}
