package com.meltetra.absexercisesathome.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a text, and optionally an image, through the system share sheet.
 */
public class ShareIntentBuilder {

    private final Context context;
    private final Intent intent = new Intent(Intent.ACTION_SEND);

    public ShareIntentBuilder(Context context, String text) {
        this.context = context;
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * The uri must be readable by other apps, such as a FileProvider content uri; with null the
     * text is shared alone.
     */
    public void setStreamUri(Uri uri) {
        if (uri == null) return;
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the uri without its own permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public void send() {
        Intent chooser = Intent.createChooser(intent, null);
        // The flag lets a context that is not an activity start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
