// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served): the picker theme. The app
// names the white theme WHINTE (its patched GalleryFinal's spelling). The system picker draws
// itself here, so a theme carries nothing.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig WHINTE = new ThemeConfig();

    private ThemeConfig() {
    }
}
