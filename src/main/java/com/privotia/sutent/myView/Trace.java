package com.privotia.sutent.myView;

/**
 * One step of a progress timeline: when it happened and what happened.
 */
public class Trace {
    private String time;
    private String text;

    public Trace(String time, String text) {
        this.time = time;
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
