/*
 * Binds DialogBuilder's self type so chained calls return TrainingDialog.
 */
package com.training.dialog;

import android.content.Context;

public class TrainingDialog extends DialogBuilder<TrainingDialog>{

    public TrainingDialog(Context context) {
        super(context);
    }

}
