// Stand-in for CompactCalendarView: com.github.sundeepk.compactcalendarview.domain.Event (color, time, data).
package com.github.sundeepk.compactcalendarview.domain;

/**
 * Fields are final and there are no setters, equals or hashCode here, which the library's Event
 * has.
 */
public class Event {

    private final int color;
    private final long timeInMillis;
    private final Object data;

    public Event(int color, long timeInMillis, Object data) {
        this.color = color;
        this.timeInMillis = timeInMillis;
        this.data = data;
    }

    public int getColor() {
        return color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Event{color=" + color + ", timeInMillis=" + timeInMillis + ", data=" + data + "}";
    }
}
