package com.elronia.bingqilin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
