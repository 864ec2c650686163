package com.solleza.fathersdaygiftmaker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
