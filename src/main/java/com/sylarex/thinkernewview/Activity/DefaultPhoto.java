/*
 * Shows a grid of preset room pictures with their names and returns the tapped grid position to
 * the caller as the extra "position" under result code 86. Before building the grid it checks that
 * the main screen is open and the global service exists; if not, it relaunches the app and kills
 * this process.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class DefaultPhoto extends Activity{
	private GridView gridView ;
	private ViewBar topbar;

	/**
	 * This initial ten-entry array is replaced in onCreate before the grid uses it, so the grid
	 * reads only the replacement.
	 */
	int[] img = new int[]{
            R.drawable.more_img_parlour,
			R.drawable.more_img_bedroom1,
			R.drawable.more_img_bedroom2,
			R.drawable.more_img_bedroom3,
			R.drawable.more_img_kichen,
			R.drawable.more_img_restaurant,
			R.drawable.more_img_study,
			R.drawable.more_img_babyroom,
			R.drawable.more_img_restroom,
			R.drawable.more_img_balcony
	};
	
	
	
	
	/**
	 * Grid data: one item for each entry of R.array.default_photo_name, in the same order.
	 */
	List<String> nameList= new ArrayList<String>();
	String[] name; 
	Bitmap[] iBitmap;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_photo);
		if(MainActivity.mainIsOpen == false || GlobalVariable.mSmartService == null){
			//隐式启动程序并立即退出当前程序
			final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
	        android.os.Process.killProcess(android.os.Process.myPid());  
	        System.exit(0);  
		}else{
			// Nine pictures. convert indexes this array by grid position, so the name array must
			// have no more than nine entries or rendering throws ArrayIndexOutOfBoundsException.
			img = new int[]{
					R.drawable.more_img_diningroom,
					R.drawable.more_img_bedroom1,
					R.drawable.more_img_bedroom2,
					R.drawable.more_img_bedroom3,
					R.drawable.more_img_kichen,
					R.drawable.more_img_restaurant,
					R.drawable.more_img_study,
					R.drawable.more_img_restroom,
					R.drawable.more_img_balcony
			};
			gridView = (GridView)findViewById(R.id.grid_view);
			//图片名称				
			name = getResources().getStringArray(R.array.default_photo_name);
			for (int i = 0; i < name.length; i++) {
				nameList.add(name[i]);
			}
			iBitmap = new Bitmap[img.length];
	
			topbar = (ViewBar)findViewById(R.id.topbar);
			topbar.setLeftClick(new ViewBar.LeftListener() {
				
				@Override
				public void leftClick() {
					finish();
				}
			});
			topbar.setrightTextIsvisible(false);
			CommonAdapter<String> mAdapter = new CommonAdapter<String>(this, nameList, R.layout.photo_gridview_choose_item) {
				 private ImageView image;

				@Override
				public void convert(ViewHolder helper, String item, int position) {
					image = (ImageView) helper.getView(R.id.icon);	
					// Position p shows img[p] as the background next to name p, for example
					// position 0 pairs the first picture with the first name.
					image.setBackgroundResource(img[position]);
					helper.setText(R.id.name,item);
					
					
				}
			};
			gridView.setAdapter(mAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					// Only the position is returned; the receiver maps it to a picture.
					setResult(86, intent);
					finish();
				}
			});
		}
		
	}
}
