/*
 * Holds an array of video entries, each with a URL, id, title, description, image URL and two
 * categories. isValid reports whether the array is set, and getItemNumber reads its length, so
 * callers should check isValid before asking for the count.
 */
package dk.evlenia.models;

import java.net.URLEncoder;

public class VideoModel extends AbstractModel implements IModel
{
    private final VideoData[] videos = null;

    public static class VideoData implements Comparable<VideoData>
    {
        private final String videoUrl = null;
        private final String videoId = null;
        private final String videoTitel = null;
        private final String videoDescription = null;
        private final String videoImageUrl = null;
        private final String category = null;
        private final String secondCategory = null;

        @Override
        public int compareTo(VideoData another)
        {
            // Orders entries alphabetically by title with case ignored, so a null title on this
            // entry throws a NullPointerException.
            return videoTitel.compareToIgnoreCase(another.videoTitel);
        }

        public String getCategory()
        {
            return category;
        }

        public String getSecondCategory()
        {
            // Unlike getCategory, this never returns null: an absent second category comes back as
            // an empty string.
            return secondCategory != null ? secondCategory : "";
        }

        public String getVideoDescription()
        {
            return videoDescription;
        }

        public String getVideoId()
        {
            return videoId;
        }

        public String getVideoImageUrl()
        {
            String result = null;
            if (videoImageUrl == null)
            {
                result = null;
            }
            else
            {
                final int i = videoImageUrl.lastIndexOf('/');
                // With no slash the whole value is returned as is, without any encoding.
                if (i < 0)
                {
                    result = videoImageUrl;
                }
                else
                {
                    // Encode only the file name part after the last slash, a space as %20
                    result = videoImageUrl.substring(0, i + 1) + URLEncoder.encode(videoImageUrl.substring(i + 1)).replace("+", "%20");
                }
            }
            return result;
        }

        public String getVideoTitel()
        {
            return videoTitel;
        }

        public String getVideoUrl()
        {
            return videoUrl;
        }
    }

    @Override
    public int getItemNumber()
    {
        // Throws a NullPointerException when videos is null, so check isValid first.
        return videos.length;
    }

    public VideoData[] getVideos()
    {
        return videos;
    }

    @Override
    public boolean isValid()
    {
        return videos != null;
    }
}
