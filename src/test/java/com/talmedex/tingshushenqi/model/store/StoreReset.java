package com.talmedex.tingshushenqi.model.store;

import com.talmedex.tingshushenqi.utils.PreferenceStore;

import java.lang.reflect.Field;

/**
 * The stores are singletons that keep the database and preferences of the Application they were
 * first made for; Robolectric gives each test a new Application, so tests drop them first.
 */
public final class StoreReset {

    static void dropSingletons(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    public static void dropAll() throws Exception {
        dropSingletons(DatabaseManager.class, BookDatabase.class, PreferenceStore.class, UserManager.class,
                PlayerSettings.class, DownloadSettings.class);
    }
}
