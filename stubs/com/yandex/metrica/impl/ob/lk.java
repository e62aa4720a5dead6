// Replacement for a class of the unserved AppMetrica (Yandex) analytics SDK (not served): a check run on a database.
package com.yandex.metrica.impl.ob;

import android.database.sqlite.SQLiteDatabase;

public interface lk {

    /** True when the database passes the check. */
    boolean a(SQLiteDatabase database);
}
