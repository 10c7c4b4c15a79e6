package com.renroria.ilover;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
