package com.dalmevia.google.lordofmagic;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
