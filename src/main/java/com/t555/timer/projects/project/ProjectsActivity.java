/*
 * Shows a scrollable list of names read from a Firebase branch chosen by the "loadType" intent
 * extra, with a banner ad at the top. onCreate builds the adapter over a shared list and then
 * starts LoadingTask, which picks the branch and registers a value listener. Each delivery refills
 * the list and asks the adapter to redraw. Tapping a row stores its position in MyAdsManager and
 * shows the interstitial. When the ad closes or fails to load, IndivisualActivity starts with that
 * position and the same loadType.
 */
package com.t555.timer.projects.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Hashtable;

public class ProjectsActivity extends AppCompatActivity {

    private MyAdapter dataAdapter;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so clearing or filling it here changes what the
     * RecyclerView shows after the next notifyDataSetChanged.
     */
    private volatile ArrayList<String> arrayList;
    private ProgressBar progressBar;
    private MyAdsManager intertitialManager;
    private DatabaseReference databaseReference;
    private ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);

        AdView adView = findViewById(R.id.adView_projects);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Each row tap goes through this manager, which owns the position of the tapped row until
        // the detail screen is launched.
        intertitialManager = new MyAdsManager(new InterstitialAd(this));

        arrayList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView_1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to arrayList rather than a copy, which is how the
        // listener's updates reach the rows.
        dataAdapter = new MyAdapter(this, arrayList);
        recyclerView.setAdapter(dataAdapter);
        (new LoadingTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        progressBar = findViewById(R.id.progressBar2);
    }

    @Override
    protected void onDestroy() {
        // Stops the name listener, then empties the shared name list and the adapter's bitmap
        // table when the screen is destroyed.
        if (valueEventListener != null) databaseReference.removeEventListener(valueEventListener);
        dataAdapter.clear();
        super.onDestroy();
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private LayoutInflater inflater;
        private ArrayList<String> data;
        private volatile Hashtable<String, Bitmap> strBitHashtable;
        private Context context;

        public MyAdapter(Context context, ArrayList<String> data) {
            this.inflater = LayoutInflater.from(context);
            this.data = data;
            this.context = context;
            strBitHashtable = new Hashtable<>();
        }

        // inflates the row layout for a new item view
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(R.layout.coustom_row_itemlist, viewGroup, false);
            MyAdapter.ViewHolder viewHolder = new MyAdapter.ViewHolder(view);
            return viewHolder;
        }

        /**
         * Empties both the name list shared with the activity and the bitmap table without
         * notifying the RecyclerView. It is called from onDestroy.
         */
        public void clear() {
            data.clear();
            strBitHashtable.clear();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView2);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getPosition gives the row's adapter position at click time, which later becomes
                // the "POS" extra for the detail screen.
                launchDetailedActivity(getPosition());
            }
        }

        /**
         * The position is stored before show() because the manager launches the detail screen from
         * its close or not-loaded callback and reads pos only then.
         */
        public void launchDetailedActivity(int pos) {
            intertitialManager.setPos(pos);
            intertitialManager.show();
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            // Names are trimmed before display, so " Clock " shows as "Clock".
            String str = data.get(position).trim();
            holder.textView.setText(str);
            holder.textView.setTextColor(Color.DKGRAY);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

    }

    private class LoadingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // A missing extra gives 0, which returns early: no reference and no listener are set
            // up, and the list stays empty.
            switch (getIntent().getIntExtra("loadType", 0)) {
                case UniversalConstants.LOAD_ADVANCE:
                    databaseReference = FirebaseDatabase.getInstance().getReference("docs/names/advance");
                    break;
                case UniversalConstants.LOAD_BIGINERS:
                    databaseReference = FirebaseDatabase.getInstance().getReference("docs/names/biginer");
                    break;
                case 0:
                    return null;
            }
            // The value listener stays registered until onDestroy. Every delivery replaces the list
            // with all children of the branch.
            valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Clearing and notifying right away keeps the adapter from reading positions
                    // past the shrunken list while children are added back one at a time.
                    arrayList.clear();
                    publishProgress();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Each child's value is stored through toString(), so non-string values
                        // appear in their string form.
                        arrayList.add(snapshot.getValue().toString());
                        publishProgress();
                    }
                    // The progress bar is hidden only after the whole snapshot has been copied
                    // into the list.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progressBar.setVisibility(View.GONE);
                    L.s(ProjectsActivity.this, "Fail to load projects");
                }
            });
            return null;
        }


        @Override
        protected void onProgressUpdate(Void... voids) {
            // notifyDataSetChanged redraws every row. It runs once after clearing and once per
            // child, so a branch of 5 names gives 6 redraws.
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    private class MyAdsManager extends IntertitialManager {
        /**
         * Row position of the last tap, 0 until setPos is called.
         */
        private int pos = 0;

        public MyAdsManager(InterstitialAd interstitialAd) {
            super(interstitialAd, UniversalConstants.INTER_COUNT_FOR_PROJECTACTIVITY);
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        protected void executeAfterCloased() {
            launchActivity();
        }

        @Override
        protected void executeAfterAdsNotLoaded() {
            launchActivity();
        }

        private void launchActivity() {
            Intent intent = new Intent(ProjectsActivity.this, IndivisualActivity.class);
            intent.putExtra("POS", pos);
            // loadType is forwarded unchanged, so the detail screen reads the same branch as this
            // list. It is 0 when the extra is absent.
            intent.putExtra("loadType", getIntent().getIntExtra("loadType", 0));
            startActivity(intent);
        }
    }
}
