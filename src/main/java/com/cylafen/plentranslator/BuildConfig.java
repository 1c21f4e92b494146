package com.cylafen.plentranslator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
