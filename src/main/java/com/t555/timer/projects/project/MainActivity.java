/*
 * Builds the home screen: a collapsing toolbar, a banner ad and a vertical list of nine menu
 * labels. Tapping a row stores its position in MyAdsManager and asks it to show an interstitial.
 * Both of its completion hooks, for a closed ad or one that never loaded, call launchActivity,
 * which maps the stored position to a destination screen or a store search page. The list order in
 * onCreate and the case numbers in launchActivity must stay in step, since the position is the
 * only link between a label and its target.
 */
package com.t555.timer.projects.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private MyAdapter adapter;
    private RecyclerView recyclerView;
    private MyAdsManager myAdsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar=(Toolbar)findViewById(R.id.Toolbar);
        setSupportActionBar(toolbar);
        // The home screen has no parent, so the toolbar's up arrow is hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        CollapsingToolbarLayout collapsingToolbarLayout=(CollapsingToolbarLayout)findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitle(getString(R.string.app_name));
        collapsingToolbarLayout.setExpandedTitleColor(Color.BLACK);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));

        //Universal initiations
        UniversalConstants.init(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //Ads
        AdView adView = (AdView) findViewById(R.id.adView);
        // A default request with no extra options; the banner fills in asynchronously after
        // loadAd.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // One manager and one InterstitialAd serve every row of the list.
        myAdsManager=new MyAdsManager(new InterstitialAd(this));

        // Order matters: index 0 here is case 0 in launchActivity, so position 3, "Astable mode
        // calculator", opens AstableActivity. Adding, removing or reordering a label needs the
        // same change in the switch.
        ArrayList<String> dataList=new ArrayList<>();
        dataList.add("Biginers");
        dataList.add("Advance");
        dataList.add("Monostable mode calculator");
        dataList.add("Astable mode calculator");
        dataList.add("Bookmarks");
        dataList.add("About");
        dataList.add("More apps");
        dataList.add("Privacy Policy");
        dataList.add("Offline");


        adapter=new MyAdapter(this,dataList);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView=(RecyclerView)findViewById(R.id.mainMenu_recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the list does not scroll separately from its parent.
        recyclerView.setNestedScrollingEnabled(false);

        //Init coins
        CManager.init(this);
    }



    /**
     * Binds the fixed menu labels to rows and routes each tap through the interstitial manager
     * instead of starting an activity directly.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        private LayoutInflater inflater;
        private ArrayList<String> data;
        private Context context;

        public MyAdapter(Context context, ArrayList<String> data){
            inflater=LayoutInflater.from(context);
            this.data=data;
            this.context=context;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            public TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView=(TextView)itemView.findViewById(R.id.main_menu_textView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getPosition gives the row's position at tap time, which is the index into the
                // label list.
                launchDetailedActivity(getPosition());
            }
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view=inflater.inflate(R.layout.mainmenu_coustom_row,parent,false);

            return new MyAdapter.ViewHolder(view);
        }

        /**
         * setPos must come before show, because the manager's completion hooks read pos to pick
         * the destination; reversing them would open the previously tapped row's screen.
         */
        public void launchDetailedActivity(int position){
            myAdsManager.setPos(position);
            myAdsManager.show();
        }



        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {

            holder.textView.setText(data.get(position));
            // Every label gets the same dark grey color on each bind.
            holder.textView.setTextColor(Color.DKGRAY);

        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Carries the tapped position across the interstitial step; both hooks below open the same
     * destination, so the user reaches the chosen screen whether the ad closed or never loaded.
     */
    private class MyAdsManager extends IntertitialManager{

        /**
         * Starts at 0, so a hook firing before any tap would open the beginner projects list.
         */
        private int pos=0;

        public MyAdsManager(InterstitialAd interstitialAd) {
            super(interstitialAd,UniversalConstants.INTER_COUNT_FOR_MAINACTIVITY);
        }
        public void setPos(int pos){
            this.pos=pos;
        }
        @Override
        protected void executeAfterCloased() {
            launchActivity();
        }

        @Override
        protected void executeAfterAdsNotLoaded() {
            launchActivity();
        }
        private void launchActivity(){
            Intent intent;
            // Cases 0 and 1 share ProjectsActivity and differ only in the loadType extra; case 6
            // hands off through an ACTION_VIEW intent to whatever app handles the search link;
            // default, unreachable with the nine labels, builds an empty Intent.
            switch (pos){
                case 0:
                    intent=new Intent(MainActivity.this,ProjectsActivity.class);
                    intent.putExtra("loadType",UniversalConstants.LOAD_BIGINERS);
                    break;
                case 1:
                    intent=new Intent(MainActivity.this,ProjectsActivity.class);
                    intent.putExtra("loadType",UniversalConstants.LOAD_ADVANCE);
                    break;
                case 2:
                    intent=new Intent(MainActivity.this,MonostableActivity.class);
                    break;
                case 3:
                    intent=new Intent(MainActivity.this,AstableActivity.class);
                    break;
                case 4:
                    intent=new Intent(MainActivity.this,BookmarkActivity.class);
                    break;
                case 5:
                    intent=new Intent(MainActivity.this,AboutActivity.class);
                    break;
                case 6:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/search?q=pub%3A%20Sample_Publisher&c=apps"));
                    break;
                case 7:
                    intent=new Intent(MainActivity.this,PrivacyPolicyActivity.class);
                    break;
                case 8:
                    intent=new Intent(MainActivity.this,OfflineActivity.class);
                    break;
                default:
                    intent=new Intent();
                    break;
            }
            startActivity(intent);
        }
    }
}
