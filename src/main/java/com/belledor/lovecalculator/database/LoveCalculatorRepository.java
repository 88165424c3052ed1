/*
 * Sits between the view model and the DAO. Reads come back as a LiveData built once in the
 * constructor. Each insert or update is submitted to the database's shared write pool, so it runs
 * off the calling thread. Calls return before the write happens, and no result or error reaches
 * the caller.
 */
package com.belledor.lovecalculator.database;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.belledor.lovecalculator.database.dao.FontBuyDao;
import com.belledor.lovecalculator.database.roommodel.FontBuyModel;

import java.util.List;

public class LoveCalculatorRepository {
    private FontBuyDao mFontBuyDao;
    private LiveData<List<FontBuyModel>> mAllFonts;

    public LoveCalculatorRepository(Application application) {
        LoveCalculatorDatabase db = LoveCalculatorDatabase.getDatabase(application);
        mFontBuyDao = db.fontBuyDao();
        // Room runs this query when the LiveData is observed and runs it again whenever the table
        // changes, so writes queued below reach observers with no extra calls.
        mAllFonts = mFontBuyDao.getAllLiveData();
    }

    LiveData<List<FontBuyModel>> getAllFonts() {
        return mAllFonts;
    }

    void insert(FontBuyModel fontBuyModel) {
        // Captures the model as it is; changes made to it before the task runs are what get
        // written.
        LoveCalculatorDatabase.databaseWriteExecutor.execute(() -> {
            mFontBuyDao.insert(fontBuyModel);
        });
    }

    void insert(List<FontBuyModel> fontBuyModels) {
        LoveCalculatorDatabase.databaseWriteExecutor.execute(() -> {
            mFontBuyDao.insertAll(fontBuyModels);
        });
    }

    void update(FontBuyModel fontBuyModel) {
        LoveCalculatorDatabase.databaseWriteExecutor.execute(() -> {
            mFontBuyDao.updateInfo(fontBuyModel);
        });
    }
}
