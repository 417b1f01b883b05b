/*
 * A canvas view for composing several stickers over a background bitmap inside an edit rectangle
 * that keeps the 1400×1800 design ratio. Touch handling in onTouchEvent calls JudgeStatus to pick
 * a mode (drag, handle rotate-zoom, two-finger rotate-zoom, delete). It then edits the selected
 * DiyImage's offset, degree and scale and recomputes it through computeRect and updateMatrix
 * before onDraw paints it. mImages is kept top-first: index 0 is drawn last and hit-tested first.
 * getStandMImages and getDiyImage map the on-screen edit rectangle back to DESIGN_RECT to render
 * the final picture, while zoom rescales the rectangle, background and stickers together.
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

import com.edmodo.cropper.util.PaintUtil;
import com.belvenia.base.util.DeviceUtils;
import com.belvenia.sp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiyView extends View {

	/**
	 * Output canvas size; the on-screen edit rectangle is this rectangle scaled to fit, and
	 * getDiyImage renders at exactly this size.
	 */
	public static final RectF DESIGN_RECT = new RectF(0f, 0f, 1400, 1800);

	public static final int DEFAULT_FRAME_PADDING = 64;
	public static final int DEFAULT_FRAME_COLOR = Color.WHITE;
	public static final int DEFAULT_FRAME_WIDTH = 1;
	public static final int DEFAULT_CONTROL_LOCATION = 1;

	public static final int DEFAULT_OTHER_DRAWABLE_WIDTH = 50;
	public static final int DEFAULT_OTHER_DRAWABLE_HEIGHT = 50;

	public static final boolean DEFAULT_EDITABLE = true;
	public static final float DEFAULT_DEGREE = 0f;
	public static final float DEFAULT_SCALE = 1f;

	public static final int LEFT_TOP = 0;
	public static final int RIGHT_TOP = 1;
	public static final int RIGHT_BOTTOM = 2;
	public static final int LEFT_BOTTOM = 3;

	public static final int STATUS_INIT = 0;
	public static final int STATUS_DRAG = 1;
	public static final int STATUS_ROTATE_ZOOM = 2;
	public static final int STATUS_DELETE = 3;
	public static final int STATUS_ROTATE_ZOOM_POINTS = 4;

	public static final float MAX_SCALE = 4f;
	public static final float MIN_SCALE = 0.3f;

	/**
	 * Stacking order is top-first: onDraw and getDiyImage paint from the last index down, and
	 * JudgeStatus searches from index 0, so the visually topmost sticker wins a hit.
	 */
	private ArrayList<DiyImage> mImages = new ArrayList<DiyImage>();
	private DiyImage seletedImage = null;

	private Drawable controlDrawable;// 控制图标（旋转和放大）
	private Drawable deleteDrawable;// 删除图标

	private PointF mCenterPoint = new PointF();
	private Point mControlPoint = new Point();

	private Path mPath = new Path();
	private Paint mPaint;
	/**
	 * Current gesture mode, set on ACTION_DOWN or ACTION_POINTER_DOWN and read on every
	 * ACTION_MOVE; it is reset to STATUS_INIT on ACTION_UP and on ACTION_POINTER_UP.
	 */
	private int mStatus = STATUS_INIT;

	/**
	 * Intrinsic size of the control icon; it sets the bounds of both the control and the delete
	 * icon and the hit radius of both handles.
	 */
	private int mDrawableWidth, mDrawableHeight;
	private int frameColor = DEFAULT_FRAME_COLOR;
	private int frameWidth = DEFAULT_FRAME_WIDTH;
	private DisplayMetrics metrics;

	private PointF mPreMovePointF = new PointF();
	private PointF mCurMovePointF = new PointF();

	boolean isShowEditBound = false;

	/**
	 * Background bitmap positioned by bgMatrix; offsetX and offsetY hold the translation that
	 * centres its unscaled size in the view.
	 */
	Bitmap mBGImage = null;
	Matrix bgMatrix = new Matrix();
	int offsetX = 0, offsetY = 0;
	float scale = 1f;
	boolean isShowHelpInfo = false;
	Paint helpInfoPaint = null;
	Path helpPath = null;

	int padding = 50;
	/**
	 * Finger spacing and angle from the previous pinch event; each move compares against them and
	 * then overwrites them, so scale and rotation are applied incrementally.
	 */
	float oldDist = 0f;
	float oldRotation = 0;
	/**
	 * Unsnapped accumulated rotation. Only the value snapped by getNearDegree is stored on the
	 * image, so the raw sum keeps moving and the sticker leaves a 90° snap once the gesture passes
	 * the 5° window.
	 */
	float realDegree = 0f;
	private long clickTime = 0L;

	final int STAND_WID1 = 829;
	final int STAND_WID2 = 589;

	final int STAND_CUT_WID = STAND_WID1;
	final int STAND_CUT_HEI = 1146;

	/**
	 * Current view zoom set by zoom(); it multiplies the background scale and divides the scale
	 * written by getImgsJson.
	 */
	private float zoom = 1f;

	private int offsetTop = 0, offsetLeft = 0;

	public DiyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		obtainStyledAttributes(attrs);
		init();
	}

	public DiyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiyView(Context context) {
		this(context, null);
	}

	private void obtainStyledAttributes(AttributeSet attrs) {
		metrics = getContext().getResources().getDisplayMetrics();
		frameWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, metrics);

		// The typed array must be recycled once the frame and icon attributes have been read.
		TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
				com.belvenia.sp.R.styleable.DiyView);

		mTypedArray.getDrawable(0);

		frameWidth = mTypedArray.getDimensionPixelSize(
				R.styleable.DiyView_frame_width, frameWidth);
		frameColor = mTypedArray.getColor(R.styleable.DiyView_frame_color,
				DEFAULT_FRAME_COLOR);

		controlDrawable = mTypedArray
				.getDrawable(R.styleable.DiyView_control_drawable);
		deleteDrawable = mTypedArray
				.getDrawable(R.styleable.DiyView_delete_drawable);

		mTypedArray.recycle();
	}

	private void init() {

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(frameColor);
		mPaint.setStrokeWidth(frameWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setTextSize(40);

		// Missing icon attributes fall back to the bundled zoom and delete drawables, so both
		// icons are non-null after construction.
		if (controlDrawable == null) {
			controlDrawable = getContext().getResources().getDrawable(
					com.belvenia.R.drawable.icon_zoom);
		}

		if (deleteDrawable == null) {
			deleteDrawable = getContext().getResources().getDrawable(
					com.belvenia.R.drawable.icon_delete);
		}

		mDrawableWidth = controlDrawable.getIntrinsicWidth();
		mDrawableHeight = controlDrawable.getIntrinsicHeight();

		helpInfoPaint = new Paint();
		helpInfoPaint.setAntiAlias(true);
		helpInfoPaint.setColor(Color.parseColor("#AAFFFFFF"));
		helpInfoPaint.setStrokeWidth(1);
		helpInfoPaint.setStyle(Paint.Style.STROKE);
		int size = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, getResources()
						.getDisplayMetrics());
		helpInfoPaint.setTextSize(size);

		cutPath = new Path();

		int count = mImages.size();
		for (int i = 0; i < count; i++) {
			DiyImage img = mImages.get(i);
			img.computeRect();
			img.updateMatrix();
		}
		invalidate();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureSize(getMeasuredWidth(), getMeasuredHeight());

	}

	/**
	 * Fits DESIGN_RECT into 75% of the view and centres it. For a 1080×1920 view: scaleX =
	 * 810/1400 ≈ 0.579 and scaleY = 1440/1800 = 0.8, so scale ≈ 0.579, the rect is 810×1041 at x =
	 * 135, y = 439. The helper grid and corner paths are rebuilt because they depend on ediRect.
	 */
	void measureSize(int screenW, int screenH) {
		float scaleX = (float) (screenW * .75 / DESIGN_RECT.width());
		float scaleY = (float) (screenH * .75 / DESIGN_RECT.height());

		scale = Math.min(scaleX, scaleY);

		int w = (int) (DESIGN_RECT.width() * scale);
		int h = (int) (DESIGN_RECT.height() * scale);
		int x = (int) ((screenW - w) * .5f);
		int y = (int) ((screenH - h) * .5f);
		ediRect = new RectF(x, y, x + w, y + h);

		helpPath = calculateHelpPath(ediRect);
		pathCorner = calculateCorner(ediRect);

		StringBuffer buf = new StringBuffer();
		buf.append("screenSize:" + screenW).append(",").append(screenH)
				.append("\n").append("designRect").append(DESIGN_RECT.left)
				.append(",").append(DESIGN_RECT.top).append(",")
				.append(DESIGN_RECT.width()).append(",")
				.append(DESIGN_RECT.height()).append("\n").append("areaRect:")
				.append(ediRect.left).append(",").append(ediRect.top)
				.append(",").append(ediRect.width()).append(",")
				.append(ediRect.height()).append("\n")
				.append("scale:" + scale).append("\n").append("offsetX:" + offsetX)
				.append("\n").append("offsetY:" + offsetY).append("\n")
				.append("offsetTop:" + offsetTop)
				.append("----->scaleTo:" + offsetTop * scale).append("\n")
				.append("padding:" + padding).append("\n");

		Log.i("measure", buf.toString());
	}

	/**
	 * Draws in layers: background, then stickers clipped to the edit rectangle, then the selection
	 * frame and handles unclipped, then the dimmed surround, border and corners when edit bounds
	 * are shown.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mBGImage != null) {
			canvas.drawBitmap(mBGImage, bgMatrix, null);
		}

		// save/restore limits the clip to the stickers, so the frame and icons of a sticker that
		// reaches the border stay fully visible.
		canvas.save();
		cutPath.reset();
		cutPath.addRect(new RectF(ediRect), Path.Direction.CCW);
		canvas.clipPath(cutPath);

		int count = mImages.size();
		for (int i = count - 1; i >= 0; i--) {
			DiyImage img = mImages.get(i);
			canvas.drawBitmap(img.mBitmap, img.matrix, mPaint);
		}

		canvas.restore();

		if (seletedImage != null) {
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

			// The rotate-zoom icon sits on the right-top corner and the delete icon on the
			// left-bottom corner; JudgeStatus tests these same two points.
			mControlPoint = seletedImage.mRTPoint;
			controlDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2,
					mControlPoint.y - mDrawableHeight / 2, mControlPoint.x
							+ mDrawableWidth / 2, mControlPoint.y
							+ mDrawableHeight / 2);
			controlDrawable.draw(canvas);

			mControlPoint = seletedImage.mLBPoint;
			deleteDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2,
					mControlPoint.y - mDrawableHeight / 2, mControlPoint.x
							+ mDrawableWidth / 2, mControlPoint.y
							+ mDrawableHeight / 2);
			deleteDrawable.draw(canvas);
		}

		if (isShowEditBound) {
			drawBackgroundAndBorder(canvas);

			// The rule-of-thirds grid appears only while a gesture is active, because mStatus
			// returns to STATUS_INIT on finger up.
			if (mStatus != STATUS_INIT) {
				helpInfoPaint.setStrokeWidth(1);
				canvas.drawPath(helpPath, helpInfoPaint);
			}

		}
	}

	PointF pPrev;
	RectF ediRect;

	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Masking with ACTION_MASK lets the pointer-down and pointer-up events of a second finger
		// be recognised whatever their pointer index.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mPreMovePointF.set(event.getX(), event.getY());

			boolean isPreSeleted = (seletedImage != null);

			// JudgeStatus can change or clear the selection as a side effect, which is why
			// isPreSeleted is captured before it.
			mStatus = JudgeStatus(event.getX(), event.getY());

			if (mStatus == STATUS_ROTATE_ZOOM) {
				mCenterPoint.set(seletedImage.getCenterPoint());
				realDegree = seletedImage.mDegree;
			}

			// A tap that only clears the current selection gets a far-away start point, so the
			// distance check on ACTION_UP fails and the edit bounds are not toggled by the same
			// tap.
			if (isPreSeleted && seletedImage == null) {
				pPrev = new PointF(-1000, -1000);
			} else {
				pPrev = new PointF(event.getX(), event.getY());
			}

			break;
		case MotionEvent.ACTION_UP:
			// Deletion needs both the down and the up on the delete icon; the dialog's confirm
			// button calls deleteCurrentLevel, which removes whatever is selected at that moment.
			if (mStatus == STATUS_DELETE) {
				int statu = JudgeStatus(event.getX(), event.getY());

				if (statu == STATUS_DELETE) {
					new AlertDialog.Builder(getContext()).setTitle("提示")//
							.setMessage("是否删除当前元素?")//
							.setNegativeButton("取消", null)//
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											deleteCurrentLevel();
										}
									}).create().show();
				}
			}

			if (mStatus == STATUS_INIT) {

				PointF p = new PointF(event.getX(), event.getY());

				// A release within 20 px of the press with no sticker gesture counts as a tap on
				// empty space and toggles the edit bounds.
				if (distance4PointF(pPrev, p) <= 20) {
					isShowEditBound = !isShowEditBound;
				}
			}
			mStatus = STATUS_INIT;
			invalidate();
			break;
		// Lifting one of two fingers ends the pinch; the remaining finger moves nothing until a
		// new ACTION_DOWN picks a mode.
		case MotionEvent.ACTION_POINTER_UP:
			mStatus = STATUS_INIT;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			if (seletedImage != null) {
				oldDist = spacing(event);
				oldRotation = rotation(event);

				realDegree = seletedImage.mDegree;

				mStatus = STATUS_ROTATE_ZOOM_POINTS;

			} else {
				mStatus = STATUS_INIT;
			}
			break;

		case MotionEvent.ACTION_MOVE:

			mCurMovePointF.set(event.getX(), event.getY());

			if (seletedImage == null) {
				break;
			}

			if (mStatus == STATUS_ROTATE_ZOOM) {
				// Scale is the finger's distance from the sticker centre divided by the unscaled
				// half-diagonal of the bitmap; for a 200×100 bitmap the half-diagonal is
				// √(100²+50²) ≈ 111.8, so a finger 223.6 px from the centre gives scale 2. The
				// local scale shadows the view's scale field, which stays unchanged.
				int halfBitmapWidth = seletedImage.mBitmap.getWidth() / 2;
				int halfBitmapHeight = seletedImage.mBitmap.getHeight() / 2;
				float bitmapToCenterDistance = (float) Math.sqrt(halfBitmapWidth
						* halfBitmapWidth + halfBitmapHeight * halfBitmapHeight);

				float scale = distance4PointF(mCenterPoint, mCurMovePointF)
						/ bitmapToCenterDistance;// 计算缩放比例
				double a = distance4PointF(mCenterPoint, mPreMovePointF);
				double b = distance4PointF(mPreMovePointF, mCurMovePointF);
				double c = distance4PointF(mCenterPoint, mCurMovePointF);
				// Law of cosines on the triangle formed by the centre, the previous point and the
				// current point gives the unsigned angle swept since the last move event.
				double cosb = (a * a + c * c - b * b) / (2 * a * c);

				if (cosb >= 1 || Double.isNaN(cosb)) { // NaN: the finger is on the centre
					cosb = 1f;
				} else if (cosb < -1) {
					cosb = -1f;
				}

				float newDegree = (float) radianToDegree(Math.acos(cosb));// 计算旋转角度
				PointF centerToProMove = new PointF(mPreMovePointF.x
						- mCenterPoint.x, mPreMovePointF.y - mCenterPoint.y);// 上一次移动坐标点和中心点的向量
				PointF centerToCurMove = new PointF(mCurMovePointF.x
						- mCenterPoint.x, mCurMovePointF.y - mCenterPoint.y);
				if (centerToProMove.x * centerToCurMove.y - centerToProMove.y
						* centerToCurMove.x < 0) {
					// 两个向量Va=(x1,y1)，Vb=(x2,y2)则他们的叉乘结果为Va*Vb=x1*y2-x2*y1
					// 结果小于0，则证明向量Vb要变换到向量Va时为逆时针旋转，大于0则是顺时针旋转，0则是在一条直线上
					newDegree = -newDegree;
				}

				realDegree += newDegree;
				seletedImage.mDegree = getNearDegree(realDegree);
				seletedImage.mScale = scale;// 将缩放、旋转的信息记录在DiyImage对象中
				seletedImage.computeRect();
				seletedImage.updateMatrix();

				invalidate();//
			} else if (mStatus == STATUS_ROTATE_ZOOM_POINTS) {

				// Pinch factors compound: spacing going from 200 to 220 multiplies the stored
				// scale by 1.1, and then oldDist becomes 220 for the next event.
				float newRotation = rotation(event);
				float rotation = newRotation - oldRotation;

				float newDist = spacing(event);
				float scale = newDist / oldDist;
				scale = scale * seletedImage.mScale;

				realDegree += rotation;

				seletedImage.mDegree = getNearDegree(realDegree);
				seletedImage.mScale = scale;// 将缩放、旋转的信息记录在DiyImage对象中
				seletedImage.computeRect();
				seletedImage.updateMatrix();

				invalidate();//
				oldRotation = newRotation;
				oldDist = newDist;
			} else if (mStatus == STATUS_DRAG) {
				// Drag moves the offset by the finger delta since the last move event;
				// mPreMovePointF is advanced at the end of every ACTION_MOVE.
				float newX = seletedImage.offsetX + mCurMovePointF.x
						- mPreMovePointF.x;
				float newY = seletedImage.offsetY + mCurMovePointF.y
						- mPreMovePointF.y;

				int halfW = seletedImage.mBitmap.getWidth()/2;//半张图片的宽度
				int halfH = seletedImage.mBitmap.getHeight()/2;//半张图片的高度
				// Bounds keep offset plus half the unscaled bitmap size, the point addMImage puts
				// at the rect centre, inside ediRect on each axis.
				int l = (int) (ediRect.left - halfW);
				int r = (int) (ediRect.right - halfW);
				int t = (int) (ediRect.top - halfH);
				int b = (int) (ediRect.bottom - halfH);

				// 限制图片中心在编辑区内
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
				invalidate();//
			}
			mPreMovePointF.set(mCurMovePointF);
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
		}
		return true;
	}

	/**
	 * Snaps to a multiple of 90° when within 5°. Java's % keeps the sign, so 87 gives a = 87, b =
	 * 3 and becomes 90; −87 gives b = −3 and becomes −90; 93 gives a = 3 and becomes 90; 45 is
	 * returned unchanged.
	 */
	float getNearDegree(float d) {
		float a = d % 90;
		float b = 90 - Math.abs(a);
		if (b <= 5) {
			if (a < 0)
				b = -b;
			d += b;
		} else if (Math.abs(a) <= 5) {
			d -= a;
		}

		return d;
	}

	/**
	 * Sorting the list from Arrays.asList reorders the varargs array itself; the result is the
	 * last element after the sort.
	 */
	public int getMaxValue(Integer... array) {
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
	 * 通过当前的Xy坐标触点判断当前的状态
	 */
	private int JudgeStatus(float x, float y) {
		PointF touchPoint = new PointF(x, y);
		if (seletedImage != null) {

			PointF edtPointf = new PointF(seletedImage.mRTPoint);

			PointF deletePointf = new PointF(seletedImage.mLBPoint);

			float distanceToControl = distance4PointF(touchPoint, edtPointf);
			float distanceToDelete = distance4PointF(touchPoint, deletePointf);

			// The hit radius is half the smaller side of the control icon, and the same radius is
			// used for the delete icon.
			if (distanceToControl < Math.min(mDrawableWidth / 2, mDrawableHeight / 2)) {
				return STATUS_ROTATE_ZOOM;
			}

			if (distanceToDelete < Math
					.min(mDrawableWidth / 2, mDrawableHeight / 2)) {
				return STATUS_DELETE;
			}

			if (seletedImage.isPointInnert(new Point((int) x, (int) y))) {
				return STATUS_DRAG;
			}

		}

		int count = mImages.size();
		for (int i = 0; i < count; i++) {
			DiyImage img = mImages.get(i);

			if (img != seletedImage) {
				if (img.isPointInnert(new Point((int) x, (int) y))) {
					seletedImage = img;
					mImages.remove(seletedImage);
					mImages.add(0, seletedImage);
					return STATUS_DRAG;
				}
			}
		}

		if (seletedImage != null) {
			seletedImage = null;
			invalidate();
		}

		return STATUS_INIT;
	}

	/**
	 * Both handles are sized and hit-tested by these dimensions, so changing the control icon also
	 * resizes the delete handle.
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
		if (this.frameColor != frameColor) {
			this.frameColor = frameColor;
			mPaint.setColor(frameColor);
			invalidate();
		}
	}

	public int getFrameWidth() {
		return frameWidth;
	}

	/**
	 * The argument is in dp and is compared with the stored pixel width after conversion, so an
	 * equal value does not trigger a redraw.
	 */
	public void setFrameWidth(int frameWidth) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidth, metrics);
		if (this.frameWidth != px) {
			this.frameWidth = px;
			mPaint.setStrokeWidth(this.frameWidth);
			invalidate();
		}
	}

	private float distance4PointF(PointF pf1, PointF pf2) {// 计算两点的距离
		float disX = pf2.x - pf1.x;
		float disY = pf2.y - pf1.y;
		return (float) Math.sqrt(disX * disX + disY * disY);
	}

	public static double radianToDegree(double radian) {// 弧度转化为角度
		return radian * 180 / Math.PI;
	}

	/**
	 * Centres the bitmap's unscaled box in ediRect and shrinks it to fit two thirds of the rect
	 * when either side is larger. With a 810×1041 rect the limit is 540×694, so a 1080×500 bitmap
	 * gets min(0.5, 1.388) = 0.5. ediRect must already exist, which happens after the first
	 * measure.
	 */
	public void addMImage(DiyImage img) {
		int w = img.mBitmap.getWidth();
		int h = img.mBitmap.getHeight();
		img.offsetX = ediRect.centerX() - w / 2;
		img.offsetY = ediRect.centerY() - h / 2;

		// The width is cast to int before the multiply, so the limit is computed in integer
		// arithmetic.
		int wid = (int) ediRect.width() * 2 / 3;
		int hei = (int) ediRect.height() * 2 / 3;

		if (w > wid || h > hei) {
			float scalex = (float) wid / w;
			float scaley = (float) hei / h;
			img.mScale = Math.min(scalex, scaley);
		}

		img.computeRect();
		img.updateMatrix();
		mImages.add(0, img);
		invalidate();
	}

	public int getMImagesCount() {
		return mImages == null ? 0 : mImages.size();
	}

	/**
	 * The translation centres the unscaled bitmap, then postScale about the view centre applies
	 * the fit scale, the current zoom and the caller's factor together, so each call rebuilds the
	 * matrix from scratch.
	 */
	public void setBGImage(Bitmap map, float z) {
		mBGImage = map;
		offsetX = (getWidth() - mBGImage.getWidth()) / 2;
		offsetY = (getHeight() - mBGImage.getHeight()) / 2;
		bgMatrix.setTranslate(offsetX, offsetY);
		bgMatrix.postScale(scale * zoom * z, scale * zoom * z, getWidth() / 2,
				getHeight() / 2);
		invalidate();
	}

	public void updateBGImageScale(float z) {
		if (mBGImage != null) {
			offsetX = (getWidth() - mBGImage.getWidth()) / 2;
			offsetY = (getHeight() - mBGImage.getHeight()) / 2;
			bgMatrix.setTranslate(offsetX, offsetY);
			bgMatrix.postScale(scale * zoom * z, scale * zoom * z,
					getWidth() / 2, getHeight() / 2);
			invalidate();
		}
	}

	public Bitmap getBGImage() {
		return mBGImage;
	}

	/**
	 * Converts the on-screen stickers into DESIGN_RECT coordinates. zoom = 1400 / ediRect width;
	 * offsets become relative to the rect and are scaled, plus w·(zoom−1)/2 so the unscaled centre
	 * maps by the same factor: (offset + w/2)·zoom − w/2. With zoom 2, a relative offset of 100
	 * and width 200 give 300, centre 400.
	 */
	public List<DiyImage> getStandMImages() {
		float zoom = DESIGN_RECT.width() / ediRect.width();
		List<DiyImage> list = new ArrayList<DiyImage>();

		for (DiyImage img : mImages) {

			// Each copy is built from the same mBitmap, with only the geometry recomputed.
			DiyImage im = new DiyImage(img.mBitmap);
			im.mDegree = img.mDegree;
			im.mScale = img.mScale * zoom;
			//相对于 相框的偏移
			im.offsetX = img.offsetX - ediRect.left;
			im.offsetY = img.offsetY - ediRect.top;
			
			//乘以放大倍数+额外偏移
			im.offsetX = im.offsetX * zoom + im.mBitmap.getWidth()
					* (zoom - 1) * 0.5f;
			im.offsetY = im.offsetY * zoom + im.mBitmap.getHeight()
					* (zoom - 1) * 0.5f;

			list.add(im);
		}

		return list;
	}

	/**
	 * Renders the given stickers, in the same top-first order as onDraw, onto a new 1400×1800
	 * ARGB_8888 bitmap; the background is not drawn into it.
	 */
	public Bitmap getDiyImage(List<DiyImage> images) {
		Paint mPain = new Paint();
		mPain.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPain.setAntiAlias(true);

		List<DiyImage> imgs = getStandMImages(images);

		RectF rect = new RectF(DESIGN_RECT);
		Bitmap cutImg = Bitmap.createBitmap((int) rect.width(),
				(int) rect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cutImg);

		int size = imgs.size();
		for (int i = size - 1; i >= 0; i--) {
			DiyImage im = imgs.get(i);
			im.computeRect();
			im.updateMatrix();

			canvas.drawBitmap(im.mBitmap, im.matrix, mPain);
		}

		return cutImg;
	}

	/**
	 * Same mapping as the public getStandMImages, applied to the caller's list instead of mImages.
	 */
	private List<DiyImage> getStandMImages(List<DiyImage> list0) {
		float zoom = DESIGN_RECT.width() / ediRect.width();
		List<DiyImage> list = new ArrayList<DiyImage>();

		for (DiyImage img : list0) {

			DiyImage im = new DiyImage(img.mBitmap);
			im.mDegree = img.mDegree;
			im.mScale = img.mScale * zoom;
			//相对于 相框的偏移
			im.offsetX = img.offsetX - ediRect.left;
			im.offsetY = img.offsetY - ediRect.top;
			
			//乘以放大倍数+额外偏移
			im.offsetX = im.offsetX * zoom + im.mBitmap.getWidth()
					* (zoom - 1) * 0.5f;
			im.offsetY = im.offsetY * zoom + im.mBitmap.getHeight()
					* (zoom - 1) * 0.5f;

			list.add(im);
		}

		return list;
	}

	public RectF getEditRect() {
		return ediRect;
	}

	public Bitmap getResultBitmap() {
		setDrawingCacheEnabled(true);
		Bitmap bitmap = getDrawingCache();
		// a background larger than the view gives negative offsets: then the whole view is taken
		int x = Math.max(offsetX, 0), y = Math.max(offsetY, 0);
		bitmap = Bitmap.createBitmap(getDrawingCache(), x, y,
				getWidth() - x * 2, getHeight() - y * 2);
		return bitmap;
	}

	/**
	 * Returns true only when a sticker was selected; its bitmap is recycled and the reference
	 * cleared, so that sticker cannot be drawn again.
	 */
	public boolean deleteCurrentLevel() {
		boolean has = false;
		if (seletedImage != null) {

			mImages.remove(seletedImage);

			if (!seletedImage.mBitmap.isRecycled()) {
				seletedImage.mBitmap.recycle();
				seletedImage.mBitmap = null;
				System.gc();
			}
			seletedImage = null;

			invalidate();
			has = true;

		}
		return has;
	}

	/**
	 * Every bitmap is recycled before the list is emptied, so any DiyImage holding one of these
	 * bitmaps can no longer be drawn.
	 */
	public void reset() {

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
	 * Offsets are stored in current screen coordinates, and the scale is divided by the view zoom
	 * so it does not depend on it; an item whose put throws is left out of the array.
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

	public float computeScale() {
		return 1f;
	}

	/**
	 * z becomes the step from the current zoom to the target (1 → 1.5 gives 1.5). The edit rect
	 * grows about its centre by width·(z−1)/2 per side, 202.5 px for an 810 px rect. Stickers are
	 * placed with the same centre-preserving formula as getStandMImages, relative to the new left
	 * and top, and their scales are multiplied by z.
	 */
	public void zoom(float z) {
		float target = z;
		z = z / zoom;
		// The background is scaled by the step only, added to its existing matrix; setBGImage and
		// updateBGImageScale instead rebuild it with the stored zoom.
		bgMatrix.postScale(z, z, getWidth() / 2, getHeight() / 2);

		float oldX = ediRect.left;
		float oldY = ediRect.top;
		float offsetWid = ediRect.width()* (z-1) /2;
		float offsetHei = ediRect.height()* (z-1) /2;
		ediRect.left -= offsetWid;
		ediRect.right += offsetWid;
		ediRect.top -= offsetHei;
		ediRect.bottom += offsetHei;
		
		Log.i("zoom", ediRect.toString());
		
		for (DiyImage img : mImages) {
			
			float x = (img.offsetX - oldX) * z + img.mBitmap.getWidth() * (z - 1)
					* (.5f);
			float y = (img.offsetY - oldY) * z + img.mBitmap.getHeight() * (z - 1)
					* (.5f);
			
			img.offsetX = ediRect.left + x;
			img.offsetY = ediRect.top + y;
			
			img.mScale *= z;
			
			img.computeRect();
			img.updateMatrix();
		}

		zoom = target;
		// The grid and corner paths are rebuilt because the edit rectangle they trace has changed.
		helpPath = calculateHelpPath(ediRect);
		pathCorner = calculateCorner(ediRect);
		invalidate();
	}

	public boolean isSelectedImg() {
		return seletedImage != null;
	}

	public void setSelectedImgNull() {
		seletedImage = null;
		invalidate();
	}

	public void setIsShowHelp(boolean show) {
		isShowHelpInfo = show;
		invalidate();
	}

	/**
	 * The offsets are stored and logged only; measureSize recomputes ediRect from the view size
	 * alone.
	 */
	public void setOffset(int offsetTop, int offsetLeft) {
		Log.e("offset", "offset:" +  offsetTop + ";" + offsetLeft);
		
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

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Angle of the vector from pointer 1 to pointer 0, in degrees from atan2, in the range −180 to
	 * 180.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Two horizontal and two vertical lines at one third and two thirds of the rect; for an 810 px
	 * wide rect the vertical lines sit at left + 270 and left + 540.
	 */
	private Path calculateHelpPath(RectF rect) {
		Path mPath = new Path();

		float widItem = rect.width() / 3;
		float heiItem = rect.height() / 3;

		for (int i = 1; i < 3; i++) {
			float left = rect.left;
			mPath.moveTo(rect.left, rect.top + i * heiItem);
			mPath.lineTo(rect.right, rect.top + i * heiItem);

			mPath.moveTo(rect.left + i * widItem, rect.top);
			mPath.lineTo(rect.left + i * widItem, rect.bottom);
		}

		return mPath;
	}

	Path pathCorner;

	/**
	 * Builds L-shaped brackets 20 dp long at each corner of ediRect. They are pushed outward by
	 * half the difference between corner and line thickness so the thick corner strokes sit
	 * outside the border line. Horizontal strokes extend further by cornerextension to cover the
	 * joint with the vertical stroke.
	 */
	private Path calculateCorner(RectF rect) {
		Path path = new Path();

		float lineThick = DeviceUtils.dp2px(getContext(),
				PaintUtil.getLineThickness());

		float cornerThick = DeviceUtils.dp2px(getContext(),
				PaintUtil.getCornerThickness());

		float corneroffset = (cornerThick - lineThick) / 2;

		float cornerextension = cornerThick / 2 + corneroffset;

		float w = DeviceUtils.dp2px(getContext(), 20);

		float l = ediRect.left;
		float t = ediRect.top;
		float r = ediRect.right;
		float b = ediRect.bottom;

		path.moveTo(l - corneroffset, t);
		path.lineTo(l - corneroffset, t + w);

		path.moveTo(l - cornerextension, t - corneroffset);
		path.lineTo(l + w, t - corneroffset);

		path.moveTo(r + corneroffset, t);
		path.lineTo(r + corneroffset, t + w);

		path.moveTo(r + cornerextension, t - corneroffset);
		path.lineTo(r - w, t - corneroffset);

		path.moveTo(l - corneroffset, b);
		path.lineTo(l - corneroffset, b - w);

		path.moveTo(l - cornerextension, b + corneroffset);
		path.lineTo(l + w, b + corneroffset);

		path.moveTo(r + corneroffset, b);
		path.lineTo(r + corneroffset, b - w);

		path.moveTo(r + cornerextension, b + corneroffset);
		path.lineTo(r - w, b + corneroffset);

		return path;
	}

	Path cutPath;
	
	/**
	 * The list is stored by reference, so later changes made by the caller show up in this view at
	 * its next redraw.
	 */
	public void setImages(ArrayList<DiyImage> imgs) {
		mImages = imgs;
		invalidate();
	}
	
	public ArrayList<DiyImage> getImages() {
		return mImages;
	}
	
	/**
	 * Four bands cover everything outside ediRect: a full-width top band, left and right bands
	 * spanning its height, and a full-width bottom band. The border and corner brackets are then
	 * drawn over them.
	 */
	void drawBackgroundAndBorder(Canvas canvas) {
		Paint paint = PaintUtil.newBackgroundPaint(getContext());
		canvas.drawRect(0, 0, getWidth(), ediRect.top, paint);
		canvas.drawRect(0, ediRect.top, ediRect.left, ediRect.bottom, paint);
		canvas.drawRect(ediRect.right, ediRect.top, getWidth(), ediRect.bottom,
				paint);
		canvas.drawRect(0, ediRect.bottom, getWidth(), getHeight(), paint);

		paint = PaintUtil.newBorderPaint(getContext());
		canvas.drawRect(ediRect, paint);

		paint = PaintUtil.newCornerPaint(getContext());
		canvas.drawPath(pathCorner, paint);
	}
	
}
