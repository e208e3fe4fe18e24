package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.customdialog.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.DevConnectState;
import com.gl.KeySubtype;
import com.gl.RcCodeCreateType;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is silenced here. The dialog items below read the fields of this
 * instance when they are clicked, so those fields must be set before any dialog is shown.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {
    /**
     * Every view on the remote layout. An alignment pass walks all of them and moves only those on
     * the selected view's page.
     */
    private List<BaseView> allBaseViews;
    private Context mContext;
    /**
     * The selected view. Alignment snaps other views to it, and code creation uses its key info.
     */
    private BaseView baseView;

    /**
     * 1 means a first study and 2 means re-study then study. Any other value shows the study
     * dialog and sets the macro flag but sends no study command.
     */
    public int studyType;
    /**
     * The study items use this key. Code creation uses baseView.rcKeyInfo instead.
     */
    RcKeyInfo currenKeyInfo;

    private ArrayList<DialogItem> mStudyItems;
    private ArrayList<DialogItem> mCreateTypeItems;
    private ArrayList<DialogItem> mAlignItems;
    private ArrayList<DialogItem> mAlignRowItems;
    private ArrayList<DialogItem> mAlignColumnItems;

    /**
     * The lists filled here and in the other set*Custom methods must already exist, or the first
     * add throws a NullPointerException.
     */
    private void setAlignRowCustom() {
        mAlignRowItems.add(new DialogItem(R.string.custom_alignup_row, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    // This skips views on other pages and the selected view itself, matched by
                    // viewId.
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        //判断是否适合进行关联
                        int value = DensityUtil.dip2px(mContext, 12);
                        // The signed gap picks the direction, and the absolute gap is tested
                        // against the snap threshold.
                        int v = base.viewRect.top - baseView.viewRect.top;
                        int v1 = Math.abs(base.viewRect.top - baseView.viewRect.top);
                        if (v1 <= value) {
                            // Both branches pass -v, so the other view's top moves onto the
                            // selected top. With a 24 px threshold, a top 10 px lower gets -10,
                            // and a top 30 px away is left alone.
                            if (v >= 0) {
                                moveComponent(0, -v1, i);
                            } else {
                                moveComponent(0, v1, i);
                            }
                        }
                    }
                }
                // super.onClick() runs after every matching view has been moved.
                super.onClick();
            }
        });
        mAlignRowItems.add(new DialogItem(R.string.custom_aligncenter_row, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        // Integer division rounds the center down. For example, top 0 and bottom
                        // 45 give a center of 22.
                        int myselfCenter = baseView.viewRect.top + (baseView.viewRect.bottom - baseView.viewRect.top) / 2;
                        int otherCenter = base.viewRect.top + (base.viewRect.bottom - base.viewRect.top) / 2;
                        //两个组件之间的间隙
                        int value = DensityUtil.dip2px(mContext, 24);
                        int v = otherCenter - myselfCenter;
                        //两个组件的距离
                        int v1 = Math.abs(otherCenter - myselfCenter);
                        if (v1 <= value) {
                            if (v >= 0) {
                                // As with the top edges, this moves the other view's center by -v
                                // onto the selected center.
                                moveComponent(0, -v1, i);
                            } else {
                                moveComponent(0, v1, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignRowItems.add(new DialogItem(R.string.custom_aligndown_row, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        int value = DensityUtil.dip2px(mContext, 12);
                        // Bottom edges are compared the same way as top edges, with the same 12 dp
                        // threshold.
                        int v = base.viewRect.bottom - baseView.viewRect.bottom;
                        int v1 = Math.abs(base.viewRect.bottom - baseView.viewRect.bottom);
                        if (v1 <= value) {
                            if (v >= 0) {
                                moveComponent(0, -v1, i);
                            } else {
                                moveComponent(0, v1, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        // The cancel item has no onClick override and keeps DialogItem's default behaviour.
        mAlignRowItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * This mirrors setAlignRowCustom on the x axis, with horizontal offsets and a zero vertical
     * offset.
     */
    private void setAlignColumnCustom() {
        mAlignColumnItems.add(new DialogItem(R.string.custom_alignleft_column, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        int value = DensityUtil.dip2px(mContext, 12);
                        int v = base.viewRect.left - baseView.viewRect.left;
                        int v1 = Math.abs(base.viewRect.left - baseView.viewRect.left);
                        if (v1 <= value) {
                            if (v >= 0) {
                                // This passes -v horizontally, moving the other view's left edge
                                // onto the selected left edge.
                                moveComponent(-v1, 0, i);
                            } else {
                                moveComponent(v1, 0, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignColumnItems.add(new DialogItem(R.string.custom_aligncenter_column, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        // Horizontal centers also use integer division, rounded down the same way
                        // as the row centers.
                        int myselfCenter = baseView.viewRect.left + (baseView.viewRect.right - baseView.viewRect.left) / 2;
                        int otherCenter = base.viewRect.left + (base.viewRect.right - base.viewRect.left) / 2;
                        int value = DensityUtil.dip2px(mContext, 24);
                        int v = otherCenter - myselfCenter;
                        int v1 = Math.abs(otherCenter - myselfCenter);
                        if (v1 <= value) {
                            if (v >= 0) {
                                moveComponent(-v1, 0, i);
                            } else {
                                moveComponent(v1, 0, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignColumnItems.add(new DialogItem(R.string.custom_alignright_column, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        int value = DensityUtil.dip2px(mContext, 12);
                        int v = base.viewRect.right - baseView.viewRect.right;
                        int v1 = Math.abs(base.viewRect.right - baseView.viewRect.right);
                        if (v1 <= value) {
                            if (v >= 0) {
                                moveComponent(-v1, 0, i);
                            } else {
                                moveComponent(v1, 0, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignColumnItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    private void setAlignCustom() {
        mAlignItems.add(new DialogItem(R.string.custom_align_row, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                // mAlignRowItems is read at click time, so setAlignRowCustom must have filled it
                // by then.
                Tools.createCustomDialog(getActivity(), mAlignRowItems, R.style.CustomDialogNewT);
                super.onClick();
            }
        });
        mAlignItems.add(new DialogItem(R.string.custom_align_column, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                // mAlignColumnItems must likewise be filled by setAlignColumnCustom before this
                // click.
                Tools.createCustomDialog(getActivity(), mAlignColumnItems, R.style.CustomDialogNewT);
                super.onClick();
            }
        });
        mAlignItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    private void setCreateCustom() {
        mCreateTypeItems.add(new DialogItem(R.string.rf315_text, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                // The room and button are taken from the global current room when clicked, not
                // when the item is built.
                RoomInfo roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                RoomButtonInfo buttonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                // The create type's ordinal, cast to a byte, is written into the shared current
                // button before the request. The same value also goes to createCodeForKey.
                buttonInfo.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_315M.ordinal();
                // Only the 315M path keeps and logs the result. The 433M and LIVO paths discard
                // it.
                byte isOK = GlobalVariable.mRoomsHandle.createCodeForKey(roomInfo, buttonInfo, baseView.rcKeyInfo, RcCodeCreateType.CODE_CREATE_TYPE_315M);
                Log.i("test", "createCodeForKey 315M result is : " + isOK);
                super.onClick();
            }
        });
        mCreateTypeItems.add(new DialogItem(R.string.rf433_text, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                RoomInfo roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                RoomButtonInfo buttonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                buttonInfo.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_433M.ordinal();
                GlobalVariable.mRoomsHandle.createCodeForKey(roomInfo, buttonInfo, baseView.rcKeyInfo, RcCodeCreateType.CODE_CREATE_TYPE_433M);
                super.onClick();
            }
        });
        mCreateTypeItems.add(new DialogItem(R.string.createcode_liwo_text, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                RoomInfo roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                RoomButtonInfo buttonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                buttonInfo.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_LIVO.ordinal();
                GlobalVariable.mRoomsHandle.createCodeForKey(roomInfo, buttonInfo, baseView.rcKeyInfo, RcCodeCreateType.CODE_CREATE_TYPE_LIVO);
                super.onClick();
            }
        });
        mCreateTypeItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    private void setStudyCustom() {
        mStudyItems.add(new DialogItem(R.string.text_match, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                // Study needs a room bound to a host. A null host MD5 shows a toast and starts
                // nothing.
                if (GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5() == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_not_bindhost), Toast.LENGTH_SHORT).show();
                } else {
                    // A remote connection to the host blocks study. A null current host is not
                    // blocked and goes on to study.
                    if (GlobalVariable.mCurrentHost != null && GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
                        ToastUtils.show(getActivity(), R.string.text_remote_no_study);
                    } else {
                        showStudyDialog(getResources().getString(R.string.study_ir_tip), false, true);
                        // The flag is false for infrared study here and true for the macro study
                        // below. It is set before the study command is sent.
                        GlobalVars.isMacroMatch = false;
                        if (studyType == 1) {
                            //普通学习
                            GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currenKeyInfo, KeySubtype.KEY_SUBTYPE_IR);
                        } else if (studyType == 2) {
                            // 重新学习
                            GlobalVariable.mRoomsHandle.keyGoReStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currenKeyInfo, KeySubtype.KEY_SUBTYPE_IR);
                            // Re-study sends keyGoReStudy and then keyGoStudy for the same key, in
                            // that order.
                            GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currenKeyInfo, KeySubtype.KEY_SUBTYPE_IR);
                        }
                        // super.onClick() runs only when study starts. It is skipped after either
                        // warning toast.
                        super.onClick();
                    }

                }
            }
        });
        mStudyItems.add(new DialogItem(R.string.text_match_macro, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                if (GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5() == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_not_bindhost), Toast.LENGTH_SHORT).show();
                } else {
                    if (GlobalVariable.mCurrentHost != null && GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
                        Toast.makeText(getActivity(), R.string.text_remote_no_study, Toast.LENGTH_SHORT).show();
                    } else {
                        showStudyDialog(getResources().getString(R.string.study_ir_tip), false, false);
                        // The macro study uses the COM key subtype and passes false as the last
                        // dialog argument, where the IR item passes true.
                        GlobalVars.isMacroMatch = true;
                        if (studyType == 1) {
                            GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currenKeyInfo, KeySubtype.KEY_SUBTYPE_COM);
                        } else if (studyType == 2) {
                            // 重新学习
                            GlobalVariable.mRoomsHandle.keyGoReStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currenKeyInfo, KeySubtype.KEY_SUBTYPE_COM);
                            GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currenKeyInfo, KeySubtype.KEY_SUBTYPE_COM);
                        }
                        super.onClick();
                    }

                }
            }
        });
        mStudyItems.add(new DialogItem(R.string.text_match_create_code, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                // mCreateTypeItems must have been filled by setCreateCustom before this item is
                // clicked.
                Tools.createCustomDialog(getActivity(), mCreateTypeItems, R.style.CustomDialogNewT);
                super.onClick();
            }
        });
        mStudyItems.add(new DialogItem(R.string.text_study_cancel, R.layout.custom_dialog_flat_cancel));
    }

}
