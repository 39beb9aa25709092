// Stand-in for the GalleryFinal photo picker library (not served): the image loader an app supplies; the
// stand-in shows no thumbnails, so it calls nothing on it.
package cn.finalteam.galleryfinal;

public interface ImageLoader {
}
