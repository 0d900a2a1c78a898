/*
 * Builds a three-tab order list, each tab a child fragment paged by a ViewPager, and offers a
 * customer-service call dialog from a phone icon. onCreateView inflates the layout, links the
 * TabLayout to the ViewPager through the inner adapter and attaches the icon's click listener. The
 * dialog path runs showDialog1, then initDialogView, then DialogClick, and all three share the
 * customDialog field. initDialogView looks up views inside the dialog, so it runs only after
 * show().
 */
package com.priletor.android.yjq.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.poplog.CustomerDialog;
import com.priletor.android.yjq.toolkit.Loger;

public class Fragment2 extends Fragment {
    private ViewPager viewPaper;

    private TabLayout tabLayout;
    private ImageView im_phone;
    private CustomerDialog customDialog;
    private TextView mTvCancel1, mTvOK1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = null;
        if (null == mView) {
            if (inflater != null) {
                mView = inflater.inflate(R.layout.fg2, null);

                // tabFrames and tabTitles are index-aligned: position 0 shows Fragmentwhole under
                // the first title, and so on. The adapter takes its count from titles, so both
                // arrays must keep the same length.
                final Fragment[] tabFrames = new Fragment[]{new Fragmentwhole(), new Fragmentpending(), new Fragmentevaluation()};
                final String[] tabTitles = new String[]{"全部", "待付款", "待评价"};
                tabLayout = (TabLayout) mView.findViewById(R.id.tabLayout);
                TabFragmetPagerAdapter fAdapter = new TabFragmetPagerAdapter(getChildFragmentManager(), tabTitles, tabFrames);
                // setupWithViewPager below repopulates the tabs from the adapter's getPageTitle,
                // so these tabs are replaced by ones with the same texts.
                for (int i = 0; i < tabTitles.length; i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
                }
                viewPaper = (ViewPager) mView.findViewById(R.id.container);
                viewPaper.setAdapter(fAdapter);
                // Keeps tab selection and page swipes in step in both directions. It needs the
                // adapter set first, since the tabs are built from it.
                tabLayout.setupWithViewPager(viewPaper);
                im_phone = (ImageView) mView.findViewById(R.id.im_phone);
                im_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog1(v);
                    }
                });
            }
        }
        return mView;
    }
    public void showDialog1(View view) {
        // A new dialog is built on every tap and overwrites the field, so DialogClick always acts
        // on the latest one.
        customDialog = new CustomerDialog(getContext(), R.style.customDialog, R.layout.dialog8);
        customDialog.show();
        // Runs after show() so the view lookups happen on a displayed dialog.
        initDialogView();
    }
    private void initDialogView() {
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        mTvOK1.setText("呼叫");
        TextView mTv = (TextView) customDialog.findViewById(R.id.edt_name);
        mTv.setText("客服电话: 400-555-0100");
        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());
    }
    /**
     * One listener class dispatches on view id. Cancel only dismisses the dialog. OK opens the
     * dialer with the hotline number filled in, then dismisses.
     */
    class DialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();

                    break;
                case R.id.ok:
                    //开启电话
                    Intent intent1 = new
                            Intent("android.intent.action.DIAL", Uri.parse("tel:" + "4005-550-100"));

                    // setFlags replaces any flags already on the intent with
                    // FLAG_ACTIVITY_NEW_TASK alone.
                    intent1.setFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    customDialog.dismiss();
                    break;
            }
        }
    }
    /**
     * Serves pre-built fragments from a fixed array. FragmentPagerAdapter calls getItem only when
     * it holds no fragment for a position, so each array entry is the instance shown.
     */
    public class TabFragmetPagerAdapter extends FragmentPagerAdapter {
        public String[] titles;
        public Fragment[] tabFrames;

        public TabFragmetPagerAdapter(FragmentManager fm, String[] titles, Fragment[] tabFrames) {
            super(fm);
            this.titles = titles;
            this.tabFrames = tabFrames;
        }

        @Override
        public Fragment getItem(int position) {
            Loger.e("打印---" + position);
            // position runs from 0 to getCount()-1. A tabFrames array shorter than titles would
            // throw ArrayIndexOutOfBoundsException here.
            return tabFrames[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }



}
