package com.selravo.pakistannews;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
