/*
 * Drives live view for one device through an EZPlayer bound to the SurfaceHolder given to the
 * constructor. setCameraDevinfo and setHandler must be called before selectChannelAndPlay or
 * startRealPlay, because channel selection reads mDeviceInfo and every player and worker thread
 * reports to that handler. mStatus records the play state: 1 while starting, 3 once
 * handlePlaySuccess runs, and 2 after stopRealPlay. startRealPlay does nothing in states 1 and 3.
 * Quality changes, PTZ commands and snapshots run on their own threads. Playback, messages, sound
 * and talk all act on the current player and camera.
 */
package com.videogo.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.sylarex.thinkernewview.CrashApplication;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.OemUtils;
import com.qeelink.thksmart.R;
import com.videogo.EzvizApplication;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.remoteplayback.list.PlayBackListActivity;
import com.videogo.ui.cameralist.SelectCameraDialog;
import com.videogo.ui.message.EZMessageActivity2;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import java.util.Date;

public class YingShiCameraUtils {

    /**
     * Sent to the handler after setVideoLevel succeeds. The receiver is expected to call
     * handleSetVideoModeSuccess so the stream restarts at the new level.
     */
    public static final int MSG_SET_VIDEOMODE_SUCCESS = 105;

    public static final int MSG_SET_VIDEOMODE_FAIL = 106;

    public EZPlayer mEZPlayer = null;
    private SurfaceHolder mRealPlaySh;
    private String mRtspUrl = null;
    private AudioPlayUtil mAudioPlayUtil = null;
    private LocalInfo mLocalInfo = null;

    private boolean isSound ;
    private boolean isTalk ;

    /**
     * 0 is the initial state, 1 means starting, 2 means stopped and 3 means playing. Any value
     * other than 1 or 3 lets startRealPlay create a new player.
     */
    private int mStatus = 0;

    /**
     * Starts at HD. It changes only when a setQualityMode worker finishes, and drops to the fluent
     * level if that call fails.
     */
    private EZConstants.EZVideoLevel mCurrentQualityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;

    private EZDeviceInfo mDeviceInfo = null;
    public EZCameraInfo mCameraInfo = null;

    private Handler handler;

    public YingShiCameraUtils(SurfaceHolder holder) {
        mRealPlaySh = holder;
        mAudioPlayUtil = AudioPlayUtil.getInstance(CrashApplication.getInstance());
    }

    public void setCameraDevinfo(EZDeviceInfo mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void selectChannelAndPlay() {
        // With exactly one camera, camera index 0 plays directly. A device reporting, say, 4
        // cameras goes to the picker dialog, and the chosen index starts play from its callback.
        if( mDeviceInfo.getCameraNum() == 1 && mDeviceInfo.getCameraInfoList() != null && mDeviceInfo.getCameraInfoList().size() == 1){
            mCameraInfo = EZUtils.getCameraInfoFromDevice( mDeviceInfo,0 );
            startRealPlay();
        }
        else {
            SelectCameraDialog selectCameraDialog = new SelectCameraDialog();
            selectCameraDialog.setEZDeviceInfo(mDeviceInfo);
            selectCameraDialog.setCameraItemClick( new SelectCameraDialog.CameraItemClick() {
                @Override
                public void onCameraItemClick(EZDeviceInfo deviceInfo, int cameraIndex) {
                    mCameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, cameraIndex);
                    startRealPlay();
                }

            } );
            selectCameraDialog.show(GlobalVariable.context.getFragmentManager(),"onPlayClick");
        }
    }

