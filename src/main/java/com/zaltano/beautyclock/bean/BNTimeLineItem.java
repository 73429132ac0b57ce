package com.zaltano.beautyclock.bean;

import java.util.Comparator;

/**
 * One row of a timeline: a reminder's title and type at one of its times (milliseconds since
 * midnight). A passed row is shown dimmed.
 */
public class BNTimeLineItem {
    private String title;
    private long time;
    private String type;
    private boolean passed;

    public BNTimeLineItem(String title, long time, String type) {
        this(title, time, type, false);
    }

    public BNTimeLineItem(String title, long time, String type, boolean passed) {
        this.title = title;
        this.time = time;
        this.type = type;
        this.passed = passed;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public boolean isPassed() {
        return passed;
    }

    /**
     * Earliest time first.
     */
    public static class UITimeLineItemComparator implements Comparator<BNTimeLineItem> {
        @Override
        public int compare(BNTimeLineItem lhs, BNTimeLineItem rhs) {
            return lhs.time < rhs.time ? -1 : lhs.time == rhs.time ? 0 : 1;
        }
    }
}
