// Stand-in for the host product's theme listener.
package net.fennora.sytaren.theme;

public interface OnThemeChangedListener {
    void onThemeChanged(Theme theme);
}
