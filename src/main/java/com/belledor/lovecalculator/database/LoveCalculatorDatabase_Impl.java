/*
 * The concrete Room database for the single font purchase table: it creates and checks the table
 * when the file is opened and hands out one FontBuyDao. createOpenHelper wraps a RoomOpenHelper
 * delegate in the SQLite helper from the builder configuration. When the file is first created,
 * the delegate creates the table and stores the identity hash. On later opens, onValidateSchema
 * compares the live table with the expected column layout. createInvalidationTracker registers the
 * table so observed queries re-run after writes. clearAllTables empties the table and must be
 * called off the main thread.
 */
package com.belledor.lovecalculator.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belledor.lovecalculator.database.dao.FontBuyDao;
import com.belledor.lovecalculator.database.dao.FontBuyDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoveCalculatorDatabase_Impl extends LoveCalculatorDatabase {
  // Cached DAO; volatile so the unlocked read in fontBuyDao sees an instance that another thread
  // has fully built.
  private volatile FontBuyDao _fontBuyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1; the first string after it is the identity hash
    // that RoomOpenHelper compares with the one stored in room_master_table, and a mismatch stops
    // the database from opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is the primary key and NOT NULL; font_resource_id and is_purchased are NOT NULL
        // integers; the other columns accept NULL. IF NOT EXISTS makes the statement harmless if
        // the table is already there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database` (`uid` TEXT NOT NULL, `sku` TEXT, `font_name` TEXT, `font_resource_id` INTEGER NOT NULL, `display_text` TEXT, `is_purchased` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash that later opens check; INSERT OR REPLACE on the fixed id
        // keeps a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9682c28f23758e45466d58ad7e85d54e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on a destructive migration: the table is dropped and then each registered callback
        // is told, before Room recreates the tables.
        _db.execSQL("DROP TABLE IF EXISTS `lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored before the invalidation tracker is initialised, because the
        // tracker sets up its own tracking state on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrations run, so a migration never
        // fires triggers for a schema it is changing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout: in each Column the boolean is the NOT NULL flag and the integer is the
        // position in the primary key, so uid, at position 1, is the only key column.
        final HashMap<String, TableInfo.Column> _columnsBelleDorLoveCalculatorForTrueLoversBuyFontDatabase = new HashMap<String, TableInfo.Column>(6);
        _columnsBelleDorLoveCalculatorForTrueLoversBuyFontDatabase.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBelleDorLoveCalculatorForTrueLoversBuyFontDatabase.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBelleDorLoveCalculatorForTrueLoversBuyFontDatabase.put("font_name", new TableInfo.Column("font_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBelleDorLoveCalculatorForTrueLoversBuyFontDatabase.put("font_resource_id", new TableInfo.Column("font_resource_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBelleDorLoveCalculatorForTrueLoversBuyFontDatabase.put("display_text", new TableInfo.Column("display_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBelleDorLoveCalculatorForTrueLoversBuyFontDatabase.put("is_purchased", new TableInfo.Column("is_purchased", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBelleDorLoveCalculatorForTrueLoversBuyFontDatabase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBelleDorLoveCalculatorForTrueLoversBuyFontDatabase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBelleDorLoveCalculatorForTrueLoversBuyFontDatabase = new TableInfo("lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database", _columnsBelleDorLoveCalculatorForTrueLoversBuyFontDatabase, _foreignKeysBelleDorLoveCalculatorForTrueLoversBuyFontDatabase, _indicesBelleDorLoveCalculatorForTrueLoversBuyFontDatabase);
        // Reads the table's actual layout from SQLite; any difference in column name, type,
        // nullability or key position fails validation with the Expected/Found text built below.
        final TableInfo _existingBelleDorLoveCalculatorForTrueLoversBuyFontDatabase = TableInfo.read(_db, "lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database");
        if (! _infoBelleDorLoveCalculatorForTrueLoversBuyFontDatabase.equals(_existingBelleDorLoveCalculatorForTrueLoversBuyFontDatabase)) {
          return new RoomOpenHelper.ValidationResult(false, "lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database(com.belledor.lovecalculator.database.roommodel.FontBuyModel).\n"
                  + " Expected:\n" + _infoBelleDorLoveCalculatorForTrueLoversBuyFontDatabase + "\n"
                  + " Found:\n" + _existingBelleDorLoveCalculatorForTrueLoversBuyFontDatabase);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9682c28f23758e45466d58ad7e85d54e", "802d6eeb55e7f1b4f63a8537808868eb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration creates the helper, which calls the
    // RoomOpenHelper callback when the file is created, upgraded or opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and the tracker watches
    // only the one named table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete, checkpoint and VACUUM below all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deleting inside a transaction makes the clear all or nothing, and ending it notifies the
      // invalidation tracker so observers reload the empty list.
      _db.execSQL("DELETE FROM `lazy_panda_studio_love_calculator_for_true_lovers_buy_font_database`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies logged pages into the main file,
      // and VACUUM then shrinks it. SQLite refuses VACUUM inside a transaction, which is why
      // inTransaction is checked first.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converters that FontBuyDao_Impl reports, so Room can check that
    // those converters were supplied to the builder.
    _typeConvertersMap.put(FontBuyDao.class, FontBuyDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  FontBuyDao fontBuyDao() {
    // The fast path skips the lock once the DAO exists; the second check inside the lock stops two
    // threads from each building one.
    if (_fontBuyDao != null) {
      return _fontBuyDao;
    } else {
      synchronized(this) {
        if(_fontBuyDao == null) {
          _fontBuyDao = new FontBuyDao_Impl(this);
        }
        return _fontBuyDao;
      }
    }
  }
}
