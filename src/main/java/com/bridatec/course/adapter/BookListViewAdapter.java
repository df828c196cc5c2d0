/*
 * Supplies list rows for Book objects, much like the grid adapter, but with an author line and a
 * cover that falls back to a placeholder drawable. getView inflates a row and caches its child
 * views in a Holder stored as the row's tag, or takes that Holder back from a recycled row, and
 * then binds the Book at the given position. The subscription flag is fixed at construction and
 * only decides whether subscription books show the purchasable label.
 */
package com.bridatec.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bridatec.course.R;
import com.bridatec.course.config.GlobalValue;
import com.bridatec.course.object.Book;
import com.bridatec.course.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BookListViewAdapter extends BaseAdapter {
	public final static String TAG = "Log_BookListViewAdapter";

	private Activity mainActivity;
	private List<Book> listBooks;
	private boolean isSubscrubed;

	private AQuery aq;

	private LayoutInflater layoutInflater;
	private boolean memCache = false;
	private boolean fileCache = true;

	/**
	 * The list is held by reference, not copied, so getCount follows any later changes made to it.
	 */
	public BookListViewAdapter(Activity mainactivity,
			ArrayList<Book> listbooks,boolean isSubscrubed) {
		mainActivity = mainactivity;
		listBooks = listbooks;

		this.isSubscrubed = isSubscrubed;

		layoutInflater = (LayoutInflater) mainactivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listBooks.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class Holder {
		TextView lblBookTitle, lblChaplast, lblAuthor;
		ImageView imgBook;
		ImageView purchaseLabel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// Child lookups and the image sizing call run only when a new row is inflated; recycled
		// rows skip both.
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.item_list_main, null);
			holder.lblBookTitle = (TextView) convertView
					.findViewById(R.id.lblBookTitle);
			holder.imgBook = (ImageView) convertView
					.findViewById(R.id.imgBookIcon);

			holder.lblAuthor = (TextView) convertView
					.findViewById(R.id.lblAuthor);

			holder.lblChaplast = (TextView) convertView
					.findViewById(R.id.lblChapterlat);

			holder.purchaseLabel = (ImageView) convertView
					.findViewById(R.id.purchaseLabel);

			Utils.calViewRatio(mainActivity, holder.imgBook, 16, 9, 0);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Book book = listBooks.get(position);

		if (book != null) {
			aq = new AQuery(mainActivity);

			// This runs on every bind, including for recycled rows, but only while
			// GlobalValue.preferences exists.
			if (GlobalValue.preferences != null) {
				GlobalValue.setTypeFont(holder.lblBookTitle, holder.lblAuthor,
						holder.lblChaplast);
			}

			holder.lblBookTitle.setText(book.getTitle());

			holder.lblAuthor.setText("By " + book.getAuthor());

            // billing type 0: free, 2: subscription
            if (book.getBillingType()==0) {
                holder.purchaseLabel.setImageResource(R.drawable.lbl_free);
                holder.purchaseLabel.setVisibility(View.VISIBLE);

            } else if (book.getBillingType()==2 && !isSubscrubed) {
                holder.purchaseLabel
                        .setImageResource(R.drawable.lbl_purchasable);
                holder.purchaseLabel.setVisibility(View.VISIBLE);
            } else {
                // The label is hidden for a subscribed user on a billing-type-2 book and for
                // billing types other than 0 and 2.
                holder.purchaseLabel.setVisibility(View.GONE);
            }

			// Only type 1 shows text here. Types 2 and 3 clear the label so that a recycled row
			// does not keep another book's chapter title.
			if (book.getType() == 1)
				holder.lblChaplast.setText(book.getTitleChapter());
			else if (book.getType() == 2) {
				holder.lblChaplast.setText("");
			} else if (book.getType() == 3) {
				holder.lblChaplast.setText("");
			}

			// After the two cache flags, 0 is the target width, so no downsampling is done, and
			// no_image_available is the fallback shown when loading fails. The callback only calls
			// the BitmapAjaxCallback behaviour it overrides.
			aq.id(holder.imgBook).image(book.getImage(), memCache, fileCache, 0,
					R.drawable.no_image_available, new BitmapAjaxCallback() {

						@Override
						protected void callback(String url, ImageView iv,
								Bitmap bm, AjaxStatus status) {

							super.callback(url, iv, bm, status);
						}

					});
		}

		return convertView;
	}

}
