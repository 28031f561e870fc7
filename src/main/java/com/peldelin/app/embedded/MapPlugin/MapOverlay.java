/*
 * Draws the plugin's markers as red pins and the selected point as a blue pin. For the tapped
 * marker it also draws an info bubble with its title, description and an optional link arrow. draw
 * records the arrow's screen rectangle in arrowArea. onTap then hit-tests taps against it and
 * against pin rectangles, changes selectedMarker, and requests a redraw. Because arrowArea is
 * written in draw and read in onTap, a link tap needs the bubble to have been drawn at least once.
 * Hit areas use projected screen pixels, so they follow the current zoom and pan.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;

import com.peldelin.app.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.Iterator;

public final class MapOverlay extends Overlay {
  
  /**
   * Created with the overlay, so TapResetTask runs on the thread that built this object.
   */
  private Handler handler = new Handler();
  
  /**
   * Its width and height also size every tap rectangle and lift the bubble above the pin tip.
   */
  private Bitmap redPin; 
  
  private Bitmap bluePin; 

  private Bitmap pinShadow; 
  
  private Bitmap arrowIcon; 
  
  private MapPlugin plugin; 
  
  private MapMarker selectedMarker; 

  private Paint bubbleFillPaint; 

  private Paint bubbleStrokePaint; 
  
  /**
   * Left and top of the arrow from the last draw, in screen pixels; 0,0 marks that no arrow was
   * drawn.
   */
  private Point arrowArea = new Point();  //the area of arrow
  
  boolean tapPending = false;

  public MapOverlay(MapPlugin plugin) {
    this.plugin = plugin;
    // Bitmaps are decoded once here and reused on every draw.
    this.redPin = BitmapFactory.decodeResource(plugin.getResources(), R.drawable.map_pin_red);
    this.bluePin = BitmapFactory.decodeResource(plugin.getResources(), R.drawable.map_pin_blue);
    this.pinShadow = BitmapFactory.decodeResource(plugin.getResources(), R.drawable.map_pin_shadow);
    this.arrowIcon = BitmapFactory.decodeResource(plugin.getResources(), R.drawable.map_arrow);
  }

  /**
   * Parameter text is the MapView and marker is the tapped GeoPoint. Each pin is projected and the
   * tap is tested against a pin-sized rectangle. The first marker hit in list order is kept.
   */
  private MapMarker findMarkerAt(MapView text, GeoPoint marker) {
    RectF r = new RectF();
    Point tapPoint = new Point();
    MapMarker selected = null;

    Iterator<MapMarker> it = this.plugin.getPoints().iterator(); 
    while (it.hasNext()) {
      MapMarker candidate = it.next(); 

      text.getProjection().toPixels(candidate.getPoint(), tapPoint); 
      // The rectangle spans the pin image with its bottom centre at the map point. Pin 20x30 at
      // (100,200) gives (90,170) to (110,200).
      r.set(-redPin.getWidth()/2, -redPin.getHeight(), 
              redPin.getWidth()/2, 0);
      r.offset(tapPoint.x, tapPoint.y);
      // tapPoint is reused here to hold the tap's screen position.
      text.getProjection().toPixels(marker, tapPoint);
      
      if (r.contains(tapPoint.x, tapPoint.y)) {
        selected = candidate;
        break;
      }
    }

    // the selected point wins over a marker hit at the same place
    MapMarker current = this.plugin.getSelectedPoint();
    if (current != null) {
      text.getProjection().toPixels(current.getPoint(), tapPoint);
      r.set(-redPin.getWidth()/2, -redPin.getHeight(), 
              redPin.getWidth()/2, 0);
      r.offset(tapPoint.x, tapPoint.y);
      text.getProjection().toPixels(marker, tapPoint);
      
      if (r.contains(tapPoint.x, tapPoint.y)) {
        // The selected point is tested last, so it replaces any marker found above.
        selected = current;
      }    
    }

    return selected;
  }

  // splits the text into the given number of rows, breaking at spaces
  private static ArrayList wrapText(String txt, int rows) {
    ArrayList result = new ArrayList();
  
    // A single row returns the text untouched, with no wrapping.
    if (rows == 1) {
      result.add(txt);
      return result;
    }
    
    // Example "hello big world" with rows 2: rowLength 7, row "hello b", newText "ig world". The
    // row's last space is 2 chars from its end, which is not less than the 2 to the next space. So
    // the row extends to "hello big" and "world" remains; being shorter than 7, it is added and
    // the loop stops.
    int rowLength = txt.length() / rows;
    String text = txt;
    
    // Any exception stops wrapping and returns the rows gathered so far.
    try {
      for (int i = 0; i < rows; i++) {
        String row = text.substring(0, rowLength);
        String newText = text.substring(rowLength);
        int pos = row.lastIndexOf(" ");
        int toAdd = newText.indexOf(" ");
        if (toAdd == -1) {
          toAdd = newText.length();
        }
        // Break at the row's last space if that is closer than the next space after the row.
        // Otherwise, or when the row has no space, extend the row up to that next space.
        if (pos != -1 && row.length() - pos < toAdd) { 
          result.add(row.substring(0, pos));
          text = row.substring(pos + 1) + newText;
        } else {
          result.add(row + newText.substring(0, toAdd));
          if (toAdd == newText.length()) { 
            text = "";
          } else {
            text = newText.substring(toAdd + 1);
          }
        }
        // Leftover shorter than one row becomes the final row.
        if (text.length() < rowLength) {
          result.add(text);
          text = "";
          break;
        }
      }
      // Text still left after the loop runs out of rows is appended as an extra row.
      if (text.length() > 0) {
        result.add(text);
      }
    }
    catch (Exception ex) { }

    return result;
  }

  /**
   * Lays out and paints the bubble above the selected marker. Widths and heights are measured with
   * the same paint that later draws the text. The bubble is never drawn in the shadow pass.
   */
  private void drawInfoBubble(Canvas canvas, MapView mapView, boolean shadow) {
    if (this.selectedMarker != null && !shadow) {
      Point selLocation = new Point();

      mapView.getProjection().toPixels(this.selectedMarker.getPoint(), selLocation);

      TextPaint textPaint = new TextPaint();

      textPaint.setARGB(255, 255, 255, 255);
      textPaint.setAntiAlias(true);

      Rect bubbleTextRect = new Rect();
      int bubbleHeight = 0; 
      int bubbleWidth = 0; 
      int titleWidth = 0; 
      int titleRowHeight = 0; 
      int descRowHeight = 0; 
      int descRows = 0; 

      ArrayList rows = new ArrayList(); 
      int titleLength = this.selectedMarker.getTitle().length(); 
      if (titleLength > 0) {
        int rowNum = 1; 
        // Titles over 25 characters are split into two rows at 16px.
        if (titleLength > 25) {
          rowNum = 2;
        }
        rows = wrapText(this.selectedMarker.getTitle(), rowNum);
        textPaint.setTextSize(16);
        textPaint.getTextBounds((String)rows.get(0), 0, ((String)rows.get(0)).length(), bubbleTextRect);

        if (rowNum > 1) {
          // Only a two-row title fixes the bubble width, to its first row's measured width; the
          // description then wraps to it.
          bubbleWidth = bubbleTextRect.width();
        }
        // Each title row takes the first row's height plus 2 px.
        bubbleHeight = 2 * rows.size() + rows.size() * bubbleTextRect.height();
        titleWidth = bubbleTextRect.width();
        titleRowHeight = bubbleTextRect.height()+2;
      }

      ArrayList descRowsList = new ArrayList();
      int descLength = this.selectedMarker.getDescription().length();
      if (descLength > 0) {
        textPaint.setTextSize(12);
        int rowNum = 1; 
        // Without a fixed width the row count comes from character count: up to 20 gives 1, 21 to
        // 60 gives 2, 61 to 120 gives 3, 121 to 160 gives 4, 161 to 199 gives 5, otherwise 6.
        if (bubbleWidth == 0) {
          if (descLength <= 20)
            rowNum = 1;
          else if (descLength > 20 && descLength < 61 )
            rowNum = 2;
          else if (descLength > 60 && descLength < 121 )
            rowNum = 3;
          else if (descLength > 120 && descLength < 161 )
            rowNum = 4;
          else if (descLength > 160 && descLength < 200 )
            rowNum = 5;
          else 
            rowNum = 6;
        } else { 
          textPaint.getTextBounds(this.selectedMarker.getDescription(), 
                  0, this.selectedMarker.getDescription().length(), bubbleTextRect);
          int len = bubbleTextRect.width();
          // Rows are the measured width divided by the bubble width, rounded up. For example, 250
          // px in 100 px gives 3 rows.
          if(len > bubbleWidth) {
            rowNum = len/bubbleWidth;
            if (len%bubbleWidth != 0) {
              rowNum++;
            }
          }
        }
        descRowsList = wrapText(this.selectedMarker.getDescription(), rowNum);
        
        String text = "";
        // The row with the most characters is measured to set the description width and row
        // height.
        for (Iterator iter = descRowsList.iterator(); iter.hasNext();) {
          String str = (String) iter.next();
          int len = str.length();
          if (descRows < len) {
            descRows = len;
            text = str;
          } else
            continue;
        }
        
        textPaint.getTextBounds(text, 0, text.length(), bubbleTextRect);
        bubbleHeight += bubbleTextRect.height() * descRowsList.size();
        descRowHeight = bubbleTextRect.height();
        int maxWidth = bubbleTextRect.width();
        // A width not already fixed by the title is the wider of the title and the longest
        // description row. With no description and a one-row title it stays 0.
        if (bubbleWidth == 0) {
          if (titleWidth > maxWidth)
            bubbleWidth = titleWidth;
          else
            bubbleWidth = maxWidth;
        }
      }

      // room for the link arrow
      int padding = 0;
      
      if (this.selectedMarker.getLink().length() > 0) {
        padding = 50;
      } 
      
      // Adds 10 px margin on each side, plus 50 px for the arrow when there is a link.
      int totalWidth = bubbleWidth + 20 + padding;
      // The 45 px covers top and bottom margins and the gap between title and description.
      bubbleHeight += 45;
      RectF bubbleRect = new RectF(0.0F, 0.0F, totalWidth, bubbleHeight);

      // The bubble is centred on the marker, with its bottom edge at the top of the pin.
      int bubbleLeft = selLocation.x - totalWidth / 2;
      int bubbleTop = selLocation.y - bubbleHeight - redPin.getHeight();
      
      bubbleRect.offset(bubbleLeft, bubbleTop);
      // Both paints are created on first use and kept for later draws.
      if (this.bubbleFillPaint == null) {
        this.bubbleFillPaint = new Paint();
        this.bubbleFillPaint.setARGB(196, 75, 75, 75);
        this.bubbleFillPaint.setAntiAlias(true);
      }
      canvas.drawRoundRect(bubbleRect, 5.0F, 5.0F, this.bubbleFillPaint);  

      if (this.bubbleStrokePaint == null) {
        this.bubbleStrokePaint = new Paint();
        this.bubbleStrokePaint.setARGB(225, 255, 255, 255);
        this.bubbleStrokePaint.setAntiAlias(true);
        this.bubbleStrokePaint.setStyle(Paint.Style.STROKE);
        this.bubbleStrokePaint.setStrokeWidth(2);
      }

      canvas.drawRoundRect(bubbleRect, 5.0F, 5.0F, this.bubbleStrokePaint); 

      // Text starts 15 px below and 10 px inside the bubble's top-left corner.
      int currentTop = bubbleTop + 10;
      bubbleLeft += 10;
      
      currentTop += 5;
      if (padding > 0) {
        // The arrow sits 15 px past the text column, and its position is saved for onTap's hit
        // test.
        arrowArea.x = bubbleWidth + bubbleLeft + 15;
        arrowArea.y = currentTop;
        canvas.drawBitmap(this.arrowIcon, this.arrowArea.x, this.arrowArea.y, null);
      } else {
        // Zeroing turns off the link hit test when the bubble has no link.
        arrowArea.x = 0;
        arrowArea.y = 0;
      }
      
      textPaint.setTextSize(16);
      // drawText uses a baseline, so each row's height is added before that row is drawn.
      for (int i = 0; i < rows.size(); i++) {
        currentTop += titleRowHeight;
        canvas.drawText((String)rows.get(i), bubbleLeft, currentTop, textPaint);
      }
      currentTop += 5;
      textPaint.setTextSize(12);
      for (int i = 0; i < descRowsList.size(); i++) {
        currentTop += descRowHeight;
        canvas.drawText((String)descRowsList.get(i), bubbleLeft, currentTop, textPaint);
      }
    }
  }

  /**
   * The map calls draw with shadow true and then false. The first pass draws pin shadows, anchored
   * at their left edge. The second draws centred pins and then the bubble.
   */
  public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
    Iterator i = plugin.getPoints().iterator();
    Point location = new Point();
    while (i.hasNext()) {
      MapMarker marker = (MapMarker)i.next(); 
      mapView.getProjection().toPixels(marker.getPoint(), location);
      if (shadow) {
        canvas.drawBitmap(this.pinShadow, location.x, 
                location.y - this.pinShadow.getHeight(), null);
      } else {
        canvas.drawBitmap(this.redPin, location.x - this.redPin.getWidth()/2, 
                location.y - this.redPin.getHeight(), null);
      }
    }

    // The selected point is drawn after the red pins, so its blue pin lies on top.
    MapMarker point = this.plugin.getSelectedPoint();
    if (point != null) {
      mapView.getProjection().toPixels(point.getPoint(), location);
      if (shadow) {
        canvas.drawBitmap(this.pinShadow, location.x, 
                location.y - this.pinShadow.getHeight(), null);
      } else {
        canvas.drawBitmap(this.bluePin, location.x - this.bluePin.getWidth()/2, 
                location.y - this.bluePin.getHeight(), null);
      }
    }
    
    drawInfoBubble(canvas, mapView, shadow);
  }

  /**
   * Handles a map tap: a tap on the arrow of a shown bubble opens its details; otherwise the
   * selection is found from the tap position.
   */
  public final boolean onTap(GeoPoint marker, MapView mapView) {
    boolean oldNeedUpdate = (this.selectedMarker != null);
    boolean linkTapped = false;
    // Only taps within the arrow's bitmap bounds, as last drawn, count as a link tap.
    if (arrowArea.x >0 && arrowArea.y >0 ) {
      RectF bubbleRect = new RectF();
      Point tapPoint = new Point();
      
      bubbleRect.set(this.arrowArea.x, this.arrowArea.y,
              this.arrowArea.x + this.arrowIcon.getWidth(), 
              this.arrowArea.y + this.arrowIcon.getHeight());
      mapView.getProjection().toPixels(marker, tapPoint);
      linkTapped = bubbleRect.contains(tapPoint.x, tapPoint.y);      
    }
    
    // A link tap counts only when a marker was already selected, because its title and link are
    // passed on.
    if (linkTapped && oldNeedUpdate) { 
      this.plugin.openDetails(this.selectedMarker.getTitle(), 
              this.selectedMarker.getLink());
      tapPending = true;
      
      mapView.invalidate();
      // TapResetTask clears tapPending and redraws 200 ms later.
      handler.postDelayed(new TapResetTask(this, mapView), 200);
    } else {
      this.selectedMarker = findMarkerAt(mapView, marker);
      
      if (oldNeedUpdate || (this.selectedMarker != null)) {
        mapView.invalidate();
      }     
    }
    
    // The selection is recomputed from the tap position. The map is redrawn if a bubble was
    // showing or a marker is now hit. A true result tells the map the tap was handled.
    this.selectedMarker = findMarkerAt(mapView, marker);
    if (oldNeedUpdate || (this.selectedMarker != null)) {
      mapView.invalidate();
    }
    return this.selectedMarker != null;
  }
}
