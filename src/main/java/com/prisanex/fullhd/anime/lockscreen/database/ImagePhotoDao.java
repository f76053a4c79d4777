package com.prisanex.fullhd.anime.lockscreen.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ImagePhotoDao {

    /**
     * The rows in digit order, so that row i styles button i.
     */
    @Query("SELECT * FROM ImagePhotoTable ORDER BY name")
    List<ImagePhotoObject> getAll();

    @Insert
    void insertAll(ImagePhotoObject... photoObjects);

    /**
     * Returns null when no row has this digit.
     */
    @Query("SELECT * FROM ImagePhotoTable WHERE name = :name LIMIT 1")
    ImagePhotoObject selectImagePhoto(int name);

    @Update
    void updatePhoto(ImagePhotoObject photoObject);
}
