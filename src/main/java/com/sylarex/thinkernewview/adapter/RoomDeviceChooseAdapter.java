package com.sylarex.thinkernewview.adapter;

import android.content.Context;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;

import java.util.List;

/** Rows of the kinds of device a room can get: icon by type code (0-8) and name. */
public class RoomDeviceChooseAdapter extends CommonAdapter<String> {

    /** By RoomDeviceChooseFrg's type code: remote, FB1, RF, door lock, copy, Wi-Fi socket,
     *  scene remote, curtain, thermostat. */
    private static final int[] ICONS = {R.drawable.scene_icon_televition, R.drawable.fb1_a_button_on,
            R.drawable.scene_icon_button, R.drawable.security_icon_lock_big, R.drawable.scene_icon_action,
            R.drawable.socket_local150, R.drawable.scene_icon_hand, R.drawable.motor_curtain_5,
            R.drawable.wenkong};

    private final List<Integer> types;

    public RoomDeviceChooseAdapter(Context context, List<Integer> types, int itemLayout,
                                   List<String> names) {
        super(context, names, itemLayout);
        this.types = types;
    }

    @Override
    public void convert(ViewHolder helper, String item, int position) {
        helper.setImageResource(R.id.icon, ICONS[types.get(position)]);
        helper.setText(R.id.devName, item);
    }
}
