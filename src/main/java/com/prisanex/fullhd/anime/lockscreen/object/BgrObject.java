/*
 * Holds one scraped image link, read back through getThumb.
 */
package com.prisanex.fullhd.anime.lockscreen.object;

public class BgrObject {
    private String thumb;

    public BgrObject(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }
}
