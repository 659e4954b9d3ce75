package com.synobex.candypunch;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
