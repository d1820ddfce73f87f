package com.jess.arms.mvp;

/**
 * Stand-in for MVPArms' {@code IModel}: a model is released with its presenter.
 */
public interface IModel {

    void onDestroy();
}
