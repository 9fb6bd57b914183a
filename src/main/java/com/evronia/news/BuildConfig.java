package com.evronia.news;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
