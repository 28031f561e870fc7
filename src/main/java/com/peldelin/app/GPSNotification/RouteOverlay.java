/*
 * Draws a route and tappable markers on a map view. setPath supplies the points of a polyline and
 * its colour, and addMarker adds MapMarker objects. draw paints the path first. It then paints
 * each marker's header image and icon, and a rounded text balloon for markers whose visibility is
 * SHOW, with the balloon text wrapped by splitText. onTap flips that visibility for the first
 * marker whose icon area holds the tap and redraws the map, so draw and onTap share the markers
 * list and each marker's visibility state.
 */
package com.peldelin.app.GPSNotification;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;

public final class RouteOverlay extends Overlay {

    /**
     * Points are drawn as segments between neighbours, so with fewer than two points no line is
     * drawn.
     */
    private ArrayList path = new ArrayList();
    private int pathColor = Color.argb(127, 204, 51, 255);
    private Paint bubblePaint;
    private Paint bubbleBorderPaint;
    private ArrayList markers = new ArrayList();

    /**
     * Breaks text into about k lines of roughly length/k characters, moving each cut to a nearby
     * space. If the tail after the chunk's last space, counting that space, is shorter than the
     * word head at the start of the rest, the tail moves to the next line; otherwise the line is
     * extended to finish that word. The remainder becomes a line once it is shorter than a chunk
     * or the loop ends, so up to k+1 lines can come back; with k of 1 the text is returned whole.
     */
    private static ArrayList splitText(String text, int k) {
        ArrayList result = new ArrayList();
        String subStringA, subStringB;
        if (k == 1) {
            result.add(text);
        } else {
            subStringA = text;
            // Example: for "aaa bbb ccc dd" with k 2, partSize is 7. The chunk "aaa bbb" already
            // ends a word (begB 0), so it becomes the first line, and the rest "ccc dd" is shorter
            // than 7 and becomes the second line.
            int partSize = (subStringA).length() / k;
            try {
                for (int r = 0; r < k; r++) {
                    String subStringA1 = subStringA.substring(0, partSize);
                    subStringB = subStringA.substring(partSize);
                    int endA = subStringA1.lastIndexOf(" ");
                    int begB = subStringB.indexOf(" ");
                    // With no space left in the rest, its whole length counts as the word to
                    // finish.
                    if (begB==-1) { begB = subStringB.length(); };
                    if (subStringA1.length() - endA < begB) {
                        result.add(subStringA1.substring(0, endA));
                        subStringA = subStringA1.substring(endA + 1) + subStringB;
                    } else {
                        result.add(subStringA1 + subStringB.substring(0, begB));
                        // Taking the whole rest leaves nothing, and substring(begB + 1) would run
                        // past the end.
                        if (begB == subStringB.length()) {
                            subStringA = "";
                        } else {
                            subStringA = subStringB.substring(begB + 1);
                        }
                    }
                    if (subStringA.length() < partSize)  {
                        result.add(subStringA);
                        subStringA = "";
                        break;
                    }
                }
                // Adds whatever is left after all k passes.
                if (subStringA.length()>0)
                    result.add(subStringA);
            } catch (Exception ex) {
                // the text could not be split further; return the parts found so far
            }
        }
        return result;
    }
    
    public void addMarker(MapMarker marker) {
        markers.add(marker);
    }
    
    public void setPath(ArrayList path, int color) {
        this.path = path;
        pathColor = color;
    }
    
    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {

        Projection projection = mapView.getProjection();

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3f);
        paint.setAlpha(120);
        paint.setColor(pathColor);

        // Each pass projects two neighbouring GeoPoints to screen pixels and joins them, so n
        // points give n-1 segments.
        for (int i = 0; i < path.size() - 1; i++) {
            Point a = new Point();
            projection.toPixels((GeoPoint) path.get(i), a);

            Point b = new Point();
            projection.toPixels((GeoPoint) path.get(i+1), b);

            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }

