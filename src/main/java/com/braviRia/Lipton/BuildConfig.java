package com.braviRia.Lipton;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
