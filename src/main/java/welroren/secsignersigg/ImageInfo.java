package welroren.secsignersigg;

/**
 * Pixel size of an image.
 */
class ImageInfo {

    private int width;
    private int height;

    /**
     * The sizes are stored as given, without checks.
     */
    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
