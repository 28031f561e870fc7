/*
 * Backs a list of feed items, showing each as a row with title, description and date, plus a
 * square thumbnail for items that have an image. Once setCacheDir is called, it serializes the
 * list into that folder and starts an ImageDownloader, which writes image files there, records
 * their paths on the shared items and asks the adapter to redraw. getView then decodes each item's
 * file into a thumbnail, cached per position.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelin.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class FeedAdapter
        extends BaseAdapter {
    /**
     * Target thumbnail size in pixels: sampling halves the image while it stays at least this
     * large, and the final square is scaled to the width minus 4.
     */
    private int thumbWidth = 75;
    private int thumbHeight = 75;
    /**
     * Folder for images and cache.data; ImageDownloader reads it, so it must be set before the
     * download starts.
     */
    String cacheDir = "";
    ArrayList items;
    /**
     * Decoded thumbnails keyed by list position as Integer; a null result is stored too, so a file
     * that failed to decode is not decoded again for that position.
     */
    private HashMap bitmapCache = new HashMap();
    private ImageDownloader downloadTask = null;
    private LayoutInflater inflater;
    /**
     * Opaque white is used when the caller passes 0.
     */
    private int rowColor = Color.WHITE;

    FeedAdapter(Context context, ArrayList items, int color) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        if (color != 0) {
            this.rowColor = color;
        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds to pick a power-of-two sample size,
     * and the second reads the sampled pixels, from which the centered square is cut and scaled.
     * Example with a 1000x600 image: halving gives 500x300, 250x150, then 125x75 with scale 8, and
     * stops because 62 is under 75; x becomes 25, the crop is 75x75, and ratio 71/75 scales it to
     * about 71 pixels. Any failure returns null.
     */
    private Bitmap decodeThumbnail(String path) {
        Bitmap bm = null;
        try {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int tempWidth = options.outWidth;
            int tempHeight = options.outHeight;
            int scale = 1;
            while ((tempWidth / 2 >= this.thumbWidth) && (tempHeight / 2 >= this.thumbHeight)) {
                tempWidth /= 2;
                tempHeight /= 2;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(file);
            Bitmap bmTemp = BitmapFactory.decodeStream(in, null, o2);
            in.close();

            // crop the centered square of the sampled image
            int x = 0;
            int y = 0;
            // In both branches tempHeight ends up as the shorter side, which is used as the
            // square's edge.
            if (tempWidth > tempHeight) {
                x = (tempWidth - tempHeight) / 2;
            } else {
                y = (tempHeight - tempWidth) / 2;
                tempHeight = tempWidth;
            }
            float ratio = (float) (this.thumbWidth - 4) / tempHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);

            bm = Bitmap.createBitmap(bmTemp, x, y, tempHeight, tempHeight, matrix, true);
        } catch (Exception ignored) {
        }
        return bm;
    }

    public final void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;

        try {
            // Java serialization writes the whole list; any failure, such as an element that is
            // not Serializable, is swallowed and the download still starts.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(cacheDir + "/cache.data"));

            oos.writeObject(this.items);
            oos.flush();
            oos.close();
        } catch (Exception ignored) {
        }
        // The images download once the folder they are written to is known.
        this.downloadTask = new ImageDownloader(this);
        ImageDownloader task = this.downloadTask;
        task.execute(new ArrayList[]{items});
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are not reused; each call inflates the layout that matches whether the
        // item has an image, and shows a placeholder until a thumbnail is set.
        View v = null;
        if (((FeedItem) this.items.get(position)).hasImage()) {
            v = this.inflater.inflate(R.layout.feed_item_image, null);

            ImageView iv = (ImageView) v.findViewById(R.id.image);
            iv.setImageResource(R.drawable.no_image);
        } else {
            v = this.inflater.inflate(R.layout.feed_item, null);
        }
        v.setBackgroundColor(this.rowColor);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView description = (TextView) v.findViewById(R.id.description);
        TextView pubdate = (TextView) v.findViewById(R.id.pubdate);

        title.setText(((FeedItem) this.items.get(position)).getTitle());
        title.setTextColor(((FeedItem) this.items.get(position)).getTitleColor());
        description.setText(((FeedItem) this.items.get(position)).getDescription(75));

        pubdate.setText(((FeedItem) this.items.get(position)).getDate(""));
        if (((FeedItem) this.items.get(position)).hasImage()) {
            ImageView iv = (ImageView) v.findViewById(R.id.image);
            // Items whose image is not downloaded yet have an empty path and keep the placeholder;
            // ImageDownloader's later redraws bring them back here with a path.
            if ((iv != null) && (((FeedItem) this.items.get(position)).getImagePath().length() > 0)) {
                Bitmap bm = null;

                Integer index = new Integer(position);
                if (this.bitmapCache.containsKey(index)) {
                    bm = (Bitmap) this.bitmapCache.get(index);
                } else {
                    bm = null;
                    try {
                        bm = decodeThumbnail(((FeedItem) this.items.get(position)).getImagePath());
                        this.bitmapCache.put(index, bm);
                    } catch (Exception ignored) {
                    }
                }
                if (bm != null) {
                    iv.setImageBitmap(bm);
                }
            }
        }
        return v;
    }
}
