package utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import logging.SdkLogger;

/**
 * The pay SDK's modules, by class name: the SDK is ready once every registered module class can
 * be loaded; init loads them.
 */
public class ModuleLoader {
    private static final List<String> modules = new ArrayList<>();
    private static final List<Class<?>> loaded = new ArrayList<>();

    public static List<String> getModules() {
        return modules;
    }

    public static void register(String className) {
        if (className != null && !modules.contains(className)) modules.add(className);
    }

    public static boolean isReady(Context context) {
        if (context == null || modules.isEmpty()) return false;
        for (String name : modules) {
            try {
                Class.forName(name, false, context.getClassLoader());
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    public static void init() {
        loaded.clear();
        for (String name : modules) {
            try {
                loaded.add(Class.forName(name));
            } catch (ClassNotFoundException e) {
                SdkLogger.log("ModuleLoader", "missing module " + name);
            }
        }
    }
}
