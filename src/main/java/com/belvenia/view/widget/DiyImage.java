/*
 * Holds one bitmap placed with a scale, a rotation in degrees and an x/y offset, and derives
 * geometry from them. updateMatrix turns these into a Matrix that rotates and scales about the
 * bitmap's unscaled center and then shifts by the offset; computeRect places the four corners the
 * same way; isPointInnert undoes the offset and rotation to test a touch against the scaled box.
 * Callers set the public fields and then call these methods again.
 */
package com.belvenia.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DiyImage {
    /**
     * the scale of the picture
     */
    public float mScale = 1.0f;

    /**
     * the degree of the picture
     */
    public float mDegree = 0;

    /**
     * the top left Point of the picture
     */
    public Point mLTPoint;

    /**
     * the top right Point of the picture
     */
    public Point mRTPoint;

    /**
     * the bottom left Point of the picture
     */
    public Point mLBPoint;

    /**
     * the bottom right Point of the picture
     */
    public Point mRBPoint;

    /**
     * the x offset of the picture
     */
    public float offsetX = 0;

    /**
     * the y offset of the picture
     */
    public float offsetY = 0;

    /**
     * the transform matrix of the picture
     */
    public Matrix matrix = new Matrix();

    /**
     * the bitmap of the picture
     */
    public Bitmap mBitmap = null;


    public String imgName = null;


    /**
     * Initialize the DiyImage
     * @param pBitmap
     */
    public DiyImage(Bitmap pBitmap)
    {
        mBitmap = pBitmap;
        imgName=createImgName();
    }

    public DiyImage(Bitmap b, String imgname)
    {
        mBitmap = b;
        imgName = imgname;
    }

    /**
     * Initialize the DiyImage
     * @param pDrawable
     */
    public DiyImage(Drawable pDrawable)
    {
        // drawable2Bitmap returns null for a null drawable or when memory runs out, which leaves
        // mBitmap null.
        mBitmap = drawable2Bitmap(pDrawable);
        imgName=createImgName();
    }

    /**
     * Calculate the top_left、top_right、bottom_left、bottom_right point
     */
    public void computeRect()
    {
        // the top left point
        int left = 0;
        int top = 0;
        // the right bottom point
        int right = (int) (mBitmap.getWidth() * mScale);
        // Corners start as the scaled box anchored at the origin: a 100 by 60 bitmap at scale 2
        // spans 0..200 by 0..120.
        int bottom = (int) (mBitmap.getHeight() * mScale);
        Point lt = new Point(left, top);
        Point rt = new Point(right, top);
        Point rb = new Point(right, bottom);
        Point lb = new Point(left, bottom);
        // the coordinate center point
        Point cp = new Point((left + right) / 2, (top + bottom) / 2);
        // gain four point coordinate after rotation
        this.mLTPoint = obtainRoationPoint(cp, lt, mDegree);
        this.mRTPoint = obtainRoationPoint(cp, rt, mDegree);
        this.mRBPoint = obtainRoationPoint(cp, rb, mDegree);
        this.mLBPoint = obtainRoationPoint(cp, lb, mDegree);
        // gain max-min point
        int maxCoordinateX = getMaxValue(this.mLTPoint.x, this.mRTPoint.x,
                this.mRBPoint.x, this.mLBPoint.x);
        int minCoordinateX = getMinValue(this.mLTPoint.x, this.mRTPoint.x,
                this.mRBPoint.x, this.mLBPoint.x);
        @SuppressWarnings("unused")
        int width = maxCoordinateX - minCoordinateX;

        int maxCoordinateY = getMaxValue(this.mLTPoint.y, this.mRTPoint.y,
                this.mRBPoint.y, this.mLBPoint.y);
        int minCoordinateY = getMinValue(this.mLTPoint.y, this.mRTPoint.y,
                this.mRBPoint.y, this.mLBPoint.y);
        @SuppressWarnings("unused")
        int height = maxCoordinateY - minCoordinateY;
        Point center = new Point((maxCoordinateX + minCoordinateX) / 2,(maxCoordinateY + minCoordinateY) / 2);
        // Half of what scaling added on each axis, for example (200 - 100) / 2 = 50. Subtracting
        // it recenters the scaled box on the unscaled bitmap's middle, as updateMatrix does, so
        // with no rotation and zero offset the top-left lands at (-50, -30).
        int offsetX1 = (int)((mBitmap.getWidth() * mScale - mBitmap.getWidth()) / 2);
        int offsetY1 = (int)((mBitmap.getHeight() * mScale - mBitmap.getHeight()) / 2);
        this.mLTPoint.x +=offsetX - offsetX1;
        this.mRTPoint.x +=offsetX - offsetX1;
        this.mRBPoint.x +=offsetX - offsetX1;
        this.mLBPoint.x +=offsetX - offsetX1;
        this.mLTPoint.y +=offsetY - offsetY1;
        this.mRTPoint.y +=offsetY - offsetY1;
        this.mRBPoint.y +=offsetY - offsetY1;
        this.mLBPoint.y +=offsetY - offsetY1;
    }


    /**
     * get rotation point coordinate after rotation.
     */
    public static Point obtainRoationPoint(Point center , Point source,
                                           float degree)
    {
        // Works in polar form: finds the angle of source around center, adds degree, converts back
        // and rounds to whole pixels. With y pointing down, a positive degree turns clockwise on
        // screen: (10, 0) around (0, 0) by 90 gives (0, 10).
        Point disPoint = new Point();
        disPoint.x = source.x - center.x;
        disPoint.y = source.y - center.y;
        double originRadian = 0;
        double originDegree = 0;
        double resultRadian = 0;
        Point resultPoint = new Point();
        double distance = Math.sqrt(disPoint.x * disPoint.x + disPoint.y
                * disPoint.y);
        // Zero distance would divide by zero in the asin calls below; the center object itself is
        // returned, not a copy.
        if (disPoint.x == 0 && disPoint.y == 0)
        {
            return center;
        }
        // asin alone covers only a quarter turn, so each quadrant adds its own base angle to land
        // in 0..2π: (-10, 0) takes the second branch and gets π/2 + π/2 = π.
        if (disPoint.x >= 0 && disPoint.y >= 0)
        {
            originRadian = Math.asin(disPoint.y / distance);
        }
        if (disPoint.x < 0 && disPoint.y >= 0)
        {
            originRadian = Math.PI / 2 + Math.asin(Math.abs(disPoint.x) / distance);
        }
        if (disPoint.x < 0 && disPoint.y < 0)
        {
            originRadian = Math.PI + Math.asin(Math.abs(disPoint.y) / distance);
        }
        if (disPoint.x >= 0 && disPoint.y < 0)
        {
            originRadian = 3 * Math.PI / 2 + Math.asin(disPoint.x / distance);
        }
        originDegree = radianToDegree(originRadian);
        resultRadian = degreeToRadian((originDegree + degree));
        resultPoint.x = (int) Math.round(distance * Math.cos(resultRadian));
        resultPoint.y = (int) Math.round(distance * Math.sin(resultRadian));
        resultPoint.x += center.x;
        resultPoint.y += center.y;
        return resultPoint;
    }

    /**
     * radian to degree
     */
    public static double radianToDegree(double radian)
    {
        return radian * 180 / Math.PI;
    }

    /**
     * degree to radian
     */
    public static double degreeToRadian(double degree)
    {
        return Math.PI * degree / 180;
    }

    /**
     * gain the max value of the Integer array
     */
    int getMaxValue(Integer... coordinate)
    {
        List<Integer> temp = Arrays.asList(coordinate);
        Collections.sort(temp);
        int listSize = temp.size();
        return temp.get(listSize - 1);
    }

    /**
     * gain the min value of the Integer array
     */
    int getMinValue(Integer... coordinate)
    {
        List<Integer> temp = Arrays.asList(coordinate);
        Collections.sort(temp);
        return temp.get(0);
    }

    /**
     * to update the matrix of the picture
     */
    public void updateMatrix()
    {
        if (matrix == null)
        {
            matrix = new Matrix();
        }
        // Reset first so each call rebuilds the matrix from the current fields instead of adding
        // to the last transform.
        matrix.reset();
        // the center of the picture
        float x = mBitmap.getWidth() / 2;
        float y = mBitmap.getHeight() / 2;
        // Rotation and scale share the unscaled center as pivot, then the offset moves the result;
        // mDegree % 360 keeps the angle between -360 and 360.
        matrix.postRotate(mDegree % 360, x, y);
        matrix.postScale(mScale, mScale, x, y);
        matrix.postTranslate(offsetX, offsetY);
    }

    /**
     * to judge the point in the picture
     *
     * @param pPoint
     */
    public boolean isPointInnert(Point pPoint)
    {
        // The offset is subtracted from the caller's Point itself, so the caller sees the changed
        // coordinates after the call.
        pPoint.x = (int) (pPoint.x - offsetX);
        pPoint.y = (int) (pPoint.y - offsetY);
        int x = mBitmap.getWidth() / 2;
        int y = mBitmap.getHeight() / 2;
        // the center point coordinate
        Point cPoint = new Point(x, y);
        // Rotating by -mDegree around the unscaled center undoes the picture's rotation, leaving
        // the point in the unrotated frame.
        Point resultPoint = obtainRoationPoint(cPoint, pPoint, -mDegree);
        int offsetX1 = (int) ((mBitmap.getWidth() * mScale - mBitmap.getWidth()) / 2);
        int offsetY1 = (int) ((mBitmap.getHeight() * mScale - mBitmap.getHeight()) / 2);
        // Adding the scaling margin measures from the scaled box's top-left: for a 100 by 60
        // bitmap at scale 2 with no offset or rotation, a touch at (-40, 10) becomes (10, 40),
        // which passes both checks.
        resultPoint.x += offsetX1;
        resultPoint.y += offsetY1;
        if (resultPoint.x > (mBitmap.getWidth() * mScale) || resultPoint.y > (mBitmap.getHeight() * mScale))
        {
            return false;
        }
        // A point exactly on the left or top edge counts as outside, while one on the right or
        // bottom edge counts as inside.
        if (resultPoint.x <= 0 || resultPoint.y <= 0)
        {
            return false;
        }
        return true;
    }

    /**
     * drawable turn to bitmap
     *
     * @param pDrawable
     */
    private Bitmap drawable2Bitmap(Drawable pDrawable)
    {
        if (pDrawable == null)
        {
            return null;
        }
        if (pDrawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable) pDrawable).getBitmap();
        }
        try
        {
            // the real width and height of the drawable
            int intrinsicWidth = pDrawable.getIntrinsicWidth() > 0 ? pDrawable.getIntrinsicWidth() : 50;
            // Drawables without an intrinsic size report a non-positive value and get a 50-pixel
            // side instead.
            int intrinsicHeight = pDrawable.getIntrinsicHeight() > 0 ? pDrawable.getIntrinsicHeight() : 50;
            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            pDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            pDrawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e)
        {
            // Running out of memory while allocating gives null instead of passing the error on.
            return null;
        }
    }



    public PointF getCenterPoint()
    {
        // Offset plus half the unscaled size, the same pivot updateMatrix uses, so scale and
        // rotation leave this point in place.
        return (new PointF(offsetX+mBitmap.getWidth()/2, offsetY+mBitmap.getHeight()/2));
    }

    String createImgName()
    {
        Date date = new Date(System.currentTimeMillis());
        // The quoted img is copied literally; the stamp uses local time to the second, so two
        // images made within one second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'img'_yyyyMMdd_HHmmss");
        return dateFormat.format(date)+".png";
    }
}
