package com.belledor.lovecalculator.database;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.belledor.lovecalculator.database.dao.FontBuyDao;
import com.belledor.lovecalculator.database.roommodel.FontBuyModel;

import java.util.List;

/**
 * Sends reads to one shared LiveData and sends writes to the database's background executor.
 */
public class LoveCalculatorRepository {
    private FontBuyDao mWordDao;
    private LiveData<List<FontBuyModel>> mAllWords;

    public LoveCalculatorRepository(Application application) {
        LoveCalculatorDatabase db = LoveCalculatorDatabase.getDatabase(application);
        mWordDao = db.fontBuyDao();
        mAllWords = mWordDao.getAllLiveData();
    }

    LiveData<List<FontBuyModel>> getAllWords() {
        return mAllWords;
    }

    /**
     * Returns at once. The caller is not told when the insert finishes or whether it failed.
     */
    void insert(FontBuyModel word) {
        LoveCalculatorDatabase.databaseWriteExecutor.execute(() -> {
            mWordDao.insert(word);
        });
    }

    void insert(List<FontBuyModel> fontBuyModels) {
        LoveCalculatorDatabase.databaseWriteExecutor.execute(() -> {
            mWordDao.insertAll(fontBuyModels);
        });
    }

    /**
     * The pool has four threads, so an update queued right after an insert may run before it.
     */
    void update(FontBuyModel fontBuyModel) {
        LoveCalculatorDatabase.databaseWriteExecutor.execute(() -> {
            mWordDao.updateInfo(fontBuyModel);
        });
    }
}
