/*
 * Carries out the font table's inserts, updates and live reads with prepared SQL statements. Each
 * write runs in its own transaction that commits only when the statement finishes. Both write
 * adapters share one binding routine, so their parameter order matches the column list. The live
 * read re-runs the SELECT whenever the table is invalidated and maps each cursor row back into a
 * FontBuyModel.
 */
package com.belledor.lovecalculator.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belledor.lovecalculator.database.roommodel.FontBuyModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of FontBuyDao for the table that LoveCalculatorDatabase_Impl creates. Values
 * are bound as statement parameters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FontBuyDao_Impl implements FontBuyDao {
  // One name feeds both the SQL and the invalidation tracker's watched-table list, so writes to
  // this table reach the LiveData observers.
  private static final String TABLE = "lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FontBuyModel> __insertionAdapterOfFontBuyModel;

  private final EntityDeletionOrUpdateAdapter<FontBuyModel> __updateAdapterOfFontBuyModel;

  public FontBuyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFontBuyModel = new EntityInsertionAdapter<FontBuyModel>(__db) {
      @Override
      public String createQuery() {
        // A row that breaks a uniqueness constraint, such as a repeated key, is dropped without an
        // error and the stored row stays as it was.
        return "INSERT OR IGNORE INTO `" + TABLE + "` (`uid`,`sku`,`font_name`,`font_resource_id`,`display_text`,`is_purchased`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontBuyModel value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfFontBuyModel = new EntityDeletionOrUpdateAdapter<FontBuyModel>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 6 set every column and parameter 7 picks the row by uid, so a model
        // whose uid matches no row changes nothing.
        return "UPDATE OR ABORT `" + TABLE + "` SET `uid` = ?,`sku` = ?,`font_name` = ?,`font_resource_id` = ?,`display_text` = ?,`is_purchased` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontBuyModel value) {
        bindColumns(stmt, value);
        bindText(stmt, 7, value.getUid());
      }
    };
  }

  // Indexes 1 to 6 follow the column list of both statements; is_purchased is stored as 1 or 0 and
  // the resource id as a long.
  private static void bindColumns(SupportSQLiteStatement stmt, FontBuyModel value) {
    bindText(stmt, 1, value.getUid());
    bindText(stmt, 2, value.getSku());
    bindText(stmt, 3, value.getFontName());
    stmt.bindLong(4, value.getFontResId());
    bindText(stmt, 5, value.getDisplayText());
    stmt.bindLong(6, value.isPurchased() ? 1 : 0);
  }

  // A null string is bound as SQL NULL, matching the null checks on read.
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final FontBuyModel fontBuyModel) {
    __db.assertNotSuspendingTransaction();
    // Without setTransactionSuccessful, for example when the insert throws, endTransaction in the
    // finally block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFontBuyModel.insert(fontBuyModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FontBuyModel> fontBuyModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: a failure part way rolls back every row of this
      // call, while rows that merely conflict are skipped.
      __insertionAdapterOfFontBuyModel.insert(fontBuyModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateInfo(final FontBuyModel fontBuyModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows updated; the count is discarded, so an update that
      // matched nothing is silent.
      __updateAdapterOfFontBuyModel.handle(fontBuyModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Re-runs the query whenever the table changes, through the database's invalidation tracker.
   */
  @Override
  public LiveData<List<FontBuyModel>> getAllLiveData() {
    final String _sql = "SELECT * FROM " + TABLE;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is acquired once and reused on every re-run; false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{TABLE}, false, new Callable<List<FontBuyModel>>() {
      @Override
      public List<FontBuyModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the table's column order does not matter, and a
          // missing column throws.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfFontName = CursorUtil.getColumnIndexOrThrow(_cursor, "font_name");
          final int _cursorIndexOfFontResId = CursorUtil.getColumnIndexOrThrow(_cursor, "font_resource_id");
          final int _cursorIndexOfDisplayText = CursorUtil.getColumnIndexOrThrow(_cursor, "display_text");
          final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "is_purchased");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<FontBuyModel> _result = new ArrayList<FontBuyModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Null text columns become null fields and any non-zero is_purchased reads as true, so
            // 1 gives true and 0 false.
            _result.add(new FontBuyModel(
                _cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid),
                _cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku),
                _cursor.isNull(_cursorIndexOfFontName) ? null : _cursor.getString(_cursorIndexOfFontName),
                _cursor.getInt(_cursorIndexOfFontResId),
                _cursor.isNull(_cursorIndexOfDisplayText) ? null : _cursor.getString(_cursorIndexOfDisplayText),
                _cursor.getInt(_cursorIndexOfIsPurchased) != 0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
