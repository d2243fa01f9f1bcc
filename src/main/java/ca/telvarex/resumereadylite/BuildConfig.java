package ca.telvarex.resumereadylite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
