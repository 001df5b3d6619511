package com.mimetec.courier;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
