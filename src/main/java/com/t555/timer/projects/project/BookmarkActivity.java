/*
 * Lists the saved bookmarks from the third database table, lets the user open or delete each one,
 * and shows a banner ad. onCreate reads every ID and NAME row into DataClass items, and the
 * adapter holds that list. Tapping a row's layout stores its position in the interstitial manager
 * and shows the ad; both of the manager's overridden hooks call launchActivity, which looks up
 * that name's URL_PATH and starts IndivisualActivity. Tapping the delete icon removes the database
 * row and the list item, and the adapter's list is the state the holders and the ad manager share.
 */
package com.t555.timer.projects.project;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class BookmarkActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private BookmarkRecyclerViewAdapter adapter;
    private MyAdsManager interstitialManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        AdView mAdView = (AdView) findViewById(R.id.adView_bookmark);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);

        interstitialManager = new MyAdsManager(this, new InterstitialAd(BookmarkActivity.this));

        // Names come out of the database through cvtFromSql, and launchActivity converts them back
        // with cvtToSql to find the row again.
        ArrayList<DataClass> ar = new ArrayList<>();

        DatabaseHelper helper_temp = new DatabaseHelper(this);
        Cursor cursor = helper_temp.getData(DatabaseHelper.TABLE_NAMES[2], new String[]{"ID", "NAME"}, "");
        cursor.moveToFirst();

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop adds
        // nothing and the list is shown empty.
        while (!cursor.isAfterLast()) {
            ar.add(new DataClass(cursor.getInt(cursor.getColumnIndex("ID")), UniversalConstants.cvtFromSql(cursor.getString(cursor.getColumnIndex("NAME")))));
            cursor.moveToNext();
        }

        cursor.close();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_bookmarks);
        adapter = new BookmarkRecyclerViewAdapter(this, ar);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Stores the tapped row's position so that launchActivity can read it later in the ad flow; it
     * must therefore be set before show.
     */
    private void showData(int pos) {
        interstitialManager.setPos(pos);
        interstitialManager.show();
    }

    public class BookmarkRecyclerViewAdapter extends RecyclerView.Adapter<BookmarkRecyclerViewAdapter.mViewHolder> {

        private LayoutInflater inflater;
        private ArrayList<DataClass> data;
        private Context context;

        BookmarkRecyclerViewAdapter(Context context, ArrayList<DataClass> data) {
            inflater = LayoutInflater.from(context);
            this.data = data;
            this.context = context;
        }

        @Override
        public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.coustom_row_bookmarks, parent, false);
            mViewHolder holder = new mViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(mViewHolder holder, int position) {
            // Shows the trimmed name; the stored id is used only for deletion.
            holder.textView.setText(data.get(position).data.trim());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public ArrayList<DataClass> getData() {
            return data;
        }

        public class mViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView textView;
            private ImageView deleteImage;

            public mViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView_Bookmarks);
                deleteImage = (ImageView) itemView.findViewById(R.id.imageViewDelete);
                // The whole row layout and the delete icon both report to the same onClick, which
                // tells them apart by view id.
                RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);
                relativeLayout.setOnClickListener(this);
                deleteImage.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.relativeLayout2) showData(getPosition());
                else if (v.getId() == R.id.imageViewDelete) {
                    DatabaseHelper temp = new DatabaseHelper(context);
                    // The id is read before the item is removed: the row is deleted by its ID,
                    // then the item at that position is dropped and the whole list is redrawn.
                    temp.deleteFromTabe(DatabaseHelper.TABLE_NAMES[2], "ID = ?", new String[]{"" + data.get(getPosition()).id});
                    data.remove(getPosition());
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Remembers which row was tapped, and both of its overridden hooks open that bookmark, so the
     * row opens on either path.
     */
    private class MyAdsManager extends IntertitialManager {

        private int pos;
        private Context context;

        public MyAdsManager(Context context, InterstitialAd interstitialAd) {
            super(interstitialAd, UniversalConstants.INTER_COUNT_FOR_BOOKMARKACTIVITY);
            this.context = context;
            this.pos = 0;
        }

        public void setPos(int i) {
            this.pos = i;
        }

        @Override
        protected void executeAfterCloased() {
            launchActivity();
        }

        @Override
        protected void executeAfterAdsNotLoaded() {
            launchActivity();
        }

        /**
         * Finds URL_PATH by matching NAME rather than ID, so it relies on names being unique in
         * the table; BookmarkManager.save skips a name that is already present.
         */
        private void launchActivity() {
            Intent myIntent = new Intent(BookmarkActivity.this, IndivisualActivity.class);
            myIntent.putExtra("loadType", UniversalConstants.LOAD_BOOKMARK);
            DatabaseHelper temp = new DatabaseHelper(context);
            L.d(adapter.getData().get(this.pos).data);
            Cursor cursor = temp.getData(DatabaseHelper.TABLE_NAMES[2], new String[]{"URL_PATH"}, "NAME = '" + UniversalConstants.cvtToSql(adapter.getData().get(this.pos).data) + "'");
            cursor.moveToFirst();
            // The stored path is converted back with cvtFromSql and passed as the "data" extra
            // next to loadType.
            myIntent.putExtra("data", UniversalConstants.cvtFromSql(cursor.getString(cursor.getColumnIndex("URL_PATH"))));
            cursor.close();
            startActivity(myIntent);
        }

    }

    /**
     * One bookmark row: the table ID used for deletion, and the display name used both for showing
     * and for the URL lookup.
     */
    public class DataClass {

        int id;
        String data;

        public DataClass(int id, String data) {
            this.id = id;
            this.data = data;
        }

    }
}
