/*
 * Shows the device list screen: a top bar, a tab indicator and a ViewPager of child fragments.
 * initView builds the tab titles and the fragment list in matching order, and initViewPager then
 * wraps that list in an adapter, so initView must run first. The right icon of the top bar opens
 * ConfigGuideAty. Results with request code 4 are forwarded to the camera list page. onResume and
 * onPause bracket MobclickAgent page timing under the name "DeviceListFragment".
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DeviceListFragment extends Fragment {

    private ViewPager mViewPager;
    private ViewBar topbar;
    private TangleViewPagerIndicator indicator;
    private View view;

    /**
     * Viewpager中的fragment
     */
    public List<Fragment> mFragments;

    /**
     * ViewPager使用的Adapter
     */
    private FragmentPagerAdapter mAdapter = null;

    /*Tabs含的名字集合*/
    private ArrayList<String> tabs = new ArrayList<>();

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public DeviceListFragment() {

    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied;
        // that is what the InflateParams suppression covers.
        view = inflater.inflate(R.layout.fragment_devicelist, null);
        topbar = (ViewBar) view.findViewById(R.id.topbar);
        topbar.setrightImgIsvisible(true);
        topbar.setLeftIsvisible(false);
        // Launches ConfigGuideAty with request code 20, so its result comes back through
        // onActivityResult.
        topbar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(GlobalVariable.context, ConfigGuideAty.class);
                startActivityForResult(intent, 20);
            }
        });
        // Order matters: initView finds mViewPager and fills mFragments, and initViewPager reads
        // both.
        initView();
        initViewPager();
        return view;
    }

    /**
     * 设备添加后回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int REQUEST_CODE_CAMERA_ADD = 4;
        // Only request code 4 is routed. The switch value 9 matches none of the cases, so the
        // default branch runs and the result goes to mFragments.get(2), which is the
        // DeviceCameraListFrg added last in initView. Other codes stop at super.
        if (requestCode == REQUEST_CODE_CAMERA_ADD) {
            switch (9) {
                case 30:
                case 32:
                case 41:
                case 42:
                    ((DeviceCameraListFrg) mFragments.get(1)).onResult(requestCode, resultCode, data);
                    return;
                default:
                    ((DeviceCameraListFrg) mFragments.get(2)).onResult(requestCode, resultCode, data);
                    return;
            }
        }
    }

    /**
     * 初始化ViewPager加载fragment
     */
    private void initViewPager() {
        // The adapter reads mFragments on every call instead of keeping a copy. Using the child
        // fragment manager nests the pages inside this fragment.
        this.mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return DeviceListFragment.this.mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return DeviceListFragment.this.mFragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };
        mViewPager.setAdapter(mAdapter);
        GlobalVariable.mCurrentPosition = 1;
        // The limit equals the page count (3 when the socket page is present), so no page is
        // destroyed when the user swipes away from it.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);
    }

    private void initView() {
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_devicelist_viewpager);
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new DeviceSylarexFragment());

        indicator = (TangleViewPagerIndicator) view.findViewById(R.id.tangl_indicator);

        // 设置Tab的集合
        tabs.clear();
        tabs.add(getString(R.string.text_sylarex_dev));
        // The value 9 matches no case, so the socket tab is added. The titles become Sylarex,
        // socket and camera, which is the same order mFragments gets below, so tab index and page
        // index line up.
        switch (9) {
            case 30:
            case 32:
            case 41:
            case 42:
                break;
            default:
                tabs.add(getString(R.string.room_device_choose_wifiscoket));
                break;
        }
        tabs.add(getString(R.string.main_camera));
        indicator.setTabItemTitles(tabs);
        indicator.postInvalidate();
        indicator.setSaveEnabled(true);
        // The indicator is bound to the pager at page 0 here, before initViewPager sets the
        // adapter.
        indicator.setViewPager(mViewPager, 0);

        switch (9) {
            case 30:
            case 32:
            case 41:
            case 42:
                break;
            default:
                mFragments.add(new DeviceSocketFragment());
                break;
        }
        mFragments.add(new DeviceCameraListFrg());
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始记录每个页面的时长
        MobclickAgent.onPageStart("DeviceListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //结束记录每个页面的时长
        MobclickAgent.onPageEnd("DeviceListFragment");
    }

}
