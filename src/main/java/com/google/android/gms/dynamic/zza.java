/*
 * Abstract generic base holding one anonymous zzf instance and an empty nested Listener interface.
 */
package com.google.android.gms.dynamic;

public abstract class zza<T extends LifecycleDelegate> {
    private final zzf<T> creator = new zzf<T>() {};
    
    interface Listener {
    }
}
