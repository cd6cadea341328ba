package com.google.android.gms.dynamic;

/**
 * Stand-in for Google Play services' lifecycle delegate: the object a dynamically loaded view or
 * fragment hands its lifecycle to. Nothing here calls into it, so it declares no methods.
 */
public interface LifecycleDelegate {
}
