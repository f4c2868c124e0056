package com.android.bazhou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
