/*
 * Stores and reads `SleepEntity` rows through Room's `RoomDatabase`, mapping each of the 17 entity
 * properties to a same-named column. Insert and update both go through a prepared-statement
 * adapter, and each adapter's `bind` fills placeholders in the exact column order its SQL string
 * lists. Each write runs inside its own transaction on the shared database. `getAll` walks a
 * cursor over the whole table and rebuilds one entity per row, using the inverse of the
 * conversions the binders apply (boolean to 1/0 and back, null string to NULL and back).
 */
package com.velrimex.sleepspace.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velrimex.sleepspace.bean.db.SleepEntity;

import java.util.ArrayList;
import java.util.List;

public final class SleepEntityDaoImpl implements SleepDao {
  /**
   * Shared by all three operations: it opens and ends the write transactions and runs the read
   * query, and both adapters are built against it.
   */
  private final RoomDatabase database;

  /**
   * Prepares the INSERT once and reuses it, calling the `bind` below for each entity it writes.
   */
  private final EntityInsertionAdapter insertAdapter;

  /**
   * Prepares the UPDATE once; its `bind` has one more parameter than the insert binder because of
   * the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public SleepEntityDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<SleepEntity>(database) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions 1 to 17 that `bind` uses, so adding,
        // removing or reordering a column means changing this string and every index below
        // together. OR ABORT means a constraint conflict fails only this statement and raises an
        // exception to the caller.
        return "INSERT OR ABORT INTO `SleepEntity`(`id`,`token`,`isLogin`,`loginInt`,`nickName`,`level`,`photoUrl`,`sex`,`age`,`area`,`wCharNickName`,`wCharPhoto`,`accessToken`,`openId`,`deviceSecret`,`productKey`,`deviceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepEntity value) {
        stmt.bindLong(1, value.getId());
        // Each nullable string is bound as SQL NULL instead of being passed to `bindString`, which
        // rejects null on Android. `getAll` reads such columns back as null.
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0; `getAll` turns it back with
        // `!= 0`.
        stmt.bindLong(3, value.isLogin()?1l:0l);
        stmt.bindLong(4, value.getLoginInt());
        if (value.getNickName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickName());
        }
        stmt.bindLong(6, value.getLevel());
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhotoUrl());
        }
        if (value.getSex() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSex());
        }
        if (value.getAge() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAge());
        }
        if (value.getArea() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getArea());
        }
        if (value.getWCharNickName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWCharNickName());
        }
        if (value.getWCharPhoto() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWCharPhoto());
        }
        if (value.getAccessToken() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAccessToken());
        }
        if (value.getOpenId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOpenId());
        }
        if (value.getDeviceSecret() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDeviceSecret());
        }
        if (value.getProductKey() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProductKey());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeviceId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<SleepEntity>(database) {
      @Override
      public String createQuery() {
        // `id` appears twice, once in the SET list and once in WHERE, so this statement takes 18
        // parameters, not 17.
        return "UPDATE OR ABORT `SleepEntity` SET `id` = ?,`token` = ?,`isLogin` = ?,`loginInt` = ?,`nickName` = ?,`level` = ?,`photoUrl` = ?,`sex` = ?,`age` = ?,`area` = ?,`wCharNickName` = ?,`wCharPhoto` = ?,`accessToken` = ?,`openId` = ?,`deviceSecret` = ?,`productKey` = ?,`deviceId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepEntity value) {
        // Positions 1 to 17 mirror the insert binder exactly; only position 18 is extra.
        stmt.bindLong(1, value.getId());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        stmt.bindLong(3, value.isLogin()?1l:0l);
        stmt.bindLong(4, value.getLoginInt());
        if (value.getNickName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickName());
        }
        stmt.bindLong(6, value.getLevel());
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhotoUrl());
        }
        if (value.getSex() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSex());
        }
        if (value.getAge() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAge());
        }
        if (value.getArea() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getArea());
        }
        if (value.getWCharNickName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWCharNickName());
        }
        if (value.getWCharPhoto() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWCharPhoto());
        }
        if (value.getAccessToken() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAccessToken());
        }
        if (value.getOpenId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOpenId());
        }
        if (value.getDeviceSecret() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDeviceSecret());
        }
        if (value.getProductKey() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProductKey());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeviceId());
        }
        // Fills the WHERE placeholder. Because position 1 receives the same id, a row's id never
        // changes through `update`, and an entity whose id matches no row changes nothing and
        // raises no error.
        stmt.bindLong(18, value.getId());
      }
    };
  }

  @Override
  public void insert(SleepEntity entity) {
    // If the insert throws, `setTransactionSuccessful` is skipped and `endTransaction` in the
    // finally block rolls the write back. Every `beginTransaction` needs this matching end, or the
    // database stays locked in the transaction.
    database.beginTransaction();
    try {
      insertAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(SleepEntity entity) {
    database.beginTransaction();
    try {
      // `handle` returns the number of rows it changed; that count is dropped, so callers cannot
      // tell whether a row matched.
      updateAdapter.handle(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<SleepEntity> getAll() {
    // There is no WHERE clause, so every row is returned; an empty table yields an empty list, not
    // null.
    final String _sql = "select * from SleepEntity";
    // The 0 is the number of bind arguments, which matches the query having no `?` placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column indexes are looked up by name once before the loop, so the physical column order of
      // the table does not matter. A missing column throws `IllegalArgumentException` here, before
      // any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfIsLogin = _cursor.getColumnIndexOrThrow("isLogin");
      final int _cursorIndexOfLoginInt = _cursor.getColumnIndexOrThrow("loginInt");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photoUrl");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfWCharNickName = _cursor.getColumnIndexOrThrow("wCharNickName");
      final int _cursorIndexOfWCharPhoto = _cursor.getColumnIndexOrThrow("wCharPhoto");
      final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("accessToken");
      final int _cursorIndexOfOpenId = _cursor.getColumnIndexOrThrow("openId");
      final int _cursorIndexOfDeviceSecret = _cursor.getColumnIndexOrThrow("deviceSecret");
      final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("productKey");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      // The row count only presizes the list; rows are still added one by one in the loop.
      final List<SleepEntity> _result = new ArrayList<SleepEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first `moveToNext` lands on row 0 and the
      // loop ends when it returns false.
      while(_cursor.moveToNext()) {
        final SleepEntity _item;
        _item = new SleepEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setToken(_cursor.getString(_cursorIndexOfToken));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        // Example: a row with `isLogin` stored as 1 gives `_tmp` = 1, so `setLogin(true)`; a
        // stored 0 gives false.
        _item.setLogin(_tmp != 0);
        _item.setLoginInt(_cursor.getInt(_cursorIndexOfLoginInt));
        _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        _item.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
        _item.setSex(_cursor.getString(_cursorIndexOfSex));
        _item.setAge(_cursor.getString(_cursorIndexOfAge));
        _item.setArea(_cursor.getString(_cursorIndexOfArea));
        _item.setWCharNickName(_cursor.getString(_cursorIndexOfWCharNickName));
        _item.setWCharPhoto(_cursor.getString(_cursorIndexOfWCharPhoto));
        _item.setAccessToken(_cursor.getString(_cursorIndexOfAccessToken));
        _item.setOpenId(_cursor.getString(_cursorIndexOfOpenId));
        _item.setDeviceSecret(_cursor.getString(_cursorIndexOfDeviceSecret));
        _item.setProductKey(_cursor.getString(_cursorIndexOfProductKey));
        _item.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a setter or `getColumnIndexOrThrow` throws. `release` returns the query
      // object to Room's pool, so `_statement` must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }
}
