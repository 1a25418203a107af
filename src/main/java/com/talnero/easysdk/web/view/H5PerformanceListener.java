package com.talnero.easysdk.web.view;

/** Receives the page's performance report (a JSON string posted by the H5 page). */
public interface H5PerformanceListener {
    void onH5Performance(String performance);
}
