/*
 * Holds an image-cropping view. A ClipZoomImageView and a ClipImageBorderView are stacked at full
 * size, and each gets the same horizontal padding, vertical padding and aspect ratio. The image
 * comes from a Drawable or from a file loaded by BitmapLoader. That bitmap is kept so it can be
 * rotated and shown again, and clip() asks the zoom view for the cropped result.
 */
package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zenroro.club.sv.utils.BitmapLoader;

public class ClipImageLayout extends RelativeLayout
{

    private ClipZoomImageView zoomImageView;

    private ClipImageBorderView borderView;

    /**
     * The value is in dp and is turned into pixels in the constructor.
     */
    private int horizontalPadding = 1;

    private int verticalPadding;
    private Bitmap sourceBitmap;

    private Context context;
    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // getWidth and getHeight are still 0 during construction, so this gives (0 - (0 - 2)) / 2
        // = 1 while horizontalPadding is 1.
        verticalPadding = (getHeight() - (getWidth() - horizontalPadding * 2)) / 2;
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);

        android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The border view is added second so that it draws over the image.
        this.addView(zoomImageView, lp);
        this.addView(borderView, lp);

        // 计算padding的px
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding,
                getResources().getDisplayMetrics());
        // Both children get the same padding values so that they agree on the crop area.
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
        zoomImageView.setVerticalPadding(verticalPadding);
        borderView.setVerticalPadding(verticalPadding);
    }

    public void setImageDrawable(Drawable drawable)
    {
        zoomImageView.setImageDrawable(drawable);
    }

    public void setImageDrawable(String sourceFile)
    {

        BitmapLoader loader = new BitmapLoader(context);
        sourceBitmap = loader.loadBitmap(sourceFile);
        // If the bitmap fails to load, the zoom view keeps whatever image it had before.
        if(sourceBitmap != null) {
            zoomImageView.setImageBitmap(sourceBitmap);
        }
    }

    public void setHorizontalPadding(int pdx)
    {
        this.horizontalPadding = pdx;
    }

    /**
     * 设置生成图片的宽高比例 比如高宽比1:1,高宽比3:2
     * */
    public void setProportion(int hProportion,int wProportion){
        // The ratio goes to both children so the drawn border and the crop stay in step.
        borderView.setProportion(hProportion, wProportion);
        zoomImageView.setProportion(hProportion, wProportion);
    }
    /**
     * 设置上下阴影距离顶部距离 也就是中间可是区域的位置
     * @param pdy
     */
    public void setVerticalPadding(int pdy)
    {
        this.verticalPadding = pdy;
    }

    /**
     * 裁切图片
     */
    public Bitmap clip()
    {
        return zoomImageView.clip();
    }


    /**
     * 旋转图片
     */
    public void setRotaingImageView(int degree) {
        // This rotates the bitmap loaded by setImageDrawable(String). It has no effect on an image
        // set as a Drawable, and a null result from rotateBitmap is passed on as it is.
        zoomImageView.setImageBitmap(rotateBitmap(sourceBitmap, degree));
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        Bitmap retBitmap = null;
        Matrix m = new Matrix();
        try {
            // The rotation pivots on the bitmap's bottom-right corner. createBitmap fits its
            // output to the rotated bounds.
            m.setRotate(rotate, bitmap.getWidth(), bitmap.getHeight());
            // The true argument turns on filtering, which smooths the result at angles other than
            // right angles.
            retBitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        } catch (Exception e) {
            // no bitmap or rotation failed: return null
        }
        return retBitmap;
    }


}
