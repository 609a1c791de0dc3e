package com.fc2.blog9.zze128.fgcarsenaltoday;

/**
 * Carries no members, and without a retention annotation it defaults to class retention, so it is
 * not visible by reflection at runtime.
 */
public @interface KeepGsonField {
}
