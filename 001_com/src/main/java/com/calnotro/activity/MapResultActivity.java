/*
 * Lists a summary of a public-transport route result read from the static field
 * OutNavigateActivity.result, so that field must be set before this screen starts. onCreate adds a
 * top bar titled for navigation and the bottom bar, then fills the list through OutLineAdapter.
 * Tapping any row or the back button finishes the activity and returns to the previous screen.
 */
package com.calnotro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.search.route.TransitRouteResult;
import com.calnotro.adapter.OutLineAdapter;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 导航结果概要
 */
public class MapResultActivity extends FinalActivity {
    @ViewInject(id = R.id.mapresult_layout)
    RelativeLayout layout;
    @ViewInject(id = R.id.mapresult_listview)
    ListView listview;
    private View bottomGridView;
    private View v_top;
    private static OutLineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mapresult);
        top_init(layout);
        bottom_init(layout);
        TransitRouteResult result = OutNavigateActivity.result;
        System.out.println("result=" + result);
        adapter = new OutLineAdapter(this, result);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Every row closes this screen; the position is not used.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MapResultActivity.this.finish();
            }
        });

    }

    public void top_init(ViewGroup layout) {
        MyTopView topView = new MyTopView(this);
        topView.setTitle("导航");
        // The back arrow in the top bar closes this screen.
        topView.setBackListener(new View.OnClickListener() {

            public void onClick(View v) {
                MapResultActivity.this.finish();
            }
        });
        v_top = topView.createView();

        layout.addView(v_top);
    }

    private void bottom_init(RelativeLayout layout) {
        MyBottomView bottomView = new MyBottomView(this);
        bottomGridView = bottomView.createView();
        layout.addView(bottomGridView);

        // Same bottom bar as the other screens: full width, R.dimen.bottom_line_height tall,
        // pinned to the parent's bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                MapResultActivity.this.getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
        // 底部
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomGridView.setLayoutParams(params);
    }
}
