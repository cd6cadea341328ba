package com.google.android.gms.dynamic;

/**
 * Stand-in for Google Play services' (obfuscated) listener told when a delegate is created; zza
 * keeps one as its creator, made with an empty body, so it declares no methods.
 */
interface zzf<T extends LifecycleDelegate> {
}
