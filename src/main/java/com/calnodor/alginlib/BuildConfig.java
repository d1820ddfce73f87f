package com.calnodor.alginlib;

public final class BuildConfig {

  public BuildConfig() {
  }
}
