package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.customdialog.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.londatiga.PopupActionItem;
import com.sylarex.thinkernewview.londatiga.QuickAction;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.view.TitleBarView;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.RectView;
import com.gl.QuickKeyInfo;
import com.gl.RcKeyInfo;
import com.soundcloud.android.crop.Crop;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check that fragments be recreatable through a default constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {
	private BroadcastReceiver mBroadcastReceiver;
	private boolean isBindCamera;
	private boolean isBindFirst;
	private Context mContext;
	private ArrayList<DialogItem> mAlignItems;
	private CustomAlertDialog dialogCancel;
	private CustomAlertDialog.Builder customBuilderCancel;
	private CustomAlertDialog dialogInput;
	private String inputName;
	
	private View mSearchView;
	private RelativeLayout svChild;

	public LayoutInflater inflaterx;
	private TitleBarView titleView;
	private MyScrollView sv;
	private View mPopView;
	private PopupWindow mPopupWindow;
	private View mPopView2;
	private PopupWindow mPopupWindow2;
	private boolean isEditMode;
	private ProgressTool progressTool;
	private List<BaseView> allBaseViews;
	private BaseView baseView;
	RectView rectView;

	/**
	 * Builds the popup menu for the currently selected baseView and shows it anchored at v.
	 * baseView must be set before this is called.
	 */
	public void initPopMenu(View v) {
		PopupActionItem popItem1 = new PopupActionItem(1,
				getResources().getString(R.string.text_delete),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem2 = new PopupActionItem(2,
				getResources().getString(R.string.text_match),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem3 = new PopupActionItem(3,
				getResources().getString(R.string.text_add_list),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem4 = new PopupActionItem(4,
				getResources().getString(R.string.text_change_name),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem5 = new PopupActionItem(5,
				getResources().getString(R.string.text_change_background),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem6 = new PopupActionItem(6,
				getResources().getString(R.string.text_bind),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem7 = new PopupActionItem(7,
				getResources().getString(R.string.custom_align),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem8 = new PopupActionItem(8,
				getResources().getString(R.string.custom_resize),
				getResources().getDrawable(R.drawable.menu_ok));
		final QuickAction quickAction = new QuickAction(mContext, 1);
		// This view type also gets the change-background item. In both menus resize is listed
		// before align, so the display order does not follow the ids.
		if (baseView.viewType == 37) {
			quickAction.addActionItem(popItem1);
			quickAction.addActionItem(popItem2);
			quickAction.addActionItem(popItem4);
			quickAction.addActionItem(popItem5);
			quickAction.addActionItem(popItem8);
			quickAction.addActionItem(popItem7);
		} else {
			quickAction.addActionItem(popItem1);
			quickAction.addActionItem(popItem2);
			quickAction.addActionItem(popItem4);
			quickAction.addActionItem(popItem8);
			quickAction.addActionItem(popItem7);
		}

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						if (actionId == 6) {
							createCustomDialogSW(getActivity(),
									R.style.CustomDialogNewEx);
						} else if (actionId == 1) {
							// Only a key still tracked in allBaseViews is deleted. This guards
							// against acting twice on a view that is already gone.
							if (allBaseViews.contains(baseView)) {
								int currentRoomID = GlobalVariable.mCurrentRoomInfo.roomInfo
										.getRoomId();
								int currentButtonID = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
										.getRoomButtonId();
								int currentKeyID = baseView.rcKeyInfo
										.getKeyId();
								byte deleteResult = GlobalVariable.mRoomsHandle
										.deletOneRcKey(currentRoomID,
												currentButtonID, currentKeyID);
								// The delete result is only logged. The views below are removed
								// whatever the handle returned.
								Log.i("test", "delete one key result is : "
										+ deleteResult);
								allBaseViews.remove(baseView);
								svChild.removeView(baseView);
								svChild.removeView(baseView.nameTextView);

								if (rectView != null) {
									rectView.setOnClickListener(null);
									rectView.setOnTouchListener(null);
									svChild.removeView(rectView);
								}
								// Reload the cached key list after the delete so it matches what
								// the handle now holds.
								GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle
										.getAllRcKeys(currentRoomID,
												currentButtonID);
								ArrayList<QuickKeyInfo> tempQuickKeyList;
								tempQuickKeyList = GlobalVariable.mRoomsHandle
										.getButtonQuickKeyList(currentRoomID,
												currentButtonID);
								// also remove the quick keys bound to the deleted key
								for (QuickKeyInfo temp : tempQuickKeyList) {
									if (temp.getQuickKeyButtonId() == currentKeyID) {
										GlobalVariable.mRoomsHandle
												.deletQuickKey(currentRoomID,
														currentButtonID,
														temp.getQuickKeyId());
									}
								}
							}
						} else if (actionId == 2) {
							matchTheKey();
						} else if (actionId == 3) {
							// no action
						} else if (actionId == 4) {
							final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
									getActivity());
							customBuilder.setTitle(R.string.text_input_name);
							// The positive button carries the cancel label and only dismisses. The
							// confirm action is wired to the negative button.
							customBuilder.setPositiveButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							customBuilder.setNegativeButton(
									R.string.confirm, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											customBuilderCancel = new CustomAlertDialog.Builder(
													getActivity());
											dialogInput.dismiss();
											// A null or empty name opens a notice instead of
											// saving. Dismissing that notice reopens dialogInput
											// so the name can be typed again.
											if (customBuilder.getEditString() == null
													|| customBuilder
															.getEditString()
															.equals("")) {
												customBuilderCancel
														.setTitle(R.string.text_input_blank);
												customBuilderCancel
														.setPositiveButton(
																R.string.cancel,
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialogCancel
																				.dismiss();
																		dialogInput
																				.show();
																	}
																});
												dialogCancel = customBuilderCancel
														.create(DialogType.Common);
												dialogCancel.show();
											} else {
												inputName = customBuilder
														.getEditString();
												int currentRoomID = GlobalVariable.mCurrentRoomInfo.roomInfo
														.getRoomId();
												int currentButtonID = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
														.getRoomButtonId();
												// Both the key info and the view's display name take
												// the new name. The key is saved before refreshFont
												// redraws it.
												baseView.rcKeyInfo.mKeyName = inputName;
												baseView.viewName = inputName;
												GlobalVariable.mRoomsHandle
														.changeRcKeyInfo(
																currentRoomID,
																currentButtonID,
																baseView.rcKeyInfo);
												baseView.refreshFont();
											}
										}

									});
							dialogInput = customBuilder
									.create(DialogType.InputDialog);
							dialogInput
									.setOnShowListener(new DialogInterface.OnShowListener() {

										@Override
										public void onShow(
												DialogInterface dialog) {
											// The soft keyboard is requested only once the dialog
											// is showing, aimed at the builder's edit field.
											InputMethodManager inputMethodManager = (InputMethodManager) mContext
													.getSystemService((Context.INPUT_METHOD_SERVICE));
											inputMethodManager
													.showSoftInput(
															customBuilder
																	.getEdit(),
															InputMethodManager.SHOW_IMPLICIT);
										}
									});
							dialogInput.show();
						} else if (actionId == 5) {

							// The picker is started through the activity, so the chosen image is
							// returned to the activity's onActivityResult, not this fragment's.
							Crop.pickImage(getActivity());

						} else if (actionId == 7) {
							Tools.createCustomDialog(getActivity(), mAlignItems,
									R.style.CustomDialogNewT);
						} else if (actionId == 8) {
							resizeAllSameComponents();
							return;
						}
					}
				});
		quickAction
				.setOnDismissListener(new QuickAction.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
		quickAction.show(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mSearchView = inflater.inflate(R.layout.rc_viewpager_layout, null);
		mPopView = inflater.inflate(R.layout.fragment_rcactivity_pop, null);
		mPopView2 = inflater.inflate(R.layout.fragment_editmenu_pop, null);
		// Both bind flags start false each time the view is created.
		isBindCamera = false;
		isBindFirst = false;

		init();
		init2();

		GlobalVars.ACTIVITY = 0;

		setStudyCustom();
		setCreateCustom();
		setAlignCustom();
		setAlignColumnCustom();
		setAlignRowCustom();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("onKeyStudyBackResponse");
		intentFilter.addAction("refreshName");
		// The receiver is registered on the activity for the two actions above. It has to be
		// unregistered with that same activity.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		inflaterx = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		titleView.setBtnLeftText(R.string.text_back);
		titleView.setBtnRight(R.drawable.gl_indicator_down);
		titleView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// In edit mode the back button opens the edit popup instead of closing the
				// activity.
				if (isEditMode) {
					titleView
							.setPopWindowLeft(mPopupWindow2, titleView);
				} else {
					getActivity().finish();
				}
			}
		});

		titleView.setBtnRightOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// outside edit mode show the menu, otherwise leave edit mode and save the key layout
				if (!isEditMode) {
					titleView.setPopWindow(mPopupWindow,
							titleView);
				} else {
					isEditMode = false;
					titleView.setBtnRight(R.drawable.gl_indicator_down);
					titleView.setBtnLeftText(R.string.text_back);
					BaseView base;
					for (int i = 0; i < allBaseViews.size(); i++) {
						base = allBaseViews.get(i);
						// The edit-mode drag listener is dropped, and the normal click handler is
						// restored with the key's list index.
						base.setOnTouchListener(null);
						setButtonListener(base, i);
						int currentRoomID = GlobalVariable.mCurrentRoomInfo.roomInfo
								.getRoomId();
						int currentButtonID = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
								.getRoomButtonId();
						RcKeyInfo rcKeyInfo = base.rcKeyInfo;
						// Leaving edit mode writes each key's on-screen rectangle back into its
						// RcKeyInfo and saves it. Width and height are edge differences, so a rect
						// with left 40 and right 140 saves width 100.
						rcKeyInfo.mKeyX = base.viewRect.left;
						rcKeyInfo.mKeyY = base.viewRect.top;
						rcKeyInfo.mKeyWidth = base.viewRect.right
								- base.viewRect.left;
						rcKeyInfo.mKeyHeight = base.viewRect.bottom
								- base.viewRect.top;
						GlobalVariable.mRoomsHandle.changeRcKeyInfo(
								currentRoomID, currentButtonID, rcKeyInfo);
					}
					// The selection frame is detached and its listeners are cleared so it no
					// longer reacts while hidden.
					if (rectView != null) {
						rectView.setOnClickListener(null);
						rectView.setOnTouchListener(null);
						svChild.removeView(rectView);
					}
					// Scrolling was blocked while keys were being arranged; re-enable it.
					sv.setCanScroll(true);
					svChild.setMinimumHeight(GlobalVars.REALSCREEN_HEIGHT * 0);
				}
			}
		});

		progressTool = new ProgressTool(getActivity());

		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600;
		progressToolOption.shortTimeout = 1000;
		progressToolOption.waittingTimeout = 0;
		progressToolOption.showImage = true;
		progressTool.setOption(progressToolOption);
		
		// Keys are scaled against a 480x800 reference, taking the smaller of the two ratios so the
		// font fits both axes. For a 720x1280 screen the ratios are 1.5 and 1.6, so RATIO is 1.5
		// and the font size is 18. The int cast truncates: 540x960 gives 13.5, stored as 13.
		float ratioWidth = (float)GlobalVariable.REALSCREEN_WIDTH/480;
		float ratioHeight = (float)GlobalVariable.REALSCREEN_HEIGHT/800;
		float RATIO = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
		GlobalVars.COMPONET_FONT_SIZE = (int)(12*RATIO);
		titleView
				.setTitleText(GlobalVariable.mCurrentRoomInfo.roomButtonInfo
						.getRoomButtonName());

		showButtons();
		// On every ACTION_UP over the scroll view, all key backgrounds are refreshed. Returning
		// false leaves the event to the scroll view, so scrolling still works.
		sv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP&&event.getAction()==MotionEvent.ACTION_UP) {
					for (int i = 0; i < allBaseViews.size(); i++) {
			        	BaseView baseView=allBaseViews.get(i);
			        	baseView.refreshBackground();
					}
				} 
				return false;
			}
		});
		return mSearchView;
	}
}
