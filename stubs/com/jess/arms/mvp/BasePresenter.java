package com.jess.arms.mvp;

/**
 * Stand-in for MVPArms' {@code BasePresenter}: holds the model and the view; both are released
 * when the presenter is destroyed.
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected final String TAG = getClass().getSimpleName();
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        // Only stores them; MVPArms' constructor also calls onStart.
        this.mRootView = rootView;
    }

    public BasePresenter() {
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        this.mModel = null;
        this.mRootView = null;
    }
}
