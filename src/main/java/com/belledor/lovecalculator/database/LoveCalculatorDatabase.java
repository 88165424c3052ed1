/*
 * Declares the app's Room database, which has one DAO, and gives out a single shared instance. A
 * shared fixed thread pool also lives here for writes. getDatabase builds the instance lazily
 * under a class lock. The concrete subclass supplies the DAO, the open helper and the invalidation
 * tracker.
 */
package com.belledor.lovecalculator.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belledor.lovecalculator.database.dao.FontBuyDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LoveCalculatorDatabase extends RoomDatabase {
    abstract FontBuyDao fontBuyDao();
    /**
     * volatile so that a thread passing the unlocked null check in getDatabase sees a fully built
     * instance published by another thread.
     */
    private static volatile LoveCalculatorDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;
    /**
     * Four worker threads shared by every repository write; queued writes may run at the same time
     * and finish in any order.
     */
    static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public static LoveCalculatorDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            synchronized (LoveCalculatorDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application context so the singleton holds no activity reference;
                    // the long string is the database file name.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                    LoveCalculatorDatabase.class,
                                    "lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database")
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void clearAllTables() {
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return null;
    }

    private static RoomDatabase.Callback sRoomDatabaseCallback = new RoomDatabase.Callback() {

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };
}
