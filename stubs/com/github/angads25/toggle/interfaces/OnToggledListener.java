// Replacement for the unserved Toggle library (not served): told when a switch is toggled by the user.
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.widget.LabeledSwitch;

public interface OnToggledListener {
    void onSwitched(LabeledSwitch toggleableView, boolean isOn);
}
