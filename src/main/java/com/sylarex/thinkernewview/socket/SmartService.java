/*
 * Runs the native smart-home client inside an Android service. It loads the mx3_android library
 * and builds one Api from connection settings copied out of GlobalVariable. It then wires each
 * handle the Api exposes to an observer object and publishes that handle in GlobalVariable, so
 * other classes can reach it without binding. Clients that do bind get this same service instance
 * through ServiceBind. The handles and GlobalVariable.mSmartService are usable only after onCreate
 * has run init, and onDestroy stops the Api's networking.
 */
package com.sylarex.thinkernewview.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.AndroidEventLoop;
import com.gl.AndroidThreadLauncher;
import com.gl.Api;
import com.gl.EventLoop;
import com.gl.GlDeviceHandle;
import com.gl.GlMacroHandle;
import com.gl.GlPlugHandle;
import com.gl.GlRoomsHandle;
import com.gl.GlSecurityHandle;
import com.gl.GlThinkerHandle;
import com.gl.GlUserHandle;
import com.gl.ThreadLauncher;

public class SmartService extends Service {
	
	static{
		// Loaded once, when the class is initialised, so the native code behind Api is present
		// before onCreate calls Api.createApi.
		System.loadLibrary("mx3_android");
	}
	public Api mApi;

	private String IP = null;
	private short serverPort ;
	private short localPort;
	private boolean istest = false;
	private boolean isJuAnTai;
	public DeviceHandle deviceHandle;
	public UserHandle userHandle;
	private GlPlugHandle plugService;
	private GlDeviceHandle deviceService;
	private GlThinkerHandle thinkerService;
	public GlUserHandle userService;
	private GlMacroHandle macroService;
	private GlRoomsHandle roomsService;
	private GlSecurityHandle securityService;

	@Override
	public void onCreate() {
		super.onCreate();
		// The settings are copied before init runs, because init's port and address overrides
		// write over these copies and then pass them to createApi.
		IP = GlobalVariable.IP;
		localPort = GlobalVariable.localPort;
		serverPort = GlobalVariable.serverPort;
		init();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBind();
	}


	public class ServiceBind extends Binder {
		public SmartService getSmartService() {
			return SmartService.this;
		}
	}

	private void init() {
		// OEM company type of this build
		switch (9) {
			case 14:
			case 16:
			case 19:
			case 30:
			case 33:
				localPort = 9500;
				break;
			case 32:
				if (istest) {
					serverPort = 9603;
				}
				isJuAnTai = false;
				break;
			case 37:
				if (istest) {
					serverPort = 9608;
				}
				break;
			default:
				if (istest) {
					serverPort = 9608;
					IP = "203.0.113.10";
				}
				break;
		}
		

		
		EventLoop mainThread = new AndroidEventLoop();
		
		ThreadLauncher receiverThreadLauncher = new AndroidThreadLauncher();
		ThreadLauncher senderThreadLauncher = new AndroidThreadLauncher();
		ThreadLauncher dbThreadLauncher = new AndroidThreadLauncher();

		Log.e("SmartService", " IP:" + IP + " companyType:" + GlobalVariable.companyType + " serverPort:" + serverPort + " localPort:" + localPort  + " isJuAnTai:" + isJuAnTai);

		// createApi gets the files directory for its storage, the main event loop, and separate
		// launchers for receiving, sending and database work. Every handle below is fetched from
		// this one Api.
		mApi = Api.createApi(getFilesDir().getAbsolutePath(), mainThread,
				receiverThreadLauncher, senderThreadLauncher,
				dbThreadLauncher, IP, serverPort, localPort, true, isJuAnTai, GlobalVariable.companyType);
		plugService = mApi.observerPlugHandle();
		GlobalVariable.mPlugHandle = plugService;
		GlobalVariable.mPlugHandle.init(new PlugHandle().glPlugHandleObserver);
		deviceService = mApi.observerDeviceHandle();
		GlobalVariable.mDeviceHandle = deviceService;

		// DeviceHandle and UserHandle are kept in public fields, unlike the other observers, so
		// callers holding the service can reach them. DeviceHandle is also given this service.
		deviceHandle = new DeviceHandle(this);
		GlobalVariable.mDeviceHandle.init(deviceHandle.glDeviceHandleObserver);
		
		macroService = mApi.observerMacroHandle();
		GlobalVariable.mMacroHandle = macroService;
		GlobalVariable.mMacroHandle.macroInit(new MacroHandle().glMacroHandleObserver);
		
		roomsService = mApi.observerRoomsHandle();
		GlobalVariable.mRoomsHandle = roomsService;
		GlobalVariable.mRoomsHandle.init(new RoomsHandle().glRoomsHandleObserver);

		securityService = mApi.observerSecurityHandle();
		GlobalVariable.mSecurityHandle = securityService;
		GlobalVariable.mSecurityHandle.securityInit(new SecurityHandle().glSecurityHandleObserver);

		thinkerService = mApi.observerThinkerHandle();
		GlobalVariable.mThinkerHandle = thinkerService;
		GlobalVariable.mThinkerHandle.thinkerInit(new ThinkerHandle().glThinkerHandleObserver);

		GlobalVariable.mSingleHandle = mApi.observerSingleHandle();
		GlobalVariable.mSingleHandle.init(new SingleHandle().glSingleHandleObserver);

		GlobalVariable.mDebugHandle = mApi.observerDebugHandle();
		GlobalVariable.mDebugHandle.init(new DebugHandle().glDebugHandleObserver);

		GlobalVariable.mLocationHandle = mApi.observerLocationHandle();
		GlobalVariable.mLocationHandle.init(new LocationHandle());

		GlobalVariable.mSlaveHandle = mApi.observerSlaveHandle();
		GlobalVariable.mSlaveHandle.init(new SlaveHandler());

		userService = mApi.observerUserHandle();
		GlobalVariable.mUserHandle = userService;
		userHandle = new UserHandle();
		GlobalVariable.mUserHandle.init(userHandle.glUserHandleObserver);
		// Set last, so code that reads GlobalVariable.mSmartService finds every handle above
		// already initialised.
		GlobalVariable.mSmartService = this;
	}

	@Override
	public void onDestroy() {
		// Stops the Api's network activity before teardown. The handles stored in GlobalVariable
		// are left as they are.
		mApi.networkStop();
		super.onDestroy();
	}

}
