package com.sylarex.thinkernewview.socket;

import android.content.Intent;

import com.gl.GlRoomsHandleObserver;
import com.gl.KeyStudyState;
import com.gl.KeySubtype;
import com.gl.RoomInfo;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;

/** Keeps GlobalVariable.mRoomInfoList current and passes key study and smart match answers on to the screens. */
public class RoomsHandle {
	public GlRoomsHandleObserver glRoomsHandleObserver = new GlRoomsHandleObserver() {
		@Override
		public void onRoomListResponse(ArrayList<RoomInfo> rooms) {
			// Filled in place, since screens may hold this list.
			GlobalVariable.mRoomInfoList.clear();
			GlobalVariable.mRoomInfoList.addAll(rooms);
			send(new Intent("updataRoomInfos"));
		}

		@Override
		public void onKeyStudyResponse(KeyStudyState state, KeySubtype studyType) {
			GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck = state;
			GlobalVariable.mCurrentRoomInfo.studyType = studyType;
			send(new Intent("onKeyStudyBackResponse"));
			// the room page reloads its buttons, which now carry the study flag
			if (state == KeyStudyState.KEY_STUDY_STATE_SUCCESS) {
				send(new Intent("refreshRC"));
			}
		}

		@Override
		public void onSmartMatchResponse(ArrayList<String> matchList, byte hostId) {
			Intent intent = new Intent("onSmartMatchResponse");
			intent.putStringArrayListExtra("matchList", matchList);
			intent.putExtra("hostId", hostId);
			send(intent);
		}
	};

	private static void send(Intent intent) {
		GlobalVariable.mSmartService.sendBroadcast(intent);
	}
}
