/*
 * Feeds a list view from a chapter list that it holds by reference, so changes to that list appear
 * after notifyDataSetChanged. Rows use the platform's one-line layout and are recycled through
 * convertView.
 */
package com.bridatec.course.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridatec.course.R;
import com.bridatec.course.object.Chapter;

import java.util.ArrayList;

/**
 * One row per chapter with its title; the row at the current index (the chapter last read) is
 * marked.
 */
public class ChapterAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Chapter> arrChapter;
	/**
	 * -1 matches no row, so nothing is marked until setCurrentIndex is called.
	 */
	private int currentIndex = -1;

	public ChapterAdapter(Activity activity, ArrayList<Chapter> arrChapter) {
		this.activity = activity;
		this.arrChapter = arrChapter;
	}

	/**
	 * Takes effect on the next redraw. Call notifyDataSetChanged to repaint the visible rows.
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	@Override
	public int getCount() {
		return arrChapter.size();
	}

	@Override
	public Object getItem(int position) {
		return arrChapter.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		TextView lblTitle = (TextView) convertView.findViewById(android.R.id.text1);
		lblTitle.setText(arrChapter.get(position).getTitle());
		// A recycled row may still carry the mark, so every row sets its background: the highlight
		// color for the current row and 0 (transparent) for the rest.
		convertView.setBackgroundColor(position == currentIndex
				? activity.getResources().getColor(R.color.chapter_current) : 0);
		return convertView;
	}
}
