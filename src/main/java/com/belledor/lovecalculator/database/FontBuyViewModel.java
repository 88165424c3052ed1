/*
 * Gives UI code the list of font purchase rows and forwards writes to a LoveCalculatorRepository
 * that it owns. The LiveData is fetched once in the constructor and the same object is returned on
 * every getAllFonts call. The write methods only queue work through the repository and return at
 * once, with no result passed back.
 */
package com.belledor.lovecalculator.database;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.belledor.lovecalculator.database.roommodel.FontBuyModel;

import java.util.List;

public class FontBuyViewModel extends AndroidViewModel {

    private LoveCalculatorRepository mLoveCalculatorRepository;
    private LiveData<List<FontBuyModel>> mAllFonts;

    public FontBuyViewModel(Application application) {
        super(application);
        mLoveCalculatorRepository = new LoveCalculatorRepository(application);
        mAllFonts = mLoveCalculatorRepository.getAllFonts();
    }

    public LiveData<List<FontBuyModel>> getAllFonts() {
        return mAllFonts;
    }

    public void insert(FontBuyModel fontBuyModel) {
        mLoveCalculatorRepository.insert(fontBuyModel);
        }

    public void insertAll(List<FontBuyModel> fontBuyModels) {
        // Delegates to the repository's list overload of insert, which queues a single batch
        // insert rather than one task per row.
        mLoveCalculatorRepository.insert(fontBuyModels);
        }

    public void update(FontBuyModel fontBuyModel) {
        mLoveCalculatorRepository.update(fontBuyModel);
        }

}
