/*
 * Lets the user search books by a typed key and open one of the results. onCreate reads the saved
 * subscription flag from shared preferences, applies the keep-screen-on setting, finds the views
 * and wires the listeners. The search button and the Enter key both call onSearch, which sends the
 * key to ModelManager and refills arrBooks from the parsed response. The same arrBooks instance
 * backs the adapter, so it is cleared and refilled in place and never reassigned. A tapped result
 * either opens the store or is recorded in history, published through GlobalValue and opened in
 * ListChapterActivity with the "bookId" and "title" extras that screen reads.
 */
package com.bridatec.course.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridatec.course.BaseActivity;
import com.bridatec.course.R;
import com.bridatec.course.adapter.BookListViewAdapter;
import com.bridatec.course.config.GlobalValue;
import com.bridatec.course.database.DatabaseUtility;
import com.bridatec.course.modelmanager.ErrorNetworkHandler;
import com.bridatec.course.modelmanager.ModelManager;
import com.bridatec.course.modelmanager.ModelManagerListener;
import com.bridatec.course.modelmanager.ParserUtility;
import com.bridatec.course.object.Book;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "Log_" + SearchActivity.class.getName();
	private Activity self;
	private ArrayList<Book> arrBooks;
	private ImageView btnTopMenu;
	private TextView lblError;
	private TextView lblTitle;
	private Button btnDelete;
	private ImageView btnSearch;
	private EditText txtSearch;
	private ListView lsvSearch;
	private BookListViewAdapter adapter;
	private String searchKey = "";
	/**
	 * Read once in onCreate and handed to the adapter; nothing in this class updates it
	 * afterwards.
	 */
	private boolean isSubscribed;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_search);
		sharedPreferences = getSharedPreferences("CoursesWingChung", Context.MODE_PRIVATE);
		// Defaults to false when the key has never been written, so a user with no stored flag
		// counts as not subscribed.
		isSubscribed = sharedPreferences.getBoolean("is_subscribed", false);
		self = this;
		// updateScreenOn dereferences GlobalValue.preferences with no null check, so it has to be
		// set up before this screen opens.
		updateScreenOn();
		initUI();

		initControl();
	}

	public void updateScreenOn() {
		// Both branches touch the flag, so a window that had keep-screen-on set loses it when the
		// setting is off.
		if (GlobalValue.preferences.isScreenOn()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initUI() {
		lblError = (TextView) findViewById(R.id.lblError);

		btnTopMenu = (ImageView) findViewById(R.id.btnTopLeft);
		btnTopMenu.setImageResource(R.drawable.btntopback);
		lblTitle = (TextView) findViewById(R.id.lblTopTitle);

		txtSearch = (EditText) findViewById(R.id.txtSearch);
		btnSearch = (ImageView) findViewById(R.id.btnSearhNormal);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		lsvSearch = (ListView) findViewById(R.id.lsvSearch);

	}

	private void initControl() {
		// The error label is visible from the start and is hidden only after a search returns at
		// least one book.
		lblError.setVisibility(View.VISIBLE);
		lblTitle.setText(getString(R.string.menuSearch));
		// The list and adapter are created before the listeners that call onSearch, so a search
		// can never run against a null list.
		initListView();
		btnTopMenu.setOnClickListener(this);

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtSearch.setText("");
			}
		});

		txtSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Both paths return false, so the key event also goes on to the EditText's own
				// handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					onSearch();
				} else {
					return false;
				}
				return false;
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSearch();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initListView() {
		// This list object is the one the adapter holds; later code changes its contents only,
		// never the reference.
		arrBooks = new ArrayList<Book>();
		adapter = new BookListViewAdapter(self, arrBooks, isSubscribed);
		lsvSearch.setAdapter(adapter);

		lsvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subscription-only books send non-subscribers to the store
				if (!isSubscribed && arrBooks.get(position).getBillingType() == 2){
					Intent intent = new Intent(self, StoreActivity.class);
					intent.putExtra("content_type", 2);
					// Request code 10002; this class's onActivityResult only calls super, so the
					// store's result is not acted on here.
					startActivityForResult(intent, 10002);
				} else {
					// checkExistsBook guards insertHistory, so a book id already found in the
					// database is not inserted again.
					boolean isStored = DatabaseUtility.checkExistsBook(SearchActivity.this, arrBooks.get(position).getId());
					if (isStored == false) {
						DatabaseUtility.insertHistory(SearchActivity.this, arrBooks.get(position));
					}
					GlobalValue.book =arrBooks.get(position);
					GlobalValue.imagebook = arrBooks.get(position).getImage();
					Bundle b = new Bundle();
					b.putString("bookId", arrBooks.get(position).getId());
					b.putString("title", arrBooks.get(position).getTitle());
					startActivity(ListChapterActivity.class, b);
				}

			}
		});
	}

	private void onSearch() {
		searchKey = txtSearch.getText().toString();
		// An empty key sends no request: the current list stays, the error label is shown and a
		// toast asks for a key. A key of only spaces is not empty and is sent.
		if (!searchKey.isEmpty()) {
			ModelManager.searchBooksByKey(self, searchKey, true, new ModelManagerListener() {

				@Override
				public void onSuccess(Object object) {
					String json = (String) object;
					// Clearing first makes each result replace the previous one; an empty parse
					// leaves the list empty and shows the error label.
					arrBooks.clear();
					ArrayList<Book> arr = ParserUtility.parseListNewBooks(json);
					arrBooks.addAll(arr);

					if (arrBooks.size() > 0) {
						adapter.notifyDataSetChanged();

						lblError.setVisibility(View.GONE);
					} else {
						adapter.notifyDataSetChanged();

						lblError.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onError(VolleyError error) {
					// On a network error the previous results stay in the list.
					ErrorNetworkHandler.processError(self, error);
				}
			});
		} else {
			adapter.notifyDataSetChanged();
			lblError.setVisibility(View.VISIBLE);
			Toast.makeText(self, getString(R.string.input_key_search), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnTopMenu) {
			onBackPressed();
		}
	}
}
