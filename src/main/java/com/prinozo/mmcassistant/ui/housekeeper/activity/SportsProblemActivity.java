/*
 * Shows a paged sequence of question fragments in a ViewPager, one page per question. When
 * launched with the "son" extra set to true, it builds pages from the son_questions of the
 * DataBean passed as "data"; otherwise it fetches the questions from the server. The static Alist
 * and Slist are cleared when the screen starts: both in fetch mode, only Slist in son mode. Each
 * fragment receives the pager, its question, its index and the total count.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.model.Answer;
import com.prinozo.mmcassistant.model.MovementProblemInfo;
import com.prinozo.mmcassistant.ui.housekeeper.SportsProblemFragment;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.util.view.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SportsProblemActivity extends LayoutActivity {

    /**
     * Static, so these answers outlive this activity and any class can read them.
     */
    public static List<Answer> Alist=new ArrayList<>();
    public static List<Answer> Slist=new ArrayList<>();
    CustomScrollViewPager vp;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    MyPagerAdapter myPagerAdapter;
    MovementProblemInfo.DataBean dataBean;
    boolean son=false;
    int surplus=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_problem);
        // In son mode the "data" extra must be present, because the loop dereferences dataBean
        // directly.
        son=getIntent().getBooleanExtra("son",false);
        dataBean= (MovementProblemInfo.DataBean) getIntent().getSerializableExtra("data");
        vp = findViewById(R.id.vp);
        // The adapter is attached while fragments is still empty; pages appear after
        // notifyDataSetChanged.
        myPagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(myPagerAdapter);
        Log.e("son",""+son);
        if(son){
            Slist.clear();
            for (int i = 0; i < dataBean.getSon_questions().size() ; i++) {
                fragments.add(new SportsProblemFragment(vp,dataBean.getSon_questions().get(i),i,dataBean.getSon_questions().size()));
            }
            myPagerAdapter.notifyDataSetChanged();
        }else {
            Alist.clear();
            Slist.clear();
            getMotion();
        }

    }
    /**
     * Appends one fragment per returned question and then refreshes the pager; errors go only to
     * the base handler and leave the pager empty.
     */
    void getMotion(){
        ViseHttp.GET("api/mission/v1/evaluate/motion/get")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                .request(new MyACallBack<MovementProblemInfo>() {
                    @Override
                    public void onResponse(MovementProblemInfo Data) {
                        Log.e("ooo",""+Data.getData().size());
                        for (int i = 0; i < Data.getData().size() ; i++) {
                            fragments.add(new SportsProblemFragment(vp,Data.getData().get(i),i,Data.getData().size()));
                        }
                        myPagerAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);
                    }
                });
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }


}
