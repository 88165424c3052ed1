/*
 * Room data access for the font catalogue table: a live list of every row, inserts that skip
 * conflicting rows, and an update that rewrites the row matched by its primary key.
 */
package com.belledor.lovecalculator.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belledor.lovecalculator.database.roommodel.FontBuyModel;

import java.util.List;

/**
 * Reads and writes the font catalogue rows. FontBuyDao_Impl is its Room implementation.
 */
@Dao
public interface FontBuyDao {

    @Query("SELECT * FROM lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database")
    LiveData<List<FontBuyModel>> getAllLiveData();

    /**
     * IGNORE keeps an existing row, purchase flag included, when an insert repeats its key.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(FontBuyModel fontBuyModel);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<FontBuyModel> fontBuyModels);

    @Update
    void updateInfo(FontBuyModel fontBuyModel);
}
