package com.apps.mobilehope.object;

import java.util.ArrayList;

/**
 * The popup document: the bubble entries and the startup notice.
 */
public class PopupObject {

    private ArrayList<BubbleObject> arrBubble;
    private NotificationObject notificationObject;

    public ArrayList<BubbleObject> getArrBubble() {
        return arrBubble;
    }

    public NotificationObject getNotificationObject() {
        return notificationObject;
    }
}
