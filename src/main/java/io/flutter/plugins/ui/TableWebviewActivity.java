/*
 * Shows a set of web pages as swipeable tabs, built from a JSON array passed in the launching
 * intent. onCreate reads the array, where each object has a title and a url. It fills parallel
 * title and url arrays and creates one FragmentWebview per entry. After the last entry it calls
 * initView, which binds the tabs and the pager through MyPagerAdapter and selects the tab named by
 * the position extra. An empty extra or an empty array leaves only the back button working.
 */
package io.flutter.plugins.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.owner.linghao.R;
import com.zt3000.linghaos.location.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TableWebviewActivity extends AppCompatActivity {

    /**
     * Intent extra key holding the JSON array text; each element supplies a title and a url
     * string.
     */
    public static final String INTENT_PARAM = "INTENT_PARAM";
    /**
     * Intent extra key for the index of the tab to show first; it defaults to 0 when absent.
     */
    public static final String INTENT_POSITION = "INTENT_POSITION";

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private MyPagerAdapter mMyPagerAdapter;
    /**
     * Titles and urls share indexes with fragments: entry i supplies tab text i, url i and
     * fragment i.
     */
    private String[] layoutTables;
    private String[] urlArry;

    private List<Fragment> fragments = new ArrayList<>();
    private int position = 0;

    public TableWebviewActivity() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_webview);

        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            String param = getIntent().getStringExtra(INTENT_PARAM);
            position = getIntent().getIntExtra(INTENT_POSITION, 0);
            Log.e("TAG", "收到的 position = : " + position);
            if (StringUtil.isEmpty(param)) {
                return;
            }
            JSONArray arr = JSONObject.parseArray(param);
            if(arr==null||arr.size()==0){
                return;
            }
            layoutTables = new String[arr.size()];
            urlArry = new String[arr.size()];
            // Cleared so the list holds one fragment per entry of this array, in step with the two
            // arrays.
            fragments.clear();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                String title = obj.getString("title");
                String url = obj.getString("url");
                layoutTables[i] = title;
                urlArry[i] = url;
                fragments.add(new FragmentWebview(url));
                // True only on the last pass, so the views are bound once all three collections
                // are full.
                if (i == arr.size() - 1) {
                    initView(savedInstanceState);
                }
            }
        } catch (Exception ex) {

        }
    }


    private void initView(Bundle savedInstanceState) {
        mTablayout = findViewById(R.id.tablelayout);
        mViewPager = findViewById(R.id.viewpage);
        // 添加Tab标签页文字
        for (int i = 0; i < layoutTables.length; i++) {
            mTablayout.addTab(mTablayout.newTab().setText(layoutTables[i]));
        }
        // 创建ViewPager适配器
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), this, fragments, layoutTables);
        // 给ViewPager设置适配器
        mViewPager.setAdapter(mMyPagerAdapter);
        // TabLayout 指示器
        mTablayout.setupWithViewPager(mViewPager);
        Log.e("TAG", "设置mTablayout position = : " + position );

        // Because setupWithViewPager linked the two above, selecting this tab also moves the pager
        // to the matching page.
        mTablayout.getTabAt(position).select();
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