        for (int i = 0; i < markers.size(); i++) {
            Point cp = new Point();
            projection.toPixels(((MapMarker) markers.get(i)).getPoint(), cp);
            // The header image's bottom-left corner sits on the marker point.
            if (((MapMarker) markers.get(i)).getHeaderImage()!=null)
                canvas.drawBitmap(((MapMarker) markers.get(i)).getHeaderImage(), cp.x, cp.y-((MapMarker) markers.get(i)).getHeaderImage().getHeight(), null);
            // The icon is centred horizontally on the point with its bottom edge on it.
            if (((MapMarker) markers.get(i)).getIcon()!=null)
                canvas.drawBitmap(((MapMarker) markers.get(i)).getIcon(), cp.x - ((MapMarker) markers.get(i)).getIcon().getWidth()/2, cp.y - ((MapMarker) markers.get(i)).getIcon().getHeight(), null);
            // A balloon needs a non-empty title or description and visibility SHOW, which onTap
            // toggles.
            if ( ((MapMarker) markers.get(i)).getTitle().length()>0 || ((MapMarker) markers.get(i)).getDescription().length()>0 )
                if (((MapMarker) markers.get(i)).getVisibility() == Visibility.SHOW) {
                    int textWidth = 0;
                    int titleWidth = 0;
                    int balloonHeight = 0;
                    TextPaint textPaint = new TextPaint();
                    textPaint.setARGB(255, 255, 255, 255);
                    textPaint.setTextSize(14);
                    textPaint.setAntiAlias(true);

                    Rect textSize = new Rect();
                    ArrayList twoLevelTitle = new ArrayList();
                    ArrayList threeLevelDescription = new ArrayList();

                    int titleLineHeight = 0;
                    int descriptionLineHeight = 0;

                    if (((MapMarker) markers.get(i)).getTitle().length() > 0) {    
                        int liCnt = 1;
                        // Titles over 25 characters take two lines. Only then does textWidth get
                        // the first title line's pixel width, which below becomes the target width
                        // for wrapping the description.
                        if (((MapMarker) markers.get(i)).getTitle().length() > 25) liCnt = 2;
                        twoLevelTitle = splitText(((MapMarker) markers.get(i)).getTitle(), liCnt);
                        textPaint.setTextSize(16);
                        textPaint.getTextBounds((String) twoLevelTitle.get(0), 0, ((String) twoLevelTitle.get(0)).length(), textSize);
                        if (liCnt > 1) textWidth = textSize.width();
                        // Each title line is the first line's measured height plus a 2px gap.
                        balloonHeight = textSize.height() * twoLevelTitle.size() + twoLevelTitle.size()*2;
                        titleWidth = textSize.width();
                        titleLineHeight = textSize.height() + 2;
                    }

                    if (((MapMarker) markers.get(i)).getDescription().length() > 0) { 
                        int plusHeight = 1;
                        // Without a two-line title, the description's line count comes from its
                        // character count: up to 20 gives 1, 21–60 gives 2, 61–120 gives 3,
                        // 121–160 gives 4, 161–199 gives 5, and 200 or more gives 6.
                        if ( textWidth == 0 ) {
                            int desLen = ((MapMarker) markers.get(i)).getDescription().length();
 
                            if (desLen <= 20) plusHeight = 1;
                            else if (desLen > 20 && desLen < 61) plusHeight = 2;
                            else if (desLen > 60 && desLen < 121) plusHeight = 3;
                            else if (desLen > 120 && desLen < 161) plusHeight = 4;
                            else if (desLen > 160 && desLen < 200) plusHeight = 5;
                            else plusHeight = 6;
                        } else {
                            // Otherwise the description's width at 12px is divided by the title
                            // line width and rounded up. For example, 250px over a 100px title
                            // gives 2 remainder 50, so 3 lines; a description no wider than the
                            // title stays on one line.
                            textPaint.setTextSize(12);         
                            textPaint.getTextBounds(((MapMarker) markers.get(i)).getDescription(), 0, ((MapMarker) markers.get(i)).getDescription().length(), textSize);
                            int dw = textSize.width();
                            if (dw > textWidth) {
                                int mtc = dw/ textWidth;
                                if (dw % textWidth == 0)
                                    plusHeight = mtc;
                                else
                                    plusHeight = mtc+1;
                            }
                        }                       

                        threeLevelDescription = splitText(((MapMarker) markers.get(i)).getDescription(), plusHeight);

                        // The longest line is picked by character count, then measured at 12px to
                        // give the description line height and a candidate width.
                        int maxSize = 0;
                        String maxStr = "";
                        for (String s : (ArrayList<String>) threeLevelDescription)
                            if (maxSize<s.length()) {
                                maxSize = s.length();
                                maxStr = s;
                            }

                        textPaint.setTextSize(12);         
                        textPaint.getTextBounds(maxStr, 0, maxStr.length(), textSize);
                        balloonHeight += (textSize.height() + 2) * threeLevelDescription.size();
                        descriptionLineHeight = textSize.height() + 2;
                        // The text width is the larger of the title width and the widest
                        // description line.
                        if (titleWidth <= textSize.width()) {
                            titleWidth = textSize.width();
                        }
                        textWidth = titleWidth;
                    }

                    // Padding adds 38px to the width and 30px to the height around the measured
                    // text; for example, 150px of text gives a 188px wide balloon.
                    textWidth += 20;
                    int rectWidth = textWidth+18;
                    balloonHeight += 20;
                    int rectHeight = balloonHeight+10;

                    // Draw the balloon
                    RectF rect = new RectF(0, 0, rectWidth, rectHeight);
                    // The balloon is centred above the point, 2px clear of it, and raised by the
                    // icon height when there is an icon.
                    int x = cp.x - rectWidth / 2;
                    int y = cp.y - rectHeight - 2;
                    if (((MapMarker) markers.get(i)).getIcon()!=null)
                       y = y-((MapMarker) markers.get(i)).getIcon().getHeight();
                    rect.offset(x, y);

                    // Both balloon paints are built on first use and kept in fields for later
                    // draws.
                    if (bubblePaint == null) {
                        bubblePaint = new Paint();
                        bubblePaint.setARGB(196, 75, 75, 75);
                        bubblePaint.setAntiAlias(true);
                    }
                    canvas.drawRoundRect(rect, 5f, 5f, bubblePaint);

                    if (bubbleBorderPaint == null) {
                        bubbleBorderPaint = new Paint();
                        bubbleBorderPaint.setARGB(225, 255, 255, 255);
                        bubbleBorderPaint.setAntiAlias(true);
                        bubbleBorderPaint.setStyle(Paint.Style.STROKE);
                        bubbleBorderPaint.setStrokeWidth(2f);
                    }
                    canvas.drawRoundRect(rect, 5f, 5f, bubbleBorderPaint);

                    // Text starts 10px inside the balloon's top-left corner. Each baseline is
                    // advanced by its line height before drawing, because drawText places text
                    // above the baseline.
                    x = x+10;
                    y = y+10;
                    textPaint.setTextSize(16);
                    for (int li=0; li<twoLevelTitle.size(); li++) {
                        y += titleLineHeight;
                        canvas.drawText((String) twoLevelTitle.get(li), x, y, textPaint);
                    }
                    // A 5px gap separates the title lines from the description lines.
                    if (twoLevelTitle.size() > 0) y=y+5;
                    textPaint.setTextSize(14);
                    for (int li=0; li<threeLevelDescription.size(); li++) {
                        y += descriptionLineHeight;
                        canvas.drawText((String) threeLevelDescription.get(li), x, y+1, textPaint);
                    }
                }
        }
        return super.draw(canvas, mapView, shadow, when);
    }
    
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {

        // hitTestRecr and screenCoords are reused for every marker instead of being allocated per
        // loop pass.
        RectF hitTestRecr = new RectF();
        Point screenCoords = new Point();
        for (int i = 0; i < markers.size(); i++) {
            // markers without an icon have no area to hit
            if (((MapMarker) markers.get(i)).getIcon() == null)
                continue;
            mapView.getProjection().toPixels(((MapMarker) markers.get(i)).getPoint(), screenCoords);

            int markerWidth = ((MapMarker) markers.get(i)).getIcon().getWidth();
            int markerHeight = ((MapMarker) markers.get(i)).getIcon().getHeight();
            // The hit area spans the icon height above the point and one icon width on each side,
            // so it is twice as wide as the icon.
            hitTestRecr.set(-markerWidth, -markerHeight, markerWidth, 0);
            hitTestRecr.offset(screenCoords.x, screenCoords.y);
            // screenCoords now switches from the marker's position to the tap position for the
            // contains test.
            mapView.getProjection().toPixels(p, screenCoords);
            if (hitTestRecr.contains(screenCoords.x, screenCoords.y)) {
                if (((MapMarker) markers.get(i)).getVisibility()==Visibility.SHOW) {
                    ((MapMarker) markers.get(i)).setVisibility(Visibility.HIDE);
                } else {
                    ((MapMarker) markers.get(i)).setVisibility(Visibility.SHOW);
                }                
                // Only the first marker hit is toggled, so overlapping markers later in the list
                // stay unchanged.
                break;
            }
        }
        // The map is redrawn and true returned on every tap, even when no marker was hit, so the
        // tap is always reported as handled.
        mapView.invalidate();
        return true;
    }
}
