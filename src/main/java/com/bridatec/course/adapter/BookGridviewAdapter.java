/*
 * Supplies grid cells for a list of Book objects: each cell shows the title, a chapter or
 * file-type line, a cover image fetched by URL through AQuery, and a price label. getView reuses
 * recycled cells through a Holder kept in the view's tag, then refills that cell from the Book at
 * the given position. The subscription flag passed to the constructor stays fixed for the
 * adapter's life and decides whether subscription books are marked as purchasable.
 */
package com.bridatec.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bridatec.course.R;
import com.bridatec.course.config.GlobalValue;
import com.bridatec.course.object.Book;

import java.util.List;

public class BookGridviewAdapter extends BaseAdapter {
	public final static String TAG = "Log_BookGridviewAdapter";

	private Activity mainActivity;
	private List<Book> listBooks;
private boolean isSubscrubed;
	private AQuery aq;

	private LayoutInflater layoutInflater;
	/**
	 * With these two flags, AQuery caches cover images on disk but not in memory.
	 */
	private boolean memCache = false;
	private boolean fileCache = true;

	public BookGridviewAdapter(Activity mainactivity, List<Book> listbooks,boolean isSubscrubed) {
		mainActivity = mainactivity;
		listBooks = listbooks;
		
		this.isSubscrubed=isSubscrubed;
		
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
		TextView lblTitle, lblChaplast;
		ImageView imgBook;
		ImageView purchaseLabel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// Child views are looked up only for a new cell; a recycled cell gets its Holder back from
		// the tag set below.
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.item_book, null);
			holder.lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
			// A TextView only runs marquee scrolling while it is selected, if the layout asks for
			// that ellipsize mode.
			holder.lblTitle.setSelected(true);
			holder.lblChaplast = (TextView) convertView
					.findViewById(R.id.lblChapterlast);
			holder.imgBook = (ImageView) convertView
					.findViewById(R.id.imgBookIcon);
			holder.purchaseLabel = (ImageView) convertView
					.findViewById(R.id.purchaseLabel);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Book book = listBooks.get(position);
		// A null entry rebinds nothing, so the cell keeps whatever it showed when it was inflated
		// or recycled.
		if (book != null) {
			aq = new AQuery(mainActivity);

			holder.lblTitle.setText(book.getTitle());

			// billing type 0: free, 2: subscription
			if (book.getBillingType()==0) {
				holder.purchaseLabel.setImageResource(R.drawable.lbl_free);
				holder.purchaseLabel.setVisibility(View.VISIBLE);
			} else if (book.getBillingType()==2 && !isSubscrubed) {
				holder.purchaseLabel.setImageResource(R.drawable.lbl_purchasable);
				holder.purchaseLabel.setVisibility(View.VISIBLE);

			} else {
				// This branch runs for a subscribed user on a billing-type-2 book and for any
				// billing type other than 0 or 2. GONE also gives the label's space back to the
				// layout.
				holder.purchaseLabel.setVisibility(View.GONE);
			}
			
			// Type 1 shows the book's chapter title, and types 2 and 3 show a fixed file-type
			// caption.
			if (book.getType() == 1) {
				holder.lblChaplast.setText(book.getTitleChapter());
			} else if (book.getType() == 2) {
				holder.lblChaplast.setText("Type: Epub");
			} else if (book.getType() == 3) {
				holder.lblChaplast.setText("Type: PDF");
			}

			// The font is applied only once GlobalValue.preferences has been set.
			if (GlobalValue.preferences != null)
				GlobalValue.setTypeFont(holder.lblTitle, holder.lblChaplast);

			aq.id(holder.imgBook).image(book.getImage(), memCache, fileCache);

		}

		return convertView;
	}

}
