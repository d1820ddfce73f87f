/*
 * Assigns LoginModel's package-private gson and application fields after construction, which works
 * because both classes share a package.
 */
package cn.daldenix.daldenix.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public abstract class LoginModel_MembersInjector {
  public static void injectGson(LoginModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(LoginModel instance, Application application) {
    instance.application = application;
  }
}
