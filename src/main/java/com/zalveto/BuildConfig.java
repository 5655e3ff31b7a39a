package com.zalveto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
