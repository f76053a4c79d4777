package com.apps.mobilehope.object;

/**
 * One entry of the bubble popup: its title, its style (CommonVL STYLE_*) and the id or URL it opens.
 */
public class BubbleObject {

    private String titleBubble;
    private int styleBubble;
    private String idBubble;

    public BubbleObject(String titleBubble, int styleBubble, String idBubble) {
        this.titleBubble = titleBubble;
        this.styleBubble = styleBubble;
        this.idBubble = idBubble;
    }

    public String getTitleBubble() {
        return titleBubble;
    }

    public int getStyleBubble() {
        return styleBubble;
    }

    public String getIdBubble() {
        return idBubble;
    }
}
