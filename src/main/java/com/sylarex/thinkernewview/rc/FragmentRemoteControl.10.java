package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.FileUtils;
import com.sylarex.thinkernewview.util.ImageUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.PNGView;
import com.sylarex.thinkernewview.views.PaintUtil;
import com.sylarex.thinkernewview.views.RectView;
import com.gl.RcKeyInfo;
import com.soundcloud.android.crop.Crop;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.util.List;

/**
 * Editor fragment that overlays a draggable, resizable selection frame on one remote-control
 * button inside the page container.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {

    private boolean isTouchBottomRight = false;
    private boolean isFirstTime;
    private float lastX, lastY;
    private int currentPage;//当前页数
    private BaseView baseView;
    private RelativeLayout svChild;
    private Context mContext;
    private List<BaseView> allBaseViews;
    RcKeyInfo currenKeyInfo;
    RectView rectView;
    /**
     * Frame bounds in the frame's own coordinates, starting at 0,0. The bottom-right corner test
     * uses this rectangle, so it must be rebuilt whenever the frame changes size.
     */
    Rect newRect;
    public float lastBaseViewX, lastBaseViewY, baseViewX, baseViewY, baseViewdx, baseViewdy;
    /**
     * Bounds of the selected button in container coordinates, without the 5dp frame padding.
     */
    Rect rectViewRect;

    /**
     * The hit zone is a square of 20dp per side in the rect's bottom-right corner. With a rect of
     * 0,0,200,100 and 20dp = 40px, touches in 160..200 by 60..100 count.
     */
    private boolean isTouchBottomRightCorner(Rect rect, float eventX, float eventY) {
        int x = (int) eventX;
        int y = (int) eventY;
        int width = DensityUtil.dip2px(mContext, 5);
        int height = DensityUtil.dip2px(mContext, 20);
        Rect r = new Rect(rect.right - height,
                rect.bottom - height,
                rect.right,
                rect.bottom);
        return isInRect(x, y, r);
    }

    /**
     * 添加可拖动、可缩放的选框视图
     */
    private void addCropView() {

        RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The frame extends 5dp beyond the button on every side. With rectViewRect 100,50,300,150
        // and 5dp = 10px, the margins are 90,40 and the size is 220x120.
        final float width = DensityUtil.dip2px(mContext, 5);
        param0.leftMargin = rectViewRect.left - (int) width;
        param0.topMargin = rectViewRect.top - (int) width;
        param0.width = rectViewRect.right - rectViewRect.left + (int) width * 2;
        param0.height = rectViewRect.bottom - rectViewRect.top + (int) width * 2;

        // Only one frame may exist, so any earlier one is removed before a new one is built.
        if (rectView != null) {
            svChild.removeView(rectView);
        }
        // 定义一个矩形
        newRect = new Rect(0,
                0,
                rectViewRect.right - rectViewRect.left + (int) width * 2,
                rectViewRect.bottom - rectViewRect.top + (int) width * 2);
        // The drawn rectangle is inset by the same 5dp, so the border surrounds the button and
        // leaves a touch margin around it.
        rectView = new RectView(mContext, new Rect((int) width,
                (int) width,
                rectViewRect.right - rectViewRect.left + (int) width,
                rectViewRect.bottom - rectViewRect.top + (int) width));
        rectView.setOnLongClickListener(null);

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the status bar height. It is subtracted from raw Y so
        // the value matches window content coordinates.
        final int statusBarHeight = frame.top;
        rectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopMenu(v);
            }
        });
        rectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float x = event.getX();
                //getX():获得当前触点的x坐标，是相对于左上角的坐标
                float y = event.getY();
                // Resizing uses local x/y from the frame. Moving uses raw screen coordinates,
                // because local coordinates shift as the frame itself moves.
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        baseViewX = (int) event.getRawX();
                        baseViewY = (int) event.getRawY() - statusBarHeight +
                                0;

                        lastBaseViewX = (int) event.getRawX();
                        lastBaseViewY = (int) event.getRawY();

                        lastX = x;
                        lastY = y;
                        // 判断是否按在边框的右下角
                        if (isTouchBottomRightCorner(newRect, x, y)) {
                            isTouchBottomRight = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (isTouchBottomRight) {
                            isTouchBottomRight = false;
                        } else {
                            // After a move, each child's layout params are rebuilt from its
                            // viewRect. Positions set only through layout() would be lost on the
                            // next layout pass.
                            int child = ((RelativeLayout) ((BaseView) baseView).getParent()).getChildCount();
                            // The loop stops before the last child, which is the frame added last
                            // in addCropView. TextView and Monitor children are skipped; every
                            // other child is cast to BaseView.
                            for (int i = 0; i < child - 1; i++) {
                                View vvv = ((RelativeLayout) ((BaseView) baseView).getParent()).getChildAt(i);
                                if ((vvv instanceof TextView) || vvv instanceof Monitor) {

                                } else {
                                    Rect r = ((BaseView) svChild.getChildAt(i)).viewRect;
                                    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                    param1.leftMargin = r.left;
                                    param1.topMargin = r.top;
                                    param1.rightMargin = r.right;
                                    param1.bottomMargin = r.bottom;
                                    svChild.getChildAt(i).setLayoutParams(param1);
                                }
                            }
                            RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            float width = DensityUtil.dip2px(mContext, 5);
                            param0.leftMargin = rectViewRect.left - (int) width;
                            param0.topMargin = rectViewRect.top - (int) width;
                            param0.width = rectViewRect.right - rectViewRect.left + (int) width * 2;
                            param0.height = rectViewRect.bottom - rectViewRect.top + (int) width * 2;

                            ((RectView) v).setLayoutParams(param0);
                            newRect = new Rect(0,
                                    0,
                                    rectViewRect.right - rectViewRect.left + (int) width * 2,
                                    rectViewRect.bottom - rectViewRect.top + (int) width * 2);
                        }
                        baseView.refreshFont();
                        // Makes the first MOVE of the next gesture repeat the corner test.
                        isFirstTime = true;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (isFirstTime) {
                            isFirstTime = false;
                            if (isTouchBottomRightCorner(newRect, x, y)) {
                                isTouchBottomRight = true;
                            }
                        }

                        if (isTouchBottomRight) {/* 如果是按在边框的右下角，则进行图片缩放操作 */
                            float dx = (float) (x - (float) lastX); /* 计算X轴上的位移 */
                            float dy = (float) (y - (float) lastY); /* 计算Y轴上的位移 */

                            int leftLayout = rectViewRect.left - (int) width;
                            int topLayout = rectViewRect.top - (int) width;
                            int rightLayout = (int) (rectViewRect.right + (int) width + dx);
                            int bottomLayout = (int) (rectViewRect.bottom + (int) width + dy);

                            // A resize is rejected when the frame's right edge would reach the
                            // screen width or its bottom would reach the bottom of the current
                            // page. Pages are stacked vertically, so on page 1 with a height of
                            // 1920 the limit is 3840.
                            if (rightLayout >= GlobalVariable.REALSCREEN_WIDTH ||
                                    bottomLayout >= (currentPage + 1) * GlobalVariable.REALSCREEN_HEIGHT) {

                            } else {

                                int leftRect = (int) width;
                                int topRect = (int) width;
                                // rectViewRect grows here, before rightRect and bottomRect are
                                // derived from it.
                                rectViewRect.right = (int) (rectViewRect.right + dx);
                                rectViewRect.bottom = (int) (rectViewRect.bottom + dy);
                                int bottomRect = (int) (rectViewRect.bottom - rectViewRect.top + (int) width + dy);
                                int rightRect = (int) (rectViewRect.right - rectViewRect.left + (int) width + dx);

                                baseView.refreshSize((int) dx, (int) dy);

                                RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                param0.leftMargin = baseView.getLeft();
                                param0.topMargin = baseView.getTop();
                                param0.rightMargin = (int) (baseView.getRight() + dx);
                                param0.bottomMargin = (int) (baseView.getBottom() + dy);

                                baseView.setLayoutParams(param0);
                                int child = ((RelativeLayout) ((BaseView) baseView).getParent()).getChildCount();
                                // viewRect is synced from the button's current bounds so that the
                                // sibling loop below reads up-to-date values.
                                baseView.viewRect.left = baseView.getLeft();
                                baseView.viewRect.top = baseView.getTop();
                                baseView.viewRect.right = baseView.getRight();
                                baseView.viewRect.bottom = baseView.getBottom();
                                for (int i = 0; i < child - 1; i++) {
                                    View vvv = ((RelativeLayout) ((BaseView) baseView).getParent()).getChildAt(i);
                                    if ((vvv instanceof TextView) || vvv instanceof Monitor) {

                                    } else {
                                        Rect r = ((BaseView) ((RelativeLayout) ((BaseView) baseView).getParent()).getChildAt(i)).viewRect;
                                        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.MATCH_PARENT);
                                        param1.leftMargin = r.left;
                                        param1.topMargin = r.top;
                                        param1.rightMargin = r.right;
                                        param1.bottomMargin = r.bottom;
                                        ((RelativeLayout) ((BaseView) baseView).getParent()).getChildAt(i).setLayoutParams(param1);
                                    }
                                }

                                RelativeLayout.LayoutParams param01 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                float width1 = DensityUtil.dip2px(mContext, 5);
                                param01.leftMargin = rectViewRect.left - (int) width1;
                                param01.topMargin = rectViewRect.top - (int) width1;
                                param01.width = rectViewRect.right - rectViewRect.left + (int) width1 * 2;
                                param01.height = rectViewRect.bottom - rectViewRect.top + (int) width1 * 2;

                                RectView rv = (RectView) v;
                                rv.setLayoutParams(param01);
                                rv.setNewRect(new Rect(leftRect,
                                        topRect,
                                        rightRect,
                                        bottomRect));
                                rv.layout(leftLayout,
                                        topLayout,
                                        rightLayout,
                                        bottomLayout);/* 更新imageView 在组件中位置 */
                                // The anchor moves only when a resize is accepted. Rejected motion
                                // therefore keeps adding to the next delta.
                                lastX = x; /* 将点击的位置设成旧点 */
                                lastY = y;
                                // Rebuilt with the new padded size so the next corner test matches
                                // the enlarged frame.
                                newRect = new Rect(0,
                                        0,
                                        rectViewRect.right - rectViewRect.left + (int) width1 * 2,
                                        rectViewRect.bottom - rectViewRect.top + (int) width1 * 2);
                            }


                        } else {/* 如果是按在边框内，则进行图片位移操作 */
                            baseViewdx = (int) (event.getRawX()) - lastBaseViewX; /* 计算X轴上的位移 */
                            baseViewdy = (int) (event.getRawY()) - lastBaseViewY; /* 计算Y轴上的位移 */

                            int left0 = (int) (v.getLeft() + baseViewdx);
                            int top0 = (int) (v.getTop() + baseViewdy);
                            int right0 = (int) (v.getRight() + baseViewdx);
                            int bottom0 = (int) (v.getBottom() + baseViewdy);

                            //当组件四周都在画框的范围内时才让组件移动
                            int mLineThickness = DensityUtil.dip2px(mContext, PaintUtil.getLineThickness());
                            int mBufferLineThickness = DensityUtil.dip2px(mContext, PaintUtil.getLineThickness());
                            // The left edge may pass 0 by less than one line thickness, and top
                            // must stay above 0. The bottom may touch the page bottom exactly, but
                            // right may not reach the screen width.
                            if (left0 <= 0 - mLineThickness
                                    || right0 >= GlobalVariable.REALSCREEN_WIDTH
                                    || top0 <= 0
                                    || bottom0 > (currentPage + 1) * GlobalVariable.REALSCREEN_HEIGHT) {

                            } else {
                                v.layout(left0, top0, right0, bottom0);/* 更新imageView 在组件中位置 */
                                ((BaseView) v).setPositionRect(left0, top0, right0, bottom0);

                                // The button is checked separately and moves only after the frame
                                // has moved. If its own check fails, the two can end up out of
                                // step.
                                int left = (int) (baseView.getLeft() + baseViewdx);
                                int top = (int) (baseView.getTop() + baseViewdy);
                                int right = (int) (baseView.getRight() + baseViewdx);
                                int bottom = (int) (baseView.getBottom() + baseViewdy);

                                //当组件四周都在画框的范围内时才让组件移动
                                if (left <= 0 - mLineThickness
                                        || right >= GlobalVariable.REALSCREEN_WIDTH
                                        || top <= 0
                                        || bottom > (currentPage + 1) * GlobalVariable.REALSCREEN_HEIGHT) {

                                } else {
                                    baseView.layout(left, top, right, bottom);/* 更新imageView 在组件中位置 */
                                    baseView.setPositionRect(left, top, right, bottom);

                                    newRect = new Rect(left,
                                            top,
                                            right,
                                            bottom);

                                    // The raw anchor is updated only when both the frame and the
                                    // button moved.
                                    lastBaseViewX = (int) (event.getRawX());/* 将点击的位置设成旧点 */
                                    lastBaseViewY = (int) (event.getRawY());
                                }
                            }
                        }

                        break;
                    }
                    default:
                        break;
                }
                // Returning false lets the view's own touch handling continue, so the click
                // listener that opens the menu still fires.
                return false;
            }
        });
        // The frame is always appended last, which the child-1 loops above depend on.
        svChild.addView(rectView, param0);
    }


    /**
     * 开始裁剪
     *
     * @param source
     */
    public void beginCrop(Uri source) {
        // Cropped output goes to a fixed file in the app's files directory. The result comes back
        // through the activity passed to start().
        String cropEndPath = getActivity().getFilesDir().getAbsolutePath() + "thumb_btn.jpg";
        File cropFile = new File(cropEndPath);
        Uri outputUri = Uri.fromFile(cropFile);

        if (outputUri != null) {
            new Crop(source).output(outputUri).setCropType(false).start(getActivity());
        }
    }

    /**
     * 处理截图结果
     *
     * @param resultCode
     * @param result
     */
    public void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int bId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            Uri path = Crop.getOutput(result);

            // allBaseViews and rcKeyInfoList are matched by index. If baseView is not found,
            // currenKeyInfo keeps its previous value.
            for (int i = 0; i < allBaseViews.size(); i++) {
                if (baseView == allBaseViews.get(i)) {
                    currenKeyInfo = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.get(i);
                    break;
                }
            }
            int id = currenKeyInfo.getKeyId();
            // The file name holds the room, button and key ids, so each key gets its own image
            // file.
            String endPath = getActivity().getFilesDir().getAbsolutePath() + "/component_" + roomId + "_" + bId + "_" + id + ".jpg";
            // The cropped file is deleted only after compression succeeds and the drawable has
            // been refreshed. On failure it stays on disk.
            if (FileUtils.compressBmpToFile(ImageUtils.getimage(path.getPath()), new File(endPath))) {
                ((PNGView) baseView).refreshDrawable(endPath);
                File file = new File(path.getPath());
                if (file != null && file.exists()) {
                    file.delete();
                }

            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop errors are shown as a toast. Any other result code, such as a cancel, is
            // ignored.
            ToastUtils.show(getActivity(), Crop.getError(result).getMessage());
        }
    }

}
