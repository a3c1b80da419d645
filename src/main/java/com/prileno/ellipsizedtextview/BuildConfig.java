package com.prileno.ellipsizedtextview;

public final class BuildConfig {
}
