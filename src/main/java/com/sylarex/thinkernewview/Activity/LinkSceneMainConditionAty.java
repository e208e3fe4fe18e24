/*
 * Presents a grid of scene-condition types, with icons from OemUtils for the current scene host's
 * device type and labels from strings, and opens the matching condition screen when a tile is
 * tapped. The label lookup and the tap handler remap the grid position with the same switch on the
 * constant 9, so a tile's label and the screen it opens use the same index. The chosen screen is
 * started for a result, and a result code of 201 from it closes this screen as well.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.OemUtils;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LinkSceneMainConditionAty
 * @Description:选择条件类型活动
 */
public class LinkSceneMainConditionAty extends Activity {

	private GridView gridView;
	private CommonAdapter<Integer> mAdapter;
	private List<Integer> mIconList;
	/**
	 * Icon resources from OemUtils.getLinkIcon; their count sets the number of tiles.
	 */
	private int[] icons;
	/**
	 * Labels indexed by the remapped position, so every remapped position must be below 10.
	 */
	private int[] strings = new int[]{
		R.string.text_hum,
		R.string.text_tem,
		R.string.text_door_window_sensors,
		R.string.text_slave_dev_ir_sensor,
		R.string.text_scene_borad,
		R.string.text_dev_third_Security,
		R.string.text_scene_security_rc,
		R.string.text_scene_ags,
		R.string.text_more_condition_part,
		R.string.text_choose_fb1 
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_condition_main_layout);
	    // Runs after setContentView: if the main screen is not open or the global service is
	    // missing, the app is relaunched and this process is killed.
	    if (MainActivity.mainIsOpen == false || GlobalVariable.mSmartService == null) {
			//隐式启动程序并立即退出当前程序 
			final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
	        android.os.Process.killProcess(android.os.Process.myPid());  
	        System.exit(0);  
        }else{
			initview();
		}
			
	}

	/**
	 * 初始化view
	 */
	private void initview() {
		gridView = (GridView) this.findViewById(R.id.condition_gridview);
		icons = OemUtils.getLinkIcon(GlobalVariable.mSceneHost.mDevType);
		mIconList = new ArrayList<Integer>();
		// Copied one element at a time because the adapter takes a List<Integer>, not an int[].
		for (int i = 0 ; i < icons.length ; i++) {
			mIconList.add(icons[i]);
		}
		mAdapter = new CommonAdapter<Integer>(this, mIconList ,R.layout.gridview_choose_item) {
			@Override
			public void convert(ViewHolder helper, Integer item, int position) {
				// item is a resource id passed straight to setBackground.
				helper.setBackground(R.id.icon, item);
				
				// The selector is the constant 9, so only the group containing case 9 applies:
				// position 8 becomes 9 and every other position stays the same. For example, tile
				// 8 is labelled with strings[9].
				switch (9) {
				case 2:
					if (position == 7) {
						position = 9;
					}
					break;
				case 4:
					if (position > 3) {
						position++;
					}
					break;
				case 5:
				case 6:
				case 9:
				case 12:
				case 17:
				case 18:
				case 23:
				case 24:
				case 29:
				case 49:
				case 50:
				case 51:
				case 54:
				case 55:
					if (position == 8) {
						position = 9;
					}
					break;
				case 7:
				case 11:
				case 13:
				case 14:
				case 21:
				case 28:
				case 30:
				case 35:
				case 36:
				case 40:
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
				case 52:
				case 53:
				case 56:
					if (position == 7) {
						position += 2;
					}
					break;
				case 26:
					if (position == 8) {
						position++;
					}
					break;
				case 31:
					if (position == 7) {
						position++;
					}
					break;
				default:
					if(GlobalVariable.mSceneHost.mDevType == GlDevType.GL_DEV_THINKER_MINI){
						if(position == 8 ){
							position = 9;
						}
					}
					break;
				}
				helper.setText(R.id.name , getResources().getString(strings[position]));	
			}
		};
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Must stay identical to the remap in convert, or a tapped tile would open a
				// screen that does not match its label. Here tile 8 becomes 9 and so reaches the
				// default branch below.
				switch (9) {
				case 2:
					if (position == 7) {
						position = 9;
					}
					break;
				case 4:
					if (position > 3) {
						position++;
					}
					break;
				case 5:
				case 6:
				case 9:
				case 12:
				case 17:
				case 18:
				case 23:
				case 24:
				case 29:
				case 49:
				case 50:
				case 51:
				case 54:
				case 55:
					if (position == 8) {
						position = 9;
					}
					break;
				case 7:
				case 11:
				case 13:
				case 14:
				case 21:
				case 28:
				case 30:
				case 35:
				case 36:
				case 40:
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
				case 52:
				case 53:
				case 56:
					if (position == 7) {
						position += 2;
					}
					break;
				case 26:
					if (position == 8) {
						position++;
					}
					break;
				case 31:
					if (position == 7) {
						position++;
					}
					break;
				default:
					if(GlobalVariable.mSceneHost.mDevType == GlDevType.GL_DEV_THINKER_MINI){
						if(position == 8 ){
							position = 9;
						}
					}
					break;
				}
				// Every branch sends the remapped position as conditionType: 0 and 1 open
				// LinkTemAndTumSceneAty, 7 opens Pm25AndAGSLinkSceneDev, 8 opens
				// LinkPartConditionDev, and any other value opens LinkSylaRexConditionDev.
				switch(position) {
				case 0:
				case 1:
					intent.setClass(LinkSceneMainConditionAty.this,
							LinkTemAndTumSceneAty.class);
					intent.putExtra("conditionType", position);
					break;
				case 7:
					intent.setClass(LinkSceneMainConditionAty.this,
							Pm25AndAGSLinkSceneDev.class);
					intent.putExtra("conditionType", position);
					break;
				case 8:
					intent.setClass(LinkSceneMainConditionAty.this,
							LinkPartConditionDev.class);
					intent.putExtra("conditionType", position);
					break;
				default:
					intent.setClass(LinkSceneMainConditionAty.this,
							LinkSylaRexConditionDev.class);
					intent.putExtra("conditionType", position);
					break;
				}
				// Request code 108; onActivityResult looks only at the result code.
				startActivityForResult(intent, 108);
			}
			
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 201 from the child closes this picker too, and any other result leaves the
		// grid open.
		if (resultCode == 201) {
			finish();
		}
	}
	
	
}
