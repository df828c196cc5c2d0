/*
 * Fills the reader screen from the intent extras and from the chapter already stored in
 * GlobalValue. A caller must therefore set GlobalValue.currentChapter before starting this screen.
 * The chapter index is also written into ListChapterActivity's static field.
 */
package com.bridatec.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridatec.course.BaseActivity;
import com.bridatec.course.R;
import com.bridatec.course.config.GlobalValue;

/**
 * The reader: shows GlobalValue.currentChapter of the book named by "bookTitle". "pageIndex" is
 * that chapter's index, which the chapter list marks as last read.
 */
public class DetailBookActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_book);
		Bundle extras = getIntent().getExtras();
		// pageIndex arrives as a String. Missing extras, or a missing or non-numeric value, throw
		// here, and the screen fails to open.
		ListChapterActivity.currentIndex = Integer.parseInt(extras.getString("pageIndex"));

		TextView lblTitle = (TextView) findViewById(R.id.lblTopTitle);
		TextView lblChapterTitle = (TextView) findViewById(R.id.lblChapterTitle);
		TextView lblContent = (TextView) findViewById(R.id.lblContent);
		lblTitle.setText(extras.getString("bookTitle"));
		lblChapterTitle.setText(GlobalValue.currentChapter.getTitle());
		lblContent.setText(GlobalValue.currentChapter.getContent());
		// The font is applied only after GlobalValue.constructor has run, because that call sets
		// preferences and the typeface together.
		if (GlobalValue.preferences != null) {
			GlobalValue.setTypeFont(lblTitle, lblChapterTitle, lblContent);
		}
		findViewById(R.id.btnTopLeft).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
