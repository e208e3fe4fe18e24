/*
 * Binds a list of ExecuteItem entries to rows showing each action's label, delay and status icon,
 * and lets the user edit a delay or ask for a row's removal. getView fills each row from mDatas,
 * records it in mView and sets the delay and remove click handlers. A delay tap calls setTime,
 * whose dialog writes the parsed number back into that same ExecuteItem and calls
 * notifyDataSetChanged so getView redraws. Removal is only passed on to the OnRemoveClickListener
 * with the row position; the adapter never changes mDatas itself.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.ExecuteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LinkSceneActionAdapter extends BaseAdapter {

    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView actionName;
        Button delAction;
        TextView delayTime;
        TextView timeUnit;
        ImageView icon;
    }

    /**
     * Last row view handed out per position; because rows are recycled, one view can remain stored
     * under several positions.
     */
    Map<Integer, View> mView = new HashMap<Integer, View>();

    private CustomAlertDialog dialogInput;
    private Context context;
    /**
     * The constructor replaces this default with the caller's list by reference, so changes the
     * caller makes show on the next refresh.
     */
    private ArrayList<ExecuteItem> mDatas = new ArrayList<ExecuteItem>();

    private ViewHolder holder;

    private OnEditActionListener onEditActionListener;
    private OnRemoveClickListener onRemoveClickListener;

    private StringBuffer stringBuffer;

    public LinkSceneActionAdapter(Context context,
                                  ArrayList<ExecuteItem> mDatas,
                                  int mItemLayoutId) {
        super();
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public Map<Integer, View> getmView() {
        return mView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // saved as the tag; otherwise the saved holder is read back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.scene_execute_action_item, null);
            holder = new ViewHolder();

            holder.actionName = (TextView) convertView.findViewById(R.id.link_action);
            holder.delAction = (Button) convertView.findViewById(R.id.remove_link_action);
            holder.delayTime = (TextView) convertView.findViewById(R.id.execute_delay);
            holder.timeUnit = (TextView) convertView.findViewById(R.id.execute_delay_unit);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();// 获取当前项的布局
        }

        mView.put(position, convertView);
        final ExecuteItem item = mDatas.get(position);

        stringBuffer = new StringBuffer();

        // Scene actions get the localized prefix before the name and hide the delay fields;
        // INVISIBLE still reserves their space.
        if (item.isSceneAction) {
            stringBuffer.append(context.getResources().getString(R.string.text_carray_on_scene) + item.getmActionName());
            holder.delayTime.setVisibility(View.INVISIBLE);
            holder.timeUnit.setVisibility(View.INVISIBLE);
        } else {
            holder.delayTime.setVisibility(View.VISIBLE);
            holder.timeUnit.setVisibility(View.VISIBLE);
            // With button info the room name is prefixed, e.g. room "Hall" and action "Light on"
            // give "Hall:Light on".
            if (item.getmButtonInfo() != null) {
                stringBuffer.append(item.mRoomInfo.getRoomName() + ":" + item.getmActionName());
            } else {
                stringBuffer.append(item.getmActionName());
            }
        }

        holder.actionName.setText(stringBuffer.toString());
        holder.delayTime.setText(item.delayTime + "");
        // Later checks override earlier ones: action icon, then the hand for scene actions, then
        // the waiting resource, then rotate5 when successIconFlag is set.
        holder.icon.setBackgroundResource(R.drawable.scene_icon_action);
        if (item.isSceneAction) {
            holder.icon.setBackgroundResource(R.drawable.scene_icon_hand);
        }
        // The flag is cleared once drawn, so the waiting resource appears only on the bind right
        // after the flag was set.
        if (item.carryOutIconFlag) {
            holder.icon.setBackgroundResource(R.anim.carry_out_waiting);
            item.carryOutIconFlag = false;
        }
        if (item.successIconFlag) {
            holder.icon.setBackgroundResource(R.drawable.rotate5);
        }

        // Handlers are set again on every bind so a recycled row acts on its current position;
        // items with oldDataFlag set ignore the tap.
        holder.delayTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.oldDataFlag) {
                    setTime(mDatas.get(position));
                }
            }
        });

        holder.delAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove taps do nothing until setOnRemoveClickListener has been given a listener.
                if (onRemoveClickListener != null) {
                    onRemoveClickListener.removeAction(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Opens a numeric input dialog. On confirm, the text is parsed into item.delayTime and the
     * list redraws.
     */
    private void setTime(final ExecuteItem item) {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
                context);
        customBuilder.setTitle(R.string.text_input_dalay);
        // This button only dismisses; the save logic is attached to the negative-button slot
        // below.
        customBuilder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    private CustomAlertDialog.Builder customBuilderCancel;

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        customBuilderCancel = new CustomAlertDialog.Builder(context);
                        // dialogInput is the dialog this same setTime call created, so it is
                        // closed before the text is parsed.
                        dialogInput.dismiss();
                        // Empty input, or a number outside int range such as "3000000000",
                        // leaves the delay unchanged.
                        if (customBuilder.getEditString() != null && !customBuilder.getEditString().equals("")) {
                            // Surrounding spaces are trimmed, e.g. " 15 " stores 15, while text of
                            // only spaces fails parsing and returns with the delay unchanged.
                            String delay = customBuilder.getEditString().trim();
                            try {
                                item.delayTime = Integer.valueOf(delay);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
        dialogInput = customBuilder.create(DialogType.InputDialog);
        EditText editText = customBuilder.getEdit();
        // TYPE_CLASS_NUMBER without signed or decimal flags brings up a digits-only keyboard.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setMaxLines(4);

        // The keyboard is requested once the dialog is showing, because the edit field has no
        // window before then.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialogInput.show();
    }

    public interface OnEditActionListener {
        void editAction(int position);
    }

    public interface OnRemoveClickListener {
        void removeAction(int position);

    }

    public void setOnRemoveClickListener(OnRemoveClickListener l) {
        this.onRemoveClickListener = l;
    }

}