    public void startRealPlay() {
        // Skipping states 1 and 3 keeps a second player from being created while one is starting
        // or playing. Without a network connection the call does nothing.
        if ( mStatus != 1 && mStatus != 3 
        		&& ConnectionDetector.isNetworkAvailable(GlobalVariable.context)) {
            // Set before the player is created, so a repeat call made during startup is ignored.
            mStatus = 1;
            if (mCameraInfo != null) {
                mEZPlayer = EzvizApplication.getOpenSDK().createPlayer(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
                if (null != mEZPlayer && null != mDeviceInfo) {
                    // For an encrypted device (flag 1), the stream needs the verify code stored in
                    // DataManager under the device serial.
                    if (mDeviceInfo.getIsEncrypt() == 1) {
                        mEZPlayer.setPlayVerifyCode(DataManager.getInstance().getDeviceSerialVerifyCode(mCameraInfo.getDeviceSerial()));
                    }
                    mEZPlayer.setHandler(handler);
                    mEZPlayer.setSurfaceHold( mRealPlaySh );
                    mEZPlayer.startRealPlay();
                }
            } else {
                // With no camera chosen, a non-null mRtspUrl plays through a URL player instead.
                if (mRtspUrl != null) {
                    // 第三方接入的进行直播
                    mEZPlayer = EzvizApplication.getOpenSDK().createPlayerWithUrl(mRtspUrl);
                    if (null != mEZPlayer) {
                        mEZPlayer.setHandler(handler);
                        mEZPlayer.setSurfaceHold(mRealPlaySh);
                        mEZPlayer.startRealPlay();
                    }
                }
            }
        }
    }

    public void stopRealPlay() {
        // State 2 lets a later startRealPlay build a fresh player. The released player stays
        // referenced in mEZPlayer.
        mStatus = 2;
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
        }
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return mCurrentQualityMode;
    }

    public void setQualityMode( final EZConstants.EZVideoLevel mode) {
        // Returns when the camera already reports the requested level or when nothing has played
        // yet.
        if (mCameraInfo.getVideoLevel() == mode || mEZPlayer == null)
            return;

        // The SDK's setVideoLevel call runs off the calling thread, and its outcome reaches the
        // caller only as a message on the handler.
        Thread thr = new Thread(new Runnable() {
        	@Override
            public void run() {
        		try {
        			EzvizApplication.getOpenSDK().setVideoLevel(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo(), mode.getVideoLevel());
        			mCurrentQualityMode = mode;
                    Message msg = Message.obtain();
                    msg.what = MSG_SET_VIDEOMODE_SUCCESS;
                    handler.sendMessage(msg);
                } catch ( BaseException e) {
        			// On failure the recorded level becomes the fluent level, not the level that
        			// was set before the call.
        			mCurrentQualityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
        			e.printStackTrace();
        			Message msg = Message.obtain();
                    msg.what = MSG_SET_VIDEOMODE_FAIL;
                    handler.sendMessage( msg );
        			
        		}
        	}
        });
        thr.start();
  
    }
    
