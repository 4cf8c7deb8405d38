package com.cydavik.spaceout.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
