/*
 * Implements an Android editing canvas where bitmap elements are placed, dragged, rotated and
 * scaled inside an edit rectangle drawn over an optional background image. A fixed 2500×3500
 * design canvas and its design edit rectangle are fitted into the view by measureSize, which sets
 * the pixel edit rectangle ediRect and the factor scale. onTouchEvent uses JudgeStatus to pick a
 * mode (drag, handle rotate/zoom, delete, two-finger pinch) and then changes the selected
 * element's offsets, degree and scale before calling computeRect and updateMatrix and
 * invalidating. zoom() rescales the background, ediRect and all elements together. getStandMImages
 * and getDiyImage map elements back into design-rectangle coordinates to export a full-size
 * result.
 */
package com.belvenia.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.belvenia.base.util.DeviceUtils;
import com.belvenia.sp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Element order in mImages sets both hit priority and stacking: index 0 is tested first by
 * JudgeStatus and drawn last by onDraw, so it is on top.
 */
public class DiyView2 extends View {
    /**
     * Mode codes that JudgeStatus returns and that onTouchEvent keeps in mStatus between the down,
     * move and up events of one gesture.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_DRAG = 1;
    public static final int STATUS_ROTATE_ZOOM = 2;
    public static final int STATUS_DELETE = 3;
    public static final int STATUS_ROTATE_ZOOM_POINTS = 4;

    public static final float DEFAULT_SCALE = 1f;


    public static final int DEFAULT_CONTROL_LOCATION = 1;
    public static final int DEFAULT_OTHER_DRAWABLE_WIDTH = 50;
    public static final int DEFAULT_OTHER_DRAWABLE_HEIGHT = 50;
    public static final float DEFAULT_DEGREE = 0;
    public static final boolean DEFAULT_EDITABLE = true;
    public static final int DEFAULT_FRAME_COLOR = Color.WHITE;
    public static final int DEFAULT_FRAME_PADDING = 64;
    public static final int DEFAULT_FRAME_WIDTH = 1;
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;
    /**
     * Size of the control drawable, read in init or setControlDrawable; it sets the bounds of both
     * handle icons and the touch radius around them.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;
    private ArrayList<DiyImage> mImages = new ArrayList<DiyImage>();
    private DiyImage seletedImage = null;
    /**
     * Centre of the selected element, taken on ACTION_DOWN on the rotate/zoom handle and kept
     * fixed while the finger moves.
     */
    private PointF mCenterPoint = new PointF();
    private Point mControlPoint = new Point();
    private Paint mPaint;
    private Path mPath = new Path();

    private int mStatus = STATUS_INIT;

    private int frameColor = DEFAULT_FRAME_COLOR;
    private int frameWidth = DEFAULT_FRAME_WIDTH;
    private DisplayMetrics metrics;


    private PointF mPreMovePointF = new PointF();
    private PointF mCurMovePointF = new PointF();


    private Drawable controlDrawable;
    private Drawable deleteDrawable;

    /**
     * Edit area in view pixels, derived from DESIGN_RECT by measureSize and grown or shrunk by
     * zoom(); elements are clipped to it and drags are held inside it.
     */
    RectF ediRect;

    boolean isShowEditBound = false;

    Bitmap mBGImage = null;
    /**
     * offsetX and offsetY are written both by measureSize (centring of the design canvas) and by
     * setBGImage/updateBGImageScale (centring of the background bitmap); getResultBitmap crops by
     * whichever was written last.
     */
    Matrix bgMatrix = new Matrix();
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Design-to-view factor set by measureSize, for example 0.392 when 2500 design units must fit
     * into 980 pixels.
     */
    float scale = 1;
    boolean isShowHelpInfo = false;
    Paint helpInfoPaint = null;
    Path helpPath = null;

    int padding = 50;

    View.OnClickListener mDoubleClickListener = null;


    //元素旋转缩放
    float oldDist = 0;
    /**
     * Finger spacing and angle at the last pinch step; each ACTION_MOVE applies only the change
     * since these values and then replaces them.
     */
    float oldRotation = 0;

    //双击判定
    private long clickTime = 0;
    final int STAND_WID1 = 829;
    final int STAND_WID2 = 589;
    final int STAND_CUT_WID = STAND_WID1;
    final int STAND_CUT_HEI = 1146;

    /**
     * Current user zoom factor applied by zoom() and folded into the background scale; it is 1
     * until zoom() is called.
     */
    private float zoom = 1;

    /**
     * Extra shift of the edit area in design units, set through setOffset and multiplied by scale
     * in measureSize.
     */
    private int offsetTop=0;
    private int offsetLeft=0;

