// Stand-in for the host product's ThemeManager: keeps the map theme listeners; with one theme here, none is ever called.
package net.fennora.sytaren.theme;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private final List<OnThemeChangedListener> mapListeners = new CopyOnWriteArrayList<>();

    public static ThemeManager get() {
        return INSTANCE;
    }

    public void addMapThemeChangeListener(OnThemeChangedListener listener) {
        if (listener != null && !mapListeners.contains(listener)) {
            mapListeners.add(listener);
        }
    }

    public void removeMapThemeChangeListener(OnThemeChangedListener listener) {
        mapListeners.remove(listener);
    }
}
