/*
 * Lists saved entries from the first DatabaseHelper table and lets the user open or delete them,
 * alongside a coin count and a button for rewarded ads. Each row holds an ID and a display name;
 * tapping it stores the position in MyAdsManager, whose completion hooks look the entry's DATA up
 * by name, split it on "[br]" and pass the pieces to IndivisualActivity. The delete icon removes
 * the row from the table and the in-memory list together. RewordManager receives the activity's
 * resume, pause and destroy calls, and reward updates CManager's count, the coin label and a
 * stored coin row in the fourth table.
 */
package com.t555.timer.projects.project;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

public class OfflineActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView coinText;
    private ImageView addImage;
    private RewordManager rewordManager;
    private MyAdsManager interstitialManager;
    private RecyclerView recyclerView;
    private OfflineRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_offline);
        setSupportActionBar(toolbar);

        // Created before the views are set up; the lifecycle overrides below forward to it, so it
        // must exist by the first onResume.
        rewordManager=new RewordManager(this);
        //Adding adds
        AdView adView=(AdView)findViewById(R.id.adView_offline);
        AdRequest req=new AdRequest.Builder().build();
        adView.loadAd(req);
        interstitialManager=new MyAdsManager(this,new InterstitialAd(this));


        //Recycler view
        //Set up recycler view
        ArrayList<DataClass> list=new ArrayList<>();
        //First set up a database helper then perform data addition into arraylist
        DatabaseHelper helper=new DatabaseHelper(this);
        Cursor cursor=helper.getData(DatabaseHelper.TABLE_NAMES[0],new String[]{"ID","NAME"},"");
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and the list starts empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            // Names are converted from their stored form for display; MyAdsManager converts them
            // back with cvtToSql to query by name, so the two conversions must match for the
            // lookup to find the row.
            DataClass data=new DataClass(cursor.getInt(cursor.getColumnIndex("ID")),UniversalConstants.cvtFromSql(cursor.getString(cursor.getColumnIndex("NAME"))));
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView_offline_1);
        adapter=new OfflineRecyclerViewAdapter(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        coinText=(TextView)findViewById(R.id.textViewCoins);
        // Shows CManager's count as read at creation; within this screen only reward updates it
        // afterwards.
        coinText.setText(""+CManager.getCoinCount());

        addImage=(ImageView)findViewById(R.id.imageViewAdd);
        addImage.setOnClickListener(this);
    }


    /**
     * One list row: the table ID, used for deletion, and the untrimmed name text, used for the
     * lookup when the entry is opened.
     */
    public class DataClass{
        int id;
        String data;

        public DataClass(int id,String data){
            this.id=id;
            this.data=data;
        }
    }

    private class OfflineRecyclerViewAdapter extends RecyclerView.Adapter<OfflineRecyclerViewAdapter.mViewHolder>{

        private LayoutInflater inflater;
        private ArrayList<DataClass> data;
        private Context context;

        OfflineRecyclerViewAdapter(Context context,ArrayList<DataClass> data){
            inflater=LayoutInflater.from(context);
            this.data=data;
            this.context=context;
        }
        public class mViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView textView;
            private ImageView deleteImage;
            public mViewHolder(View itemView){
                super(itemView);
                textView=(TextView)itemView.findViewById(R.id.textView_Bookmarks);
                deleteImage=(ImageView)itemView.findViewById(R.id.imageViewDelete);
                RelativeLayout relativeLayout=(RelativeLayout)itemView.findViewById(R.id.relativeLayout2);
                relativeLayout.setOnClickListener(this);
                deleteImage.setOnClickListener(this);
            }
            @Override
            public void onClick(View view){
                // The row body opens the entry and the delete icon removes it; the two views have
                // separate IDs so one listener serves both.
                if(view.getId() == R.id.relativeLayout2) {
                    showData(getPosition());
                }
                else if(view.getId()==R.id.imageViewDelete){
                    DatabaseHelper dbHelper=new DatabaseHelper(context);
                    // The row is deleted from the table by its ID before the list entry is
                    // removed, because after data.remove the same position would point at the next
                    // row.
                    dbHelper.deleteFromTabe(DatabaseHelper.TABLE_NAMES[0],"ID = ?",new String[]{""+data.get(getPosition()).id});
                    data.remove(getPosition());
                    // notifyDataSetChanged rebinds every row, so later rows take their shifted
                    // positions.
                    notifyDataSetChanged();
                }
            }
        }
        @Override
        public mViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
            View view=inflater.inflate(R.layout.coustom_row_offline,parent,false);
            return new mViewHolder(view);
        }
        @Override
        public void onBindViewHolder(mViewHolder holder,int position){
            // Trimming applies to display only; the stored name keeps any surrounding spaces, and
            // the lookup in launchActivity uses that untrimmed value.
            holder.textView.setText(data.get(position).data.trim());
        }
        @Override
        public int getItemCount(){
            return data.size();
        }
        public ArrayList<DataClass> getData(){
            return data;
        }
    }
    /**
     * pos is stored first because the completion hooks read it to choose which entry to open.
     */
    private void showData(int pos){
        interstitialManager.setPos(pos);
        interstitialManager.show();
    }
    /**
     * Defers opening an entry until the interstitial step ends: both hooks call launchActivity,
     * whether the ad closed or never loaded.
     */
    private class MyAdsManager extends IntertitialManager{
        private int pos;
        private Context context;
        public MyAdsManager(Context context,InterstitialAd interstitialAd){
            super(interstitialAd,UniversalConstants.INTER_COUNT_FOR_OFFLINEACTIVITY);
            this.context=context;
            pos=0;
        }

        public void setPos(int pos){
            this.pos=pos;
        }

        @Override
        protected void executeAfterCloased(){
            launchActivity();
        }

        @Override
        protected void executeAfterAdsNotLoaded() {
            launchActivity();
        }

        private void launchActivity(){
            //This method should start and launch the required activity....
            //But first get data;
            Intent intent=new Intent(OfflineActivity.this,IndivisualActivity.class);
            intent.putExtra("loadType",UniversalConstants.LOAD_OFFLINE);

            DatabaseHelper dbHelper=new DatabaseHelper(context);
            // Looks the entry up by its name rather than its ID; if several rows share a name, the
            // first row the cursor returns supplies DATA.
            Cursor cursor=dbHelper.getData(DatabaseHelper.TABLE_NAMES[0],new String[]{"DATA"},"NAME = '"+UniversalConstants.cvtToSql(adapter.getData().get(pos).data)+"'");
            cursor.moveToFirst();

            // The regex escapes the brackets so the literal marker "[br]" is the separator, e.g.
            // "Intro[br]Step 1" becomes {"Intro", "Step 1"}, sent as a String array extra.
            intent.putExtra("data",UniversalConstants.cvtFromSql(cursor.getString(cursor.getColumnIndex("DATA"))).split("\\[br\\]"));

            cursor.close();
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view){
        if(view.getId()==R.id.imageViewAdd){
            rewordManager.showAds();
        }
    }
    @Override
    public void onResume(){
        rewordManager.onResume(this);
        super.onResume();
    }
    @Override
    public void onPause(){
        rewordManager.onPause(this);
        super.onPause();
    }
    @Override
    public void onDestroy(){
        rewordManager.onDestroy(this);
        super.onDestroy();
    }
    /**
     * Adds coins, refreshes the label, then stores the new total as the row with ID 0 in the
     * fourth table.
     */
    public void reward(){
        CManager.addCoins();
        coinText.setText(""+CManager.getCoinCount());
        //Now insert the new data into database...
        DatabaseHelper dbHelper=new DatabaseHelper(this);
        Cursor cursor=dbHelper.getData(DatabaseHelper.TABLE_NAMES[3],new String[]{"ID"},"");
        int count=0;
        if(cursor!=null){
            cursor.moveToFirst();
            // The row count decides between a first insert and replacing the existing row.
            count=cursor.getCount();
            cursor.close();
            if(count==0){
                //that means table is empty and should fill the database
                if(dbHelper.insertData(DatabaseHelper.TABLE_NAMES[3],new String[]{"ID","COIN"},new String[]{"0",""+CManager.getCoinCount()})<0){
                    //operation failed!!!
                    L.s(this,"Coin add failed");
                }
            }
            else{
                // Replacing means deleting row 0 and inserting it again with the current total, so
                // the table keeps one coin row for ID 0 rather than a history; the insert runs
                // only when the delete did not return a negative value.
                if(dbHelper.deleteFromTabe(DatabaseHelper.TABLE_NAMES[3],"ID = ?",new String[]{"0"})<0){
                    //operation failed
                    L.s(this,"Coin add failed");
                }
                else{
                    if(dbHelper.insertData(DatabaseHelper.TABLE_NAMES[3],new String[]{"ID","COIN"},new String[]{"0",""+CManager.getCoinCount()})<0){
                        //operation failed!!!
                        L.s(this,"Coin add failed");
                    }
                }
            }

        }
    }
}
