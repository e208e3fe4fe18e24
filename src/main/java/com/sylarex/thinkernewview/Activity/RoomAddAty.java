/*
 * Builds one room, either new or being edited, and shows it in a form: its name, its host device,
 * the IR/RF and temperature-humidity sources taken from that host or one of its slaves, an
 * optional camera flag, and a background picture. The picture can be a built-in icon, a gallery
 * image or a camera shot, and the last two are cropped. Each picker screen returns through
 * onActivityResult, which updates shared fields such as hostPos, HostId, slaveIRRF, slaveENV,
 * bgType and pictureId. In edit mode every change is written at once by saveModify, and the
 * confirm button is hidden. In new mode rightClick reads the same fields and adds the room in one
 * step.
 */
package com.sylarex.thinkernewview.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ImageUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;
import com.gl.GlSlaveRelayDes;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The mode comes from the "TYPE" intent extra; it decides whether changes are saved as they happen
 * or only when the user confirms.
 */
public class RoomAddAty extends Activity implements OnClickListener,
		 ViewBar.RightListener, ViewBar.LeftListener {

    /**
     * Compared with the int read from the "TYPE" extra in onCreate.
     */
    public final static int TYPE_NEW = 1;
	public final static int TYPE_EDIT = 2;

	public int type;
	public int roomId;
	ViewBar topbar;
	RelativeLayout img1;
	Button rlCameraBtn;
    TextView roomName;
	Bundle bundle;
	private InputStream is;
	private BitmapFactory.Options options;

	private String picturePath;

	String roomNameText;
	private String statusStr;
	
	/**
	 * Set once by the pre-draw listener, so the crop ratios below come from the first measured
	 * size of the background view.
	 */
	private boolean hasMeasured = false;
	private int height;
	private int width;
	/**
	 * Aspect ratios of the background view, with the shorter side as 1; they are passed to
	 * ImageUtils.cropImage so a crop matches the view's shape.
	 */
	private double widthRatio;
	private double heightRatio;

	private boolean hasCamera;

	private File mTempDir;
	private String cropEndPath;

	/**
	 * Picture source: BGTYPE_IMAGE_APP, BGTYPE_PHONE for a cropped photo, or the plain value 3 for
	 * a built-in icon picked from DefaultPhoto.
	 */
	private int bgType;
	private final int BGTYPE_IMAGE_APP = 1;
	private final int BGTYPE_PHONE = 2;
    public final int DEFAULT_PHOTO_REQ = 3;

	private ArrayList<GlSlaveRelayDes> slaveRelayList;
	private DevInfo devPm25;
	private DevInfo devAGS;

	private RoomInfo room = null;
	/**
	 * Host key stored with the room; it starts as 15 zero bytes and is replaced once a host is
	 * matched or chosen.
	 */
	private byte[] mHostDevMd5 = new byte[15];
	private String systemPicturePath = null;

	private CustomAlertDialog dialogInput;
	private CustomAlertDialog dialogCancel;
	Intent intent;
	
	/**
	 * Built-in icon index plus one, or 0 for no built-in icon; written into the room as
	 * mRoomPictureId.
	 */
	private int pictureId;
	private TextView tvcoags, tvpm25;
	int irSlaveId, rfSlaveId, envSlaveId;
	/**
	 * Each holds "IRRF"/"ENV" when a slave was chosen, "HOST" when the host was chosen, or null
	 * when nothing was picked; null makes saveModify keep the room's stored ids.
	 */
	String slaveIRRF, slaveENV;
	private Bitmap btp;

	/**
	 * Index into hostList of the chosen host; -1 means none yet, and rightClick refuses to add a
	 * new room in that state.
	 */
	private int hostPos = -1;

    /**
     * Built-in backgrounds indexed by icon position; onCreate swaps this for a nine-entry array
     * without the nursery image when the main screen is open.
     */
    int[] icon = new int[] { R.drawable.parlour, R.drawable.bedroom1,
            R.drawable.bedroom2, R.drawable.bedroom3, R.drawable.cook,
            R.drawable.restaurant, R.drawable.studyroom, R.drawable.nursery,
            R.drawable.toilet, R.drawable.balcony};

	/**
	 * Id written as the IR/RF source when the host itself is chosen; it is set from the host's
	 * device id in onCreate and from the "HOST_ID" extra after a picker returns.
	 */
	private byte HostId = 0;
	private Handler handler = new Handler();
	private final int REQUEST_CODE_CAPTURE_CAMERA = 1458;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, and it is.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_room_add);
        // Without a live main screen and service the shared global state is not usable, so the
        // else branch restarts the app instead.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
		    icon = new int[] { R.drawable.parlour, R.drawable.bedroom1,
                    R.drawable.bedroom2, R.drawable.bedroom3,
                    R.drawable.cook, R.drawable.restaurant, R.drawable.studyroom,
                    R.drawable.toilet, R.drawable.balcony };

			// -1 marks that no host is linked yet; the IR and env pickers test for a negative
			// value before opening.
			GlobalVariable.mCurrentRoomInfo.roomDeviceID = -1;
			roomName = (TextView) findViewById(R.id.item_tv_name_context);

			tvcoags = (TextView) findViewById(R.id.item_tv_coagsdev);
			tvpm25 = (TextView) findViewById(R.id.item_tv_pm25dev);

			roomNameText = null;
			topbar = (ViewBar) findViewById(R.id.topbar);
			// Touching anywhere on the form while a view holds focus closes the keyboard.
			findViewById(R.id.layout).setOnTouchListener(
                    new OnTouchListener() {
						private InputMethodManager manager;

						public boolean onTouch(View v, MotionEvent event) {
							manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							// 触摸输入法以外的区域时关闭输入法
							if (event.getAction() == MotionEvent.ACTION_DOWN
									&& getCurrentFocus() != null
									&& getCurrentFocus()
											.getWindowToken() != null) {
								manager.hideSoftInputFromWindow(
                                        getCurrentFocus()
												.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
							}
							// Returning true consumes every touch on this layout, not just
							// ACTION_DOWN.
							return true;
						}
					});
			bgType = BGTYPE_IMAGE_APP;
			hasCamera = true;
			// getExtras() is used without a null check, so callers must always pass "TYPE".
			type = getIntent().getExtras().getInt("TYPE");

			rlCameraBtn = (Button) findViewById(R.id.camera_btn);
			// Fills pm25List and agsList as a side effect, so those lists are ready before any
			// PM2.5 or CO result arrives.
			hostList = getThinker();
			if (type == TYPE_EDIT) {
				topbar.setrightTextIsvisible(false);
				topbar.setrightImgIsvisible(false);
				boolean cameraEnable = getIntent().getExtras().getBoolean(
						"HasCamera");

				if (cameraEnable) {
                    rlCameraBtn.setBackgroundResource(R.drawable.more_button_camera_get);
					hasCamera = true;
				} else {
					hasCamera = false;
                    rlCameraBtn.setBackgroundResource(R.drawable.more_button_camera_not);
				}

				roomId = getIntent().getIntExtra("ROOM_ID", 0);

				// Finds the edited room by id; if none matches, room stays null, the host loop
				// below skips every entry, and the icon block is skipped.
				for (RoomInfo room: GlobalVariable.mRoomInfoList) {
					if (room.getRoomId() == roomId) {
						RoomAddAty.this.room = room;
						roomName.setText(this.room.getRoomName());
						GlobalVariable.mCurrentRoomInfo.roomInfo = this.room;
						break;
					}
				}

				// 房间背景图片恢复
				String imgPath = this.getFilesDir().getAbsolutePath() + "/room_" + roomId + ".jpg";
				// A cropped photo saved earlier as files/room_<id>.jpg is restored here; a
				// built-in icon set further down replaces it.
				if (new File(imgPath).exists()) {
					Bitmap bitmap = getimage(imgPath);
					@SuppressWarnings("deprecation")
					BitmapDrawable draw = new BitmapDrawable(bitmap);
					RelativeLayout layout = (RelativeLayout) findViewById(R.id.room_bg);
					layout.setBackgroundDrawable(draw);
				}

				// Hosts are matched to the room by comparing the hex strings of their MD5 bytes;
				// the first match fills the labels and then stops the loop.
				for (int j = 0; j < hostList.size(); j++) {
					DevInfo info = hostList.get(j);
					String md5Str = MD5Generator.bytes2String(info
							.getDevMd5());

					// Checked inside the loop, so with no matching room the loop runs through to
					// the end without matching anything.
					if (room == null) {
						continue;
					}

					String roomMD5 = MD5Generator.bytes2String(room
							.getHostDevMd5());
					// A match sets the stored key from the room's own MD5 string, so a later
					// saveModify writes back the same host.
					if (md5Str.equals(roomMD5)) {
						TextView tv = (TextView) findViewById(R.id.item_tv_host);
						TextView control = (TextView) findViewById(R.id.item_tv_irdev);
						TextView gain = (TextView) findViewById(R.id.item_tv_envdev);
						mHostDevMd5 = MD5Generator.stringToBytes(roomMD5);
						tv.setText(info.getDevName());

						switch (info.getDevLinkState()) {
						case DEV_CONNECT_LOCAL:
							statusStr = getResources().getString(
									R.string.text_local);
							break;
						case DEV_CONNECT_NOT_YET:
							statusStr = getResources().getString(
									R.string.text_offline);
							break;
						case DEV_CONNECT_REMOTE:
							statusStr = getResources().getString(
									R.string.text_remote);
							break;
						case DEV_NEED_BIND_AGAIN:
							statusStr = "???";
							break;
						default:
							break;
						}

						// Sets the link id first, because the relay list on the next line and the
						// IR/env pickers both rely on it.
						GlobalVariable.mCurrentRoomInfo.roomDeviceID = info.getDevId();
						slaveRelayList = GlobalVariable.mSlaveHandle.thinkerGetRelayList(GlobalVariable.mCurrentRoomInfo.roomDeviceID);
						// An IR id of 0 means the host handles IR itself; the host's id, cast to a
						// byte, becomes HostId for later saves.
						if (room.getIrDevId() == 0) {
							control.setText(info.getDevName());
							HostId = (byte) info.getDevId();
						} else {
							for (int i = 0; i < slaveRelayList.size(); i++) {
								if (room.getIrDevId() == slaveRelayList.get(i).getSlaveCommand().getSlaveId()) {
									control.setText(slaveRelayList.get(i).getSlaveCommand().getSlaveName());
								}
							}
						}

						// Same rule for the sensor: an id of 0 shows the host as the source;
						// otherwise the label is the slave whose id matches, and the last match
						// wins.
						if (room.getTempHumDevId() == 0) { // 当无从设备时
							gain.setText(info.getDevName());
						} else {
							for (int i = 0; i < slaveRelayList.size(); i++) {
								if (room.getTempHumDevId() == slaveRelayList
										.get(i).getSlaveCommand().getSlaveId()) {
									gain.setText(slaveRelayList.get(i)
											.getSlaveCommand()
											.getSlaveName());
								}
							}
						}
						// Remembers the list position so the pickers can preselect it and
						// rightClick can read the host back.
						hostPos = j;
						break;
					}
				}

			}

			findViewById(R.id.camera_btn).setOnClickListener(this);
			findViewById(R.id.gallary_photo_rl).setOnClickListener(this);
			findViewById(R.id.app_photo_rl).setOnClickListener(this);
			findViewById(R.id.capture_photo_rl).setOnClickListener(this);
			findViewById(R.id.gallary_photo).setOnClickListener(this);
			findViewById(R.id.app_photo).setOnClickListener(this);
			findViewById(R.id.capture_photo).setOnClickListener(this);
			findViewById(R.id.item_host).setOnClickListener(this);
			findViewById(R.id.item_irdevice).setOnClickListener(this);
			findViewById(R.id.item_pm25device).setOnClickListener(this);
			findViewById(R.id.item_coagsdevice).setOnClickListener(this);
			findViewById(R.id.item_envdevice).setOnClickListener(this);
			findViewById(R.id.item_name).setOnClickListener(this);

			// Keeps the keyboard closed on entry and resizes the layout when it opens.
			getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			topbar.setrightText(R.string.text_confirm);

			// 给全局背景加蒙层
			ColorDrawable dw = new ColorDrawable(0xF0000000);
			// setAlpha replaces the 0xF0 alpha with 50 out of 255, giving a faint dark overlay;
			// one drawable instance is shared by all four labels.
			dw.setAlpha(50);
			findViewById(R.id.text_isconfig_camera).setBackgroundDrawable(dw);
			findViewById(R.id.text_defualt_photo).setBackgroundDrawable(dw);
			findViewById(R.id.text_picture).setBackgroundDrawable(dw);
			findViewById(R.id.text_gallary_photo).setBackgroundDrawable(dw);

			topbar.setRightClick(this);
			topbar.setLeftClick(this);

			img1 = (RelativeLayout) findViewById(R.id.room_bg);
			ViewTreeObserver vto2 = img1.getViewTreeObserver();
			// Returns true so drawing is never cancelled; after the first pass the listener only
			// checks the flag.
			vto2.addOnPreDrawListener(new OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!hasMeasured) {
						height = img1.getMeasuredHeight();
						width = img1.getMeasuredWidth();
						// Example: measured 600 wide and 1200 high gives heightRatio 2.0 and
						// widthRatio 1; a square view takes the else branch and gives 1:1.
						if (height > width) {
							heightRatio = (float) height / width;
							widthRatio = 1;
						} else {
							widthRatio = (float) width / height;
							heightRatio = 1;
						}

						hasMeasured = true;
					}
					return true;
				}
			});

			// Chooses a built-in icon by one of two rules, with the "sys" path taking precedence
			// over the stored picture id.
			if(room != null) {
				int iconID = -1;
                // Only the single character after "sys" is read: "sys2" gives iconID 2. With no
                // such path, mRoomPictureId 3 gives iconID 2 as well.
                if (room.getPicturePath() != null && room.getPicturePath().length() > 3 && room.getPicturePath().substring(0, 3).equals("sys")) {
                    iconID = Integer.valueOf(room.getPicturePath().substring(3, 4));
                } else if (room.mRoomPictureId != 0) {
                    iconID = room.mRoomPictureId - 1;
                }
				// Decodes the chosen icon at full resolution in ARGB_8888 and uses it as the
				// background.
				if (iconID != -1) {
					is = getResources().openRawResource(icon[iconID]);
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					options.inJustDecodeBounds = false;

					btp = BitmapFactory.decodeStream(is, null, options);
					BitmapDrawable dra = new BitmapDrawable(btp);
					img1.setBackgroundDrawable(dra);
					img1.postInvalidate();

					// About 20 ms later the activity drops its own references to the bitmap,
					// options and stream, and closes the stream; the BitmapDrawable set as
					// background keeps its own reference.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (btp != null && !btp.isRecycled()) {
                                btp = null;
                                options = null;
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								is = null;
								System.gc();
							}
						}
					}, 20);
				}
			}
		} else {
			// Relaunches the app from its launcher intent in a new task, then ends this process,
			// so none of the form below is built.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());  
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        startActivity(intent);  
	        finish();
	        android.os.Process.killProcess(android.os.Process.myPid()); 
	        System.exit(0); 
		}
	}

	private ArrayList<DevInfo> hostList = new ArrayList<DevInfo>();

	/**
	 * Splits the bound and temporary devices into host candidates and sensor lists, clearing the
	 * side lists first so repeated calls don't duplicate entries. A null device list returns an
	 * empty list with both side lists already cleared.
	 */
	private ArrayList<DevInfo> getThinker() {
		ArrayList<DevInfo> list = new ArrayList<DevInfo>();
		ArrayList<DevInfo> devices = GlobalVariable.mDeviceHandle
				.getBindAndTempDevList();
		pm25List.clear();
		agsList.clear();
		if (devices == null) {
			return list;
		}
		for (DevInfo dev : devices) {
			// Thinker models, IR controllers and PM2.5 units can all act as hosts; CO gas units
			// never enter the host list.
			switch (dev.mDevType) {
			case GL_DEV_THINKER:
			case GL_DEV_THINKER_MINI:
			case GL_DEV_THINKER_PRO:
			case GL_DEV_IR_CTRL:
				list.add(dev);
				break;

			// PM2.5 devices go into both lists, so they can be picked as a host and as a PM2.5
			// source.
			case GL_DEV_PM25:
				list.add(dev);
				this.pm25List.add(dev);
				break;

			case GL_DEV_COGAS:
				this.agsList.add(dev);
				break;
			default:
				break;
			}
		}
		return list;
	}

	/**
	 * Shows the name input dialog filled with name. Its listeners reach dialogInput and
	 * dialogCancel through fields, so an error dialog can reopen the input dialog it came from.
	 */
	private void initDialog(String name) {
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				this);
		customBuilder.setTitle(R.string.text_please_input_name);
		// This button is labelled cancel, and the next one is labelled confirm.
		customBuilder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		// Checks the entered name: if it is empty or too long an error dialog appears, and its
		// only button reopens the input.
		customBuilder.setNegativeButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					private CustomAlertDialog.Builder customBuilderCancel;
					public void onClick(DialogInterface dialog, int which) {
						customBuilderCancel = new CustomAlertDialog.Builder(RoomAddAty.this);
						// The input dialog is dismissed before the checks, which is why both error
						// dialogs must show it again.
						dialogInput.dismiss();
							String name = customBuilder.getEditString();

							if (TextUtils.isEmpty(name)) {
							customBuilderCancel.setTitle(R.string.text_name_no_empty);

							customBuilderCancel.setPositiveButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialogCancel.dismiss();
											dialogInput.show();
										}
									});
							dialogCancel = customBuilderCancel
									.create(DialogType.Common);
							dialogCancel.show();
						} else {
							// Checks the length in bytes of the default charset, not in
							// characters: on Android's UTF-8, eight CJK characters at 3 bytes each
							// are 24 and pass, while nine are 27 and fail.
							if (name.getBytes().length > 24) {
								customBuilderCancel.setTitle(R.string.text_input_too_long);

								customBuilderCancel.setPositiveButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialogCancel.dismiss();
												dialogInput.show();
											}
										});
								dialogCancel = customBuilderCancel.create(DialogType.Common);
								dialogCancel.show();
							} else {
                                    // The TextView is set before saveModify because saveModify
                                    // reads the name from it, not from roomNameText.
                                    roomName.setText(name);
										if (RoomAddAty.this.type == TYPE_EDIT) {
											saveModify(null, null, false);
									}
                                    roomNameText = name;
                                }
						}

					}

				});
		// The builder is created before the edit text is filled; the show listener then asks the
		// keyboard to open implicitly for that field.
		dialogInput = customBuilder.create(DialogType.InputDialog);
		customBuilder.setEditString(name);
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialogInput.show();

	}

	/**
	 * Copies the form state into room and writes it with changeRoomAttr. It needs a non-null room,
	 * so it is only called in edit mode. When isEditPicture is set and a photo was cropped, it
	 * also saves that photo as files/room_<roomId>.jpg.
	 */
	private void saveModify(DevInfo devPm25, DevInfo devAGS, boolean isEditPicture) {
		// With a slave choice, the IR and RF ids come from the picker; with "HOST" they take
		// HostId. A null value keeps what the room had.
		if (slaveIRRF != null) {
			if (slaveIRRF.equals("IRRF")) {
				room.mIrDevId = (byte) irSlaveId;
				room.mRfDevId = (byte) rfSlaveId;
			} else {
				room.mIrDevId = HostId;
				room.mRfDevId = HostId;
			}
		}

		// Clearing the flag also resets the camera id, but setting it again does not restore the
		// old id.
		if (!hasCamera) {
			room.mCameraId = 0;
		}
		
		// An env slave writes its id; the host choice writes 0, while rightClick writes HostId in
		// the same case.
		if (slaveENV != null) {
			if (slaveENV.equals("ENV")) {
				room.mTempHumDevId = (byte) envSlaveId;
			} else {
				room.mTempHumDevId = 0;
			}
		}

		// 3: 默认图库中的图片
		if (bgType == 3) {
		    // Stores the "sys<n>" tag; other sources only turn a null path into an empty string
		    // and keep any existing path.
		    room.mPicturePath = systemPicturePath;
		} else if(room.getPicturePath() == null){
			room.mPicturePath = "";
        }

		// pictureId holds 0 until a built-in icon is chosen in this session, and that value is
		// what gets stored.
		room.mHostDevMd5 = mHostDevMd5;
		room.mRoomName = roomName.getText().toString();
		room.mHasCamera = hasCamera;
		room.mRoomPictureId = (byte) pictureId;

		// The fields are copied into a fresh RoomInfo, the room's camera type and UID with them.
		RoomInfo newRoom = new RoomInfo(room.getRoomId(),
				room.getRoomOrder(),
				room.getRoomPictureId(),
				room.getHostDevMd5(), room.getIrDevId(),
				room.getRfDevId(),
				room.getTempHumDevId(), hasCamera,
				room.getCameraId(), roomName.getText().toString(),
				room.getPicturePath(), room.mCameraType, room.getCameraUID());
		// Only a 0 result, which is taken as success, leads to writing the photo file.
		int result =  GlobalVariable.mRoomsHandle.changeRoomAttr(newRoom);

        if(result == 0) {
            // Any older file is removed, and the crop output at cropEndPath is reduced in scale
            // and quality into room_<roomId>.jpg; the temporary crop file is then deleted.
            if (isEditPicture && bgType == BGTYPE_PHONE) {
                String imgPath = getFilesDir().getAbsolutePath() + "/room_" + roomId + ".jpg";
                File dstImg = new File(imgPath);
                if (dstImg.exists()) {
                    dstImg.delete();
                }
                compressBmpToFile(getimage(cropEndPath), dstImg);
                // 删除裁剪的临时文件
                File f = new File(cropEndPath);
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
        }
	}

	@Override
	public void onClick(View v) {
		// In edit mode each choice below is saved as it is made, either here or in
		// onActivityResult.
		switch (v.getId()) {
		case R.id.item_name:
			// A new room with no name entered yet opens an empty dialog; in every other case the
			// dialog starts with the current label.
			if (type == TYPE_NEW && roomNameText == null) {
				initDialog("");

			} else {
				initDialog(roomName.getText().toString());
			}
			break;

		case R.id.gallary_photo_rl:
		case R.id.gallary_photo://从相册选择
			// The gallery result returns as Crop.REQUEST_PICK and is then cropped through
			// beginCrop.
			Crop.pickImage(this);
			break;

        case R.id.app_photo_rl:
		case R.id.app_photo:
            intent = new Intent();
            intent.setClass(RoomAddAty.this, DefaultPhoto.class);
            // Request code 85 is handled in the switch at the end of onActivityResult.
            startActivityForResult(intent, 85);
            break;

		case R.id.capture_photo_rl:
		case R.id.capture_photo:
			getImageFromCamera();
			break;
		// Toggles the flag and its icon; saveModify resets the camera id when the flag is off.
		case R.id.camera_btn: {
			if (hasCamera) {
				hasCamera = false;
                rlCameraBtn.setBackgroundResource(R.drawable.more_button_camera_not);
			} else {
				hasCamera = true;
                rlCameraBtn.setBackgroundResource(R.drawable.more_button_camera_get);
			}
			if (type == TYPE_EDIT) {
				saveModify(null, null, false);
			}
		}
			break;
		// 从主机选项
		case R.id.item_host: {
			// Only a new room passes the current hostPos as the picker's starting index; both
			// cases use request code 66.
			if (type == TYPE_NEW) {
				intent = new Intent();
				intent.putExtra("DevIndex", hostPos);
				intent.putExtra("isAddNew", true);
				intent.setClass(RoomAddAty.this, GLHostChooseAty.class);
				startActivityForResult(intent, 66);
            } else {
                intent = new Intent();
				intent.putExtra("isAddNew", false);
                intent.setClass(RoomAddAty.this, GLHostChooseAty.class);
                startActivityForResult(intent, 66);
            }
		}
			break;
		// The IR picker needs a linked host, which is marked by a roomDeviceID that is not
		// negative.
		case R.id.item_irdevice: {
			// 从设备选择
			if (GlobalVariable.mCurrentRoomInfo.roomDeviceID < 0) {
				ToastUtils.show(RoomAddAty.this, getResources().getString(R.string.text_choose_host_first));

			} else {
				intent = new Intent();
				intent.putExtra("TYPE","IRRF");
				intent.putExtra("hostPos", hostPos);
				intent.setClass(RoomAddAty.this, GLSlaveChooseAty.class);
				startActivityForResult(intent, 92);
			}
		}
			break;
		// Also needs a linked host; it uses a local Intent, so the intent field is left unchanged.
		case R.id.item_envdevice: {
			if (GlobalVariable.mCurrentRoomInfo.roomDeviceID < 0) {
				ToastUtils.show(RoomAddAty.this, getResources().getString(R.string.text_choose_host_first));
			} else {
				Intent intent = new Intent();
				intent.putExtra("TYPE", "ENV");
				intent.setClass(RoomAddAty.this, GLSlaveChooseAty.class);
				startActivityForResult(intent, 93);
			}
		}
			break;
		// 选择PM2.5设备
		case R.id.item_pm25device: {
            // The PM2.5 and CO pickers share one screen, told apart by "isPm25", and they reply
            // with result codes 103 and 104.
            intent = new Intent(RoomAddAty.this, GLCoAGSAndPm25ChooseAty.class);
			intent.putExtra("isPm25", true);
			startActivityForResult(intent, 103);
		}
			break;
		// 选择一氧化碳设备
		case R.id.item_coagsdevice: {
            intent = new Intent(RoomAddAty.this, GLCoAGSAndPm25ChooseAty.class);
			intent.putExtra("isPm25", false);
			startActivityForResult(intent, 104);
		}
			break;
		}
	}

	/**
	 * Starts the camera app writing to a temporary file and keeps its Uri in mCurrentPhotoPath for
	 * the result.
	 */
	protected void getImageFromCamera() {
		Uri fileUri = null;
        // From Android N on, the camera needs a content Uri and runtime permissions; older
        // versions get a plain file Uri.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                // Without both permissions it asks for them and returns;
                // onRequestPermissionsResult calls this method again once both are granted.
                requestPermissions(permissions, 1);
                return;
            }

            // The file is named with the current time, for example Temp/Temp_camera<millis>.jpg on
            // external storage.
            final File cropFile = new File(Environment.getExternalStorageDirectory(), "/Temp/Temp_camera"
                    + System.currentTimeMillis()
                    + ".jpg");
            if (!cropFile.getParentFile().exists()) {
                cropFile.getParentFile().mkdirs();
            }
            // The authority is this package's name plus ".fileprovider", which must match a
            // provider declared for the app.
            fileUri = FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".fileprovider", cropFile);
        } else {
            // The directory is created once and cached in mTempDir; on this path the file name has
            // no ".jpg" extension.
            if (mTempDir == null) {
                mTempDir = new File(Environment.getExternalStorageDirectory(),
                        "Temp");
                if (!mTempDir.exists()) {
                    mTempDir.mkdirs();
                }
            }
            // The file name is unique by the current time in milliseconds.
            final String fileName = "Temp_camera"
                    + String.valueOf(System.currentTimeMillis());
            File cropFile = new File(mTempDir, fileName);
            fileUri = Uri.fromFile(cropFile);
        }

        // The read-grant flag lets the camera app open the content Uri passed as EXTRA_OUTPUT.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Kept in a field because the camera result intent does not carry this Uri back.
        mCurrentPhotoPath = fileUri;
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMERA);
	}
	/**
	 * Crops a camera shot into files/thumb_btn.jpg and records that path as cropEndPath; the
	 * choice is marked as a phone photo before the crop finishes.
	 */
	private void cameraBeginCrop(Uri source) {
		bgType = BGTYPE_PHONE;
		pictureId = 0;
		// The crop output is in app-private storage, and saveModify or rightClick deletes it after
		// compressing it.
		cropEndPath = this.getFilesDir().getAbsolutePath() + "/thumb_btn.jpg";
		final File cropFile = new File(cropEndPath);
		if (!cropFile.getParentFile().exists()) {
			cropFile.getParentFile().mkdirs();
		}
		Uri outputUri = Uri.fromFile(cropFile);
		new Crop(source).output(outputUri).setCropType(false).start(this);
	}

	/**
	 * Crops a gallery image into files/thumb.jpg; cropEndPath is not set here, because handleCrop
	 * takes it from the crop result.
	 */
	private void beginCrop(Uri source) {
		Log.e("RoomAddAty", " beginCrop:");
		String fileName = this.getFilesDir().getAbsolutePath() + "/thumb.jpg";
		File cropFile = new File(fileName);
		Uri outputUri = Uri.fromFile(cropFile);
		new Crop(source).output(outputUri).setCropType(false).start(this);
	}

	/**
	 * When the crop succeeds it shows the cropped image, records its path, and marks the
	 * background as a phone photo with no built-in icon.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
			Uri path = Crop.getOutput(result);
			// getimage scales the image down before decoding so the view does not hold a full-size
			// bitmap.
			Bitmap mBitmap = getimage(path.getPath());
			cropEndPath = path.getPath();
			img1.setBackgroundDrawable(new BitmapDrawable(mBitmap));
			bgType = BGTYPE_PHONE;
			pictureId = 0;
		} else if (resultCode == Crop.RESULT_ERROR) {
			// Shows the crop library's error message as a toast.
			ToastUtils.show(RoomAddAty.this, Crop.getError(result).getMessage());

		}
		// The room's path is cleared on every call, so the "sys" tag no longer overrides a photo
		// when the room is next loaded.
		if (room != null) {
			room.mPicturePath = "";
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The checks are in a fixed order: result code 66 from the host picker, then request and
		// result pairs 92/81 and 93/81, and then all remaining results.
		super.onActivityResult(requestCode, resultCode, data);
		// 关联红外主机返回
		if (resultCode == 66) {
			// hostPos comes from "POS", or -1 when that extra is missing.
			hostPos = data.getExtras().getInt("POS", -1);
			// Only the upper bound of hostPos is checked here.
			if (hostList != null && hostList.size() > 0
					&& hostPos < hostList.size()) {
				DevInfo devInfo = hostList.get(hostPos);
				TextView tv = (TextView) findViewById(R.id.item_tv_host);
				tv.setText(devInfo.getDevName());

				switch (devInfo.getDevLinkState()) {
				case DEV_CONNECT_LOCAL:
					statusStr = getResources().getString(R.string.text_local);
					break;
				case DEV_CONNECT_NOT_YET:
					statusStr = getResources().getString(R.string.text_offline);
					break;
				case DEV_CONNECT_REMOTE:
					statusStr = getResources().getString(R.string.text_remote);
					break;
				case DEV_NEED_BIND_AGAIN:
					statusStr = "???";
					break;
				default:
					break;
				}

				TextView control = (TextView) findViewById(R.id.item_tv_irdev);
				control.setText(devInfo.getDevName());

				TextView gain = (TextView) findViewById(R.id.item_tv_envdev);
				gain.setText(devInfo.getDevName());

				// Choosing a host resets the IR and env labels to the host, and the slave choices
				// are reset further down.
				GlobalVariable.mCurrentRoomInfo.roomDeviceID = devInfo
						.getDevId();
				// HostId is reset to 0, and slaveIRRF is set to "HOST" below, so an edit save then
				// writes 0 as the IR and RF ids.
				HostId = 0;
				// The key is replaced only when a stored room has id roomId; for a new room
				// rightClick reads the key from hostPos anyway.
				for (int j = 0; j < GlobalVariable.mRoomInfoList.size(); j++) {
					if ((GlobalVariable.mRoomInfoList.get(j).getRoomId()) == roomId) {
						mHostDevMd5 = hostList.get(hostPos).getDevMd5();
					}
				}
				// Both sources go back to the new host, because slaves of the old host do not
				// apply.
				slaveENV = "HOST";
				slaveIRRF = "HOST";
				// Editing the host saves at once, then removes the buttons of the switch, macro
				// and curtain types, which were tied to the old host.
				if (type == TYPE_EDIT) {
					saveModify(null, null, false);
					// A custom button image is deleted only after the button itself was deleted,
					// which is when the result is 0.
					List<RoomButtonInfo> mRoomButtonInfos = GlobalVariable.mRoomsHandle.getRoomButtonList(room.getRoomId());
					for (RoomButtonInfo roomButtonInfo : mRoomButtonInfos) {
						switch (roomButtonInfo.getRoomButtonType()) {
							case FEEDBACK_SWITCH:
							case ONE_KEY_MACRO:
							case FEEDBACK_CURTAIN:
								byte result = GlobalVariable.mRoomsHandle.deletRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
										roomButtonInfo.getRoomButtonId());
								if (result == 0) {
									if (roomButtonInfo != null && roomButtonInfo.getRoomButtonHasCustomPicture()) {
										String path = roomButtonInfo.getRoomButtonPicturePath();
										File file = new File(path);
										if (file != null && file.exists()) {
											file.delete();
										}
									}
								}
								break;
							default:
								break;
						}
					}
					// Reloads the list because the first one still holds the deleted buttons, then
					// numbers the remaining ones 0..n-1: buttons ordered 0,1,2,3 with 1 and 3
					// removed become 0,1.
					mRoomButtonInfos = GlobalVariable.mRoomsHandle.getRoomButtonList(room.getRoomId());
					for (int i = 0; i < mRoomButtonInfos.size(); i++) {
						mRoomButtonInfos.get(i).mRoomButtonOrder = (byte) i;
						GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), mRoomButtonInfos.get(i));
					}
				}
			}

		} else if (requestCode == 92 && resultCode == 81) {
			// 红外控制器选择
			TextView control = (TextView) findViewById(R.id.item_tv_irdev);
			// Position 0 is the host entry, carrying "HOST_ID" and "HOST_NAME"; any other position
			// is a slave, carrying "SLAVE_ID" and "SLAVE_NAME".
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				// When "HOST_ID" is missing (-1), nothing changes, not even the label.
				if (position == 0) {
					if (data.getByteExtra("HOST_ID", (byte) (-1)) != -1) {
						HostId = data.getByteExtra("HOST_ID", (byte) (-1));
						control.setText(data.getStringExtra("HOST_NAME"));
						slaveIRRF = "HOST";
						irSlaveId = 0;
						rfSlaveId = 0;
					}
				} else {
					// IR and RF always take the same slave id; the label is set from "SLAVE_NAME"
					// even when the id is missing.
					byte id = data.getByteExtra("SLAVE_ID", (byte) -1);
					if (id != -1) {
						irSlaveId = id;
						rfSlaveId = id;
						slaveIRRF = "IRRF";
					}
					// The slave label is set outside the id check.
					control.setText(data.getStringExtra("SLAVE_NAME"));
				}
			}

			if (type == TYPE_EDIT) {
				saveModify(null, null, false);
			}
		} else if (requestCode == 93 && resultCode == 81) {
			// Same protocol as the IR picker, but it fills the temperature-humidity source.
			TextView gain = (TextView) findViewById(R.id.item_tv_envdev);
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				if (position == 0) {
					if (data.getByteExtra("HOST_ID", (byte) (-1)) != -1) {
						// Choosing the host here also overwrites HostId, which the IR/RF ids use
						// as well.
						HostId = data.getByteExtra("HOST_ID", (byte) (-1));
						gain.setText(data.getStringExtra("HOST_NAME"));
						envSlaveId = 0;
						slaveENV = "HOST";
					}
				} else {
					byte id = data.getByteExtra("SLAVE_ID", (byte) -1);
					if (id != -1) {
						envSlaveId = id;
						slaveENV = "ENV";
					}
					gain.setText(data.getStringExtra("SLAVE_NAME"));
				}
			}
			if (type == TYPE_EDIT) {
				saveModify(null, null, false);
			}
		} else {
			// 选择PM2.5设备返回
			if (resultCode == 103) {
				// The returned MD5 is matched by hex string against pm25List, which getThinker
				// filled; the first match is kept.
				byte[] pm25md5 = data.getByteArrayExtra("md5");
				String pm25Md5 = MD5Generator.bytes2String(pm25md5);
				for (DevInfo dev: this.pm25List) {
					if (MD5Generator.bytes2String(dev.getDevMd5())
							.equals(pm25Md5)) {
						tvpm25.setText(dev.getDevName());
						devPm25 = dev;
						break;
					}
				}
				if (type == TYPE_EDIT) {
					saveModify(devPm25, null, false);
				}
			}
			// 选择一氧化碳设备返回
			else if (resultCode == 104) {
				byte[] coAgsmd5 = data.getByteArrayExtra("md5");
				String AGSMd5 = MD5Generator.bytes2String(coAgsmd5);
				for (DevInfo dev : this.agsList) {
					if (MD5Generator.bytes2String(dev.getDevMd5())
							.equals(AGSMd5)) {
						tvcoags.setText(dev.getDevName());
						devAGS = dev;
						break;
					}
				}
				if (type == TYPE_EDIT) {
					saveModify(null, devAGS, false);
				}
			}
			// 抠头回来
			if (resultCode != Activity.RESULT_CANCELED) {
				// After the PM2.5 and CO branches, processing continues: crop and camera results
				// start or finish a crop, and the switch below handles request codes 85, 5001 and
				// 5002.
				if (resultCode == Activity.RESULT_OK) {
					if (requestCode == Crop.REQUEST_PICK) {
						// 选择图片
						beginCrop(data.getData());
					} else if (requestCode == Crop.REQUEST_CROP) {
						// 裁剪
						handleCrop(resultCode, data);
						if (type == TYPE_EDIT) {
                            saveModify(null, null, true);
                        }
					} else if (requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
						// 拍照
						if (mCurrentPhotoPath != null) {
							cameraBeginCrop(mCurrentPhotoPath);
						}
					}
				}

				// Runs for any result except cancel, matching on the request code alone.
				switch (requestCode) {
					case 85: // 默认图库取
					{
						if (data.getExtras() != null) {
							// Clears the old background before decoding the icon chosen by the
							// "position" extra.
							img1.setBackgroundDrawable(null);
							// position indexes icon, as in onCreate. pictureId stores it plus one
							// and systemPicturePath stores "sys<position>"; position 2 gives "sys2"
							// and pictureId 3.
							InputStream is = getResources().openRawResource(icon[data.getExtras().getInt("position")]);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = false;
							Bitmap btp = BitmapFactory.decodeStream(is, null, options);
							img1.setBackgroundDrawable(new BitmapDrawable(btp));
							systemPicturePath = "sys" + data.getExtras().getInt("position");
							pictureId = data.getExtras().getInt("position") + 1;
							bgType = 3;

							// Removes the room's saved photo file so it is not reloaded as this
							// room's background.
							if (room != null) {
								String imgPath = getFilesDir().getAbsolutePath() + "/room_" + room.getRoomId() + ".jpg";
								if (imgPath != null) {
									File file = new File(imgPath);
									if (file != null && file.exists()) {
										file.delete();
									}
								}
							}

							if (type == TYPE_EDIT) {
								saveModify(null, null,true);
							}

						}
					}
					break;

					// These two codes hand an image to ImageUtils.cropImage with the view's
					// measured ratios.
					case 5001:
						if (ImageUtils.imageUriFromCamera != null) {
							ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera, widthRatio, heightRatio);
						}
						break;

					case 5002:
						if (data != null && data.getData() != null) {
							ImageUtils.cropImage(this, data.getData(), widthRatio, heightRatio);
						}
					default:
						break;
				}
			}
		}

	}

	/**
	 * Decodes a file downsampled to about 480x800. The first pass reads only the size, and the
	 * second decodes with an integer inSampleSize.
	 */
	@SuppressWarnings("deprecation")
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		// Example: 1600x1200 is wider than 480, so be is (int)(1600/480) = 3; 600x2400 gives
		// (int)(2400/800) = 3.
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// A square image matches neither branch and decodes at full size; for example 1000x1000
		// keeps be = 1.
		if ((w > h) && (w > ww)) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// When the file can't be read the sizes stay at their default, the next line makes be 1,
		// and the decode returns null.
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		return bitmap;
	}

	/**
	 * 质量压缩 设置bitmap options属性，降低图片的质量，像素不会减少
	 * 
	 * @param bmp
	 * @param file
	 */
	public void compressBmpToFile(Bitmap bmp, File file) {
		// Writes bmp as a JPEG no larger than about 50 KB, cutting quality by 10 from 80 each
		// round; a null bitmap writes nothing.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;// 从80开始
		if (bmp != null) {
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// The check uses integer division, so any size under 52224 bytes (51 × 1024) passes;
			// for example 52223 bytes gives 50 and stops.
			while (baos.toByteArray().length / 1024 > 50) {
				baos.reset();
				options -= 10;
				bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			try {
				// A write failure is only logged, and the caller is not told.
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(baos.toByteArray());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Back leaves without saving here; it clears the image loader caches and returns result 9 as
	 * confirm does.
	 */
	@Override
	public void leftClick() {
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		setResult(9);
		finish();
	}

	/**
	 * Adds a new room from the form. In edit mode the confirm items are hidden in onCreate and
	 * changes are saved as they are made.
	 */
	@Override
	public void rightClick() {
		String name = roomNameText;
		// roomNameText is set only by a valid entry in the name dialog, so a room that was never
		// renamed in this screen counts as blank here.
		if (TextUtils.isEmpty(name)) {
			CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
					RoomAddAty.this);
			customBuilder
                    .setTitle(getResources().getString(R.string.text_tip))
					.setMessage(getResources().getString(R.string.text_room_name_blank));

			customBuilder.setPositiveButton(getResources().getString(R.string.text_confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			Dialog dialog = customBuilder.create(DialogType.Common);
			dialog.show();
		} else {

			// A host position outside hostList ends the method without finishing the screen.
			if (hostPos >= 0) {
				if (hostList != null && hostList.size() > 0
						&& hostPos < hostList.size()) {
					DevInfo devInfo = hostList.get(hostPos);
					// This edit branch writes the room with changeRoomAttr directly, without a new
					// RoomInfo.
					if (type == TYPE_EDIT) {
						room.mHostDevMd5 = devInfo.getDevMd5();
						room.mHasCamera = hasCamera;
						GlobalVariable.mRoomsHandle.changeRoomAttr(room);
						GlobalVariable.mCurrentRoomInfo.roomDeviceID = devInfo
								.getDevId();
					} else {
						mHostDevMd5 = devInfo.getDevMd5();
						GlobalVariable.mCurrentRoomInfo.roomDeviceID = devInfo
								.getDevId();
					}

				} else {
					// The screen stays open and no message is shown.
					return;
				}
			}

			// mHostDevMd5 starts as a zero array, so a new room without a chosen host is told by
			// hostPos.
			if (type == TYPE_NEW) {
				// A new room with no host chosen is not added, and no message is shown.
				if (hostPos < 0) {
					return;
				}
			}


			if (type == TYPE_NEW) {
				// The new room is ordered after all existing rooms; for example, three rooms give
				// order 3.
				int order = GlobalVariable.mRoomInfoList.size();

				// 3: 默认图库中的图片
				if (bgType == 3) {
                    picturePath = systemPicturePath;
				} else {
					picturePath = "";
				}

				// The room id is passed as 0 and the IR, RF and sensor ids as 0; the blocks below
				// then fill the ids from the picker choices.
				RoomInfo newRoom = new RoomInfo(0, (byte) order, (byte) pictureId, mHostDevMd5, (byte) 0,
						(byte) 0,(byte) 0, hasCamera, 0, roomName.getText().toString(), picturePath, (byte) 0, " ");

				// Rooms whose sources were never picked default to the host.
				if (slaveENV == null) {
					slaveENV = "HOST";
				}
				if (slaveIRRF == null) {
					slaveIRRF = "HOST";
				}
				if (slaveIRRF != null) {
					if (slaveIRRF.equals("IRRF")) {
						newRoom.mIrDevId = (byte) irSlaveId;
						newRoom.mRfDevId = (byte) rfSlaveId;
					} else {
						newRoom.mRfDevId = HostId;
						newRoom.mIrDevId = HostId;
					}
				}

				if (slaveENV != null) {
					if (slaveENV.equals("ENV")) { // 容错处理，从设备或者主机
						newRoom.mTempHumDevId = (byte) envSlaveId;
					} else {
						// Here the host choice stores HostId, whereas saveModify stores 0 for the
						// same choice.
						newRoom.mTempHumDevId = HostId;
					}
				}

				// The new room is taken to be the last one in getRoomList, and its id names the
				// saved photo file.
				int result = GlobalVariable.mRoomsHandle.addOneRoom(newRoom);
				if(result == 0){
					ArrayList<RoomInfo> rooms = GlobalVariable.mRoomsHandle.getRoomList();
					// Only a cropped phone photo is saved to a file; a built-in icon is kept as
					// the "sys" path instead.
					if(rooms.size() > 0){
						RoomInfo info = rooms.get(rooms.size() - 1);
						if (bgType == BGTYPE_PHONE) {
							String imgPath = getFilesDir().getAbsolutePath() + "/room_" + info.getRoomId() + ".jpg";
							System.out.println(imgPath);
							compressBmpToFile(getimage(cropEndPath), new File(imgPath));
							File f = new File(cropEndPath);
							if (f != null && f.exists()) {
								f.delete();
							}
						}
					}
				}
			}

			// Clears the image loader caches before returning, so the caller's list reloads room
			// images, including any new room_<id>.jpg.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			setResult(9);
			finish();
		}
	}

	/**
	 * Page start and page end are sent to the analytics agent in pairs from onResume and onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("RoomAddAty"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	/**
	 * Ends the page begun in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("RoomAddAty");
        MobclickAgent.onPause(this);
	}

	/**
	 * These lists, like hostList, are created when the object is constructed, which is before
	 * onCreate calls getThinker, so their place in the file does not matter.
	 */
	private ArrayList<DevInfo> pm25List = new ArrayList<DevInfo>();
	private ArrayList<DevInfo> agsList = new ArrayList<DevInfo>();
	/**
	 * Output Uri of the last camera request; cameraBeginCrop reads it on RESULT_OK.
	 */
	private Uri mCurrentPhotoPath;
	/**
	 * The request code and grant array are not read; it checks both permissions again and retries
	 * the camera only if both are granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Same two permissions as getImageFromCamera, so a retry cannot loop back into another
        // permission request.
        final String[] nPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (ContextCompat.checkSelfPermission(this, nPermissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, nPermissions[1]) == PackageManager.PERMISSION_GRANTED) {
            getImageFromCamera();
        } else {
            ToastUtils.show(this, R.string.text_jurisdiction);
        }
	}
}
