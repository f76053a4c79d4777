package com.prisanex.fullhd.anime.lockscreen.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The look of one PIN button: name is its digit (0 to 9), path the cropped image shown on it and
 * color its "#RRGGBB" colour. Either may be null.
 */
@Entity(tableName = "ImagePhotoTable")
public class ImagePhotoObject {

    @PrimaryKey
    @ColumnInfo(name = "name")
    private int name;

    @ColumnInfo(name = "path")
    private String path;

    @ColumnInfo(name = "color")
    private String color;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
