package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;

/**
 * Fragment that turns remote-control key presses into stored IR library codes for the current
 * room's button.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {

    /**
     * Picks one library index from the key type and the subtype, plus the pressed region for
     * direction keys or the digit name for number keys. Indices belong to each subtype's own
     * table, so the same number means different keys: 34 is volume up for TV but mute for STB.
     * Within one subtype every index is used only once, so check that table before adding a key.
     * Any key type or subtype pairing not listed here produces no code and sends nothing.
     */
    public void performTVSTBIRLib(RcSubtype rcSubtype, BaseView baseView) {
        // Stays null when no branch below matches. The null check at the end relies on this.
        byte[] irCode = null;

        // Read once per press, so the button of the room current at call time is used.
        // GlobalVariable.mCurrentRoomInfo must be non-null here.
        RoomButtonInfo mRoomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
        if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_MUTE) {// 静音
            // Mute exists only for TV and STB. Other subtypes fall through with no code.
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 38, rcSubtype);
            } else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 34, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_AVTV) {// AV/TV
            // AV/TV input switching is mapped for TV only.
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 32, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_SWITCH) {// 开关
            // A Java switch on an enum throws NullPointerException when rcSubtype is null, unlike
            // the if-chains used for other keys. Unlisted subtypes, such as RC_SUBTYPE_AIR_CODE,
            // take the default branch and leave irCode null.
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 1,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 13,
                                    rcSubtype);
                    break;
                // IPTV uses index 1 like TV. The subtype passed along selects which table that
                // index applies to.
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 1,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_VOL_UP) {// 音量+
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 34,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 16,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 10,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_VOL_DOWN) {// 音量-
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 35,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 17,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 11,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_DIR) {// 方向键
            // A direction key is one view with five regions. viewRealState says which region was
            // pressed. Any other state leaves irCode null even though the key type matched.
            if (baseView.viewRealState == KeyCtlState.CTL_STATE_UP) {// up
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 26,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 18,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 2,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            } else if (baseView.viewRealState == KeyCtlState.CTL_STATE_DOWN) { // down
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 27,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 19,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 3,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            } else if (baseView.viewRealState == KeyCtlState.CTL_STATE_LEFT) { // left
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 28,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 20,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 4,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            } else if (baseView.viewRealState == KeyCtlState.CTL_STATE_RIGHT) { // right
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 29,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 21,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 5,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            } else if (baseView.viewRealState == KeyCtlState.CTL_STATE_CENTER) { // center
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 33,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 22,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 6,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_CH_UP) {// 频道+
            // Channel up and down are mapped only for TV and STB, not IPTV.
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 24, rcSubtype);
            } else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 14, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_CH_DOWN) {// 频道-
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 23, rcSubtype);
            } else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 15, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_MENU) {// 菜单键
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 30,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    // This 24 matches TV channel up only by number. STB has its own table, so the
                    // two do not collide.
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 24,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 7,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_SLEEP) {// 睡眠键
            // Sleep is TV only. TV index 5 is free because TV digits start at 6.
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 5, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_MODE) {// 模式
            // Mode is TV only.
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 31, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_COLLECT) {// 收藏
            // Collect (favourites) is STB only. STB index 35 does not clash with STB volume down,
            // which is 17.
            if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 35, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_SET) {// 设置
            // STB set uses 46, well past the other STB indices, which run 1 to 35.
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 4,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 46,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 12,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_EXIT) {// 退出
            // Exit has no TV mapping, so a TV press sends nothing.
            switch (rcSubtype) {
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 23,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 8,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_RETURN) {// 返回
            // Return also has no TV mapping. STB index 29 is only a number match with TV right,
            // which is also 29.
            switch (rcSubtype) {
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 29,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 9,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_ROUND_BTN) {// 数字键，viewName 为 "0" 到 "9"
            // Number keys are told apart by viewName, which must be non-null here because equals
            // is called on it. Names other than "0" to "9", and the IPTV subtype, give no code.
            // For TV, digits 1 to 9 map to digit plus 5, so "5" gives 10 and "9" gives 14. "0"
            // gives 16, not 5 or 15, so a plain arithmetic formula would break zero.
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                if (baseView.viewName.equals("0")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 16,
                                    rcSubtype);
                } else if (baseView.viewName.equals("1")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 6,
                                    rcSubtype);
                } else if (baseView.viewName.equals("2")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 7,
                                    rcSubtype);
                } else if (baseView.viewName.equals("3")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 8,
                                    rcSubtype);
                } else if (baseView.viewName.equals("4")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 9,
                                    rcSubtype);
                } else if (baseView.viewName.equals("5")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 10,
                                    rcSubtype);
                } else if (baseView.viewName.equals("6")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 11,
                                    rcSubtype);
                } else if (baseView.viewName.equals("7")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 12,
                                    rcSubtype);
                } else if (baseView.viewName.equals("8")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 13,
                                    rcSubtype);
                } else if (baseView.viewName.equals("9")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 14,
                                    rcSubtype);
                }
            } else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                // For STB, digits 1 to 9 map to themselves, so "7" gives 7, and "0" gives 10. Zero
                // is again the exception to any digit-based formula.
                if (baseView.viewName.equals("0")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 10,
                                    rcSubtype);
                } else if (baseView.viewName.equals("1")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 1,
                                    rcSubtype);
                } else if (baseView.viewName.equals("2")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 2,
                                    rcSubtype);
                } else if (baseView.viewName.equals("3")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 3,
                                    rcSubtype);
                } else if (baseView.viewName.equals("4")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 4,
                                    rcSubtype);
                } else if (baseView.viewName.equals("5")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 5,
                                    rcSubtype);
                } else if (baseView.viewName.equals("6")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 6,
                                    rcSubtype);
                } else if (baseView.viewName.equals("7")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 7,
                                    rcSubtype);
                } else if (baseView.viewName.equals("8")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 8,
                                    rcSubtype);
                } else if (baseView.viewName.equals("9")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 9,
                                    rcSubtype);
                }
            }
        }

        // 如果找到红外库的数据发送
        if (irCode != null) {
            // Only reached with a code in hand. An unmapped key or subtype does nothing here
            // rather than sending an empty code.
            sendIRLibCode(irCode, (byte) 0, RcSubtype.RC_SUBTYPE_AIR_CODE, mRoomButtonInfo.mRoomButtonType);
        }
    }
}