    public DiyView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Styled attributes must be read before init so the paint picks up the configured frame
        // colour and width and the handle drawables are known.
        obtainStyledAttributes(attrs);
        init();
    }

    public DiyView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyView2(Context context) {
        this(context, null);
    }

    private void obtainStyledAttributes(AttributeSet attrs) {
        metrics = getContext().getResources().getDisplayMetrics();
        // Default frame width is 1 dp turned into pixels, for example 3 px on a density-3 screen,
        // unless the attribute at index 2 gives a size.
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, metrics);

        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DiyView);
        mTypedArray.getDrawable(0);
        frameWidth = (int) mTypedArray.getDimensionPixelSize(2, frameWidth);
        frameColor = mTypedArray.getColor(1, DEFAULT_FRAME_COLOR);
        controlDrawable = mTypedArray.getDrawable(3);
        deleteDrawable = mTypedArray.getDrawable(4);
        mTypedArray.recycle();

    }

    /**
     * Builds the frame paint and help-grid paint and falls back to bundled icons when no handle
     * drawables came from attributes; the handle size is always taken from the control drawable.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(frameColor);
        mPaint.setStrokeWidth(frameWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(40);
        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(com.belvenia.R.mipmap.icon_zoom);
        }
        if (deleteDrawable == null) {
            deleteDrawable = getContext().getResources().getDrawable(com.belvenia.R.mipmap.icon_delete);
        }
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();


        // 辅助信息
        helpInfoPaint = new Paint();
        helpInfoPaint.setAntiAlias(true);
        helpInfoPaint.setColor(getResources().getColor(com.belvenia.R.color.colorPrimary));
        helpInfoPaint.setStrokeWidth(1f);
        helpInfoPaint.setStyle(Paint.Style.STROKE);
        // The help-grid text size is 14 sp scaled by the screen's font density.
        int spSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, getResources().getDisplayMetrics());
        helpInfoPaint.setTextSize(spSize);

        cutPath = new Path();
        //更新高和宽后，需要重新计算loaction
        int count = mImages.size();
        for (int i = 0; i < count; i++) {
            DiyImage img = mImages.get(i);
            img.computeRect();
            img.updateMatrix();
        }
        invalidate();
    }

    Path cutPath;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The edit geometry is recomputed on every measure pass, so ediRect and helpPath follow
        // the view size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSize(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Fits the design canvas inside the view minus padding on each side, keeping its aspect ratio
     * and centring it. Example: a 1080×1920 view gives 980×1820, scaleW 0.392 and scaleH 0.52, so
     * scale is 0.392 with offsetX 0 and offsetY 224.
     */
    void measureSize(int screenW, int screenH) {
        screenW = screenW - padding * 2;
        screenH = screenH - padding * 2;


        // Taking the smaller of the two factors keeps the whole design canvas visible; the larger
        // axis keeps empty space that offsetX or offsetY splits evenly.
        float scaleW = screenW / (float) DESIGN_WID;
        float scaleH = screenH / (float) DESIGN_HEI;

        scale = Math.min(scaleW, scaleH);

        offsetX = (int) ((screenW - scale * DESIGN_WID) / 2);
        offsetY = (int) ((screenH - scale * DESIGN_HEI) / 2);

        // DESIGN_RECT is (350,700)-(2150,3200); with scale 0.392, padding 50 and offsetY 224 it
        // becomes about (187.2,548.4)-(892.8,1528.4) in view pixels.
        ediRect = new RectF(DESIGN_RECT);
        //设计稿与屏幕的比例
        ediRect.left = ediRect.left * scale;
        ediRect.right = ediRect.right * scale;
        ediRect.top = ediRect.top * scale;
        ediRect.bottom = ediRect.bottom * scale;
        ediRect.offset(padding, padding);
        ediRect.offset(offsetX, offsetY);
        ediRect.offset(offsetLeft*scale,offsetTop*scale);


        //辅助线
        helpPath = calculateHelpPath(ediRect);


        // Only used for the log line below; it changes no state.
        StringBuffer buf = new StringBuffer();
        buf.append("screenSize:" + screenW)
                .append(",")
                .append(screenH)
                .append("\n")
                .append("designSize:" + DESIGN_WID)
                .append(",")
                .append(DESIGN_HEI)
                .append("\n")
                .append("designRect")
                .append(DESIGN_RECT.left)
                .append(",")
                .append(DESIGN_RECT.top)
                .append(",")
                .append(DESIGN_RECT.width())
                .append(",")
                .append(DESIGN_RECT.height())
                .append("\n")
                .append("areaRect:")
                .append(ediRect.left)
                .append(",")
                .append(ediRect.top)
                .append(",")
                .append(ediRect.width())
                .append(",")
                .append(ediRect.height())
                .append("\n")
                .append("scale:" + scale).append("\n")
                .append("offsetX:" + offsetX).append("\n")
                .append("offsetY:" + offsetY).append("\n")
                .append("offsetTop:" + offsetTop).append("----->scaleTo:" + scale * offsetTop).append("\n")
                .append("padding:" + padding).append("\n");

        Log.i("measure", buf.toString());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is drawn before the clip, so it can cover the whole view, not just the
        // edit area.
        if (mBGImage != null) {
            canvas.drawBitmap(mBGImage, bgMatrix, null);

        }

            // Elements are clipped to the current ediRect; save and the matching restore keep the
            // clip from reaching the selection frame and handles drawn after it.
            canvas.save();
            cutPath.reset();
        cutPath.addRect(new RectF(ediRect), Path.Direction.CCW);

            canvas.clipPath(cutPath);

            //画图
            int count = mImages.size();
            // Drawing from the last index down to 0 puts index 0, the element last touched or
            // added, on top.
            for (int i = count - 1; i >= 0; i--) {
                DiyImage img = mImages.get(i);
                canvas.drawBitmap(img.mBitmap, img.matrix, mPaint);
            }


        canvas.restore();
        //画选中框
        if (seletedImage != null) {
            // The frame and handles are drawn outside the clip, so they stay visible even when the
            // element's corners leave the edit area.
            Point mLTPoint = seletedImage.mLTPoint;
            Point mRTPoint = seletedImage.mRTPoint;
            Point mRBPoint = seletedImage.mRBPoint;
            Point mLBPoint = seletedImage.mLBPoint;
            mPath.reset();
            mPath.moveTo(mLTPoint.x, mLTPoint.y);
            mPath.lineTo(mRTPoint.x, mRTPoint.y);
            mPath.lineTo(mRBPoint.x, mRBPoint.y);
            mPath.lineTo(mLBPoint.x, mLBPoint.y);
            mPath.lineTo(mLTPoint.x, mLTPoint.y);
            mPath.lineTo(mRTPoint.x, mRTPoint.y);
            canvas.drawPath(mPath, mPaint);
            // The rotate/zoom handle sits on the top-right corner and the delete handle on the
            // bottom-left; JudgeStatus hit-tests the same two corners.
            mControlPoint = seletedImage.mRTPoint;

            // draw control Drawable
            controlDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2, mControlPoint.y - mDrawableHeight / 2,
                    mControlPoint.x + mDrawableWidth / 2, mControlPoint.y + mDrawableHeight / 2);
            //画 旋转控制图标
            controlDrawable.draw(canvas);

            // draw delete Drawable
            mControlPoint = seletedImage.mLBPoint;
            deleteDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2, mControlPoint.y - mDrawableHeight / 2,
                    mControlPoint.x + mDrawableWidth / 2, mControlPoint.y + mDrawableHeight / 2);
            deleteDrawable.draw(canvas);


        }
        //辅助信息
        if (isShowHelpInfo) {
            // The grid lines are thin and the edit rectangle is drawn with a 3 dp stroke when help
            // display is turned on.
            helpInfoPaint.setStrokeWidth(1);
            canvas.drawPath(helpPath, helpInfoPaint);

            //编辑区
            helpInfoPaint.setStrokeWidth(DeviceUtils.dp2px(getContext(), 3));
            canvas.drawRect(ediRect, helpInfoPaint);
        }
        // While any touch mode other than STATUS_INIT is active, the grid and edit rectangle are
        // shown even if help display is off, and mStatus returns to 0 on ACTION_UP.
        if (mStatus != 0) {
            helpInfoPaint.setStrokeWidth(1);
            canvas.drawPath(helpPath, helpInfoPaint);
            helpInfoPaint.setStrokeWidth(6);
            canvas.drawRect(ediRect, helpInfoPaint);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking the action lets ACTION_POINTER_DOWN and ACTION_POINTER_UP from a second finger
        // reach their own cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // The down position is the start for the first move delta; each later move
                // replaces it.
                mPreMovePointF.set(event.getX(), event.getY());
                mStatus = JudgeStatus(event.getX(), event.getY());
                // seletedImage is not null here, because JudgeStatus returns STATUS_ROTATE_ZOOM
                // only when an element is selected.
                if (mStatus == STATUS_ROTATE_ZOOM) {
                    //旋转放大时采用
                    mCenterPoint.set(seletedImage.getCenterPoint());
                }

                long time = System.currentTimeMillis();
                // A second down within 500 ms on empty space counts as a double click; clickTime
                // is cleared so a third quick tap starts a new pair rather than firing again.
                if (time - clickTime < 500 && mStatus == STATUS_INIT) {
                    if (mDoubleClickListener != null) {
                        mDoubleClickListener.onClick(this);
                    }
                    clickTime = 0;
                    break;
                }
                clickTime = time;
                break;
            }
            case MotionEvent.ACTION_UP:
                // The delete dialog opens only when both the down and the up land on the delete
                // handle; lifting elsewhere cancels it.
                if (mStatus == STATUS_DELETE) {
                    int statu = JudgeStatus(event.getX(), event.getY());
                    if (statu == STATUS_DELETE) {
                        // deleteCurrentLevel runs only when the positive button is pressed, and it
                        // removes whatever element is selected at that moment.
                        new AlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("是否删除当前元素?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteCurrentLevel();
                                    }
                                }).create().show();
                    }
                }
                // Any lift ends the gesture, and the redraw hides the grid that was shown while
                // mStatus was nonzero.
                mStatus = STATUS_INIT;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the pinch; the remaining finger does nothing
                // until the next ACTION_DOWN.
                mStatus = STATUS_INIT;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The starting spacing and angle of the two fingers are stored so the first pinch
                // move has something to compare against.
                oldDist = spacing(event);
                oldRotation = rotation(event);
                mStatus = STATUS_ROTATE_ZOOM_POINTS;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurMovePointF.set(event.getX(), event.getY());
                // rotate or zoom
                if (seletedImage == null) {
                    break;
                }
                // Handle mode: the new scale is the distance from the element centre to the finger
                // divided by the bitmap's half-diagonal. Example: a 300×400 bitmap has
                // half-diagonal 250, so a finger 500 px from the centre gives scale 2.
                if (mStatus == STATUS_ROTATE_ZOOM) {
                    int halfBitmapWidth = seletedImage.mBitmap.getWidth() / 2;
                    int halfBitmapHeight = seletedImage.mBitmap.getHeight() / 2;
                    // The integer halves are squared before the square root, so odd sizes lose
                    // half a pixel, for example 301 becomes 150.
                    float bitmapToCenterDistance = (float) Math.sqrt(halfBitmapWidth * halfBitmapWidth + halfBitmapHeight * halfBitmapHeight);
                    // The scale is absolute rather than relative to the previous one, so the
                    // element jumps to match the finger's distance on the first move.
                    float scale = distance4PointF(mCenterPoint, mCurMovePointF) / bitmapToCenterDistance;
                    double centerToPreDist = distance4PointF(mCenterPoint, mPreMovePointF);
                    double preToCurDist = distance4PointF(mPreMovePointF, mCurMovePointF);
                    double centerToCurDist = distance4PointF(mCenterPoint, mCurMovePointF);

                    // Law of cosines on the triangle centre–previous–current gives the cosine of
                    // the angle swept at the centre since the last move.
                    double cosb = (centerToPreDist * centerToPreDist + centerToCurDist * centerToCurDist - preToCurDist * preToCurDist) /
                            (2 * centerToPreDist * centerToCurDist);
                    if (cosb >= 1 || Double.isNaN(cosb)) { // NaN: the finger is on the centre
                        cosb = 1f;
                    } else if (cosb < -1) {
                        cosb = -1f;
                    }
                    // acos gives only the size of the angle, from 0 to 180 degrees; the
                    // cross-product test below gives the direction.
                    float newDegree = (float) radianToDegree(Math.acos(cosb));
                    PointF centerToProMove = new PointF(mPreMovePointF.x - mCenterPoint.x,
                            mPreMovePointF.y - mCenterPoint.y);
                    PointF centerToCurMove = new PointF(mCurMovePointF.x - mCenterPoint.x,
                            mCurMovePointF.y - mCenterPoint.y);
                    // A negative z-component of centre→previous × centre→current means the finger
                    // turned the other way, so the increment is subtracted.
                    if (centerToProMove.x * centerToCurMove.y - centerToProMove.y * centerToCurMove.x < 0) {
                        newDegree = -newDegree;
                    }
                    // The degree builds up over each move step while the scale is replaced, so
                    // rotation and size follow the finger independently.
                    seletedImage.mDegree += newDegree;
                    seletedImage.mScale = scale;
                    //更新旋转和缩放
                    seletedImage.computeRect();
                    seletedImage.updateMatrix();

                    invalidate();
                } else if (mStatus == STATUS_ROTATE_ZOOM_POINTS) {
                    // 计算旋转角度
                    float newRotation = rotation(event);
                    // Pinch rotation is the change in the angle of the line between the two
                    // fingers, in degrees, since the last move.
                    float rotation = newRotation - oldRotation;

                    // 计算缩放比例
                    float newDist = spacing(event);
                    float scale = newDist / oldDist;
                    // The spacing ratio is multiplied into the existing scale, so the ratios
                    // compound. Example: spacing going 200→220→242 gives two ×1.1 steps, about
                    // ×1.21 overall.
                    scale = scale * seletedImage.mScale;

                    seletedImage.mDegree += rotation;
                    seletedImage.mScale = scale;

                    //更新旋转和缩放
                    seletedImage.computeRect();
                    seletedImage.updateMatrix();

                    invalidate();
                    // Storing the new values makes the next step relative to this one, which the
                    // compounding scale above depends on.
                    oldRotation = newRotation;
                    oldDist = newDist;

                } else if (mStatus == STATUS_DRAG) {
                    // 移动图像
                    float newX = seletedImage.offsetX + mCurMovePointF.x - mPreMovePointF.x;
                    // Offsets are the top-left of the unscaled bitmap, so offset plus half the
                    // bitmap size is its centre.
                    float newY = seletedImage.offsetY + mCurMovePointF.y - mPreMovePointF.y;
                    int halfW = seletedImage.mBitmap.getWidth() / 2;
                    int halfH = seletedImage.mBitmap.getHeight() / 2;
                    //保证不能移出edit区域
                    int l = (int) (ediRect.left - halfW);
                    // The bounds keep the element's centre inside ediRect, so at most half of an
                    // unscaled element can leave it. Example: with ediRect.left 187 and a 300-wide
                    // bitmap, offsetX cannot go below 37.
                    int r = (int) (ediRect.right - halfW);
                    int t = (int) (ediRect.top - halfH);
                    int b = (int) (ediRect.bottom - halfH);

                    if (newX < l) {
                        newX = l;
                    }
                    if (newX > r) {
                        newX = r;
                    }
                    if (newY < t) {
                        newY = t;
                    }
                    if (newY > b) {
                        newY = b;
                    }
                    seletedImage.offsetX = newX;
                    seletedImage.offsetY = newY;

                    seletedImage.computeRect();
                    seletedImage.updateMatrix();

                    invalidate();
                }
                // Every move updates the previous point, so the drag and handle maths use only the
                // delta since the last event.
                mPreMovePointF.set(mCurMovePointF);
                break;
            default:
                break;

        }
        return true;
    }


    public int getMaxValue(Integer... array) {
        // Works on a list view of the argument array, so the caller's array ends up sorted; an
        // empty call throws when the list is indexed.
        List<Integer> list = Arrays.asList(array);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    public int getMinValue(Integer... array) {
        List<Integer> list = Arrays.asList(array);
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * 判断点击位置，0 不在元素区域 1 移动 2 缩放旋转 3 删除
     */
    private int JudgeStatus(float x, float y) {
        // Order of tests: rotate/zoom handle, delete handle and body of the current selection,
        // then the other elements from the top. A hit on another element selects it and moves it
        // to index 0; a miss everywhere clears the selection.
        PointF touchPoint = new PointF(x, y);
        if (seletedImage != null) {
            PointF edtPointf = new PointF(seletedImage.mRTPoint);
            PointF deletePointf = new PointF(seletedImage.mLBPoint);
            float distanceToControl = distance4PointF(touchPoint, edtPointf);
            float distanceToDelete = distance4PointF(touchPoint, deletePointf);
            // A touch counts as on a handle when it is within half the smaller side of the control
            // drawable from the corner; the control handle wins when both handles are in range.
            if (distanceToControl < Math.min(mDrawableWidth / 2, mDrawableHeight / 2)) {
                return STATUS_ROTATE_ZOOM;
            } else if (distanceToDelete < Math.min(mDrawableWidth / 2, mDrawableHeight / 2)) {
                return STATUS_DELETE;
            } else if (seletedImage.isPointInnert(new Point((int) x, (int) y))) {
                return STATUS_DRAG;
            }
        }


        int count = mImages.size();
        for (int i = 0; i < count; i++) {
            DiyImage img = mImages.get(i);
            // The selected element was already tested above, so it is skipped to avoid being
            // chosen again through its body.
            if (img == seletedImage) {
                continue;
            }
            if (img.isPointInnert(new Point((int) x, (int) y))) {
                seletedImage = img;
                //将点击的元素置顶
                mImages.remove(seletedImage);
                mImages.add(0, seletedImage);
                return STATUS_DRAG;
            }
        }
        if (seletedImage != null) {
            seletedImage = null;
            invalidate();
        }
        return STATUS_INIT;
    }

    /**
     * Replacing the control drawable also resizes the delete handle's bounds and the hit radius of
     * both handles, since both use mDrawableWidth and mDrawableHeight.
     */
    public void setControlDrawable(Drawable drawable) {
        controlDrawable = drawable;
        mDrawableWidth = drawable.getIntrinsicWidth();
        mDrawableHeight = drawable.getIntrinsicHeight();
    }


    public int getFrameColor() {
        return frameColor;
    }

    public void setFrameColor(int frameColor) {
        // A repaint is requested only when the colour actually changes.
        if (this.frameColor != frameColor) {
            this.frameColor = frameColor;
            mPaint.setColor(frameColor);
            invalidate();
        }
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        // The argument is in dp and the stored value is in pixels, so getFrameWidth returns
        // pixels, not the value passed in.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidth, metrics);
        if (this.frameWidth != px) {
            this.frameWidth = px;
            mPaint.setStrokeWidth(this.frameWidth);
            invalidate();
        }
    }


    /**
     * 计算两点之间的距离
     */
    private float distance4PointF(PointF pf1, PointF pf2) {
        float disX = pf2.x - pf1.x;
        float disY = pf2.y - pf1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * 弧度换算成角度
     */
    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }

    /**
     * Centres the element in ediRect and shrinks it to fit within two thirds of the edit area if
     * needed. Example: a 705.6×980 edit area allows 470×653; a 940×500 bitmap gets min(0.5,1.306)
     * = 0.5. Smaller bitmaps keep the scale they already carry.
     */
    public void addMImage(final DiyImage img) {
        //如果是要加入图片，得计算他的缩放和位置
        int w = img.mBitmap.getWidth();
        int h = img.mBitmap.getHeight();
        //将图片放到中心位置
        img.offsetX = ediRect.centerX() - w / 2;
        img.offsetY = ediRect.centerY() - h / 2;
        //如果大于编辑区域的 2/3，求出最小的缩放倍数
        int wid = (int) ediRect.width() * 2 / 3;
        // The int cast comes before the multiplication, so 705.6 becomes 705 and then 470.
        int hei = (int) ediRect.height() * 2 / 3;
        if (w > wid || h > hei) {

            float scalex = (float) wid / w;
            float scaley = (float) hei / h;
            img.mScale = Math.min(scalex, scaley);
        }

        img.computeRect();
        img.updateMatrix();
        // New elements go to index 0, so they appear on top and are hit-tested first.
        mImages.add(0, img);
        invalidate();
    }

    public int getMImagesCount() {
        return mImages == null ? 0 : mImages.size();
    }

    /**
     * The bitmap is first centred at its natural size and then scaled around the view centre by
     * scale·zoom·z, so it stays centred at any factor. Example: 2500×3500 in a 1080×1920 view
     * gives offsets -710 and -790, then 0.392 shrinks it to 980×1372.
     */
    public void setBGImage(Bitmap map, float z) {
        mBGImage = map;
        offsetX = (getWidth() - mBGImage.getWidth()) / 2;
        offsetY = (getHeight() - mBGImage.getHeight()) / 2;
        bgMatrix.setTranslate(offsetX, offsetY);
        //进行缩小
        bgMatrix.postScale(scale*zoom*z, scale*zoom*z, getWidth() / 2, getHeight() / 2);
        invalidate();
    }

    /**
     * Same steps as setBGImage for the bitmap already set; it does nothing when no background
     * exists.
     */
    public void updateBGImageScale(float z) {
        if (mBGImage != null) {
            offsetX = (getWidth() - mBGImage.getWidth()) / 2;
            offsetY = (getHeight() - mBGImage.getHeight()) / 2;
            bgMatrix.setTranslate(offsetX, offsetY);
            //进行缩小
            bgMatrix.postScale(scale*zoom*z, scale*zoom*z, getWidth() / 2, getHeight() / 2);
            invalidate();
        }
    }

    public Bitmap getBGImage() {
        return mBGImage;
    }


    //设计屏幕对标尺寸
    public final static int DESIGN_WID = 2500;
    /**
     * DESIGN_WID × DESIGN_HEI is the reference canvas, and DESIGN_RECT (1800×2500) is the edit
     * area in those units; all screen geometry is scaled from these.
     */
    public final static int DESIGN_HEI = 3500;

    //编辑区域对标尺寸
    public final static RectF DESIGN_RECT = new RectF(350, 700, 2500 - 350, 3500 - 300);


    /**
     * MAX_SCALE and MIN_SCALE are not used by the touch handlers, which leave mScale unbounded.
     */
    public final static float MAX_SCALE = 4f;
    public final static float MIN_SCALE = 0.3F;

    /**
     * 获取转换为标准尺寸的放大比例
     */
    public float computeScale() {
        return 1;
    }

    /**
     * 原图放大后的元素集合
     */
    public List<DiyImage> getStandMImages() {
        //元素坐标，角度
        float zoom = DESIGN_RECT.width() / ediRect.width();
        // Maps each on-screen element into DESIGN_RECT coordinates, measured from its top-left.
        // zoom is 1800 / ediRect width, for example about 2.551 for 705.6 px. Offsets are scaled
        // about the bitmap centre: (offset − left)·zoom + w·(zoom − 1)/2 keeps the centre where
        // the scaled top-left maps it.
        List<DiyImage> list = new ArrayList<>();
        for (DiyImage img : mImages) {
            DiyImage im = new DiyImage(img.mBitmap);
            im.mDegree = img.mDegree;
            im.mScale = img.mScale * zoom;

            im.offsetX = img.offsetX - ediRect.left;
            im.offsetY = img.offsetY - ediRect.top;

            im.offsetX = im.offsetX * zoom + im.mBitmap.getWidth() * (zoom - 1) * 0.5f;
            im.offsetY = im.offsetY * zoom + im.mBitmap.getHeight() * (zoom - 1) * 0.5f;
            list.add(im);
        }
        return list;
    }

    /**
     * 根据图片列表生成图片
     */
    public Bitmap getDiyImage(List<DiyImage> images) {
        //draw image
        Paint mPain = new Paint();
        // Builds a DESIGN_RECT-sized ARGB bitmap (1800×2500) with the given elements converted to
        // design coordinates, using the same back-to-front order as onDraw.
        mPain.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPain.setAntiAlias(true);
        List<DiyImage> imgs = getStandMImages(images);
        RectF rect = new RectF(DESIGN_RECT);
        Bitmap cutImg = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cutImg);
        int count = imgs.size();
        for (int i = count - 1; i >= 0; i--) {
            DiyImage im = imgs.get(i);
            im.computeRect();
            im.updateMatrix();
            canvas.drawBitmap(im.mBitmap, im.matrix, mPain);
        }
        return cutImg;
    }

    /**
     * Same mapping as the public getStandMImages but over the given list instead of mImages; both
     * depend on the current ediRect, so a zoom() call changes the divisor.
     */
    private List<DiyImage> getStandMImages(List<DiyImage> imgs) {
        //元素坐标，角度
        float zoom = DESIGN_RECT.width() / ediRect.width();
        List<DiyImage> list = new ArrayList<>();
        for (DiyImage img : imgs) {
            DiyImage im = new DiyImage(img.mBitmap);
            im.mDegree = img.mDegree;
            im.mScale = img.mScale * zoom;

            im.offsetX = img.offsetX - ediRect.left;
            im.offsetY = img.offsetY - ediRect.top;

            im.offsetX = im.offsetX * zoom + im.mBitmap.getWidth() * (zoom - 1) * 0.5f;
            im.offsetY = im.offsetY * zoom + im.mBitmap.getHeight() * (zoom - 1) * 0.5f;
            list.add(im);
        }
        return list;
    }

    /**
     * 获取编辑区域
     */
    public RectF getEditRect() {

        return ediRect;
    }

    /**
     * Captures the view's drawing cache and crops offsetX/offsetY from each side, both clamped to
     * zero.
     */
    public Bitmap getResultBitmap() {
        setDrawingCacheEnabled(true);
        getDrawingCache();

        // a background larger than the view gives negative offsets: then the whole view is taken
        int x = Math.max(offsetX, 0), y = Math.max(offsetY, 0);
        // Width and height shrink by twice the offset, so the crop stays centred on the view.
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache(), x, y, getWidth() - x * 2, getHeight() - y * 2);
        return bitmap;
    }

    /**
     * Removes the selected element, recycles its bitmap and clears the selection; returns false
     * and changes nothing when there is no selection.
     */
    public boolean deleteCurrentLevel() {
        if (seletedImage != null) {
            mImages.remove(seletedImage);
            if (!seletedImage.mBitmap.isRecycled()) {
                seletedImage.mBitmap.recycle();
                seletedImage.mBitmap = null;
                System.gc();
            }
            seletedImage = null;
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Clears the selection and empties the list after recycling each element bitmap that is not
     * already recycled.
     */
    public void reset() {
        //将所有元素图片回收
        seletedImage = null;
        for (DiyImage img : mImages) {
            if (!img.mBitmap.isRecycled()) {
                img.mBitmap.recycle();
            }
        }
        mImages.clear();
        invalidate();
    }

    /**
     * Exports each element's image name, view-pixel offsets, degree and scale divided by the
     * current zoom, so the scale is given as at zoom 1; an element whose put throws is left out.
     */
    public JSONArray getImgsJson() {
        JSONArray ja = new JSONArray();
        int count = mImages.size();


        for (int i = 0; i < count; i++) {
            DiyImage img = mImages.get(i);
            try {
                JSONObject jo = new JSONObject();
                jo.put("img", img.imgName);
                jo.put("x", img.offsetX);
                jo.put("y", img.offsetY);
                jo.put("degree", img.mDegree);
                jo.put("scale", img.mScale / zoom);
                ja.put(jo);
            } catch (Exception e) {
            }
        }
        return ja;
    }

    public boolean isSetBG() {
        return mBGImage != null;

    }

    /**
     * Scales the background, ediRect and all elements by the ratio of the target zoom to the
     * current one, then stores the target. Example: going from 1 to 2, a 705.6-wide ediRect grows
     * by 352.8 px on each side about its centre.
     */
    public void zoom(float z) {
        //倍率差 = 目标倍率 / 当前倍率
        float targetZoom = z;
        // The zoom field holds the ratio only inside this method and is set back to the target at
        // the end, so getImgsJson and setBGImage see the absolute zoom.
        zoom = z / zoom;
        bgMatrix.postScale(zoom, zoom, getWidth() / 2, getHeight() / 2);
        float oldX = ediRect.left;
        float oldY = ediRect.top;
        float offsetWid = ediRect.width() * (zoom - 1) / 2;
        float offsetHei = ediRect.height() * (zoom - 1) / 2;
        ediRect.left -= offsetWid;
        ediRect.right += offsetWid;
        ediRect.top -= offsetHei;
        ediRect.bottom += offsetHei;
        Log.i("zoom", ediRect.toString());
        //移动图片
        for (DiyImage img : mImages) {
            // Each element keeps its place relative to the edit area: its offset from the old
            // top-left is scaled about the bitmap centre and added to the new top-left.
            float x = (img.offsetX - oldX) * zoom + img.mBitmap.getWidth() * (zoom - 1) * 0.5f;
            float y = (img.offsetY - oldY) * zoom + img.mBitmap.getHeight() * (zoom - 1) * 0.5f;
            img.offsetX = ediRect.left + x;
            img.offsetY = ediRect.top + y;
            img.mScale *= zoom;
            img.computeRect();
            img.updateMatrix();
        }
        zoom = targetZoom;
        //更新辅助线的位置
        helpPath = calculateHelpPath(ediRect);
        // The grid is rebuilt from the resized ediRect so it matches the new edit area.
        invalidate();
    }

    public boolean isSelectedImg() {
        return seletedImage != null;

    }

    public void setSelectedImgNull() {
        seletedImage = null;
        invalidate();
    }

    public void setIsShowHelp(boolean bl) {

        this.isShowHelpInfo = bl;
        invalidate();
    }

    /**
     * 设置偏移位置
     * @param offsetTop
     * @param offsetLeft
     */
    public void setOffset(int offsetTop, int offsetLeft) {
        // The argument order is top then left; measureSize is rerun at once so ediRect and the
        // grid move by the new design-unit offsets times scale.
        Log.e("offset","offset:"+offsetTop+";"+offsetLeft);
        this.offsetLeft = offsetLeft;
        this.offsetTop = offsetTop;
        measureSize(getWidth(), getHeight());
        invalidate();
    }

    public int getOffsetLeft() {
        return offsetLeft;
    }

    public int getOffsetTop() {
        return offsetTop;
    }

    /**
     * 计算两指之间距离
     *
     * @param event
     * @return
     */
    private float spacing(MotionEvent event) {
        // Uses pointer indices 0 and 1, so it needs at least two pointers in the event.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两指中间点
     *
     * @param point
     * @param event
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 计算旋转角度
     *
     * @param event
     * @return
     */
    private float rotation(MotionEvent event) {
        // Angle of the vector from finger 1 to finger 0, from atan2, given in degrees between -180
        // and 180.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 设置双击监听
     *
     * @param listener
     */
    public void setOnDoubleClickListener(View.OnClickListener listener) {
        mDoubleClickListener = listener;
    }



    /**
     * Draws four horizontal and four vertical lines at i = 0..3, so the rectangle's edges plus two
     * inner lines split it into a 3×3 grid.
     */
    private Path calculateHelpPath(RectF rect) {
        Path mPath = new Path();
        float widItem = rect.width() / 3;
        float heiItem = rect.height() / 3;
        for (int i = 0; i < 4; i++) {
            float left = rect.left;
            mPath.moveTo(rect.left, rect.top + i * heiItem);
            mPath.lineTo(rect.right, rect.top + i * heiItem);
            mPath.moveTo(rect.left + i * widItem, rect.top);
            mPath.lineTo(rect.left + i * widItem, rect.bottom);
        }

        return mPath;
    }

    /**
     * Replaces the element list directly and keeps the current selection as it is; the given
     * elements are drawn with their own matrices without a computeRect or updateMatrix here.
     */
    public void setImages(ArrayList<DiyImage> imgs) {
        this.mImages = imgs;
        invalidate();
    }

    /**
     * Returns the live list, so changes by the caller show up on the next redraw and in hit
     * testing.
     */
    public ArrayList<DiyImage> getImages() {
        return mImages;
    }
}
