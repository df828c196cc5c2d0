/*
 * Shows the chapters of one book and opens a chapter when it is tapped. onCreate reads the "title"
 * extra, finds the views, builds an adapter over arrChapter and then asks ModelManager for the
 * chapters of the "bookId" extra, appending the parsed result when the request succeeds. A tapped
 * chapter is published through GlobalValue.currentChapter and DetailBookActivity is opened with
 * the book id, title and list position. The static currentIndex is reset to -1 whenever a screen
 * is created and is passed to the adapter again on every resume, so the adapter gets whatever
 * value it holds at that point.
 */
package com.bridatec.course.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridatec.course.BaseActivity;
import com.bridatec.course.R;
import com.bridatec.course.adapter.ChapterAdapter;
import com.bridatec.course.config.GlobalValue;
import com.bridatec.course.modelmanager.ErrorNetworkHandler;
import com.bridatec.course.modelmanager.ModelManager;
import com.bridatec.course.modelmanager.ModelManagerListener;
import com.bridatec.course.modelmanager.ParserUtility;
import com.bridatec.course.object.Book;
import com.bridatec.course.object.Chapter;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ListChapterActivity extends BaseActivity implements View.OnClickListener {

	private Activity self;

	private Book currentBook;

	private ImageView btnTopMenu;

	private ImageView btnSearch;
	/**
	 * Static, so one value is shared by every instance of this screen and by any class that writes
	 * it; initUI sets it back to -1 on each creation.
	 */
	public static int currentIndex = -1;


	private ListView lsvChapter;

	private TextView lblTitle;

	private ChapterAdapter adapter;

	// Each chapter screen keeps its own list, so one opened on top of it leaves it as it was.
	private ArrayList<Chapter> arrChapter = new ArrayList<Chapter>();

	private String bookId, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_chapter);
		self = this;

		// The launching intent must carry extras, because getExtras() is dereferenced without a
		// check.
		title = getIntent().getExtras().getString("title");
		// initUI must run first: initControl attaches listeners to the views it finds, and
		// setListView creates the adapter that the load callback and onResume use.
		initUI();
		initControl();

		// Runs after initControl so that adapter already exists when the response callback calls
		// it.
		updateChapterList();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// onCreate always runs before onResume, so adapter is set by the time this line is
		// reached.
		adapter.setCurrentIndex(currentIndex);
		adapter.notifyDataSetChanged();

	}

	private void initControl() {

		btnTopMenu.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		setListView();
	}

	public void initUI() {

		lblTitle = (TextView) findViewById(R.id.lblTopTitle);

		btnTopMenu = (ImageView) findViewById(R.id.btnTopLeft);
		btnTopMenu.setImageResource(R.drawable.btntopback);

		btnSearch = (ImageView) findViewById(R.id.btnTopRight);
		btnSearch.setImageResource(R.drawable.ic_search);
		btnSearch.setVisibility(View.VISIBLE);

		lsvChapter = (ListView) findViewById(R.id.lsvChapter);

		lblTitle.setText(title);
		lblTitle.setSelected(true);
		currentIndex = -1;

		if (GlobalValue.preferences != null) {
			GlobalValue.setTypeFont(lblTitle);
		}
	}

	private void updateChapterList() {

		bookId = getIntent().getExtras().getString("bookId");

		ModelManager.getListChapterByBookId(self, bookId, 0, true, new ModelManagerListener() {

			@Override
			public void onSuccess(Object object) {
				String json = (String) object;
				ArrayList<Chapter> arr = ParserUtility.parseListChapters(json);

				// addAll appends rather than replaces; the list starts empty and is loaded once
				// per onCreate, so it ends up holding one response's chapters.
				arrChapter.addAll(arr);

				adapter.setCurrentIndex(currentIndex);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(VolleyError error) {
				ErrorNetworkHandler.processError(self, error);
			}
		});

	}

	private void setListView() {
		adapter = new ChapterAdapter(self, arrChapter);
		lsvChapter.setAdapter(adapter);
		lsvChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes arrChapter directly, which holds because the adapter was
				// built over this same list instance.
				GlobalValue.currentChapter = arrChapter.get(position);
				Bundle b = new Bundle();
				b.putString("bookId", bookId);
				b.putString("bookTitle", title);
				// The position is sent as a String, so row 3 arrives as "3".
				b.putString("pageIndex", "" + position);

				startActivity(DetailBookActivity.class, b);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == btnTopMenu) {
			onBackPressed();
		} else if (v == btnSearch) {
			startActivity(SearchActivity.class);
		}
	}
}
