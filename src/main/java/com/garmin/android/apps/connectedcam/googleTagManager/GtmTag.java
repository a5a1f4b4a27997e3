/*
 * Holds one event's category, action and label. GtmUtil queues these and later pushes them to the
 * data layer as eventCategory, eventAction and eventLabel.
 */
package com.garmin.android.apps.connectedcam.googleTagManager;

public class GtmTag {

    String catogory;
    String action;
    String actionLabel;

    public GtmTag(String catogory, String action, String actionLabel) {
        this.catogory = catogory;
        this.action = action;
        this.actionLabel = actionLabel;
    }

    public String getCatogory() {
        return catogory;
    }

    public String getAction() {
        return action;
    }

    public String getActionLabel() {
        return actionLabel;
    }
}
