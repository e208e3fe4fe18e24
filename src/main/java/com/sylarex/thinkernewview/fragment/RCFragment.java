/*
 * Shows one room's page: a three-column grid of the global current room's buttons, with a child
 * LiveViewFragment on top. A tap on a button branches by its type to a device panel, a study menu,
 * a quick-key panel or the remote-control screen; a long press enters edit mode, where a tap opens
 * a rename/picture/delete menu and a drag reorders. The selected button lives in
 * GlobalVariable.mCurrentRoomInfo.roomButtonInfo, and every menu acts on it. Reloads go through
 * the shared runnable posted on handler. onCreateView must run before any method that touches
 * adapter, fragment or progressTool.
 */
package com.sylarex.thinkernewview.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.Interface.OnItemClickListener;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.RoomDeviceAdapter;
import com.sylarex.thinkernewview.adapter.holder.SpacesItemDecoration;
import com.sylarex.thinkernewview.camera.ControlCamera;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.LiveViewFragment;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.indicator.ViewPagerIndicator;
import com.sylarex.thinkernewview.listener.RecyclerItemClickListener;
import com.sylarex.thinkernewview.rc.ActivityRemoteControl;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.DevInfoUtils;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.GuideViewUtils;
import com.sylarex.thinkernewview.util.ImageUtils;
import com.sylarex.thinkernewview.util.RcCreateUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.KeySubtype;
import com.gl.QuickKeyInfo;
import com.gl.RcCodeCreateType;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because the real state (room, pager, indicator, parent) arrives
 * through a non-default constructor; an instance the system recreates through the no-arg
 * constructor has all four null.
 */
@SuppressLint("ValidFragment")
public class RCFragment extends Fragment {
	//房间扩展button的列表
	public RecyclerView btnList;
	/**
	 * Used only for the room image and the camera type; button logic reads
	 * GlobalVariable.mCurrentRoomInfo.roomInfo instead.
	 */
	private RoomInfo mRoomInfo;
	/**
	 * Locked together with viewPager while in edit mode, so the user cannot switch rooms in the
	 * middle of an edit.
	 */
	private ViewPagerIndicator mIndicator;
	private CustomViewPager viewPager;
	/**
	 * Parent page; hideControlCamera re-enables its indicator once the camera control is popped.
	 */
	public RoomChooseFragment mContext;
	private List<DevInfo> mDevInfos;
	/**
	 * dialogInput is the rename dialog. dialogCancel holds either the blank-name warning, whose
	 * cancel reopens dialogInput, or the unbound-host prompt from showdialog.
	 */
	private CustomAlertDialog dialogCancel, dialogInput;
	public int flag = 0;
	public ProgressTool progressTool;
	/**
	 * Set when the camera control is pushed and cleared in hideControlCamera; closeCamera takes a
	 * non-null value as a sign that the control may still be on the back stack.
	 */
	FragmentTransaction transaction;
	private RoomDeviceAdapter adapter;
	/**
	 * operateItemPosition is the index into roomButtonInfoList picked by a tap in edit mode, and
	 * every edit-menu action reads it. stopPosition is the drag target from onMove.
	 */
	private int startPosition, stopPosition, operateItemPosition;
	private boolean roomButtonHasCustomPicture;
	private RoomButtonInfo roomButton;
	private String inputName;
	/**
	 * Mirrors setUserVisibleHint; it gates host refreshes, the HostChange reset and the first-use
	 * guides, so only the page on screen reacts.
	 */
	public boolean isVisible;
	private FragmentTransaction fragmentTransaction;
	private CustomAlertDialog.Builder customBuilderCancel;
	/**
	 * Request code for the capture intent; photoResult matches on it to crop the captured photo.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMERA = 1458;
	private String cropEndPath;
	/**
	 * Uri the camera writes to. photoResult crops it only when it is non-null.
	 */
	private Uri mCurrentPhotoPath;
	/**
	 * Created lazily on the pre-N camera path and reused for every later capture.
	 */
	private File mTempDir;
	/**
	 * Quick keys of the last tapped button. A non-empty list opens the linked panel; an empty one
	 * opens the remote-control activity.
	 */
	ArrayList<QuickKeyInfo> linkKeyList;
	private String[] airKeyName;
	/**
	 * 没有直接添加中间的直播等显示，而是新建一个Fragment放在房间列表
	 */
	public LiveViewFragment fragment = null;
	private ArrayList<DialogItem> mItems = new ArrayList<>();//长按弹出菜单，修改名称，删除等
	
	/**
	 * Holds the most recent image-loading thread started by loadImg.
	 */
	public Thread thread;
	/**
	 * Edit-mode flag. Long press sets it, and an outside tap, HostChange or deleting the last
	 * button clears it. While it is true a tap opens mItems and the pager stays locked.
	 */
	private boolean isShake = false;
	private ArrayList<DialogItem> mStudyItems = new ArrayList<>();//点击button弹出未学习前菜单
	/**
	 * Code-generation choices, reached from the third study-menu entry.
	 */
	private ArrayList<DialogItem> mCreateTypeItems = new ArrayList<>();
	/**
	 * Bound to the Looper of the thread that constructs the fragment; the refresh runnable, image
	 * loading and camera-control setup all post onto it so view work runs there.
	 */
	Handler handler = new Handler();

	/**
	 * Needed for system recreation; this path leaves room, pager, indicator and parent null.
	 */
	public RCFragment() {
	}

	@SuppressLint("ValidFragment")
	public RCFragment(RoomChooseFragment context, RoomInfo roomInfo, CustomViewPager viewPager, ViewPagerIndicator mIndicator) {
		this.mContext = context;
		this.viewPager = viewPager;
		mRoomInfo = roomInfo;
		this.mIndicator = mIndicator;
	}

