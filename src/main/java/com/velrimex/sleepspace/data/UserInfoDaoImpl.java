/*
 * Persists `UserInfoBean` records through Room using the same pattern as the other DAO: a prepared
 * INSERT and UPDATE, each filling its placeholders in the column order its SQL lists, and each run
 * in its own transaction. `getAll` reads back every row. Two conversions need care: `vipLevel` is
 * a nullable `Integer` that round-trips NULL explicitly, and `weixinBounded` is stored as 1 or 0.
 */
package com.velrimex.sleepspace.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velrimex.sleepspace.bean.db.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoDaoImpl implements UserInfoDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public UserInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<UserInfoBean>(database) {
      @Override
      public String createQuery() {
        // The eleven columns listed here fix placeholder positions 1 to 11 used by `bind`, so the
        // string and the indexes must change together.
        return "INSERT OR ABORT INTO `UserInfoBean`(`id`,`nick`,`country`,`address`,`province`,`city`,`sex`,`icon`,`age`,`vipLevel`,`weixinBounded`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getNick() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNick());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountry());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getSex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSex());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIcon());
        }
        if (value.getAge() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAge());
        }
        // `vipLevel` is an `Integer`, so a missing level is stored as NULL rather than 0;
        // otherwise `bindLong` receives the unboxed int value.
        if (value.getVipLevel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getVipLevel());
        }
        final int _tmp;
        // The flag becomes 1 for true and 0 for false; `getAll` maps any nonzero value back to
        // true.
        _tmp = value.getWeixinBounded() ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserInfoBean>(database) {
      @Override
      public String createQuery() {
        // With `id` in both SET and WHERE, this statement takes 12 parameters.
        return "UPDATE OR ABORT `UserInfoBean` SET `id` = ?,`nick` = ?,`country` = ?,`address` = ?,`province` = ?,`city` = ?,`sex` = ?,`icon` = ?,`age` = ?,`vipLevel` = ?,`weixinBounded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getNick() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNick());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountry());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getSex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSex());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIcon());
        }
        if (value.getAge() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAge());
        }
        if (value.getVipLevel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getVipLevel());
        }
        final int _tmp;
        _tmp = value.getWeixinBounded() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        // Repeats the id from position 1 for the WHERE clause, so the id column is never altered;
        // an entity with an unknown id updates no row.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public void insert(UserInfoBean entity) {
    database.beginTransaction();
    try {
      // A throw here skips `setTransactionSuccessful`, so `endTransaction` rolls the insert back,
      // including an OR ABORT constraint failure.
      insertAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(UserInfoBean entity) {
    database.beginTransaction();
    try {
      // The changed-row count from `handle` is discarded.
      updateAdapter.handle(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<UserInfoBean> getAll() {
    // Unfiltered query: all rows, or an empty list for an empty table.
    final String _sql = "select * from UserInfoBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfVipLevel = _cursor.getColumnIndexOrThrow("vipLevel");
      final int _cursorIndexOfWeixinBounded = _cursor.getColumnIndexOrThrow("weixinBounded");
      // Indexes are resolved by name once; a renamed or dropped column fails here with
      // `IllegalArgumentException`.
      final List<UserInfoBean> _result = new ArrayList<UserInfoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserInfoBean _item;
        _item = new UserInfoBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setNick(_cursor.getString(_cursorIndexOfNick));
        _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _item.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setSex(_cursor.getString(_cursorIndexOfSex));
        _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
        _item.setAge(_cursor.getString(_cursorIndexOfAge));
        final Integer _tmpVipLevel;
        // The `isNull` check keeps NULL as null, because reading a NULL column with `getInt` would
        // give 0 and turn "no level" into level 0.
        if (_cursor.isNull(_cursorIndexOfVipLevel)) {
          _tmpVipLevel = null;
        } else {
          _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
        }
        _item.setVipLevel(_tmpVipLevel);
        final boolean _tmpWeixinBounded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWeixinBounded);
        // Example: a stored 1 gives true and a stored 0 gives false, the reverse of the binder's
        // conversion.
        _tmpWeixinBounded = _tmp != 0;
        _item.setWeixinBounded(_tmpWeixinBounded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
