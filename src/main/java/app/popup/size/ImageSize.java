package app.popup.size;

/** Target size of a decoded image. */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int size) {
        this(size, size);
    }

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
