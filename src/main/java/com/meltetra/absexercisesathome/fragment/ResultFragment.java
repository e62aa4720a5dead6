/*
 * Popup fragment that holds a result value set by its subclass; close asks FragmentNavigator to
 * close the current popup.
 */
package com.meltetra.absexercisesathome.fragment;

import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;

public abstract class ResultFragment<Result> extends BaseFragment {

    Result result;

    protected void setResult(Result result) {
        this.result = result;
    }

    public void close() {
        FragmentNavigator.getInstance().closePopUp();
    }

    public Result getResult() {
        return result;
    }

}
