package com.mitafen.candy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
