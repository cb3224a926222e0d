/*
 * Identifies a requested image by URL and target size, so two requests for the same URL at
 * different sizes are different cache entries.
 */
package dk.talrolor.ui;

/**
 * An image wanted at a size; the key of ImageLoader's memory cache.
 */
class ImageRequest
{
    final String url;
    final int width;
    final int height;

    ImageRequest(String url, int width, int height)
    {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof ImageRequest)) {
            return false;
        }
        ImageRequest request = (ImageRequest) other;
        return url.equals(request.url) && width == request.width && height == request.height;
    }

    @Override
    public int hashCode()
    {
        // Equal requests get equal hashes, matching equals.
        return (31 * url.hashCode() + width) * 31 + height;
    }
}
