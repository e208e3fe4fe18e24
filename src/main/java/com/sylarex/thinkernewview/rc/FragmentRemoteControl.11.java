package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.dslv.ListComponentData;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.DownLoadAirCodeUtils;
import com.sylarex.thinkernewview.util.RcCreateUtils;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.GYDirController;
import com.sylarex.thinkernewview.views.GYRoundShapeButton;
import com.sylarex.thinkernewview.views.PNGView;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment{

    private Context mContext;

    private BaseView baseView;

    private List<BaseView> allBaseViews;

    private ProgressTool progressTool;

    private int currentPage = 0;

    Rect rectViewRect;

    private BroadcastReceiver mBroadcastReceiver;

    private Point point;

    /**
     * Index is used as a KeyCtlType ordinal, so it must lie inside KeyCtlType.values(). 10 and 37
     * get their own view types; every other index becomes a round button.
     */
    private void addNewComponent(int index) {

        point.x = 50;
        // Pages are stacked vertically, one screen tall each, so a new component starts 50px
        // inside the current page. For example, page 2 with a 1920px screen gives y = 2 * 1920 +
        // 50 = 3890.
        point.y = currentPage * GlobalVariable.REALSCREEN_HEIGHT + 50;
        List<RcKeyInfo> rcList = null;
        int tempLeft = point.x;
        int tempTop = point.y;
        // Screen width in dp; each size below is computed in dp and converted back to px, so it
        // scales with density.
        int width = DensityUtil.px2dip(mContext, GlobalVariable.REALSCREEN_WIDTH);

        BaseView baseView = null;

        // 10: direction controller
        if (index == 10) {
            baseView = new GYDirController(getActivity().getApplicationContext(), true, getProperBarSize());

            baseView.viewPage = currentPage + 1;
            baseView.viewType = 10;
            baseView.viewState = 1;
            baseView.viewName = "";

            baseView.viewRect.left = tempLeft;
            baseView.viewRect.top = tempTop;
            // The controller is a square half as wide as the screen minus 30dp. For example, a
            // 360dp screen gives (360 - 30) / 2 = 165dp per side.
            baseView.viewRect.right = tempLeft + DensityUtil.dip2px(mContext, (width - 30) / 2f);
            baseView.viewRect.bottom = tempTop + DensityUtil.dip2px(mContext, (width - 30) / 2f);

            // If the square runs past the right edge, both sides shift left by the overflow,
            // keeping its size. Only one edge is corrected, so a view wider than the screen still
            // sticks out.
            if (baseView.viewRect.right > GlobalVariable.REALSCREEN_WIDTH) {
                int deltaRight = baseView.viewRect.right - GlobalVariable.REALSCREEN_WIDTH;
                baseView.viewRect.left -= deltaRight;
                baseView.viewRect.right -= deltaRight;
            } else if (baseView.viewRect.left < 0) {
                int deltaLeft = 0 - baseView.viewRect.left;
                baseView.viewRect.left += deltaLeft;
                baseView.viewRect.right += deltaLeft;
            }

            KeyCtlType keyType = KeyCtlType.values()[index];

            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();

            // Id 0 is passed because the real key id is only known after the key is stored. The
            // stored key is read back below.
            RcKeyInfo keyinfo = new RcKeyInfo(0, keyType,
                    getResources().getString(R.string.text_custom),
                    baseView.viewRect.left, baseView.viewRect.top, baseView.viewRect.right - baseView.viewRect.left,
                    baseView.viewRect.bottom - baseView.viewRect.top, "", KeyCtlState.CTL_STATE_NOTHING);

            int ret = GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, keyinfo);
            if (ret != 0) {
                allBaseViews.remove(baseView);
                return;
            }

            rcList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

            // An empty list after a successful add ends here, with nothing added to allBaseViews
            // and nothing shown.
            if (rcList.size() <= 0) {
                return;
            }

            // Takes the last key as the one just added, so this relies on getAllRcKeys returning
            // the newest key last.
            baseView.rcKeyInfo = rcList.get(rcList.size() - 1);
        } else if(index == 37){
            // 37: custom picture component

            KeyCtlType keyType = KeyCtlType.values()[index];

            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            // This first view only supplies the rect stored with the new key. It is replaced
            // below, because the image path needs the key id that the add assigns.
            baseView = new PNGView(getActivity().getApplicationContext(),true,getProperBarSize(),"","");

            RcKeyInfo keyinfo = new RcKeyInfo(0, keyType,
                    getResources().getString(R.string.text_custom),
                    baseView.viewRect.left, baseView.viewRect.top, baseView.viewRect.right - baseView.viewRect.left,
                    baseView.viewRect.bottom - baseView.viewRect.top, "", KeyCtlState.CTL_STATE_NOTHING);

            int ret = GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, keyinfo);
            if (ret != 0) {
                allBaseViews.remove(baseView);
                return;
            }

            rcList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

            if (rcList.size() <= 0) {
                return;
            }

            int keyId = rcList.get(rcList.size() - 1).getKeyId();

            // The file name ties the picture to room, button and key. For example, room 3, button
            // 7, key 12 gives component_3_7_12.jpg in the app files directory.
            String keyImagePath = getActivity().getFilesDir().getAbsolutePath() + "/" + "component_" + roomId + "_" + buttonId + "_" + keyId + ".jpg";

            baseView = new PNGView(getActivity().getApplicationContext(), true, getProperBarSize(), keyImagePath, "");


            // viewPage is one-based while currentPage is zero-based.
            baseView.viewPage = currentPage + 1;
            baseView.viewType = 37;
            baseView.viewState = 1;
            baseView.viewName = getResources().getString(R.string.text_custom);

            baseView.viewRect.left = tempLeft;
            baseView.viewRect.top = tempTop;
            baseView.viewRect.right = tempLeft + DensityUtil.dip2px(mContext, (width - 30) / 2f);
            baseView.viewRect.bottom = tempTop + DensityUtil.dip2px(mContext, (width - 30) / 2f);

            if (baseView.viewRect.right > GlobalVariable.REALSCREEN_WIDTH) {
                int deltaRight = baseView.viewRect.right - GlobalVariable.REALSCREEN_WIDTH;
                baseView.viewRect.left -= deltaRight;
                baseView.viewRect.right -= deltaRight;
            } else if (baseView.viewRect.left < 0) {
                int deltaLeft = 0 - baseView.viewRect.left;
                baseView.viewRect.left += deltaLeft;
                baseView.viewRect.right += deltaLeft;
            }

            baseView.rcKeyInfo = rcList.get(rcList.size() - 1);

        }
        else {
            KeyCtlType keyType = KeyCtlType.values()[index];

            baseView = new GYRoundShapeButton(getActivity().getApplicationContext(), true, getProperBarSize(), keyType);

            baseView.viewPage = currentPage + 1;
            baseView.viewType = index;
            baseView.viewState = 1;
            baseView.viewName = getResources().getString(R.string.text_custom);

            baseView.viewRect.left = tempLeft;
            baseView.viewRect.top = tempTop;
            // Round buttons are a third of the usable width rather than half. A 360dp screen gives
            // 110dp per side.
            baseView.viewRect.right = tempLeft + DensityUtil.dip2px(mContext, (width - 30) / 3f);
            baseView.viewRect.bottom = tempTop + DensityUtil.dip2px(mContext, (width - 30) / 3f);

            if (baseView.viewRect.right > GlobalVariable.REALSCREEN_WIDTH) {
                int deltaRight = baseView.viewRect.right - GlobalVariable.REALSCREEN_WIDTH;
                baseView.viewRect.left -= deltaRight;
                baseView.viewRect.right -= deltaRight;
            } else if (baseView.viewRect.left < 0) {
                int deltaLeft = 0 - baseView.viewRect.left;
                baseView.viewRect.left += deltaLeft;
                baseView.viewRect.right += deltaLeft;
            }

            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();

            // add basic info
            RcKeyInfo keyinfo = new RcKeyInfo(0, keyType, getString(R.string.text_custom),
                    baseView.viewRect.left, baseView.viewRect.top, baseView.viewRect.right - baseView.viewRect.left,
                    baseView.viewRect.bottom - baseView.viewRect.top, "", KeyCtlState.CTL_STATE_NOTHING);

            int ret = GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, keyinfo);
            if (ret != 0) {
                allBaseViews.remove(baseView);
                return;
            }

            rcList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

            if (rcList.size() <= 0) {
                return;
            }
            baseView.rcKeyInfo = rcList.get(rcList.size() - 1);
        }

        if (baseView != null) {
            allBaseViews.add(baseView);
            baseView.setOnTouchListener(null);
            baseView.setLongClickable(true);
            // The listener gets the view's position in allBaseViews, which is only valid because
            // the view was added just before.
            setButtonListener(baseView, allBaseViews.size() - 1);

            baseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Remembers the tapped view and its rect for the crop overlay before the view
                    // is allowed to move.
                    rectViewRect = ((BaseView) v).viewRect;
                    FragmentRemoteControl.this.baseView = (BaseView) v;
                    addCropView();
                    ((BaseView) v).isCanMove = true;
                }
            });
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            // Refreshes the cached key list so it includes the key just stored.
            GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

        }
        // Passes the index of the newly added view.
        showAllBaseViews(allBaseViews.size() - 1);
    }




    @Override
    public void onDestroy() {
        // Cleared before unregistering so it is reset even if unregistering throws.
        GlobalVars.ACTIVITY = -1;
        // Unregistering a receiver that was never registered throws. Catching it lets
        // super.onDestroy() still run.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * Loads the current remote's keys. When there are none, it first creates the default layout
     * for the button type and subtype, then adds the views.
     */
    public class LoadResourceRunnable implements Runnable {
        @Override
        public void run() {
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);
            if (GlobalVariable.mCurrentRoomInfo.rcKeyInfoList == null
                    || GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.size() == 0) {
                // no keys yet: create the default layout for this remote type
                switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonType) {
                    case DB_CODE_RC:
                        // The stored subtype is used as an RcSubtype ordinal, so it must be inside
                        // RcSubtype.values().
                        switch (RcSubtype.values()[GlobalVariable.mCurrentRoomInfo.roomButtonInfo
                                .getRoomButtonSubtype()]) {

                            case RC_SUBTYPE_TV_CODE:

                                RcCreateUtils.createRCTVLibDefault(mContext, roomId, buttonId, false);
                                addAllview(roomId, buttonId);
                                break;
                            case RC_SUBTYPE_STB_CODE:
                                RcCreateUtils.createRCSTBLibDefault(mContext, roomId, buttonId, false,
                                        RcSubtype.RC_SUBTYPE_STB_CODE);
                                addAllview(roomId, buttonId);
                                break;
                            case RC_SUBTYPE_IPTV_CODE:
                                RcCreateUtils.createRCIpTvDefault(mContext, roomId, buttonId, false,
                                        RcSubtype.RC_SUBTYPE_IPTV_CODE);
                                addAllview(roomId, buttonId);

                                break;

                            // Other subtypes and button types get no default keys, and no views
                            // are added.
                            default:
                                break;
                        }
                        break;
                    case STATIC_RC:
                        RcCreateUtils.createRCAirClearDefault(mContext, roomId, buttonId, true);
                        addAllview(roomId, buttonId);
                        break;
                    default:
                        break;
                }
            } else {
                addAllview(roomId, buttonId);

            }

        }
    }

    /**
     * Holds the child views of a list row so getView() does not look them up again when a row is
     * reused.
     */
    private static class ItemViewCache {
        public ImageView mImageView;
        public TextView mTextView;
    }

    class DownLoadAirCodeCallBack implements DownLoadAirCodeUtils.OnDownLoadAirCodeCallBack {

        @Override
        public void onDownLoadSuccess() {
            // After a successful download the IR library handling is run again for the current
            // button.
            progressTool.showSuccess((String) mContext.getText(R.string.text_down_irlib_success),
                    false);
            RoomButtonInfo roomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
            downloadIRLib(roomButtonInfo);
        }

        @Override
        public void onDownLoadFial() {
            progressTool.showSuccess((String) GlobalVariable.context.getText(R.string.text_down_irlib_fail),
                    true);

        }
    }

    public class TextImageAdapter extends BaseAdapter {
        private List<ListComponentData> mList;
        private Context mContext;

        public TextImageAdapter(Context mContext, List<ListComponentData> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is provided, so callers must work from the position or
            // the row's view id.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only a freshly inflated row gets a cache tag, and reused rows keep theirs, so
                // the cast below always finds one.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_listview_item, null);
                ItemViewCache viewCache = new ItemViewCache();
                viewCache.mImageView = (ImageView) convertView.findViewById(R.id.image);
                viewCache.mTextView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewCache);
            }

            ItemViewCache viewCache = (ItemViewCache) convertView.getTag();
            String text = mList.get(position).name;
            viewCache.mTextView.setText(text);
            int imgResId = mList.get(position).icon;
            viewCache.mImageView.setImageResource(imgResId);

            // The row's id is set to its icon resource id, so a click handler can tell rows apart
            // by view id. Two rows sharing an icon get the same id.
            convertView.setId(mList.get(position).icon);
            return convertView;
        }
    }

}
