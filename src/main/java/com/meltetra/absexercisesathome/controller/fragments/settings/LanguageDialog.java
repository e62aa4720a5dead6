/*
 * Single-choice dialog of LocaleManager's languages plus a "Default" entry with an empty code at
 * position 0. A tap only records selectedLanguage. The choice is applied on OK, which wraps the
 * context with the new language code and recreates the activity when the context is one.
 */
package com.meltetra.absexercisesathome.controller.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.data.locale.LanguageItem;
import com.meltetra.absexercisesathome.data.locale.LocaleManager;

public class LanguageDialog {

    private Context context;
    private ArrayListE<LanguageItem> languages;
    private AlertDialog.Builder dialogBuilder;
    private LanguageItem selectedLanguage;

    public LanguageDialog(Context context) {
        this.context = context;
        this.languages = LocaleManager.getAvailableLanguages(context);
        // Inserting at index 0 keeps dialog positions equal to list indices, which the selection
        // listener relies on when calling languages.get(which).
        languages.add(0, new LanguageItem("", "Default"));
        buildDialog();
    }

    private int getCurrentLanguageIndex() {
        String currentLanguage = LocaleManager.getCurrentLanguage();
        int index = languages.firstIndexOf(item -> item.code.equals(currentLanguage));
        // A current language that is not in the list falls back to the Default entry.
        if (index == -1) index = 0;
        return index;
    }

    private void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void applyLanguage(DialogInterface dialog, int which) {
        // Pressing OK without tapping an item leaves selectedLanguage null, so no language is
        // applied.
        if (selectedLanguage != null) {
            LocaleManager.wrapContextWithLanguage(context, selectedLanguage.code);
            dialog.cancel();
            // Only an Activity context can be recreated to redraw in the new language.
            if (context instanceof Activity)
                ((Activity) context).recreate();
        }
    }

    private String[] getLanguageNames() {
        return languages.map(item -> item.name).toArray(new String[0]);
    }

    private void buildDialog() {
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.change_language);
        dialogBuilder.setSingleChoiceItems(getLanguageNames(), getCurrentLanguageIndex(),
                (dialog, which) -> selectedLanguage = languages.get(which)
        );
        dialogBuilder.setNegativeButton(R.string.cancel, this::cancelDialog);
        dialogBuilder.setPositiveButton("OK", this::applyLanguage);
    }

    public void show() {
        dialogBuilder.create().show();
    }
}