	/**
	 * Nulls the support Fragment's private child manager through reflection, so the next
	 * getChildFragmentManager builds a fresh one rather than reusing one tied to the detached
	 * host. If the field is missing or inaccessible, detach fails with an unchecked exception
	 * instead of carrying on.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds the three code-generation options plus cancel. Each one makes a blank RcKeyInfo,
	 * writes its create type into the selected button's subtype and calls createCodeForKey on the
	 * global current room and button, so the selection must be set before this menu opens.
	 */
	private void setCreateCustom(){
		mCreateTypeItems.clear();
		mCreateTypeItems.add(new DialogItem(R.string.rf315_text, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				RcKeyInfo rcKeyInfo = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO,"",
						(byte) 0, (short) 0,(byte) 0, (byte) 0, "", KeyCtlState.CTL_STATE_NOTHING);
				RoomInfo tarRoom = GlobalVariable.mCurrentRoomInfo.roomInfo;
				RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
				// The subtype byte carries the create type as its enum ordinal, so anything
				// reading it back depends on RcCodeCreateType keeping its order.
				button.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_315M.ordinal();
				byte result = GlobalVariable.mRoomsHandle.createCodeForKey(tarRoom, button, rcKeyInfo, RcCodeCreateType.CODE_CREATE_TYPE_315M);
				// Only 0 counts as success and marks the button studied in memory; loadRC(0) below
				// refreshes the grid either way.
				if(result == 0) {
					GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy=(byte) 1;
				}
				loadRC(0);
				super.onClick();
			}
		});

		mCreateTypeItems.add(new DialogItem(R.string.rf433_text, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				RcKeyInfo rcKeyInfo = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO,"",
						(byte) 0, (short) 0,(byte) 0, (byte) 0, "", KeyCtlState.CTL_STATE_NOTHING);
				RoomInfo tarRoom = GlobalVariable.mCurrentRoomInfo.roomInfo;
				RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
				button.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_433M.ordinal();
				byte result = GlobalVariable.mRoomsHandle.createCodeForKey(tarRoom, button, rcKeyInfo, RcCodeCreateType.CODE_CREATE_TYPE_433M);
				if(result == 0) {
					GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy=(byte) 1;
				}
				loadRC(0);
				super.onClick();
			}
		});

		mCreateTypeItems.add(new DialogItem(R.string.createcode_liwo_text, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				RcKeyInfo rcKeyInfo = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO,"",
						(byte) 0, (short) 0,(byte) 0, (byte) 0, "", KeyCtlState.CTL_STATE_NOTHING);
				RoomInfo tarRoom = GlobalVariable.mCurrentRoomInfo.roomInfo;
				RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
				button.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_LIVO.ordinal();
				byte result = GlobalVariable.mRoomsHandle.createCodeForKey(tarRoom, button, rcKeyInfo, RcCodeCreateType.CODE_CREATE_TYPE_LIVO);
				if(result == 0) {
					GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy=(byte) 1;
				}
				loadRC(0);
				super.onClick();
			}
		});

		// Plain cancel entry with no action of its own.
		mCreateTypeItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Builds the menu for a KEY button that has not yet been studied. Both study entries refuse
	 * when no host is known or when the host is reached remotely. The IR entry studies
	 * KEY_SUBTYPE_IR with the dialog timeout shown; the macro entry studies KEY_SUBTYPE_COM with
	 * no timeout.
	 */
	private void setStudyCustom(){
		mStudyItems.clear();
		mStudyItems.add(new DialogItem(R.string.text_match, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				//开始学习
				if(GlobalVariable.mCurrentHost==null){
					ToastUtils.show(getActivity(),
							R.string.text_host_no_find);
				}else if(
						(GlobalVariable.mCurrentHost!=null&&
						GlobalVariable.mCurrentHost.getDevLinkState()==DevConnectState.DEV_CONNECT_REMOTE)){
					ToastUtils.show(getActivity(),
						R.string.text_cannot_study);
				}else{
					// The progress dialog opens before keyGoStudy, with isContinue false, so it
					// offers only a cancel, which calls thinkerCancelStudy on the current host.
					showStudyDialog(GlobalVariable.context.getResources().getString(R.string.study_ir_tip), false, true);
					// Records in a global which kind of study is running: false here for plain IR,
					// true in the macro entry.
					GlobalVars.isMacroMatch = false;
					RcKeyInfo rcKeyInfo = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO,"",
							(byte) 0, (short) 0,(byte) 0, (byte) 0, "", KeyCtlState.CTL_STATE_NOTHING);
					GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo,
									GlobalVariable.mCurrentRoomInfo.roomButtonInfo, rcKeyInfo, KeySubtype.KEY_SUBTYPE_IR);
					super.onClick();
				}
			}
		});
		mStudyItems.add(new DialogItem(R.string.text_match_macro, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				//开始学习 宏匹配
				if(GlobalVariable.mCurrentHost==null){
					ToastUtils.show(getActivity(),
							R.string.text_host_no_find);
				}else if(
						(GlobalVariable.mCurrentHost!=null&&
						GlobalVariable.mCurrentHost.getDevLinkState()==DevConnectState.DEV_CONNECT_REMOTE)){
					ToastUtils.show(getActivity(),
						R.string.text_cannot_study);
				}else{
					showStudyDialog(GlobalVariable.context.getResources().getString(R.string.study_ir_tip), false, false);
					GlobalVars.isMacroMatch = true;
					RcKeyInfo rcKeyInfo = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO,"",
							(byte) 0, (short) 0,(byte) 0, (byte) 0, "", KeyCtlState.CTL_STATE_NOTHING);
					GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo,
							GlobalVariable.mCurrentRoomInfo.roomButtonInfo, rcKeyInfo, KeySubtype.KEY_SUBTYPE_COM);
					
					super.onClick();
				}
			}
		});
		
		mStudyItems.add(new DialogItem(R.string.text_match_create_code, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				// Opens the code-generation menu, which acts on the same selected button as this
				// menu.
				Tools.createCustomDialog(GlobalVariable.context,
						mCreateTypeItems, R.style.CustomDialogNewT);
				super.onClick();
			}
		});
		
		mStudyItems.add(new DialogItem(R.string.text_study_cancel, R.layout.custom_dialog_flat_cancel) {
			@Override
			public void onClick() {
				//取消学习
				super.onClick();
			}
		});
	}
	
	/**
	 * Builds the edit-mode menu. Every entry indexes roomButtonInfoList with operateItemPosition,
	 * which the edit-mode tap sets together with the selected button just before this menu opens.
	 */
	public void setItems() {
		mItems.clear();
		mItems.add(new DialogItem(R.string.text_rename, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(GlobalVariable.context);
				customBuilder.setTitle(R.string.text_input_name);
				// Confirm sits in the negative slot; the positive slot only dismisses.
				customBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				customBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确认修改名称
						customBuilderCancel = new CustomAlertDialog.Builder(GlobalVariable.context);
						// The input dialog closes before the name is checked. A blank name shows a
						// warning whose cancel reopens the same dialogInput.
						dialogInput.dismiss();
						inputName = customBuilder.getEditString();
						if (TextUtils.isEmpty(inputName)) {
							customBuilderCancel.setTitle(R.string.text_tip);
							customBuilderCancel.setMessage(R.string.text_input_blank);
							customBuilderCancel.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialogCancel.dismiss();
									dialogInput.show();
								}
							});
							dialogCancel = customBuilderCancel.create(DialogType.Common);
							dialogCancel.show();
						} else if (inputName.getBytes().length > 24) {
							ToastUtils.show(GlobalVariable.context, R.string.text_number_limit);
						} else {
							// The list entry is renamed in place before it is persisted, so a
							// failed changeRoomButton leaves the new name in memory with no
							// reload.
							RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(operateItemPosition);
							button.mRoomButtonName = inputName;
							byte result = GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), button);
							if (result == 0) {
								loadRC(0);
							}
						}
					}
				});
				dialogInput = customBuilder.create(DialogType.InputDialog);

				dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						// 自动弹出键盘
						InputMethodManager imm = (InputMethodManager) GlobalVariable.context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Raises the keyboard for the name field as soon as the dialog is shown.
						imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
					}
				});
				// Pre-fills the current name after create but before show, so it is already in the
				// field when the keyboard comes up.
				customBuilder.setEditString(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(operateItemPosition).getRoomButtonName());

				dialogInput.show();
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_change_picture_from_phone, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				// Crop.REQUEST_PICK results come back to photoResult, which starts the crop.
				Crop.pickImage(getParentFragment().getActivity());
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_change_picture_from_camera, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				getImageFromCamera();
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_regain_default_picture, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				// Persists a copy of the selected button with no picture and an empty path. The
				// list entry below is not touched by changeButtonInfo, so it still holds the old
				// flag and path used to delete the old file.
				changeButtonInfo(false, "");
				// Keeps edit mode on, so the reload shown 20 ms later still shows the grid in edit
				// mode.
				isShake = true;
				RoomButtonInfo mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
						.get(operateItemPosition);
				if(mButtonInfo != null && mButtonInfo.getRoomButtonHasCustomPicture()){
					String path = mButtonInfo.getRoomButtonPicturePath();
					File file = new File(path);
					if(file != null && file.exists()){
						file.delete();
					}
				}
				handler.postDelayed(runnable, 20);
				super.onClick();
			}
		});
		// Deletes the button, then renumbers the remaining buttons from 0 whatever the delete
		// result was. For example, deleting the button at order 1 of 0,1,2,3 leaves orders 0,1,2.
		mItems.add(new DialogItem(R.string.text_delete, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				RoomButtonInfo roomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
						.get(operateItemPosition);
				byte result = GlobalVariable.mRoomsHandle.deletRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButtonInfo.getRoomButtonId());
				List<RoomButtonInfo> mRoomButtonInfos = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
				for (int i = 0; i < mRoomButtonInfos.size(); i++) {
					mRoomButtonInfos.get(i).mRoomButtonOrder = (byte) i;
					GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), mRoomButtonInfos.get(i));
				}
				if(result == 0){
					// The list has not been reloaded yet, so this is the deleted button's old
					// entry and its picture file can still be found.
					RoomButtonInfo mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
							.get(operateItemPosition);
					if(mButtonInfo != null && mButtonInfo.getRoomButtonHasCustomPicture()){
						String path = mButtonInfo.getRoomButtonPicturePath();
						File file = new File(path);
						if(file != null && file.exists()){
							file.delete();
						}
					}
					loadRoomBtn(true);
					// With no buttons left, edit mode ends and room switching is unlocked, since
					// no button remains to edit.
					if(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() == 0){
						isShake = false;
						viewPager.setCanScroll(true);
						mIndicator.setItemClickAble(true);
						adapter.setEdit(isShake);
					}
				}
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Launches the camera with an output Uri. On N and above, storage and camera permission are
	 * both required; if either is missing, permission is requested through the parent fragment
	 * with code 1 and nothing is launched, so the user must pick again. mCurrentPhotoPath keeps
	 * the Uri for photoResult.
	 */
	protected void getImageFromCamera() {
		Uri outputUri = null;
		// Android N 及以上需先获取存储和相机权限，并通过 FileProvider 提供输出地址
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
			if (ContextCompat.checkSelfPermission(GlobalVariable.context,
					PERMISSIONS_STORAGE[0]) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(GlobalVariable.context,
					PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED) {
				getParentFragment().requestPermissions(PERMISSIONS_STORAGE, 1);
				return;
			}
			// File joins the child under the storage root even though it starts with a slash,
			// giving Temp/Temp_camera<millis>.jpg there.
			File outputImage = new File(Environment.getExternalStorageDirectory(),
					"/Temp/"+"Temp_camera"+System.currentTimeMillis() + ".jpg");
			if (!outputImage.getParentFile().exists()) {
				outputImage.getParentFile().mkdirs();
			}
			// The authority is the package name plus ".fileprovider", so it must match the
			// provider declared for the app.
			outputUri = FileProvider.getUriForFile(GlobalVariable.context.getApplication(),
					GlobalVariable.context.getApplication().getPackageName()
							+ ".fileprovider", outputImage);
		} else {
			if (mTempDir == null) {
				mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
				if (!mTempDir.exists()) {
					mTempDir.mkdirs();
				}
			}
			// Pre-N names carry no extension and are exposed as a plain file Uri.
			String mImageName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
			File mImage = new File(mTempDir, mImageName);
			outputUri = Uri.fromFile(mImage);
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		mCurrentPhotoPath = outputUri;
		// Started from the global context's activity, so the capture result comes back through
		// photoResult with REQUEST_CODE_CAPTURE_CAMERA.
		GlobalVariable.context.startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMERA);
	}

	/**
	 * Dereferences fragment, so it may only run after onCreateView has created the live view.
	 */
	public void setCameraVisible(boolean visible) {
		if(fragment.monitor != null) {
			fragment.monitor.setIsvisible(visible);
		}
	}

	/**
	 * 接收选图、拍照和裁切的结果，调用裁切或保存裁切后的图片
	 */
	public void photoResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (resultCode == Activity.RESULT_OK) {
			Log.e("Rcfragment", " requestCode:" + requestCode);
			if (requestCode == Crop.REQUEST_PICK) {
				beginCrop(result.getData());
			}else if (requestCode == Crop.REQUEST_CROP) {
				handleCrop(resultCode, result);
			} else if(requestCode == REQUEST_CODE_CAPTURE_CAMERA && mCurrentPhotoPath != null){
				cameraBeginCrop(mCurrentPhotoPath);
			}
		}
	}
	
	/**
	 * Both crop starters write to the same cropEndPath, so only one crop can be pending at a time.
	 * This variant also creates the parent folder before cropping.
	 */
	private void cameraBeginCrop(Uri result){
		cropEndPath = getParentFragment().getActivity().getFilesDir().getAbsolutePath() + "thumb_btn.jpg";
		File cropFile = new File(cropEndPath);
		if (!cropFile.getParentFile().exists()) {
			cropFile.getParentFile().mkdirs();
		}
		Uri output = Uri.fromFile(cropFile);
		// Started with this fragment's activity, so the crop result returns there and is routed
		// back into photoResult.
		new Crop(result).output(output).setCropType(true).start(getActivity());
	}

	private void beginCrop(Uri source) {
		cropEndPath = getParentFragment().getActivity().getFilesDir().getAbsolutePath() + "thumb_btn.jpg";
		File cropFile = new File(cropEndPath);
		Uri output = Uri.fromFile(cropFile);
		if (output != null) {
			new Crop(source).output(output).setCropType(true).start(getActivity());
		}
	}

	/**
	 * Writes bmp as JPEG at quality 80, then retries 10 points lower while the result is 31 KB or
	 * more. Returns false for a null bitmap without touching the file, and false when the write
	 * throws.
	 */
	public boolean compressBmpToFile(Bitmap bmp, File file) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		// 将bitmap放入baos中
		if (bmp != null) {
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

			// Integer division lets up to 31743 bytes pass: 31743/1024 is 30, so the loop stops,
			// while 31744 gives 31 and compresses again.
			while (baos.toByteArray().length / 1024 > 30) {
				// 循环判断压缩后图片是否大于30kb, 大于继续压缩
				baos.reset();// 重置baos即清空baos
				options -= 10;// 每次都减少10
				// 将压缩后的图片保存到baos中
				bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

			}
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);
				fos.write(baos.toByteArray());
				fos.flush();
				fos.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Saves the cropped image as room_<roomId>_button_<buttonId>.jpg in the app files dir, so each
	 * button has one picture file that each change overwrites. Only when that save succeeds is the
	 * button updated and the crop output deleted; otherwise nothing is persisted and the crop
	 * output stays.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == Activity.RESULT_OK) {
			int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
			int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
			Uri path = Crop.getOutput(result);
			String fileName = getParentFragment().getActivity().getFilesDir().getAbsolutePath() + 
					"/" + "room_" + roomId + "_" + "button_" + buttonId + ".jpg";
			boolean saveBitmap = compressBmpToFile(ImageUtils.getimage(path.getPath()), new File(fileName));
			if(saveBitmap){
				changeButtonInfo(true, fileName);
				//修改成功后刷新列表
				handler.postDelayed(runnable, 20);
				File file = new File(path.getPath());
				if(file != null && file.exists()){
					file.delete();
				}
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			// Shows the library's error message for a failed crop.
			ToastUtils.show(getActivity(), Crop.getError(result).getMessage());
		}
	}

	/**
	 * Copies every field of the selected button into a new RoomButtonInfo, changing only the
	 * picture flag and path, and persists it. Neither the selected object nor the list entry
	 * changes, so the grid shows the result only after the refresh runnable reloads the list. The
	 * result of changeRoomButton is not checked.
	 */
	private void changeButtonInfo(Boolean hasCustomPicture, String roomButtonPicturePath){
		int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
		int roomButtonOrder = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonOrder();
		RoomButtonTypeDefine roomButtonType = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonType();
		byte roomButtonSubtype = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();
		String roomButtonName = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonName();
		roomButtonHasCustomPicture = hasCustomPicture;
		byte roomButtonHasStudy = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonHasStudy();
		boolean roomButtonHasQuickKey = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonHasQuickKey();
		byte roomButtonDevId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId();
		byte roomButtonRcPages = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcPages();
		RcIrCarrier roomButtonRcCarrier = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcCarrier();
		boolean roomButtonRcCodeInfoNeedSave = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcCodeInfoNeedSave();
		RcCodeInfo roomButtonRcCodeInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcCodeInfo();
		roomButton = new RoomButtonInfo(buttonId, roomButtonOrder, 
				roomButtonType, roomButtonSubtype, roomButtonName, roomButtonHasCustomPicture, 
				roomButtonPicturePath, roomButtonHasQuickKey, roomButtonHasStudy, roomButtonDevId, 
				GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonDevMd5(), roomButtonRcPages, 
				roomButtonRcCarrier, roomButtonRcCodeInfoNeedSave, roomButtonRcCodeInfo);
		GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButton);

	}

	/**
	 * Order matters: the receiver is registered, the room's buttons are loaded, then the grid,
	 * drag helper, click listener, child live view, room image, progress tool and menus are set up
	 * in that order. Click handlers use fragment, which is created further down, but they cannot
	 * run before this method returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//房间列表的界面
		View view = inflater.inflate(R.layout.fragment_choose_room_item, container, false);
		btnList = (RecyclerView) view.findViewById(R.id.btn_list);
		//itentfilter通过的action标签来过滤intent
		IntentFilter filter = new IntentFilter();
		// refreshName and refreshRC trigger a delayed reload, HostChange ends edit mode, and the
		// two device responses reload the list at once.
		filter.addAction("refreshName");
		filter.addAction("refreshRC");
		filter.addAction("HostChange");
		filter.addAction("onControlFb1Response");
		filter.addAction("onThinkerCurtainCtrlResponse");
		//将当前的广播类和相应的intent过滤器收集起来
		GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
		// A room id of 0 counts as no room: the list is not reloaded and the adapter gets whatever
		// list the global already holds.
		if (GlobalVariable.mCurrentRoomInfo.roomInfo != null && GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId() != 0) {
			GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
			currentHostInfo();
		}
		adapter = new RoomDeviceAdapter(GlobalVariable.context, GlobalVariable.mCurrentRoomInfo.roomButtonInfoList);
		//按钮之间的间距
		btnList.addItemDecoration(new SpacesItemDecoration(3, 15, true));
		btnList.setLayoutManager(new GridLayoutManager(GlobalVariable.context, 3));
		btnList.setAdapter(adapter);
		setItems();
		ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

			@Override
			public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				// All four drag directions and no swipe, so buttons can be moved in the grid but
				// never swiped away.
				int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
				int swipeFlags = 0;
				return makeMovementFlags(dragFlags, swipeFlags);
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				stopPosition = target.getAdapterPosition();
				// The trailing add cell is no button: it neither moves nor takes a button's place.
				if (Math.max(viewHolder.getAdapterPosition(), stopPosition) >= GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size()) {
					return false;
				}
				//交换列表中的排序
				GatherUtil.listSwap(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList, viewHolder.getAdapterPosition(), stopPosition);
				adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
				return true;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

			}

			@Override
			public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
				super.onSelectedChanged(viewHolder, actionState);
				switch (actionState) {
					// Runs whenever the helper returns to idle after a drag and writes orders
					// 0..n-1 for the whole list, one changeRoomButton per button.
					case ItemTouchHelper.ACTION_STATE_IDLE: {
						// 拖动结束后保存新的排序
						byte i = 0;
						int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
						for (RoomButtonInfo btnInfo : GlobalVariable.mCurrentRoomInfo.roomButtonInfoList) {
							btnInfo.mRoomButtonOrder = i;
							GlobalVariable.mRoomsHandle.changeRoomButton(roomId, btnInfo);
							i++;
						}
					}
					
				}
			}

		});
		touchHelper.attachToRecyclerView(btnList);
		//用于实现点击触发
		btnList.addOnItemTouchListener(new RecyclerItemClickListener(GlobalVariable.context, btnList,
				new OnItemClickListener() {

					// A tap at index size is the trailing add cell; any other index is a button.
					// In edit mode a tap opens the edit menu; otherwise the button's type picks
					// what happens.
					@Override
					public void onItemClick(View view, int position) {
						int size = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size();
						Log.e("RCFragment", "  size:" + size);
						if (position == size) {
							// The fast-click guard keeps a double tap from opening the device
							// chooser twice.
							if (!DensityUtil.isFastClick()) {
								MobclickAgent.onEvent(getActivity(), "Room_Add_Btn_Click");
								currentHostInfo();
								adapter.clearClick();
								fragment.showLinkButton(false);
								//跳转到RoomDeviceChooseAty进行控制event的设置
								Intent intent = new Intent(GlobalVariable.context,
										RoomDeviceChooseAty.class);
								startActivityForResult(intent, 96);
							}
						} else {
							if (isShake) {
								//长按图片之后的回退面板
								operateItemPosition = position;
								GlobalVariable.mCurrentRoomInfo.roomButtonInfo =
										GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
												.get(operateItemPosition);
								Tools.createCustomDialog(GlobalVariable.context,
										mItems, R.style.CustomDialogNewT);
							} else {
								adapter.clearClick();
								// Rejects stale positions, such as a tap landing while the list is
								// being swapped.
								if(position == RecyclerView.NO_POSITION || position >= GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size()) {
									return;
								}
								GlobalVariable.mCurrentRoomInfo.roomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(position);
								RoomButtonTypeDefine buttonType = GlobalVariable.
										mCurrentRoomInfo.roomButtonInfo.getRoomButtonType();
								// Every type but WIFI_PLUG needs the room's host: an unbound room
								// prompts for binding, a missing host returns silently, and an
								// unconnected host shows a toast. A plug looks up its own socket
								// instead.
								if (buttonType != RoomButtonTypeDefine.WIFI_PLUG) {
									if (!fragment.isbind) {
										showdialog();
										return;
									}
									if(GlobalVariable.mCurrentHost == null) {
										return;
									}
									if(GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET) {
										ToastUtils.show(GlobalVariable.context, R.string.text_host_offline);
										return;
									}
									// 重新设置下代用主机信息
									currentHostInfo();
								}
								int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
								int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
								//快捷控制键
								linkKeyList = GlobalVariable.mRoomsHandle.
										getButtonQuickKeyList(roomId, buttonId);
								byte rcSubtype =  GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();
								Map<String, String> map_value = new HashMap<>();
								// Cases that return handle the tap completely; AC_PANEL and all
								// unlisted types fall through to the quick-key or remote-control
								// step below.
								switch (buttonType) {
									case DOORLOCK:
										//门锁
										map_value.put("button_type", "ROOM_BUTTON_TYPE_LOCK");
										MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
										byte slaveId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId();
										// The button is highlighted before the lock is looked up,
										// so it stays highlighted even when the lock turns out to
										// be offline or missing; a missing lock shows nothing.
										adapter.setClickPosition(position);
										GlobalVariable.mDeviceData.doorLock = GlobalVariable.mSlaveHandle.
												thinkerGetDoorlockById(GlobalVariable.mCurrentHost.getDevId(), slaveId);
										if(GlobalVariable.mDeviceData.doorLock != null) {
											//判断设备是否在线
											if(GlobalVariable.mDeviceData.doorLock.getSlaveCommand().getSlaveOnline()) {
												fragment.showLockButton(GlobalVariable.mCurrentRoomInfo.roomInfo, 
											GlobalVariable.mCurrentRoomInfo.roomButtonInfo, GlobalVariable.mDeviceData.doorLock);
											} else {
												ToastUtils.show(GlobalVariable.context, R.string.text_door_lock_offline);
												// 刷新设备状态
												GlobalVariable.mSlaveHandle.thinkerGetAllState(GlobalVariable.mCurrentHost.getDevId());
											}
										}
										return;
									case WIFI_PLUG:
										map_value.put("button_type", "WIFI_PLUG");
										MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
										// The socket is found by comparing the button's stored
										// device MD5, as a string, with the known sockets.
										DevInfo devInfo = DevInfoUtils.getSocketBymd5(MD5Generator.bytes2String(GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonDevMd5()));
										if(devInfo !=null){
											if(devInfo.getDevLinkState() != DevConnectState.DEV_CONNECT_NOT_YET) {
												adapter.setClickPosition(position);
												fragment.showSocketButton(devInfo);
											}else{
												fragment.showLinkButton(false);
												ToastUtils.show(GlobalVariable.context, R.string.text_not_connected);
											}
										}else{
											//本地不存在此插座
											fragment.showLinkButton(false);
											ToastUtils.show(GlobalVariable.context, R.string.text_no_host);
										}
										return;
									case FEEDBACK_SWITCH: 
										map_value.put("button_type", "FEEDBACK_SWITCH");
										MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
										GlobalVariable.mDeviceData.fb1 = GlobalVariable.mSlaveHandle.
												thinkerGetFb1ById(GlobalVariable.mCurrentHost.getDevId(), 
														GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId());
										if(GlobalVariable.mDeviceData.fb1 != null) {
											// 判断子设备是否在线
											if(GlobalVariable.mDeviceData.fb1.getSlaveCommand().getSlaveOnline()) {
												adapter.setClickPosition(position);
												fragment.showFb1LinkButton(GlobalVariable.mCurrentRoomInfo.roomInfo,
														GlobalVariable.mCurrentRoomInfo.roomButtonInfo, 
														GlobalVariable.mDeviceData.fb1, rcSubtype);
											} else {
												fragment.showLinkButton(false);
												// The offline message depends on the slave type: an
												// IO module gets its own text, everything else the
												// feedback-switch text.
												if(GlobalVariable.mDeviceData.fb1.getSlaveCommand().mSlaveType == GlSlaveType.IO_MODULA) {
													ToastUtils.show(GlobalVariable.context, R.string.text_io_offline);
												} else {
													ToastUtils.show(GlobalVariable.context, R.string.text_fb1_offline);
												}
												// 刷新设备状态
												GlobalVariable.mSlaveHandle.thinkerGetAllState(GlobalVariable.mCurrentHost.getDevId());
											}
										}
										return;
									case KEY:
										map_value.put("button_type", "KEY");
										MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
										fragment.showLinkButton(false);
										// A study flag of 0 opens the study menu; otherwise the
										// key is sent.
										if(GlobalVariable.mCurrentRoomInfo.
												roomButtonInfo.getRoomButtonHasStudy() 
												== 0) {
											// 未学习，弹出学习菜单
											GlobalVariable.studyActivity = 1;
											Tools.createCustomDialog(GlobalVariable.context, 
													mStudyItems, R.style.CustomDialogNewT);
										} else {
											// 已学习，发送
											RcKeyInfo rcKeyInfo = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO,"",
													(byte) 0, (short) 0,(byte) 0, (byte) 0, "", KeyCtlState.CTL_STATE_NOTHING);
											byte result = GlobalVariable.mRoomsHandle.sendKey(GlobalVariable.mCurrentRoomInfo.roomInfo,
													GlobalVariable.mCurrentRoomInfo.roomButtonInfo, rcKeyInfo);
											// A result of 2 means the stored code is gone, so the
											// study menu opens again; other non-zero results show
											// nothing.
											if(result == 2) {
												ToastUtils.show(GlobalVariable.context, getText(R.string.text_data_lost));
												GlobalVariable.studyActivity = 1;
												Tools.createCustomDialog(GlobalVariable.context, 
														mStudyItems, R.style.CustomDialogNewT);
											}
										}
										return;
									case ONE_KEY_MACRO:
										// The macro starts by slave id with no online check and no
										// highlight.
										GlobalVariable.mMacroHandle.macroStart(GlobalVariable.mCurrentHost.getDevId(), 
												GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId());
										return;
									case FEEDBACK_CURTAIN:
										boolean hasFound = false;
										boolean isOnline = false;
										List<GlSlaveBaseDes> slaveList = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mCurrentHost.getDevId());
										// The first slave with the button's slave id decides. The
										// curtain control opens only if that slave is online; a
										// missing or offline slave gets the same toast.
										for(GlSlaveBaseDes baseDes:slaveList){
											if(baseDes.getSlaveId()==GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId()){
												hasFound = true;
												isOnline = baseDes.getSlaveOnline();
												if(isOnline) {
													adapter.setClickPosition(position);
													fragment.showCurtainCtr();
												} 
												break;
											}
										}
										if(!hasFound || !isOnline) {
											// 该删除设备了
											ToastUtils.show(GlobalVariable.context, R.string.text_offline_del);
										}
										return;
									case AC_PANEL:
										boolean hasFindPanel = false;
										boolean panelIsOnLine = false;
										List<GlSlaveBaseDes> slaveInfos = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mCurrentHost.getDevId());
										// An offline panel and a missing panel each end the tap
										// with a toast; only a panel found online continues to the
										// quick-key step.
										for(GlSlaveBaseDes baseDes : slaveInfos) {
											if(baseDes.getSlaveId() == GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId()) {
												hasFindPanel = true;
												panelIsOnLine = baseDes.getSlaveOnline();
												if(!panelIsOnLine) {
													ToastUtils.show(GlobalVariable.context, R.string.text_not_connected);
													return;
												}
												break;
											}
										}
										if(!hasFindPanel) {
											ToastUtils.show(GlobalVariable.context, R.string.text_no_host);
											return;
										} 
										break;
									default:
										break;
								}
								// For example, an AC panel given the four quick keys from
								// addAirQuickBtn opens the linked panel, while a learned remote
								// with none opens ActivityRemoteControl.
								if(linkKeyList.size() > 0) {
									map_value.put("button_type", "CUSTOM_RC1");
									MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
									//进入无线面板
									adapter.setClickPosition(position);
									fragment.showLinkButton(linkKeyList);
								} else {
									map_value.put("button_type", "CUSTOM_RC2");
									MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
									fragment.showLinkButton(false);
									Intent intent = new Intent();
									intent.setClass(GlobalVariable.context, ActivityRemoteControl.class);
									startActivity(intent);
								}
							}
						}
					}

					// The first long press enters edit mode and locks room switching; the very
					// first edit ever also stores the isFirstEdit flag and shows a guide 100 ms
					// later. A long press while already in edit mode only records startPosition.
					@Override
					public void onItemLongClick(View view, int position) {
						if (!isShake) {
							isShake = true;
							adapter.setEdit(isShake);
							viewPager.setCanScroll(false);
							mIndicator.setItemClickAble(false);
							if(GlobalVariable.settings.getBoolean("isFirstEdit", true)){
								SharedPreferences.Editor ed = GlobalVariable.settings.edit();
								ed.putBoolean("isFirstEdit", false);
								ed.commit();
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										GuideViewUtils.showRemoteBtnEditCancelGuide(GlobalVariable.context, btnList);
									}
								}, 100);
							}
						} else {
							startPosition = position;
						}
					}

					@Override
					public void onSectionItemClick(View view, int position, int section) {

					}

					// A tap outside the buttons leaves edit mode if it is on; otherwise it clears
					// the highlight and hides the linked panel.
					@Override
					public void onOutSideClick() {
						if (isShake) {
							isShake = false;
							adapter.setEdit(isShake);
							viewPager.setCanScroll(true);
							mIndicator.setItemClickAble(true);
						} else {
							adapter.clearClick();
							fragment.showLinkButton(false);
						}
					}
				}));
		//最顶部的直播系统的界面设置
		fragment = new LiveViewFragment(this, mRoomInfo, viewPager);
		fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.ll, fragment, "camera");
		fragmentTransaction.commit();
		//加载房间图片，房间图片在创建房间的时候需要设置
		loadImg(mRoomInfo);
		// 增加加载动画
		progressTool = new ProgressTool(GlobalVariable.context);
		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600;//学习超时时间
		progressToolOption.shortTimeout = 1000;
		// Timeouts and image flag are handed to ProgressTool as they are; showStudyDialog picks
		// per call whether the timeout shows.
		progressToolOption.waitingTimeout = 0;
		progressToolOption.showImage = true;
		progressTool.setOption(progressToolOption);
		// Built last because they are only used from click handlers.
		setStudyCustom();
		setCreateCustom();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registered in onCreateView: a page whose view is gone must not reload into its old views.
		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Sets GlobalVariable.mCurrentHost to the first known device whose MD5 string equals the
	 * room's host MD5. If no device matches, or the list is null, the global keeps whatever host
	 * it held before.
	 */
	private void currentHostInfo(){
		mDevInfos = GatherUtil.getThinkerInfo();
		if (mDevInfos != null) {
			for (int j = 0; j < mDevInfos.size(); j++) {
				DevInfo info = mDevInfos.get(j);
				byte[] md5 = info.getDevMd5();
				String md5Str = MD5Generator.bytes2String(md5);
				if (GlobalVariable.mCurrentRoomInfo.roomInfo != null) {
					String roomMD5 = MD5Generator.bytes2String(GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5());
					if (roomMD5 != null && md5Str.equals(roomMD5)) {
						GlobalVariable.mCurrentHost = info;
						GlobalVariable.mCurrentHost.mDevId = info.getDevId();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Prompt for a room with no bound host; the bind action opens the live view's settings through
	 * startMoreParameter.
	 */
	private void showdialog(){
		customBuilderCancel = new CustomAlertDialog.Builder(getActivity());
		customBuilderCancel.setTitle(getActivity().getResources().getString(R.string.warm_prompt))
		.setMessage(R.string.text_room_ubind_host);
		customBuilderCancel.setPositiveButton(R.string.text_goto_bind,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				fragment.startMoreParameter();
			}
		});
		customBuilderCancel.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		dialogCancel = customBuilderCancel.create(DialogType.Common);
		dialogCancel.show();
	}
	
	//显示摄像头控制界面，隐藏按钮列表
	public void controlCamera() {
		adapter.clearClick();
		new Thread() {
			public void run() {
				Looper.prepare();// 新Thread中创建Handler报错的解决方案
				handler.post(new Runnable() {
					@Override
					public void run() {
						transaction = getChildFragmentManager().beginTransaction();
						
						if(controlCamera == null) {
							controlCamera = new ControlCamera(fragment, RCFragment.this);
						}
						transaction.replace(R.id.frame,controlCamera, "control");
						// 回退
						transaction.addToBackStack("");
						transaction.commit();
						btnList.setVisibility(View.GONE);
					}
				});
				Looper.loop();
			}

		}.start();
	}

	public ControlCamera controlCamera;
	
	/**
	 * Pops the camera control, brings the grid and the camera image back, and re-enables the
	 * parent's room indicator.
	 */
	public void hideControlCamera(){
		getChildFragmentManager().popBackStack();
		transaction = null;
		fragment.showCameraImg();
		btnList.setVisibility(View.VISIBLE);
		mContext.mIndicator.setItemClickAble(true);
	}

	//关闭摄像头控制界面
	public void closeCamera() {
		// Pops only when the grid is hidden or a camera transaction was recorded, so calling it
		// with no control shown leaves the back stack alone.
		if (btnList != null&& (btnList.getVisibility() == View.GONE || transaction != null)) {
			getChildFragmentManager().popBackStack();
			btnList.setVisibility(View.VISIBLE);
		}
	}

	//显示红外遥控是否开始学习
	private void showStudyDialog(String message, final boolean isContinue, final boolean isshowTimeout) {
		if(isContinue) {
			progressTool.showDialog(message, true, true, 
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							progressTool.showSuccess();
							showStudyDialog(GlobalVariable.context.getResources().getString(R.string.study_ir_ag_tip), false, isshowTimeout);
							//再次开始学习
							GlobalVariable.mThinkerHandle.thinkerEnterStudy(GlobalVariable.mCurrentHost.getDevId());
						}
					}, 
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							GlobalVariable.mThinkerHandle.thinkerCancelStudy(GlobalVariable.mCurrentHost.getDevId());
							progressTool.showSuccess();
						}
					}, 
					new DialogInterface.OnCancelListener() {
			
						@Override
						public void onCancel(DialogInterface dialog) {
							GlobalVariable.mThinkerHandle.thinkerCancelStudy(GlobalVariable.mCurrentHost.getDevId());
							
						}
					}, isshowTimeout);
		} else {
			progressTool.showDialog(message, false, true, null, 
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							GlobalVariable.mThinkerHandle.thinkerCancelStudy(GlobalVariable.mCurrentHost.getDevId());
							progressTool.showSuccess();
						}
					}, 
					new DialogInterface.OnCancelListener() {
			
						@Override
						public void onCancel(DialogInterface dialog) {
							GlobalVariable.mThinkerHandle.thinkerCancelStudy(GlobalVariable.mCurrentHost.getDevId());
							
						}
					}, isshowTimeout);
		}
	}
	//加载房间图片，此处用了多线程
	public void loadImg(final RoomInfo roomInfo) {
		// The thread only posts to handler, so fragment.loadImg runs on the handler's thread, and
		// fragment must already exist.
		thread = new Thread() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						fragment.loadImg(roomInfo);
					}
				});
			}
		};
		thread.start();
	}
	
	public void devInfoChange() {
		// Only the visible page refreshes host state.
		if (isVisible) {
			fragment.refreshHostState();
		}
	}
	//重新加载当前房间的按钮列表
	private void loadRoomBtn(boolean isEdit) {
		// The list is reloaded only when the current room id appears in mRoomInfoList; otherwise
		// the adapter just gets the list it already held.
		for (RoomInfo roomInfo : GlobalVariable.mRoomInfoList) {
			if (GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId() == roomInfo.getRoomId()) {
				GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
				break;
			}
		}
		if (adapter != null) {
			adapter.updateData(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList);
		}
	}

	public void clearDarkBackground() {
		if (adapter != null) {
			adapter.clearClick();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The ViewPager can call this before onCreateView, hence the null checks. On hide, the
		// linked panel closes, the highlight clears and a running live camera is shut.
		isVisible = isVisibleToUser;
		if (isVisibleToUser == false) {
			if(fragment != null) {
				fragment.showLinkButton(false);
			}
			if(adapter != null){
				adapter.clearClick();
			}
			if(GlobalVariable.isShowingCamera && fragment != null){
				fragment.closeCamera(false, mRoomInfo.mCameraType);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Every page registered at that moment receives each broadcast, and all of them reload the
	 * global current room's list, not the list for their own mRoomInfo.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			//更换房间完成后回来的刷新房间的按键
			if(action.equals("refreshName")||action.equals("refreshRC")){
				loadRC(0);
			}
			//切换主机后退出编辑状态
			if(action.equals("HostChange")) {
				// Only the visible page leaves edit mode; the pager and indicator locks are left
				// as they are.
				if(isVisible && adapter != null) {
					isShake = false;
					adapter.setEdit(isShake);
				}
			}
			//子设备控制有响应后刷新按钮列表
			if(action.equals("onControlFb1Response")||action.equals("onThinkerCurtainCtrlResponse")){
				// Reloads the list at once, with no delay, so device state changes appear right
				// after the response.
				mRoomButtonInfo = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
				GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = mRoomButtonInfo;
				if (adapter != null) {
					adapter.updateData(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList);
				}
			}
		}
	};
	
	/**
	 * Shared reload step. The null check covers a post that lands before the view exists. Handler
	 * does not merge repeated posts of this object, so two loadRC calls run it twice.
	 */
	Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	if(btnList != null) {
        		// 加载按钮，是否进入编辑状态
        		loadRoomBtn(isShake);
        		fragment.refreshHostState();
        	}
        }
	};

	/**
	 * The thread only posts; runnable runs after time milliseconds on handler's thread.
	 */
	public void loadRC(final int time) {
		//延时刷新房间按钮
		new Thread(){

			@Override
			public void run() {
				handler.postDelayed(runnable, time);
			}
		}.start();
	}

	public void changeCameraState() {
		fragment.changeCameraState();
	}

	public void quitCamera() {
		fragment.closeCamera(false, mRoomInfo.mCameraType);
	}

	/**
	 * Last list fetched by createRC or by the device-response broadcast.
	 */
	public ArrayList<RoomButtonInfo> mRoomButtonInfo;

	/**
	 * Reloads the list and, on the visible page only, shows a first-use guide. One button with
	 * isFirstAddBtn unset shows the edit guide; more than one button with isSecondAddBtn unset
	 * shows the edit guide if the first flag is also unset, else the re-sort guide. Then it adds
	 * default keys: with isCopy to every code-based STB or TV button, without it only to the last
	 * button in the list.
	 */
	public void createRC(boolean isCopy) {
		mRoomButtonInfo = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
		GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = mRoomButtonInfo;
		adapter.updateData(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList);
		if(mRoomButtonInfo.size() == 1 && GlobalVariable.settings.getBoolean("isFirstAddBtn", true)) {
			if(isVisible){
				SharedPreferences.Editor ed = GlobalVariable.settings.edit();
				ed.putBoolean("isFirstAddBtn", false);
				ed.commit();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						GuideViewUtils.showRemoteBtnEditGuide(GlobalVariable.context,btnList.getChildAt(0),false);
					}
				}, 300);
			}
		} else if(mRoomButtonInfo.size() > 1) {
			if(GlobalVariable.settings.getBoolean("isSecondAddBtn", true)){
				if(GlobalVariable.settings.getBoolean("isFirstAddBtn", true)){
					if(isVisible){
						SharedPreferences.Editor ed = GlobalVariable.settings.edit();
						ed.putBoolean("isFirstAddBtn", false);
						ed.putBoolean("isSecondAddBtn", false);
						ed.commit();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								GuideViewUtils.showRemoteBtnEditGuide(GlobalVariable.context,btnList.getChildAt(0),true);
							}
						}, 300);
					}
				}else{
					if(isVisible){
						SharedPreferences.Editor ed = GlobalVariable.settings.edit();
						ed.putBoolean("isSecondAddBtn", false);
						ed.commit();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								GuideViewUtils.showRemoteBtnReSortGuide(GlobalVariable.context,btnList.getChildAt(0));
							}
						}, 300);
					}
				}
			}
		}
		//通过库把遥控的指令给再打补丁
		if(isCopy) {
			for (int i = 0; i < mRoomButtonInfo.size(); i++) {
				RoomButtonInfo info = mRoomButtonInfo.get(i);
				int buttonId = info.getRoomButtonId();
				int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
				// The subtype byte indexes RcSubtype.values(); a value outside the enum's range
				// throws ArrayIndexOutOfBoundsException.
				switch (RcSubtype.values()[info.getRoomButtonSubtype()]) {
					case RC_SUBTYPE_STB_CODE://机顶盒编码遥控
						RcCreateUtils.createRCSTBLibDefault(GlobalVariable.context,
								roomId, buttonId,isCopy, RcSubtype.RC_SUBTYPE_STB_CODE);
						break;
					case RC_SUBTYPE_TV_CODE://电视编码遥控
						RcCreateUtils.createRCTVLibDefault(GlobalVariable.context,
								roomId, buttonId,isCopy);
						break;
					default:
						break;
				}
			}
		} else {
			// 为了不连续几次添加按钮，没有走入到最后一个case，导致出现异常
			if(mRoomButtonInfo.size() > 0) {
				// Only the last entry gets defaults here, so adding several buttons before a
				// reload gives defaults to the last one alone.
				RoomButtonInfo info = mRoomButtonInfo.get(mRoomButtonInfo.size() - 1);
				int buttonId = info.getRoomButtonId();
				int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
				// 不能走switch 哪一个case进入都会重复添加一个面板，屏蔽该问题
				if(info.
				mRoomButtonType == RoomButtonTypeDefine.FEEDBACK_SWITCH) {
					
				} else {
					switch (info.mRoomButtonType) {
					case FEEDBACK_SWITCH:
						break;
					case AC_PANEL:
						if(!isCopy) {
							// AC panels get quick keys at indices 0, 1, 4, 5; code-based AC
							// remotes below use 0, 1, 5, 4, so their third and fourth keys come in
							// the other order.
							addAirQuickBtn(new int[]{0, 1, 4, 5}, roomId, buttonId);
						}
						break;
					case STATIC_RC: //静态遥控
						//增加默认的静态的清扫机器人遥控
						RcCreateUtils.createRCAirClearDefault(GlobalVariable.context, roomId, buttonId,isCopy);
						break;
					default:
					{
						switch (RcSubtype.values()[info.getRoomButtonSubtype()]) {

							case RC_SUBTYPE_STB_CODE://机顶盒编码遥控
								RcCreateUtils.createRCSTBLibDefault(GlobalVariable.context,
										roomId, buttonId, isCopy, RcSubtype.RC_SUBTYPE_STB_CODE);
								break;
							case RC_SUBTYPE_TV_CODE://电视编码遥控
								RcCreateUtils.createRCTVLibDefault(GlobalVariable.context,
										roomId, buttonId, isCopy);
								break;
							case RC_SUBTYPE_AIR://空调通用学习遥控
								RcCreateUtils.createAirDefault(GlobalVariable.context,
										roomId, buttonId, isCopy);
								break;
							case RC_SUBTYPE_AIR_CODE://空调编码遥控
								if(!isCopy) {
									addAirQuickBtn(new int[]{0, 1, 5, 4}, roomId, buttonId);
								}
								break;
							case RC_SUBTYPE_CURTAIN://窗帘遥控
								RcCreateUtils.createRCCurtainDefault(GlobalVariable.context,
										roomId, buttonId, isCopy);
								break;
							case RC_SUBTYPE_CUSTOM://自定义学习遥控
								RcCreateUtils.createRCCustomDefault(GlobalVariable.context,
										roomId, buttonId, isCopy);
								break;
							case RC_SUBTYPE_DVD://功放学习遥控
								RcCreateUtils.createRCSoundDefault(GlobalVariable.context,
										roomId, buttonId, isCopy);
								break;
							case RC_SUBTYPE_FAN://风扇学习遥控
								RcCreateUtils.createRCFanDefault(GlobalVariable.context,
										roomId, buttonId, isCopy);
								break;
							case RC_SUBTYPE_STB://机顶盒学习遥控器
								RcCreateUtils.createRCSTBLibDefault(GlobalVariable.context,
										roomId, buttonId, isCopy, RcSubtype.RC_SUBTYPE_STB);
								break;
							case RC_SUBTYPE_TV://电视学习遥控
								RcCreateUtils.createRCTVDefault(GlobalVariable.context,
										roomId, buttonId, isCopy);
								break;
							case RC_SUBTYPE_IPTV:
							case RC_SUBTYPE_IPTV_CODE:
								RcCreateUtils.createRCIpTvDefault(GlobalVariable.context,
										roomId, buttonId, isCopy, RcSubtype.values()[info.getRoomButtonSubtype()]);
								break;
							default:
								break;
						}
						break;
					}	
				}
					}
				
			}
		}
	}

	/**
	 * Adds one quick key for each index in keyAir: order i+1, id keyAir[i], and name from
	 * air_key_name at that index. For {0, 1, 4, 5} this gives orders 1 to 4 named by entries 0, 1,
	 * 4 and 5. An index past the string array throws.
	 */
	private void addAirQuickBtn(int[] keyAir, int roomId, int buttonId) {
		airKeyName = GlobalVariable.context.getResources().getStringArray(R.array.air_key_name);
		for (int i = 0; i < keyAir.length; i++) {
			QuickKeyInfo quickKey = new QuickKeyInfo(0, (byte) (i + 1), airKeyName[keyAir[i]], (byte) keyAir[i], (byte) 0);
			GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, quickKey);
		}
	}
}
