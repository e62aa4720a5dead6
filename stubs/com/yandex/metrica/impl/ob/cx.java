// Replacement for a class of the unserved AppMetrica (Yandex) analytics SDK (not served): closes a cursor quietly.
package com.yandex.metrica.impl.ob;

import android.database.Cursor;

public final class cx {

    private cx() {
    }

    /** Closes the cursor if there is one and it is open; a failure to close is ignored. */
    public static void a(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        try {
            cursor.close();
        } catch (Throwable ignored) {
        }
    }
}
