// Stand-in for the gateway SDK: receives the room answers.
package com.gl;

import java.util.ArrayList;

public interface GlRoomsHandleObserver {
	void onRoomListResponse(ArrayList<RoomInfo> rooms);

	void onKeyStudyResponse(KeyStudyState state, KeySubtype studyType);

	/** The library matches of the signal the host heard, and the host's id. */
	void onSmartMatchResponse(ArrayList<String> matchList, byte hostId);
}