    public void ptzOption(
    		final EZConstants.EZPTZCommand command,
			final EZConstants.EZPTZAction action){
    	// Each PTZ command runs on its own thread, passes a fixed 1 as the final argument, and
    	// drops failures after printing them.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				  try {
					  EzvizApplication.getOpenSDK().controlPTZ(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo(),
							  command, action, 1);
		            } catch (BaseException e) {
		                e.printStackTrace();
		            }
			}
		}).start();
    }

    /** The player's play-success answer: live view is playing (status 3). */
    public void handlePlaySuccess() {
        mStatus = 3;
    }

    public void handleSetVideoModeSuccess() {
        // Restarts only while playing (state 3). The stop sets state 2, so the following
        // startRealPlay is allowed through. The 500 ms sleep blocks whichever thread runs this
        // method.
        if( mStatus == 3 ) {
            stopRealPlay();
            SystemClock.sleep( 500L );
            startRealPlay();
        }
    }
    
    public void playBack( final Context context ){
    	   // Playback opens only for a device with exactly one camera. Devices with several
    	   // cameras fall through with no action.
    	   if (mDeviceInfo.getCameraNum() > 0 &&
                   mDeviceInfo.getCameraInfoList() != null &&
                   mDeviceInfo.getCameraInfoList().size() > 0) {
               if (mDeviceInfo.getCameraNum() == 1 
                       && mDeviceInfo.getCameraInfoList() != null && 
                       mDeviceInfo.getCameraInfoList().size() == 1) {
                   EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(mDeviceInfo, 0);
                   if (null != cameraInfo) {
                       Intent intent = new Intent(context, PlayBackListActivity.class);
                       // The list screen receives the current time as its query date and the
                       // camera under the extra key it reads.
                       intent.putExtra("queryDate", DateTimeUtil.getNow());
                       intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                       context.startActivity(intent);
                   }
               }
       
           }
    }
  
    public void showMesg( final Context context ){
    	Intent intent = new Intent( context, EZMessageActivity2.class);
        // The message screen is keyed by the device serial, not by a camera number.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", mDeviceInfo.getDeviceSerial());
        context.startActivity( intent );
    }
    
    
    public void onCapturePicBtnClick( final Activity context ) {
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(context, R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        // Needs at least 10*1024*1024 = 10,485,760 bytes free on the SD card before capturing.
        if (SDCardUtil.getSDCardRemainSize() < 10*1024*1024) {
            Utils.showToast(context, R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if( mEZPlayer == null ){
        	return;
        }
        Thread thr = new Thread() {
            @Override
            public void run() {
                // Captures from the player's current frame on the worker thread. A null bitmap
                // ends the thread without a toast.
                Bitmap bmp = mEZPlayer.capturePicture();
                try {
                    if (bmp == null) {
                        return;
                    }
                    mAudioPlayUtil.playAudioFile( AudioPlayUtil.CAPTURE_SOUND );
                    Date date = new Date();
                    StringBuffer sb = new StringBuffer();
                    // The file is named from the hour, minute, second and millisecond. A capture
                    // at 14:05:09.123 becomes 140509123.jpg in the Snapshot folder of the current
                    // room's camera UID.
                    String path = sb.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(OemUtils.initCrashUrl()).append("/Snapshot/")
                            .append(GlobalVariable.mCurrentRoomInfo.roomInfo.getCameraUID()).append("/")
                            .append(String.format("%tH", date)).append(String.format("%tM", date))
                            .append(String.format("%tS", date)).append(String.format("%tL", date)).append(".jpg").toString();
                    if (TextUtils.isEmpty(path)) {
                        bmp.recycle();
                        bmp = null;
                        return;
                    }
                    EZUtils.saveCapturePicture(path, bmp);
                    MediaScanner mMediaScanner = new MediaScanner(context);
                    // Scanning the saved file makes it visible to other apps that browse media.
                    mMediaScanner.scanFile(path, "jpg");
                    // Toasts must be shown on the UI thread, so the success message is posted to
                    // the activity.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showToast(context, context.getString(R.string.tips_snapshot_ok));
                        }
                    });
                } catch (InnerException e) {
                    e.printStackTrace();
                } finally {
                    // The bitmap is recycled on every path once it has been written or the save
                    // has failed.
                    if (bmp != null) {
                        bmp.recycle();
                    }
                }
                super.run();
            }
        };
        thr.start();
    }

    public void startVoiceTalk() {
        if (mEZPlayer == null || mCameraInfo == null) {
            return ;
        }
        // Marks talk as on so that stopVoiceTalk will later pass its guard.
        isTalk = true;
        mEZPlayer.startVoiceTalk();
    }
    
    public void setRealPlaySound( boolean open ) {
        if (mEZPlayer == null) {
            return ;
        }
        if( open ) {
            isSound = true;
            mEZPlayer.openSound();
        }else{
            // Opening always calls openSound. Closing reaches the player only if this object
            // opened the sound earlier.
            if( isSound ){
                isSound = false;
                mEZPlayer.closeSound();
            }
        }
     }

    public void stopVoiceTalk() {
        // Does nothing unless startVoiceTalk has set isTalk.
        if (mCameraInfo == null || mEZPlayer == null || !isTalk) {
            return ;
        }
        isTalk = false;
        mEZPlayer.stopVoiceTalk();
    }

    public int getQualitySize() {
        // Counts the quality options the current camera reports. It needs mCameraInfo to be set.
        return mCameraInfo.getVideoQualityInfos().size();
    }
}
