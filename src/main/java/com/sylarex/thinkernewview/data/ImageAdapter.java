/*
 * Builds one pre-rendered ImageView per room for a Gallery: the room's picture is scaled to a
 * tile, stretched by a matrix, framed in white and captioned with the room name in a strip below.
 * The list constructor draws up to five tiles at once, then starts a thread that draws all of
 * them, while getView draws any tile still missing. DrawImage and getView are synchronized on the
 * adapter, so they take turns. getView lays out every item from mwidth and mheight, the size of
 * the last tile drawn.
 */
package com.sylarex.thinkernewview.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sylarex.thinkernewview.R;
import com.gl.RoomInfo;

import java.io.File;
import java.util.List;

/**
 * 房间图片滑动
 *
 */
@SuppressLint("ResourceAsColor")
public class ImageAdapter extends BaseAdapter {
	/** Gallery切换图片的对象 */
	private ImageView[] mImages;
	/** 获取上下文对象 */
	private Context mContext;
	private int index = 0;

	private Bitmap getImage;
	int width;
	int height;
	int mwidth;
	int mheight;
	/** 初始化时设置一次显示的图片数量 */
	int init = 5;
	Bitmap originalImage;
	public List mList;
	/**
	 * Built-in pictures picked by the digit after "sys" in a picture path; the initializer block
	 * fills it before either constructor body runs.
	 */
	private int[] icon;
	private int num;
	List<RoomInfo> mNameList;
	private int dHeight;
	private int dWidth;
	private float dTextSize;

	private int selectItem;// 点选位置
	private int currentPosition;// 移动时的位置

	{
		icon = new int[]{R.drawable.more_smallimg_parlour,
				R.drawable.more_smallimg_bedroom1,
				R.drawable.more_smallimg_bedroom2,
				R.drawable.more_smallimg_bedroom3,
				R.drawable.more_smallimg_kichen,
				R.drawable.more_smallimg_diningroom,
				R.drawable.more_smallimg_study,
				R.drawable.more_smallimg_babyroom,
				R.drawable.more_smallimg_restroom,
				R.drawable.more_smallimg_balcony,};
	}

	@SuppressLint("ResourceAsColor")
	public ImageAdapter(Context c, List mRoominfo) {
		mContext = c;
		mImages = new ImageView[mRoominfo.size()];
		mNameList = mRoominfo;
		dHeight = (int) c.getResources().getDimension(R.dimen.x120);
		dWidth = (int) c.getResources().getDimension(R.dimen.y120);
		dTextSize = c.getResources().getDimension(R.dimen.x14);
		num = mNameList.size();

		// Draws min(num, 5) tiles first, e.g. 8 rooms draw 5 here and 2 rooms draw 2.
		if (num <= init) {
			DrawImage(num);
		} else {
			DrawImage(init);
		}
		Log.i("test", "num = " + num);
		// The thread draws every tile, the first ones again, putting a new ImageView into each
		// slot.
		new Thread(new Runnable() {
			public void run() {
				DrawImage(num);
			}
		}).start();
	}

	public ImageAdapter(Context c, ImageView[] mImages) {
		mContext = c;
		this.mImages = mImages;
	}

