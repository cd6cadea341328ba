/*
 * Stores Java-serialized objects as private app files and reads them back, reporting each outcome
 * through a listener instead of a return value. File names combine the caller's key with the
 * current user's token, so each user keeps separate entries. Both operations run on the calling
 * thread and call their listener before returning.
 */
package com.valdador.valdador.util.cache;

import android.content.Context;
import android.util.Log;

import com.valdador.valdador.Valdador;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class Cache {
    private static final String TAG = Cache.class.getSimpleName();

    /**
     * The object must be serializable. Otherwise writeObject throws NotSerializableException,
     * which is an IOException, so the listener gets onIOException. A file already stored under the
     * same name is replaced.
     */
    public static <T> void write(Valdador valdador, String key, T object, WriteCacheListener listener) {
        String computedKey = computeKey(valdador, key);
        try (FileOutputStream fos = valdador.openFileOutput(computedKey, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(object);
            os.close();
            fos.close();
            listener.onSuccess(object);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            listener.onIOException(object, e);
        }
    }

    /**
     * Variant for callers that ignore the outcome; both listener methods do nothing.
     */
    public static void write(Valdador valdador, String key, Object object) {
        write(valdador, key, object, new WriteCacheListener() {
            @Override
            public void onSuccess(Object object) {
                //NOOP
            }

            @Override
            public void onIOException(Object object, IOException e) {
                //NOOP
            }
        });
    }

    public static <T> void read(Valdador valdador, String key, ReadCacheListener<T> listener) {
        String computedKey = computeKey(valdador, key);
        File file = valdador.getFileStreamPath(computedKey);
        // No file for this user and key means nothing was stored, so this is reported as empty
        // rather than as an error.
        if (!file.exists()) {
            listener.onEmpty();
            return;
        }
        try (FileInputStream fis = valdador.openFileInput(computedKey);
             ObjectInputStream in = new ObjectInputStream(fis)) {
            // The cast is unchecked, so a stored object of another type is not caught here; it
            // fails later, where the caller uses it as T.
            T object = (T) in.readObject();
            if (object == null) {
                listener.onEmpty();
            } else {
                listener.onSuccess(object);
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            listener.onIOException(e);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
            listener.onClassNotFoundException(e);
        }
    }

    /**
     * Example: key "history" with token "abc" gives the file name "history-abc", and a null token
     * gives "history-null".
     */
    public static String computeKey(Valdador valdador, String key) {
        return key + "-" + valdador.getCurrentUser().token;
    }

}
