package com.fc2.blog9.zze128.fgcarsenaltoday;

public final class BuildConfig {
}
