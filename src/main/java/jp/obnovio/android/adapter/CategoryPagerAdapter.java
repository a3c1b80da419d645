/*
 * Serves pager pages from a list of PagerItem values, taking each page's title and Fragment from
 * its item; both lookups cast elements to PagerItem. setItems stores the caller's list reference
 * without copying it. Because getItemPosition always answers POSITION_NONE, every existing page is
 * treated as changed on the next notifyDataSetChanged.
 */
package jp.obnovio.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
	
	private List items = new ArrayList<>();
	
	public CategoryPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public static class PagerItem {
		public String title;
		public String subtitle;
		public Fragment fragment;

		public PagerItem(String title, String subtitle, Fragment fragment) {
			this.title = title;
			this.subtitle = subtitle;
			this.fragment = fragment;
		}
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return ((PagerItem)items.get(position)).title;
	}
	
	@Override
	public Fragment getItem(int position) {
		return ((PagerItem)items.get(position)).fragment;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
