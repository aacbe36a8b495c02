/*
 * Hosts two fragments in a swipeable tabbed pager, each tab drawn from a custom layout with a
 * title and an icon. onCreate first installs an uncaught-exception handler, builds the pager
 * adapter, links the TabLayout to the pager, and only then customises the tabs, because tabs exist
 * only after setupWithViewPager.
 */
package com.mibetec.hp_sbys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.mibetec.hp_sbys.app_fragment.FacebookFragment;
import com.mibetec.hp_sbys.app_fragment.TwitterFragment;
import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.util.ArrayList;

public class SocialFeedsActivity extends AppCompatActivity {
 private ViewPager mViewPager;
 private ViewPagerFragmentAdapter mSectionsPagerAdapter;
 private TabLayout tabLayout;
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // The default handler applies to every thread in the process and is replaced each time this
  // activity is created.
  Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(SocialFeedsActivity.this));
  setContentView(R.layout.activity_social_feeds);
  Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
  setSupportActionBar(toolbar);
  getSupportActionBar().setDisplayHomeAsUpEnabled(true);

  toolbar.setNavigationOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    finish();
   }
  });

  mViewPager = (ViewPager) findViewById(R.id.container);
  // The adapter must be set before setupWithViewPager, which creates one tab per adapter page.
  setUpViewPager(mViewPager);
  tabLayout = (TabLayout) findViewById(R.id.tabs);
  tabLayout.setupWithViewPager(mViewPager);
  setUpTabIcon();
 }


 /**
  * getTabAt(0) and getTabAt(1) assume exactly two tabs, matching the two addFragment calls; the
  * custom view replaces the default tab view, including the title from getPageTitle.
  */
 private void setUpTabIcon() {
  View headerFirstLevel = LayoutInflater.from(SocialFeedsActivity.this).inflate(R.layout.custom_tab_layout, null);
  CustomTextView tab_title_one = (CustomTextView) headerFirstLevel.findViewById(R.id.tab_title);
  AppCompatImageView tab_Icon_one = (AppCompatImageView) headerFirstLevel.findViewById(R.id.tab_icon);
  tab_title_one.setText("Facebook");
  tab_Icon_one.setImageDrawable(ContextCompat.getDrawable(SocialFeedsActivity.this,R.drawable.ic_facebook_logo));
  tabLayout.getTabAt(0).setCustomView(headerFirstLevel);

  View headerSecondLevel = LayoutInflater.from(SocialFeedsActivity.this).inflate(R.layout.custom_tab_layout, null);
  CustomTextView tab_title_two = (CustomTextView) headerSecondLevel.findViewById(R.id.tab_title);
  AppCompatImageView tab_Icon_two = (AppCompatImageView) headerSecondLevel.findViewById(R.id.tab_icon);
  tab_title_two.setText("Twitter");
  tab_Icon_two.setImageDrawable(ContextCompat.getDrawable(SocialFeedsActivity.this,R.drawable.ic_twitter));
  tabLayout.getTabAt(1).setCustomView(headerSecondLevel);
 }

 /**
  * All pages are added before the adapter is attached, so the pager sees the full count on its
  * first layout.
  */
 private void setUpViewPager(ViewPager viewPager) {
  ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
  adapter.addFragment(new FacebookFragment(), "Facebook");
  adapter.addFragment(new TwitterFragment(), "Twitter");
  viewPager.setAdapter(adapter);
 }

 /**
  * Fragments and titles sit in parallel lists, so index i of each describes page i; addFragment
  * keeps them in step.
  */
 private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
  private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
  private ArrayList<String> stringPagerNameArrayList = new ArrayList<>();
  public ViewPagerFragmentAdapter(FragmentManager fragmentManager) {
   super(fragmentManager);
  }
  @Override
  public Fragment getItem(int position) {
   // Returns the instance added earlier; FragmentPagerAdapter calls this only when the fragment
   // manager has no fragment for the position yet.
   return fragmentArrayList.get(position);
  }
  @Override
  public int getCount() {
   return fragmentArrayList.size();
  }
  private void addFragment(Fragment fragment, String title) {
   fragmentArrayList.add(fragment);
   stringPagerNameArrayList.add(title);
  }

  @Override
  public CharSequence getPageTitle(int position) {
   return stringPagerNameArrayList.get(position);
  }
 }
}
