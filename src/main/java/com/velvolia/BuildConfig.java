package com.velvolia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
