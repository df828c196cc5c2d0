/*
 * Shows a paged catalogue of books, fetched page by page from the server, in either a
 * pull-to-refresh grid or a list that share one book list and one set of paging fields.
 * onCreateView binds the widgets, builds both adapters over the same list and loads page 1 through
 * setData; pulling down resets to page 1, and pulling up asks for the next page until totalPage is
 * passed. Tapping a book either sends a non-subscriber to the store or records a view and history
 * entry, loads the book's chapters into GlobalValue and opens DetailBookActivity at the bookmarked
 * chapter.
 */
package com.bridatec.course.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridatec.course.R;
import com.bridatec.course.activity.DetailBookActivity;
import com.bridatec.course.activity.MainActivity;
import com.bridatec.course.activity.SearchActivity;
import com.bridatec.course.activity.StoreActivity;
import com.bridatec.course.adapter.BookGridviewAdapter;
import com.bridatec.course.adapter.BookListViewAdapter;
import com.bridatec.course.config.GlobalValue;
import com.bridatec.course.database.DatabaseUtility;
import com.bridatec.course.modelmanager.ErrorNetworkHandler;
import com.bridatec.course.modelmanager.ModelManager;
import com.bridatec.course.modelmanager.ModelManagerListener;
import com.bridatec.course.modelmanager.ParserUtility;
import com.bridatec.course.object.Book;
import com.bridatec.course.object.Chapter;
import com.bridatec.course.pulltorefresh.library.PullToRefreshBase;
import com.bridatec.course.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.bridatec.course.pulltorefresh.library.PullToRefreshGridView;
import com.bridatec.course.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UpdatedBookFragment extends Fragment implements OnClickListener {
    private static String TAG = "Log_UpdatedBookFragment";
    private MainActivity self;
    private ImageView btnTopMenu, btnSearch, btnChange;
    /**
     * Static, so the grid or list choice is shared by every instance and carries over when the
     * view is rebuilt; btnChange flips it, and setGridView applies it through updateShowView.
     */
    public static boolean isGridView = true;
    private TextView lblTitle, mLblNoChappters;
    private GridView grvBook;
    private ListView lsvBook;
    private PullToRefreshGridView mGridView;
    private PullToRefreshListView mListView;
    private BookGridviewAdapter grv_adapter;
    private BookListViewAdapter lsv_adapter;


    /**
     * The one list behind both adapters, so any change needs both notified; it is created in
     * setGridView, which is why initControl has to run before onCreateView clears it.
     */
    private ArrayList<Book> arrBooks;

    /**
     * hasMoreData decides whether setData sends a request or only shows the no-more-data toast;
     * isSubscribed is a snapshot taken once per view creation.
     */
    private boolean hasMoreData,isSubscribed;
    /**
     * currentPage is 1-based; totalPage is overwritten by every successful page response and read
     * by the pull-up handlers.
     */
    private int currentPage = 1, totalPage;

    private final int LIST_VIEW = 1;
    private final int GRID_VIEW = 2;

    /**
     * Records which widget started the current load, so that setData ends the spinner on that
     * widget; onCreate starts it at GRID_VIEW, which the first load uses.
     */
    private int currentView;

    ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true);
        currentView = GRID_VIEW;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_book, container, false);
        // The cast requires the host to be a MainActivity; self is used for every request, toast
        // and intent below.
        self = (MainActivity) getActivity();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Replaces the current thread's StrictMode policy with one that permits all
            // operations, on SDK levels above Gingerbread.
            ThreadPolicy policy = new ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Adapters and both click handlers use this value; a subscription change shows up only
        // when the view is created again.
        isSubscribed= self.isSubscribed();
        Log.d(TAG,String.valueOf(isSubscribed));
        initUI(view);
        initControl();

        // Paging is reset before the first load: page 1, more data allowed and the list empty (it
        // was just created by setGridView).
        hasMoreData = true;
        currentPage = 1;
        arrBooks.clear();
        setData(true, currentView);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

    }

    private void initUI(View view) {
        lblTitle = (TextView) view.findViewById(R.id.lblTopTitle);
        btnTopMenu = (ImageView) view.findViewById(R.id.btnTopLeft);
        btnSearch = (ImageView) view.findViewById(R.id.btnTopRight);
        btnChange = (ImageView) view.findViewById(R.id.btnChange);
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.grvBook);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lsvBook);
        mLblNoChappters = (TextView) view.findViewById(R.id.lblNoChappers);

        lsvBook = mListView.getRefreshableView();
        grvBook = mGridView.getRefreshableView();

        mGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull down starts over: the list is emptied and the adapters are told at once, so
                // old rows vanish before page 1 arrives and is appended.
                currentView = GRID_VIEW;
                hasMoreData = true;
                currentPage = 1;
                arrBooks.clear();
                updateContent();
                setData(true , currentView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                currentView = GRID_VIEW;
                // Example: with totalPage 3 and currentPage 3, a pull makes it 4, hasMoreData
                // turns false and setData only shows the toast; later pulls keep raising
                // currentPage until a pull down resets it.
                currentPage++;
                if (currentPage > totalPage) {
                    hasMoreData = false;
                }
                setData(false , currentView);
            }
        });

        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same reset as the grid handler, but the finished spinner is the list's because
                // currentView becomes LIST_VIEW.
                currentView = LIST_VIEW;
                hasMoreData = true;
                currentPage = 1;
                arrBooks.clear();
                updateContent();
                setData(true , currentView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentView = LIST_VIEW;
                currentPage++;
                if (currentPage > totalPage) {
                    hasMoreData = false;
                }
                setData(false , currentView);
            }
        });

    }

    private void initControl() {
        btnTopMenu.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnChange.setOnClickListener(this);

        setGridView();

    }

    private void setGridView() {
        // Both adapters get the same arrBooks and the same subscription snapshot, so one fetch
        // fills both views.
        arrBooks = new ArrayList<Book>();
        grv_adapter = new BookGridviewAdapter(self, arrBooks,isSubscribed);
        grvBook.setAdapter(grv_adapter);
        grvBook.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, 
                    final int position, long id) {
                // A book with billing type 2 is blocked for non-subscribers, who are sent to
                // StoreActivity with content_type 2 under request code 10002.
                if(!isSubscribed && arrBooks.get(position).getBillingType()==2){
                    Intent t = new Intent(self, StoreActivity.class);
                    t.putExtra("content_type", 2);
                    startActivityForResult(t, 10002);
                }else{
                    // The view count uses getId, whereas the chapter request below uses getBookId;
                    // the count is sent whether or not the chapters load.
                    countViewBook(arrBooks.get(position).getId());
                    
                    // History gets a row only the first time a book with this id is opened; after
                    // that only the log line is written.
                    if (DatabaseUtility.checkExistsBook(getActivity(),
                            arrBooks.get(position).getId()) == true) {
                        Log.e("", "DATA data da co du lieu");
                    } else {
                        DatabaseUtility.insertHistory(getActivity(),
                                arrBooks.get(position));
                    }
    
                    // Set before the chapter request, so the image is recorded even if that
                    // request fails.
                    GlobalValue.imagebook=arrBooks.get(position).getImage();
                    
                    ModelManager.getListChapterByBookId(self, Integer.toString(arrBooks
                            .get(position).getBookId()), 0, true, new ModelManagerListener() {
    
                        @Override
                        public void onSuccess(Object object) {
                            String json = (String) object;
                            ArrayList<Chapter> arr = ParserUtility
                                    .parseListChapters(json);
                            // The shared chapter list is replaced wholesale, dropping whatever
                            // book was loaded before.
                            GlobalValue.arrChapter.clear();
                            GlobalValue.arrChapter.addAll(arr);
                            // The bookmark indexes the chapter list; one at or past its end opens
                            // the last chapter, and a book without chapters opens nothing.
                            int index = Math.min(arrBooks.get(position).getBookMark(),
                                    arr.size() - 1);
                            // Example: bookmark 5 with 3 chapters gives min(5, 2) = 2, the third
                            // chapter; 0 chapters gives min(5, -1) = -1 and the toast; a negative
                            // bookmark also lands here.
                            if (index < 0) {
                                Toast.makeText(self, R.string.no_chapters, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            GlobalValue.currentChapter = GlobalValue.arrChapter
                                    .get(index);
                            // GlobalValue.book and currentChapter are set only after the index
                            // check, so a book without chapters leaves the previous values in
                            // place.
                            GlobalValue.book = arrBooks.get(position);
                            Bundle b = new Bundle();
                            b.putString("bookTitle", arrBooks.get(position)
                                    .getTitle());
                            b.putString(
                                    "pageIndex",
                                    index + "");
                            // The chapter's index travels as a string under "pageIndex", together
                            // with the book title.
                            startActivity(DetailBookActivity.class, b);
    
                        }
    
                        @Override
                        public void onError(VolleyError error) {
                            ErrorNetworkHandler.processError(self, error);
                        }
                    });
        
                }
            }
        });

        lsv_adapter = new BookListViewAdapter(self, arrBooks,isSubscribed);
        lsvBook.setAdapter(lsv_adapter);
        lsvBook.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {

               // The pull-to-refresh list has a header row, so item positions are offset by one
               if(!isSubscribed && arrBooks.get(position-1).getBillingType()==2){
                    // Example: the first book row is position 1 and maps to arrBooks index 0; the
                    // rest of this branch mirrors the grid handler with that shift.
                    Intent t = new Intent(self, StoreActivity.class);
                    t.putExtra("content_type", 2);
                    startActivityForResult(t, 10002);
                }else{
                    
                    countViewBook(arrBooks.get(position -1).getId());
                    
                    if (DatabaseUtility.checkExistsBook(getActivity(),
                            arrBooks.get(position - 1).getId()) == true) {
                        Log.e("", "DATA data da co du lieu");
                    } else {
                        DatabaseUtility.insertHistory(getActivity(),
                                arrBooks.get(position - 1));
                    }
    
                    GlobalValue.imagebook = arrBooks.get(position - 1).getImage();
    
                    ModelManager.getListChapterByBookId(self, Integer.toString(arrBooks
                            .get(position - 1).getBookId()), 0, true, new ModelManagerListener() {
    
                        @Override
                        public void onSuccess(Object object) {
                            String json = (String) object;
                            ArrayList<Chapter> arr = ParserUtility
                                    .parseListChapters(json);
                            GlobalValue.arrChapter.clear();
                            GlobalValue.arrChapter.addAll(arr);
                            // Same clamping as in the grid handler: the bookmark is capped at the
                            // last chapter index, and an empty list yields -1.
                            int index = Math.min(arrBooks.get(position - 1).getBookMark(),
                                    arr.size() - 1);
                            if (index < 0) {
                                Toast.makeText(self, R.string.no_chapters, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            GlobalValue.currentChapter = GlobalValue.arrChapter
                                    .get(index);
                            GlobalValue.book = arrBooks.get(position - 1);
                            Bundle b = new Bundle();
                            b.putString("bookTitle", arrBooks.get(position - 1)
                                    .getTitle());
                            b.putString(
                                    "pageIndex",
                                    index + "");
                            // Logs the raw row position next to the title of the shifted index,
                            // which helps check the header offset.
                            Log.e("lstChapster",
                                    position + "===="
                                            + arrBooks.get(position - 1).getTitle());
    
                            startActivity(DetailBookActivity.class, b);
    
                        }
    
                        @Override
                        public void onError(VolleyError error) {
                            ErrorNetworkHandler.processError(self, error);
                        }
                    });
               }

            }
        });

        // Applies the static mode, so a rebuilt view opens in whichever layout was last chosen.
        updateShowView(isGridView);
    }

    /**
     * Reports a view of the book to the server; the reply only affects the log, so a failed count
     * never blocks opening the book.
     */
    private void countViewBook(String bookID ){

        ModelManager.getCountViewBook(getActivity(), bookID, true,
                new ModelManagerListener() {

                    @Override
                    public void onSuccess(Object object) {
                        String strJson = (String) object;
                        try {
                            JSONObject json = new JSONObject(strJson);
                            // getString throws JSONException when "status" is missing, which the
                            // catch below prints instead of passing on.
                            if(json.getString("status").equals("SUCCESS")){
                                Log.e(TAG,json.getString("message") );
                            }else{
                                Log.e(TAG,"Fail" );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ErrorNetworkHandler.processError(self, error);
                    }
                });
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is dropped after dismissing so a later call finds nothing to dismiss.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Updates the static flag too, then shows exactly one of the two widgets; both keep their
     * adapters and data while hidden.
     */
    public void updateShowView(boolean isGridView) {

        UpdatedBookFragment.isGridView = isGridView;
        if (isGridView) {
            mListView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        } else {
            mGridView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With more data it requests page currentPage and appends the parsed books to arrBooks;
     * without, it only shows a toast a second later and stops the pull spinner.
     */
    private void setData(boolean isRefresh, final int mode) {
        if (hasMoreData) {
            lblTitle.setText(self.getString(R.string.menuBook));

            ModelManager.getLastChaptersBook(self, currentPage, true,
                    new ModelManagerListener() {

                        @Override
                        public void onSuccess(Object object) {
                            String json = (String) object;
                            ArrayList<Book> arr = ParserUtility.parseListNewBooks(json);
                            // The total comes from the same response, so a pull-up after any
                            // successful page compares against the latest count.
                            totalPage = ParserUtility.getTotalBookPage(json);
                            arrBooks.addAll(arr);
                            // The checked size is of the whole accumulated list, so the empty
                            // label shows only when no page has delivered any book.
                            if (arrBooks.size() < 1) {
                                mLblNoChappters.setVisibility(View.VISIBLE);

                            } else {
                                mLblNoChappters.setVisibility(View.GONE);
                            }
                            grv_adapter.notifyDataSetChanged();
                            lsv_adapter.notifyDataSetChanged();

                            // The spinner is stopped on the widget that started the load; on error
                            // the same is done before the error is handled, so a failed load never
                            // leaves it spinning.
                            switch (currentView) {
                            case LIST_VIEW:
                                mListView.onRefreshComplete();
                                break;
                            case GRID_VIEW:
                                mGridView.onRefreshComplete();
                                break;
                            default:
                                mListView.onRefreshComplete();
                                mGridView.onRefreshComplete();
                                break;
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            switch (currentView) {
                            case LIST_VIEW:
                                mListView.onRefreshComplete();
                                break;
                            case GRID_VIEW:
                                mGridView.onRefreshComplete();
                                break;
                            default:
                                mListView.onRefreshComplete();
                                mGridView.onRefreshComplete();
                                break;
                            }
                            ErrorNetworkHandler.processError(self, error);
                        }
                    });
        } else {
            // The Handler is created on the calling thread, where the toast and spinner stop run
            // 1000 ms later; with any other currentView only the toast is shown.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(self,
                            self.getString(R.string.more_data), Toast.LENGTH_SHORT)
                            .show();

                    switch (currentView) {
                    case LIST_VIEW:
                        Log.e("LIST_VIEW", "LIST_VIEW");
                        mListView.onRefreshComplete();
                        break;
                    case GRID_VIEW:
                        mGridView.onRefreshComplete();
                        break;
                    default:
                        break;
                    }
                }
            }, 1000);
        }

    }

    /**
     * Redraws both views from arrBooks as it stands; the pull-down handlers call it right after
     * clearing the list.
     */
    public void updateContent() {

        grv_adapter.notifyDataSetChanged();
        lsv_adapter.notifyDataSetChanged();
    }

    /**
     * Only the search and change buttons have branches; any other view that reaches this listener,
     * including btnTopMenu, does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSearch) {

            startActivity(SearchActivity.class);

        } else if (v == btnChange) {

            // The toggle reverses the current mode; the data is not reloaded, because both
            // adapters already hold the same list.
            isGridView = !isGridView;
            updateShowView(isGridView);
        }

    }

    /**
     * Opens an activity with extras and the slide animation; the isAdded check matters because
     * this runs from a network callback.
     */
    private void startActivity(Class<?> cls, Bundle bundle) {
        // A book's chapters may arrive after the screen is gone; then nothing is opened.
        if (!isAdded()) {
            return;
        }
        Intent t = new Intent(self, cls);
        t.putExtras(bundle);
        startActivity(t);
        self.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Without extras and without the isAdded check; it is called only from a button click, while
     * the view is on screen.
     */
    private void startActivity(Class<?> cls) {
        Intent t = new Intent(self, cls);
        startActivity(t);
        self.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

}
