package com.jess.arms.mvp;

/**
 * Stand-in for MVPArms' {@code IPresenter}: what the base screens call on their presenter.
 */
public interface IPresenter {

    void onDestroy();
}
