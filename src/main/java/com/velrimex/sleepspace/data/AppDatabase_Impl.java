/*
 * Implements the app's Room database over two tables, SleepEntity and UserInfoBean, at schema
 * version 4. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and checks
 * those tables and passes open and create events on to registered callbacks; the helper factory
 * from the DatabaseConfiguration then opens the file under its configured name. The invalidation
 * tracker watches the same two tables. Each DAO getter lazily makes one DAO per database instance
 * under a lock on this object. clearAllTables empties both tables in one transaction, then
 * checkpoints the WAL and vacuums.
 */
package com.velrimex.sleepspace.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the unlocked first check in getSleepDao sees a fully built DAO made by another
  // thread.
  private volatile SleepDao _sleepDao;

  private volatile UserInfoDao _userInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version, and the two strings after the delegate are the identity hashes
    // RoomOpenHelper checks against room_master_table to spot a schema mismatch on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every SleepEntity column is NOT NULL, so each insert needs a value for all 17 columns;
        // `id` is the only primary key column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SleepEntity` (`id` INTEGER NOT NULL, `token` TEXT NOT NULL, `isLogin` INTEGER NOT NULL, `loginInt` INTEGER NOT NULL, `nickName` TEXT NOT NULL, `level` INTEGER NOT NULL, `photoUrl` TEXT NOT NULL, `sex` TEXT NOT NULL, `age` TEXT NOT NULL, `area` TEXT NOT NULL, `wCharNickName` TEXT NOT NULL, `wCharPhoto` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `openId` TEXT NOT NULL, `deviceSecret` TEXT NOT NULL, `productKey` TEXT NOT NULL, `deviceId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // In UserInfoBean only id and weixinBounded are NOT NULL; every other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfoBean` (`id` INTEGER NOT NULL, `nick` TEXT, `country` TEXT, `address` TEXT, `province` TEXT, `city` TEXT, `sex` TEXT, `icon` TEXT, `age` TEXT, `vipLevel` INTEGER, `weixinBounded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash passed to RoomOpenHelper below, so a later open can
        // compare the stored schema with the expected one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"01f823b52e0511d7d9c160bab8243b27\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both entity tables but keeps room_master_table; RoomOpenHelper runs this before
        // createAllTables when it falls back to destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `SleepEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `UserInfoBean`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each registered callback in list order; a null list means nothing
        // is forwarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the invalidation tracker and the callbacks that follow can
        // already use the open database.
        mDatabase = _db;
        // Sets up change tracking for the tables named in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected SleepEntity schema column by column; the last Column argument is the
        // position in the primary key, 1 for id and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsSleepEntity = new HashMap<String, TableInfo.Column>(17);
        _columnsSleepEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSleepEntity.put("token", new TableInfo.Column("token", "TEXT", true, 0));
        _columnsSleepEntity.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", true, 0));
        _columnsSleepEntity.put("loginInt", new TableInfo.Column("loginInt", "INTEGER", true, 0));
        _columnsSleepEntity.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0));
        _columnsSleepEntity.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsSleepEntity.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", true, 0));
        _columnsSleepEntity.put("sex", new TableInfo.Column("sex", "TEXT", true, 0));
        _columnsSleepEntity.put("age", new TableInfo.Column("age", "TEXT", true, 0));
        _columnsSleepEntity.put("area", new TableInfo.Column("area", "TEXT", true, 0));
        _columnsSleepEntity.put("wCharNickName", new TableInfo.Column("wCharNickName", "TEXT", true, 0));
        _columnsSleepEntity.put("wCharPhoto", new TableInfo.Column("wCharPhoto", "TEXT", true, 0));
        _columnsSleepEntity.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0));
        _columnsSleepEntity.put("openId", new TableInfo.Column("openId", "TEXT", true, 0));
        _columnsSleepEntity.put("deviceSecret", new TableInfo.Column("deviceSecret", "TEXT", true, 0));
        _columnsSleepEntity.put("productKey", new TableInfo.Column("productKey", "TEXT", true, 0));
        _columnsSleepEntity.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSleepEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSleepEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSleepEntity = new TableInfo("SleepEntity", _columnsSleepEntity, _foreignKeysSleepEntity, _indicesSleepEntity);
        // Reads the table as it exists after migration; any difference in columns, types,
        // nullability, primary key, foreign keys or indices fails equals. For example, a migration
        // that left deviceId nullable makes the open throw, with both schemas in the message.
        final TableInfo _existingSleepEntity = TableInfo.read(_db, "SleepEntity");
        if (! _infoSleepEntity.equals(_existingSleepEntity)) {
          throw new IllegalStateException("Migration didn't properly handle SleepEntity(com.velrimex.sleepspace.bean.db.SleepEntity).\n"
                  + " Expected:\n" + _infoSleepEntity + "\n"
                  + " Found:\n" + _existingSleepEntity);
        }
        // Same check for UserInfoBean, where nullability must also match: nick through vipLevel
        // nullable, id and weixinBounded not.
        final HashMap<String, TableInfo.Column> _columnsUserInfoBean = new HashMap<String, TableInfo.Column>(11);
        _columnsUserInfoBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserInfoBean.put("nick", new TableInfo.Column("nick", "TEXT", false, 0));
        _columnsUserInfoBean.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsUserInfoBean.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsUserInfoBean.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsUserInfoBean.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsUserInfoBean.put("sex", new TableInfo.Column("sex", "TEXT", false, 0));
        _columnsUserInfoBean.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsUserInfoBean.put("age", new TableInfo.Column("age", "TEXT", false, 0));
        _columnsUserInfoBean.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", false, 0));
        _columnsUserInfoBean.put("weixinBounded", new TableInfo.Column("weixinBounded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfoBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfoBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfoBean = new TableInfo("UserInfoBean", _columnsUserInfoBean, _foreignKeysUserInfoBean, _indicesUserInfoBean);
        final TableInfo _existingUserInfoBean = TableInfo.read(_db, "UserInfoBean");
        if (! _infoUserInfoBean.equals(_existingUserInfoBean)) {
          throw new IllegalStateException("Migration didn't properly handle UserInfoBean(com.velrimex.sleepspace.bean.db.UserInfoBean).\n"
                  + " Expected:\n" + _infoUserInfoBean + "\n"
                  + " Found:\n" + _existingUserInfoBean);
        }
      }
    }, "01f823b52e0511d7d9c160bab8243b27", "2b752265b0db74261d2ab6abb10dd869");
    // Puts the callback into the helper made by the configured factory, under the database file
    // name from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above, or observers of a table would get no change
    // notices.
    return new InvalidationTracker(this, "SleepEntity","UserInfoBean");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together; if either throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SleepEntity`");
      _db.execSQL("DELETE FROM `UserInfoBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it runs even after a failed delete; the FULL checkpoint writes the WAL
      // back into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when a caller still holds an outer
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SleepDao getSleepDao() {
    // Double-checked locking: the fast path reads without a lock, and the second check inside
    // synchronized stops two threads from each making a SleepEntityDaoImpl.
    if (_sleepDao != null) {
      return _sleepDao;
    } else {
      synchronized(this) {
        if(_sleepDao == null) {
          _sleepDao = new SleepEntityDaoImpl(this);
        }
        return _sleepDao;
      }
    }
  }

  @Override
  public UserInfoDao getUserInfoDao() {
    // Same pattern for UserInfoDaoImpl; both getters lock on this, so their first calls also wait
    // on each other.
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDaoImpl(this);
        }
        return _userInfoDao;
      }
    }
  }
}
