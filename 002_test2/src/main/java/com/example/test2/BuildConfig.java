package com.example.test2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
