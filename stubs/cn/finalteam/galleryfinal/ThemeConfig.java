// Stand-in for the GalleryFinal photo picker library (not served): the picker's theme (the system's own
// screens are used here).
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