	/**
	 * The first decode reads only the bounds, from which the sample size keeps the picture no
	 * smaller than a tile. A file that cannot be decoded gives the example picture.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// 此时返回bm为空
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		// E.g. a 1200×900 file against a 120×120 tile gives min(10, 7) = 7, which the decoder may
		// round down to a power of two; a failed bounds read leaves both sizes at -1, giving 0 and
		// so a sample size of 1.
		newOpts.inSampleSize = Math.max(1, Math.min(newOpts.outWidth / dWidth, newOpts.outHeight / dHeight));
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap != null ? bitmap : BitmapFactory.decodeResource(mContext.getResources(), R.drawable.room_img_example);
	}

	/**
	 * 画出矩形的图，然后把应该显示的房间名称画到图片上，作为一个图片整体
	 * Synchronized with getView, since the constructor's thread draws the tiles again.
	 */
	private synchronized void DrawImage(int num) {
		// Height starts at a quarter of the screen and is halved when the picture is no taller,
		// e.g. 1920 px gives 480, a 120 px picture halves it to 240, and scale becomes 2.
		float Height =  (GlobalVariable.METRICS.heightPixels) / 4;
		for (int i = 0; i < num; i++) {
			// 根据房间ID获取到房间图片对应的文件
			File file = null;
			// With no picture path the file is room_<roomId>.jpg in the app's files directory,
			// e.g. room id 3 gives room_3.jpg.
			String ImgName = "room_" + mNameList.get(i).getRoomId();
			String ImgPath = mContext.getFilesDir().getAbsolutePath() + "/"
					+ ImgName + ".jpg";

			String PicturePath = mNameList.get(i).getPicturePath();
			if (PicturePath == null || PicturePath.equals("")) {
				file = new File(ImgPath);
			}

			// A "sys" path picks an icon by its fourth character, e.g. "sys2" gives icon[2]; one
			// digit is read, so indices run 0 to 9.
			if (PicturePath != null && PicturePath.length() > 3
					&& PicturePath.substring(0, 3).equals("sys")) {
				int iconID = Integer.valueOf(PicturePath.substring(3, 4));
				getImage = Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(mContext.getResources(),
								icon[iconID]), dWidth, dHeight, true);

			}
			// 当房间图片存在时加载房间图片资源
			else if (file != null && file.exists()) {
				getImage = Bitmap.createScaledBitmap(getimage(file.getPath()),
						dWidth, dHeight, true);
			} else {// 当房间图片不存在时加载示例图
				getImage = Bitmap
						.createScaledBitmap(BitmapFactory.decodeResource(
								mContext.getResources(),
								R.drawable.room_img_example), dWidth, dHeight, true);
			}
			width = getImage.getWidth();
			height = getImage.getHeight();
			if(height <=Height) {
				Height = Height/2;
			}
			float scale = Height / height;
			Log.i("test", "xxx = height" + height);
			Matrix sMatrix = new Matrix();
			// Width is scaled 1.2 times less than height, e.g. scale 2 turns 120×120 into 200×240.
			sMatrix.postScale(scale / 1.2F, scale / 1.0F);
			Bitmap bitmap2 = Bitmap.createBitmap(getImage, 0, 0,
					getImage.getWidth(), getImage.getHeight(), sMatrix, true);

			mwidth = bitmap2.getWidth();
			mheight = bitmap2.getHeight();
			// Adds a 60 px caption strip below the picture; width and height now describe the
			// whole tile.
			height = mheight + 60;
			width = mwidth;
			// 创建一个指定高度和宽度的bitmap
			Bitmap pictureBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// 创建一个画布
			Canvas canvasTemp = new Canvas(pictureBitmap);
			// 将图片内容画到画布中
			canvasTemp.drawBitmap(bitmap2, 0, 0, null);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.WHITE);// 设置画笔的颜色
			paint.setFakeBoldText(true);// 设置是否为粗体文字
			paint.setStrokeWidth(5);// 设置画笔宽度
			canvasTemp.drawRect(0, 0, mwidth, mheight, paint);// 画矩形边框

			Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

			countPaint.setColor(Color.parseColor("#999999"));// 颜色
			countPaint.setAntiAlias(true);// 抗锯齿
			countPaint.setStrokeWidth(0);// 字体的粗细

			countPaint.setTextSize(dTextSize);

			countPaint.setTextAlign(Paint.Align.CENTER);
			countPaint.setFakeBoldText(true);
			// Centred on the tile, with the baseline 10 px above the bottom, inside the strip.
			canvasTemp.drawText(mNameList.get(i).getRoomName(), mwidth / 2,
					height - 10, countPaint);

			mImages[i] = new ImageView(mContext);
			Drawable drawable = new BitmapDrawable(pictureBitmap);
			mImages[i].setBackgroundDrawable(drawable);
		}
	}

	public int getCount() {
		return mImages.length;
	}

	public Object getItem(int position) {
		return mImages[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Refreshes only when the position changes, so repeat calls do not redraw.
	 */
	public void setSelectItem(final int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	/**
	 * The selected item gets mwidth by mheight, taken from the last image drawn, plus a scale
	 * animation. The others shrink by 35 px per side, e.g. 200×240 becomes 165×205. A room past
	 * the first five that the thread has not drawn yet is drawn here.
	 */
	public synchronized View getView(int position, View convertView,
			ViewGroup parent) {
			// DrawImage(position + 1) redraws every tile up to this one, not only the missing one.
			if (mImages[position] == null) {
				DrawImage(position + 1);
			}
			currentPosition = position;
			if (selectItem == currentPosition) {
				if(currentPosition <= mImages.length) {
					Animation animation = AnimationUtils.loadAnimation(mContext,
							R.anim.scale_action);
					mImages[currentPosition].setLayoutParams(new Gallery.LayoutParams(mwidth,mheight)); // 重新布局
					mImages[currentPosition].startAnimation(animation);
				}
			} else {
				if(currentPosition <= mImages.length) {
					if (mImages[currentPosition] != null) {
						mImages[currentPosition].setLayoutParams(new Gallery.LayoutParams(mwidth-35,mheight-35)); // 还原布局
					}
				}
			}
			return mImages[position];
	}

}
