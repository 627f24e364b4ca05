package com.obvanex;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
