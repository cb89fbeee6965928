package com.selrolin.babyprotector;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
