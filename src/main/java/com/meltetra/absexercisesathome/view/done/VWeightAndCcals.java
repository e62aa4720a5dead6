/*
 * Card showing calories burned and an editable body weight. setCcal and setWeight write formatted
 * text. setWeightInputChangeListener adds a watcher that reports every edit that parses to a
 * weight from 10 to 400, and a key listener that shows an error toast on Enter or Back when the
 * text is not such a weight. The constructors do no setup, so nothing is reported until that
 * method is called.
 */
package com.meltetra.absexercisesathome.view.done;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;

import es.dmoral.toasty.Toasty;

import java.util.Locale;

@ContentView(R.layout.item_ccal_and_weight)
public class VWeightAndCcals extends BaseCustomView {
    public interface WeightChangeListener{
        void onWeightChanged(float weight);
    }

    @BindView(R.id.calories_text)
    private TextView caloriesText;
    @BindView(R.id.weight_input)
    private EditText weightInput;


    public VWeightAndCcals(@NonNull Context context) {
        super(context);
    }

    public VWeightAndCcals(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VWeightAndCcals(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCcal(float ccal){
        caloriesText.setText(String.format(Locale.ENGLISH,"%.2f kcal", ccal));
    }
    public void setWeight(float weight){
        // Setting the text fires any watcher already attached, so a value from 10 to 400 set here
        // is also reported to the listener.
        weightInput.setText(String.format(Locale.ENGLISH,"%.2f", weight));
    }

    /**
     * Each call adds another watcher and replaces the key listener, so calling it twice reports
     * each change twice.
     */
    public void setWeightInputChangeListener(WeightChangeListener listener){
        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses on every change. Text that is not a number, or a value outside 10 to 400,
                // throws and is dropped by the empty catch, so the listener gets only valid
                // values. Typing 75 first gives 7, which is ignored, and then 75, which is
                // reported.
                float weight = 0;
                try {
                    weight = Float.parseFloat(s.toString());
                    if(weight <10 || weight>400){
                        throw new RuntimeException("Wrong weight format");
                    }
                    listener.onWeightChanged(weight);
                } catch (Exception ex){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        weightInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checks only on key down of Enter or Back, using the same range as the watcher.
                if((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_BACK))){
                    try{
                        float weight = Float.parseFloat(weightInput.getText().toString());
                        if(weight <10 || weight>400){
                            throw new RuntimeException("Wrong weight format");
                        }
                    }catch (Exception ex){
                        Toasty.error(getContext(), "Wrong data!").show();
                    }
                }
                // Returning false leaves the key unconsumed, so Enter and Back still do their
                // normal work after the toast.
                return false;
            }
        });
    }
}
