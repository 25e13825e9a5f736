/*
 * Shows the main menu screen: a three-column icon grid of up to nine entries, each opening another
 * screen or logging off. onCreate hides the status bar, inflates the layout, builds the grid
 * through initInterface and then resolves the home activity into homeInfo, which onKeyDown later
 * uses. The cell order built in initInterface and the switch in ItemClickListener must agree, and
 * both read the same device and product type from GlobalUnit to drop or skip the playback entry.
 * Logoff writes a log line, sets result code 0 and finishes; Back instead launches the home screen
 * without finishing this activity.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.jallevan.network.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Main extends Activity
{
    /**
     * Root absolute layout from R.layout.main; the grid is placed into it with explicit pixel
     * coordinates.
     */
    private AbsoluteLayout layout;
    /**
     * Home activity resolved once in onCreate and read on each Back press in onKeyDown, so it has
     * to be set before key events arrive.
     */
    private ResolveInfo homeInfo;
    final int EACH_GRID_HEIGHT = 81;
    private int iEachGridHeight;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        GlobalUnit.HideStatusBar(this);
        // Sets the current activity's layout
        setContentView(R.layout.main);
        // Must follow setContentView, since findViewById searches the inflated layout, and precede
        // initInterface, which adds the grid to this layout.
        layout = (AbsoluteLayout) findViewById(R.id.MainLayout);
        initInterface();

        PackageManager pm = getPackageManager();
        // Asks the package manager which activity answers the home intent, with no resolve flags.
        homeInfo =
            pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
    }

    void initInterface()
    {
        System.out.println("initInterface===============");

        GridView gridview = new GridView(this);

        // Spacing is given in dp and converted to pixels with the display metrics held in
        // GlobalUnit, so gaps keep the same physical size across screen densities.
        gridview.setVerticalSpacing((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, GlobalUnit.m_dm));
        gridview.setHorizontalSpacing((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, GlobalUnit.m_dm));
        gridview.setNumColumns(3);
        gridview.setGravity(Gravity.CENTER);

        // The grid is full screen width and 393 dp high, centred vertically: at a density of 2 it
        // is 786 px, and on a 1280 px high screen its top sits at (1280 - 786) / 2 = 247.
        int iHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                            393,
                                            GlobalUnit.m_dm);
        layout.addView(gridview, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iHeight,
                0,
                (GlobalUnit.m_iScreenHeight - iHeight)/2));

        // Each map is one grid cell; its ItemImage and ItemText keys must match the adapter's
        // from-array below, and insertion order fixes each cell's position, which the click switch
        // relies on.
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

        //Playback is not offered for device type 2 with product type 1103.
        if (!(GlobalUnit.m_iNetDeviceType == 2 &&
            GlobalUnit.m_iNetProductType == 1103))
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", R.drawable.playback);
            map.put("ItemText", getString(R.string.palyback));
            lstImageItem.add(map);
        }

        //Play IMAGE
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ItemImage", R.drawable.image);
        map1.put("ItemText", getString(R.string.image));
        lstImageItem.add(map1);

        //LOG
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ItemImage", R.drawable.log);
        map2.put("ItemText", getString(R.string.log));
        lstImageItem.add(map2);

        //Serverlist
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("ItemImage", R.drawable.fav);
        map3.put("ItemText", getString(R.string.serverlist));
        lstImageItem.add(map3);

        //Live
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("ItemImage", R.drawable.live);
        map4.put("ItemText", getString(R.string.live));
        lstImageItem.add(map4);

        //Settings
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("ItemImage", R.drawable.configure);
        map5.put("ItemText", getString(R.string.setttings));
        lstImageItem.add(map5);

        //Information
        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put("ItemImage", R.drawable.info);
        map6.put("ItemText", getString(R.string.infor));
        lstImageItem.add(map6);

        //Help
        HashMap<String, Object> map7 = new HashMap<String, Object>();
        map7.put("ItemImage", R.drawable.help);
        map7.put("ItemText", getString(R.string.help));
        lstImageItem.add(map7);

        //Logoff
        HashMap<String, Object> map8 = new HashMap<String, Object>();
        map8.put("ItemImage", R.drawable.logoff);
        map8.put("ItemText", getString(R.string.logoff));
        lstImageItem.add(map8);

        //生成适配器的Item和动态数组对应的元素
        SimpleAdapter saImageItems = new SimpleAdapter(this,
                lstImageItem,// 对应的数据域
                R.layout.gridview,// GridView的每一项对应的图形
                new String[]
                {"ItemImage", "ItemText"}, // 动态数组与ImageItem对应的子项
                new int[]
                {R.id.ItemImage, R.id.ItemText});

        gridview.setAdapter(saImageItems);

        // The listener receives positions as indices into lstImageItem.
        gridview.setOnItemClickListener(new ItemClickListener());
    }

    class ItemClickListener implements AdapterView.OnItemClickListener
    {
        public void onItemClick(AdapterView<?> arg0, // The AdapterView where the click happened
            View arg1,                               // The view within the AdapterView that was clicked
            int arg2,                                // The position of the view in the adapter
            long arg3                                // The row id of the item that was clicked
        )
        {
            int iSelect = arg2;
            // Playback item is absent for this device, so positions shift by one
            if ((GlobalUnit.m_iNetDeviceType == 2 &&
                GlobalUnit.m_iNetProductType == 1103))
            {
                // Example: on device type 2 with product type 1103 the grid has eight cells, so
                // tapping the first one (position 0) becomes 1 and opens the picture view; on any
                // other device position 0 opens playback.
                iSelect += 1;
            }

            // After the shift, 0 to 8 follow the order cells were added in initInterface;
            // reordering one side without the other opens the wrong screen.
            switch (iSelect)
            {
                case 0:
                    selectPlayBack();
                    break;
                case 1:
                    selectImageView();
                    break;
                case 2:
                    selectLog();
                    break;
                case 3:
                    selectServerList();
                    break;
                case 4:
                    selectLiveView();
                    break;
                case 5:
                    selectConfigure();
                    break;
                case 6:
                    selectInformation();
                    break;
                case 7:
                    selectHelp();
                    break;
                case 8:
                    selectLogoff();
                    break;
            }
        }
    }

    /**
     * The screen-opening select methods start their target activity by class with an explicit
     * intent; only the server list adds an extra.
     */
    void selectPlayBack()
    {
        Intent intent = new Intent();
        intent.setClass(this, PlayBackListView.class);
        startActivity(intent);
    }

    void selectImageView()
    {
        Intent intent = new Intent();
        intent.setClass(this, PictureView.class);
        startActivity(intent);
    }

    void selectLog()
    {
        Intent intent = new Intent();
        intent.setClass(this, LogView.class);
        startActivity(intent);
    }

    void selectServerList()
    {
        Intent intent = new Intent();
        // bShow is sent as the String true rather than a boolean extra, so the receiver has to
        // read it as a String.
        intent.putExtra("bShow", "true");
        intent.setClass(this, ServerListView.class);
        startActivity(intent);
    }

    void selectConfigure()
    {
        Intent intent = new Intent();
        intent.setClass(this, ConfigureView.class);
        startActivity(intent);
    }

    void selectLiveView()
    {
        Intent intent = new Intent();
        intent.setClass(this, LiveView.class);
        startActivity(intent);
    }

    void selectInformation()
    {
        Intent intent = new Intent();
        intent.setClass(this, InformationView.class);
        startActivity(intent);
    }

    void selectHelp()
    {
        Intent intent = new Intent();
        intent.setClass(this, HelpView.class);
        startActivity(intent);
    }

    void selectLogoff()
    {
        // Joins the localized user prefix, the user name from GlobalUnit and the lower-cased
        // logoff label, ending with an exclamation mark, and passes it to GlobalUnit.WriteLog with
        // the second argument 1.
        String str = getString(R.string.theuser) + " " + GlobalUnit.m_strUserName + " " + getString(R.string.logoff).toLowerCase() + "!";
        GlobalUnit.WriteLog(str, "1");

        Intent intent = new Intent();
        // Result code 0 with an empty intent is set before finish, so a caller that started this
        // menu for a result receives it once the menu closes.
        this.setResult(0, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isHome = false;
        // Returning true consumes Back, so the default handling that would finish this activity
        // never runs; the home activity is brought up instead.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            isHome = true;
            ActivityInfo ai = homeInfo.activityInfo;
            Intent startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Targets the exact component resolved in onCreate, using the main action with the
            // launcher category.
            startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
            startActivitySafely(startIntent);
        }
        else
        {
            // Other keys get the platform's default handling and its return value.
            isHome = super.onKeyDown(keyCode, event);
        }
        return isHome;
    }

    void startActivitySafely(Intent intent)
    {
        // NEW_TASK makes the home activity open in its own task instead of this app's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing or forbidden target throws ActivityNotFoundException or SecurityException;
        // both are caught and ignored, so the Back press then has no visible effect.
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e1)
        {
        }
        catch (SecurityException e2)
        {
        }
    }
}
