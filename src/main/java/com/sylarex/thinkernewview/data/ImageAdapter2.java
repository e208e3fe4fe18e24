/*
 * Builds one framed thumbnail per room, with the room name drawn under it, and hands these
 * prebuilt ImageViews to a Gallery. The list constructor draws everything at once through
 * DrawImage. For each room it picks a source: a bundled icon when picturePath starts with "sys",
 * the file named from the room id in app storage when picturePath is null or empty and that file
 * exists, and the example picture otherwise. It then scales and frames the picture and stores the
 * view by index. getView reuses those stored views: the one matching setSelectItem gets the full
 * size and a scale animation, and the others are shrunk by 35 pixels.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.gl.RoomInfo;

import java.io.File;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ImageAdapter2 extends BaseAdapter {
  private Context mContext;
  private ImageView[] mImages;
  private Bitmap getImage;
  List<RoomInfo> mNameList;
  /**
   * mwidth and mheight are overwritten for each room in DrawImage, so after construction they hold
   * the last room's scaled size, which getView applies to every item; with the ImageView[]
   * constructor they stay 0.
   */
  int mwidth;
  int mheight;
  int width, height;
  private int currentPosition;
  private int dWidth;
  private int dHeight;
  private float dTextSize;
  Holder holder;
  /**
   * Starts at 0, so the first item is treated as selected until setSelectItem changes it.
   */
  private int selectItem;
  private int num;
  /**
   * Indexed by the single digit that follows "sys" in a room's picturePath, so only 0 to 9 map to
   * an entry.
   */
  private int[] icon = {R.drawable.more_smallimg_parlour,
      R.drawable.more_smallimg_bedroom1,
      R.drawable.more_smallimg_bedroom2,
      R.drawable.more_smallimg_bedroom3,
      R.drawable.more_smallimg_kichen,
      R.drawable.more_smallimg_diningroom,
      R.drawable.more_smallimg_study,
      R.drawable.more_smallimg_babyroom,
      R.drawable.more_smallimg_restroom,
      R.drawable.more_smallimg_balcony};

  @SuppressLint("ResourceAsColor")
  public ImageAdapter2(Context c, List Roominfo) {
    mContext = c;
    // mImages is sized from the list at construction and never grows; getCount follows it.
    mImages = new ImageView[Roominfo.size()];
    mNameList = Roominfo;
    dHeight = (int) c.getResources().getDimension(R.dimen.x120);
    dWidth = (int) c.getResources().getDimension(R.dimen.y120);
    dTextSize = c.getResources().getDimension(R.dimen.x14);
    num = mNameList.size();
    DrawImage(num);
  }

  /**
   * Takes views that are already built and skips DrawImage, so mNameList, the tile size, mwidth
   * and mheight stay unset.
   */
  public ImageAdapter2(Context c, ImageView[] roomImage) {
    mContext = c;
    mImages = roomImage;
  }

  /**
   * The first decode only fills the option's outWidth/outHeight and returns no pixels; from them
   * the sample size keeps the picture no smaller than a tile. A file that cannot be decoded gives
   * the example picture.
   */
  private Bitmap getimage(String srcPath) {
    BitmapFactory.Options newOpts = new BitmapFactory.Options();
    newOpts.inJustDecodeBounds = true;// 只读边,不读内容
    BitmapFactory.decodeFile(srcPath, newOpts);
    newOpts.inJustDecodeBounds = false;
    // Example: a 1200x900 file with a 120x120 tile gives min(10, 7) = 7. A file smaller than the
    // tile, or one whose bounds could not be read, gives a ratio of 0 or less, which the max
    // raises to 1.
    newOpts.inSampleSize = Math.max(1, Math.min(newOpts.outWidth / dWidth, newOpts.outHeight / dHeight));
    Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
    return bitmap != null ? bitmap : BitmapFactory.decodeResource(mContext.getResources(), R.drawable.room_img_example);
  }

  @SuppressWarnings("deprecation")
  private void DrawImage(int num) {
    // Integer division runs before the float conversion, so a 1920-pixel-tall screen gives 480.
    float Height = GlobalVariable.METRICS.heightPixels / 4;
    for (int i = 0; i < num; i++) {
      String imgPath = mContext.getFilesDir().getAbsolutePath() + "/room_" + mNameList.get(i).getRoomId() + ".jpg";
      File file = null;
      String picturePath = mNameList.get(i).getPicturePath();
      if (picturePath == null || picturePath.equals("")) {
        file = new File(imgPath);
      }
      // 是否有图片或自带
      if (picturePath != null && picturePath.length() > 3
          && picturePath.substring(0, 3).equals("sys")) {
        // Only the one character at index 3 is read; a non-digit there makes Integer.valueOf throw
        // NumberFormatException.
        int iconID = Integer.valueOf(picturePath.substring(3, 4));
        getImage = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(mContext.getResources(), icon[iconID]),
            dWidth, dHeight, true);
      } else {
        // file is only set when picturePath is null or empty, so a path that is neither "sys…" nor
        // empty falls through to the example picture.
        if (file != null && file.exists()) {
          getImage = Bitmap.createScaledBitmap(
              getimage(file.getPath()), dWidth, dHeight, true);
        } else {
          getImage = Bitmap
              .createScaledBitmap(
                  BitmapFactory.decodeResource(
                      mContext.getResources(),
                      R.drawable.room_img_example), dWidth,
                  dHeight, true);
        }
      }
      width = getImage.getWidth();
      height = getImage.getHeight();
      // 对比一半映象
      if (height <= Height) {
        Height = Height / 2;
      }
      float scale = Height / height;
      Matrix sMatrix = new Matrix(); // 定义并实例化矩阵对象
      // Width gets scale / 1.2 and height gets the full scale, so a 120x120 tile at scale 2
      // becomes about 200x240.
      sMatrix.postScale(scale / 1.2f, scale / 1.0f); // 设置映象参数
      Bitmap miniBitmap = Bitmap.createBitmap(getImage, 0, 0,
          getImage.getWidth(), getImage.getHeight(), sMatrix, true); // 调整图像大小
      mwidth = miniBitmap.getWidth();
      mheight = miniBitmap.getHeight();
      // 画文字
      height = mheight + 60;
      width = mwidth;
      Bitmap canvasImage = Bitmap.createBitmap(width, height,
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(canvasImage);
      canvas.drawBitmap(miniBitmap, 0, 0, null);
      // 相框
      Paint paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setTypeface(Typeface.DEFAULT_BOLD);
      paint.setColor(Color.WHITE);
      paint.setFakeBoldText(true);
      paint.setStrokeWidth(5);
      canvas.drawRect(0, 0, mwidth, mheight, paint);
      // 基本字数画笔
      Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
      countPaint.setColor(Color.parseColor("#999999"));
      countPaint.setAntiAlias(true);// 设置画笔的锯齿效果
      countPaint.setStrokeWidth(0);
      countPaint.setTextSize(dTextSize);
      countPaint.setTextAlign(Paint.Align.CENTER);
      countPaint.setFakeBoldText(true);
      canvas.drawText(mNameList.get(i).getRoomName(), mwidth / 2, height
          - 10, countPaint);
      // drawable
      ImageView imageView = new ImageView(mContext);
      Drawable drawable = new BitmapDrawable(canvasImage);
      imageView.setBackgroundDrawable(drawable);
      // The view is stored at the room's index, which keeps getItem, getCount and getView
      // positions aligned with mNameList.
      mImages[i] = imageView;
    }

  }

  @Override
  public int getCount() {
    return mImages.length;
  }

  @Override
  public Object getItem(int position) {
    return mImages[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * 设置选中的Item
   *
   * @param selectItem
   */
  public void setSelectItem(final int selectItem) {
    // Only a changed index triggers notifyDataSetChanged, which makes the Gallery call getView
    // again and move the enlarged state.
    if (this.selectItem != selectItem) {
      this.selectItem = selectItem;
      notifyDataSetChanged();
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    currentPosition = position;
    if (selectItem == currentPosition) {
      if (currentPosition > mImages.length)
        return mImages[position];
      else {
        Animation animation = AnimationUtils.loadAnimation(mContext,
            R.anim.scale_action);
        // The animation is loaded anew on every bind of the selected position and plays on the
        // stored view.
        mImages[currentPosition].setLayoutParams(new Gallery.LayoutParams(
            mwidth, mheight));
        mImages[currentPosition].startAnimation(animation);

      }
    } else {
      if (currentPosition > mImages.length) {
        return mImages[position];
      } else if (mImages[currentPosition] != null) {
        mImages[currentPosition]
            .setLayoutParams(new Gallery.LayoutParams(mwidth - 35,
                mheight - 35));
      }
    }
    return mImages[position];
  }

  class Holder {

    RelativeLayout rlGallaryImg;
  }
}
