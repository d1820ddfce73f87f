package com.jess.arms.integration;

import androidx.annotation.NonNull;

/**
 * Stand-in for MVPArms' {@code IRepositoryManager}: where the models take their Retrofit
 * services from.
 */
public interface IRepositoryManager {

    @NonNull
    <T> T obtainRetrofitService(@NonNull Class<T> service);
}
