/*
 * Checks an SQLite database against an expected schema, given as table names mapped to column-name
 * lists. a queries every table and compares its sorted column names with the expected list. It
 * returns true only when every table matches, and false on a null cursor or any exception. The
 * expected lists must already be sorted ascending, because the comparison is order-sensitive.
 */
package com.yandex.metrica.impl.ob;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ll
  implements lk
{
  private final String name;
  private final HashMap<String, List<String>> tableColumns;
  
  public ll(@NonNull String name, @NonNull HashMap<String, List<String>> tableColumns)
  {
    this.name = name;
    this.tableColumns = tableColumns;
  }
  
  @VisibleForTesting
  boolean columnsMatch(@NonNull Cursor cursor, @NonNull String tableName, @NonNull List<String> expectedColumns)
  {
    // The list wraps the cursor's array, so sorting reorders it in place. For example, columns
    // [id, data] become [data, id], which matches an expected [data, id] but not [id, data].
    List<String> actualColumns = Arrays.asList(cursor.getColumnNames());
    Collections.sort(actualColumns);
    return expectedColumns.equals(actualColumns);
  }
  
  // Every table must be queryable and have exactly the expected (sorted) columns.
  @Override
  public boolean a(SQLiteDatabase database)
  {
    boolean bool = true;
    try
    {
      for (Map.Entry<String, List<String>> entry : tableColumns.entrySet())
      {
        Cursor cursor = null;
        try
        {
          // Null column, selection and ordering arguments select every column of every row; only
          // the column names are used.
          cursor = database.query(entry.getKey(), null, null, null, null, null, null);
          if (cursor == null) {
            // Returns at once, without checking the remaining tables; the finally block still
            // runs.
            return false;
          }
          // Using &= keeps checking the remaining tables after a mismatch, but the result stays
          // false.
          bool &= columnsMatch(cursor, entry.getKey(), entry.getValue());
        }
        finally
        {
          cx.a(cursor);
        }
      }
      return bool;
    }
    catch (Throwable e)
    {
      // Any failure, such as querying a table that does not exist, counts as a mismatch.
      return false;
    }
  }
}
