/*
 * Default for stored content reads: null, so a missing file reads as null.
 */
package com.meltetra.absexercisesathome.data.storage.files;

import com.meltetra.absexercisesathome.model.content.Content;

public final class ContentFactory {

    public static Content createDefault() {
        return null;
    }

}
