package com.valdador.valdador.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.valdador.valdador.Valdador;

/**
 * The app's event bus. Events posted from another thread are delivered on the main thread.
 */
public class ValdadorBus extends Bus {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The application's bus, made in Valdador.onCreate.
     */
    public static ValdadorBus getInstance() {
        return Valdador.getInstance().getBus();
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ValdadorBus.super.post(event);
                }
            });
        }
    }
}
