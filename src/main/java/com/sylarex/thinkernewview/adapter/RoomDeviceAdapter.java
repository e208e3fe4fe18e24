/*
 * Binds a list of room buttons to grid cells and adds one more cell after them for adding a
 * button. The list is shared by reference and swapped with updateData. setEdit and
 * setClickPosition change flags that are read during binding, then rebind every cell, so the
 * shaking and the highlight follow the flags on the next layout.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.RoomButtonInfo;
import com.sylarex.thinkernewview.R;

import java.util.ArrayList;

/**
 * Grid of a room's buttons plus a trailing "add" cell (position == size). In edit mode the
 * buttons shake; the clicked button is highlighted.
 */
public class RoomDeviceAdapter extends RecyclerView.Adapter<RoomDeviceAdapter.Holder> {

    /**
     * Caches the icon and label views of one cell so each bind skips the view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    private final Context context;
    /**
     * Held by reference, so changes made to it elsewhere appear only after one of the notify calls
     * below.
     */
    private ArrayList<RoomButtonInfo> buttons;
    private boolean edit;
    /**
     * Adapter position of the highlighted cell. -1 matches no position, so nothing is highlighted.
     */
    private int clickPosition = -1;

    public RoomDeviceAdapter(Context context, ArrayList<RoomButtonInfo> buttons) {
        this.context = context;
        this.buttons = buttons;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gridview_choose_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Cells are recycled, so a shake or highlight left over from an earlier position is
        // removed before this one is drawn.
        holder.itemView.clearAnimation();
        holder.itemView.setBackgroundResource(position == clickPosition ? R.color.room_button_clicked : 0);
        // With 3 buttons the count is 4 and position 3 is the add cell. It can still take the
        // highlight set above, but it never shakes because it returns before the edit check.
        if (position == buttons.size()) {
            holder.icon.setImageResource(R.drawable.ui_icon_add_normal);
            holder.name.setText(R.string.text_add);
            return;
        }
        RoomButtonInfo button = buttons.get(position);
        holder.name.setText(button.getRoomButtonName());
        // A custom picture is decoded from its file on every bind. If BitmapFactory cannot decode
        // the file it returns null and the icon shows nothing.
        if (button.getRoomButtonHasCustomPicture()) {
            holder.icon.setImageBitmap(BitmapFactory.decodeFile(button.getRoomButtonPicturePath()));
        } else {
            holder.icon.setImageResource(iconOf(button));
        }
        if (edit) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.room_button_shake));
        }
    }

    /**
     * Any type not listed falls back to the self-defined icon.
     */
    private static int iconOf(RoomButtonInfo button) {
        switch (button.getRoomButtonType()) {
            case KEY:
                return R.drawable.scene_icon_button;
            case WIFI_PLUG:
                return R.drawable.socket_local150;
            case FEEDBACK_SWITCH:
                return R.drawable.fb1_a_button_on;
            case FEEDBACK_CURTAIN:
                return R.drawable.motor_curtain_5;
            case DOORLOCK:
                return R.drawable.security_icon_lock_big;
            case AC_PANEL:
                return R.drawable.wenkong;
            case STATIC_RC:
                return R.drawable.air_cleaner_remote;
            default:
                return R.drawable.scene_icon_selfdefine;
        }
    }

    @Override
    public int getItemCount() {
        return buttons.size() + 1;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    public void setClickPosition(int position) {
        clickPosition = position;
        notifyDataSetChanged();
    }

    public void clearClick() {
        setClickPosition(-1);
    }

    public void updateData(ArrayList<RoomButtonInfo> buttons) {
        this.buttons = buttons;
        notifyDataSetChanged();
    }
}
