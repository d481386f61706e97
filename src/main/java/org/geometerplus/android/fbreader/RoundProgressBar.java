/*
 * Draws a circular progress view: onDraw paints a background ring, an optional centred bitmap, an
 * optional centred title, then a progress arc (stroke style) or pie wedge (fill style) whose sweep
 * is progress over max of a full turn. Colours, sizes, max, style and the display flags come from
 * XML attributes in the three-argument constructor, and the setters change them later. Only
 * setProgress asks for a redraw itself, so callers of the other setters call postInvalidate. The
 * centre is taken from the width alone and used for both x and y.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import common.log.Logger;

import org.geometerplus.zlibrary.ui.android.R;

public class RoundProgressBar extends View
{
	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	/**
	 * Stroke width of both the ring and the progress arc, in pixels; onDraw also pulls the radius
	 * in by half of it.
	 */
	private float roundWidth;
	private int max;
	
	private String roundTitle;
	/**
	 * Resource id of the title string, or -1 for none; when set, onDraw reloads roundTitle from it
	 * on every draw, overriding setRoundTitle.
	 */
	private int roundTitleId;
	/**
	 * Raw resource id of the centre bitmap, or -1 to draw no image.
	 */
	private int roundImageId;
	private Context context;
	
	/**
	 * Kept between 0 and max by setProgress and read by onDraw to size the arc.
	 */
	private int progress;
	private static final String LOG_TAG = "RoundProgressBar";
	
	
	public static final int STYLE_STROKE = 0;
	public static final int STYLE_FILL = 1;
	private boolean isTitleDisplayable;
	private boolean isImageDisplayable;
	
	
	/**
	 * STYLE_STROKE or STYLE_FILL; any other value makes onDraw draw no progress at all.
	 */
	private int style;
    
    
    public RoundProgressBar(Context context) {
            this(context, null);
            this.context = context;
    }
    
    public RoundProgressBar(Context context, AttributeSet attrs) {
           this(context, attrs, 0);
           this.context = context;
    }
    
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
             super(context, attrs, defStyle);
             this.context = context;
             paint = new Paint();
             
             // Attributes missing from the XML fall back to the defaults below: gray ring, black
             // progress, green text, text size 15, width 5, max 100, stroke style, image shown and
             // title hidden.
             TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
            
             roundColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.GRAY);
             roundProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.BLACK);
             roundImageId = typedArray.getResourceId(R.styleable.RoundProgressBar_img, -1);
             roundTitleId = typedArray.getResourceId(R.styleable.RoundProgressBar_titleTip, -1);
             roundTitle = "";
             
             textColor = typedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
             textSize = typedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
             
             roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
             max = typedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
             
             isTitleDisplayable = typedArray.getBoolean(R.styleable.RoundProgressBar_titleIsDisplayable, false);
             isImageDisplayable = typedArray.getBoolean(R.styleable.RoundProgressBar_imageIsDisplayable, true);
             style = typedArray.getInt(R.styleable.RoundProgressBar_style, 0);

             // Recycled once every value is copied out, since the array can't be read after this.
             typedArray.recycle();
     }
    
    public int getCricleColor() {
            return roundColor;
    }
    
    public int getCricleProgressColor() {
            return roundProgressColor;
    }
    
    public synchronized int getMax() {
            return max;
    }
    
    public synchronized int getProgress() {
            return progress;
    }
    
    public float getRoundWidth() {
            return roundWidth;
    }
    
    public int getTextColor() {
            return textColor;
    }
    
    public float getTextSize() {
            return textSize;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    		super.onDraw(canvas);
    		int centre = getWidth()/2; 			//获取圆心的x坐标
    		// The radius is pulled in by half the stroke so the ring stays inside the view; for
    		// width 100 and roundWidth 5, centre is 50 and radius is (int)47.5 = 47.
    		int radius = (int) (centre - roundWidth/2); 	//圆环的半径
    		paint.setColor(roundColor); 					//设置圆环的颜色
    		paint.setStyle(Paint.Style.STROKE); 			//设置空心
    		paint.setStrokeWidth(roundWidth); 				//设置圆环的宽度
    		paint.setAntiAlias(true); 						//消除锯齿
    		canvas.drawCircle(centre, centre, radius, paint);
    		
    		int imageHeight = 0;
    		Logger.debug(LOG_TAG, "[onDraw] imageIsDisplayable: " + isImageDisplayable + ", roundImageId: " + roundImageId);
    		if(isImageDisplayable && roundImageId != -1){
    			Paint p = new Paint();
				// The bitmap is decoded from the raw resource on each draw. This local paint hides
				// the field only inside the block, so the text settings after it still go to the
				// field paint.
				Paint  paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setFilterBitmap(true); //使位图过滤旗帜做细调
				paint.setDither(true);    //设置抖动模式
				InputStream imageStream = context.getResources().openRawResource(roundImageId);
				Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
				try {
					imageStream.close();
				} catch (IOException e) {
				}
				int imageWidth = bitmap.getWidth();
				// imageHeight stays 0 when no image is drawn, and the title's baseline below
				// depends on it.
				imageHeight = bitmap.getHeight();
				canvas.drawBitmap(bitmap, centre - imageWidth/2, centre - imageHeight/2, paint);
    		}
    		
    		paint.setStrokeWidth(0);
    		paint.setStyle(Paint.Style.FILL);
    		paint.setColor(textColor);
    		paint.setTextSize(textSize);
    		
    		if(isTitleDisplayable){
    			if(roundTitleId != -1){
    				roundTitle = context.getResources().getString(roundTitleId);
    			}
    			float textWidth = paint.measureText(roundTitle);   		//测量字体宽度，我们需要根据字体的宽度设置在圆环中间
    			// The baseline sits half the text size below centre plus half the image height,
    			// which puts the title under the image: centre 50, textSize 16 and an image 40
    			// high give y = 50 + 8 + 20 = 78.
    			canvas.drawText(roundTitle, centre - textWidth / 2, centre + textSize / 2 + imageHeight/2, paint);
    		}
    		
    		paint.setStrokeWidth(roundWidth); 							//设置圆环的宽度
    		paint.setColor(roundProgressColor);  						//设置进度的颜色
    		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限
    		
    		switch (style){
    			case STYLE_STROKE:
    				paint.setStyle(Paint.Style.STROKE);
    				// The arc starts at -90 degrees, the top, and its sweep uses integer math:
    				// progress 30 of max 60 gives 360*30/60 = 180 degrees, and 7 of 60 gives 42. A
    				// max of 0 sweeps nothing instead of dividing by zero.
    				canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint);
    				break;
    				
    			case STYLE_FILL:
    				paint.setStyle(Paint.Style.FILL_AND_STROKE);
    				// Fill mode draws a wedge joined to the centre and skips the call when
    				// progress or max is 0.
    				if(progress != 0 && max != 0)
    					canvas.drawArc(oval, -90, 360 * progress / max, true, paint);
    				break;
    		}
    }
    
    public void setCricleColor(int cricleColor) {
            this.roundColor = cricleColor;
    }
    
    public void setCricleProgressColor(int cricleProgressColor) {
            this.roundProgressColor = cricleProgressColor;
    }

    public void setImageIsDisplayable(boolean isImageDisplayable){
    	this.isImageDisplayable = isImageDisplayable;
    }
    
    /**
     * A max of 0 is allowed, and onDraw then draws no arc; lowering max does not clamp a progress
     * value that is already stored.
     */
    public synchronized void setMax(int max) {
            if(max < 0) {
                    throw new IllegalArgumentException("max not less than 0");
            }
            this.max = max;
    }
    
    /**
     * Values above max are clamped, so max 60 with progress 75 stores 60. postInvalidate lets this
     * be called off the UI thread.
     */
    public synchronized void setProgress(int progress) {
            if(progress < 0) {
                    throw new IllegalArgumentException("progress not less than 0");
            }
            if(progress > max) {
            	progress = max;
            }
            if(progress <= max) {
            	this.progress = progress;
            	postInvalidate();
            }
    }
    
    public void setRoundImageId(int roundImageId){
    	this.roundImageId = roundImageId;
    }
    
    public void setRoundTitle(String roundTitle){
    	this.roundTitle = roundTitle;
    }
    
    public void setRoundTitleId(int roundTitleId){
    	this.roundTitleId = roundTitleId;
    }
    
    public void setRoundWidth(float roundWidth) {
            this.roundWidth = roundWidth;
    }
    
    public void setTextColor(int textColor) {
            this.textColor = textColor;
    }
    
    public void setTextSize(float textSize) {
            this.textSize = textSize;
    }
    
    public void setTitleDisplayable(boolean isTitleDisplayable){
    	this.isTitleDisplayable = isTitleDisplayable;
    }
}
