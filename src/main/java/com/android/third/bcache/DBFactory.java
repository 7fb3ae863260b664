/*
 * Keeps a map from a class to one registered instance, plus the context and the path of the app's
 * internal files directory read at construction.
 */
package com.android.third.bcache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DBFactory implements BFactory {
    private Map<Class<?>, Object> beans = new HashMap<>();

    private String filePath;
    private Context context;

    public DBFactory(Context context) {
        this.context = context;
        filePath = this.context.getFilesDir().getPath();
    }

    public final void addBean(Class<?> clazz, Object bean) {
        // This check is what makes the unchecked cast in getBean hold; an unregistered class just
        // returns null.
        if (!clazz.isInstance(bean)) throw new IllegalArgumentException();
        beans.put(clazz, bean);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans.get(clazz);
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
