package com.daldenix.calnotro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
