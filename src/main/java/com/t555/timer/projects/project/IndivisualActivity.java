/*
 * Shows one document as a scrolling list of title, text and image rows. Content comes either from
 * a string array in the intent (offline mode) or from a Firebase Realtime Database node chosen by
 * the loadType and POS extras, split on "[br]" markers into rows. IndivisualAdapter sorts rows by
 * their "[title]" and "[img]" markers and loads images from the local image table or from Firebase
 * Storage into images_hasTable, the cache DownloadManager later saves. A floating button menu
 * offers bookmarking and downloading, and tapping an image opens ImageViewerFragment on the back
 * stack.
 */
package com.t555.timer.projects.project;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.Hashtable;

public class IndivisualActivity extends AppCompatActivity implements View.OnClickListener{

    private StorageReference storageReference;
    private RecyclerView recyclerView;
    private IndivisualAdapter adapter;
    private BookmarkManager bookmarkManager;
    private ImageViewerFragment iFrag;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private FloatingActionButton fab,fab1,fab2;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * Open state of the button menu, shared by showActionButtons, hideActionButtons and the image
     * tap handler.
     */
    private Boolean isFabOpen = false;
    private int fabImage,fabImage1,fabImage2;
    /**
     * Full node text before it is split into rows; this is what a download saves. It stays empty
     * in offline mode.
     */
    private String dataString_unbreaked;
    private Rect displayRectangle;
    private DatabaseReference databaseReference;
    /**
     * Kept so onDestroy can detach the live database listener; it is only set once LoadingTask has
     * registered it.
     */
    private ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indivisual);
        AdView adView = (AdView) findViewById(R.id.adView_indivisual);
        adView.loadAd(new AdRequest.Builder().build());

        // Each image row's name is looked up as a child of this "image" folder.
        storageReference = FirebaseStorage.getInstance().getReference().child("image");
        DatabaseHelper helper = new DatabaseHelper(this);
        // A missing database file is created here through onCreate, with empty tables; the asset
        // copy in createDb is not used on this path.
        if(!helper.isDBexist()) {
            helper.getWritableDatabase();
        }
        fabImage = R.drawable.add;
        fabImage1 = R.drawable.heart_white;
        fabImage2 = R.drawable.download;
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        fab.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView_indivisual);
        RecyclerView.LayoutManager rvl = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(rvl);

        // The loadType extra defaults to 0 when it is missing.
        if(getIntent().getIntExtra("loadType",0) == UniversalConstants.LOAD_OFFLINE) {
            dataString_unbreaked = "";
            fab.setVisibility(View.GONE);
            fab1.setVisibility(View.GONE);
            fab2.setVisibility(View.GONE);
            // The offline array is already split into rows, so it goes straight to the adapter and
            // the menu buttons stay hidden.
            adapter = new IndivisualAdapter(this, getIntent().getStringArrayExtra("data"));
            recyclerView.setAdapter(adapter);
        } else {
            // SERIAL_EXECUTOR runs queued tasks one after another.
            new LoadingTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
        // The viewer fragment is added once and hidden; image taps show it through a back stack
        // entry, so Back pops that entry and hides it again.
        iFrag = new ImageViewerFragment();
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        transaction.add(R.id.acti_indivisual,iFrag,"");
        transaction.hide(iFrag);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        if (valueEventListener != null) databaseReference.removeEventListener(valueEventListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.fab:
                if(isFabOpen){
                    hideActionButtons();
                } else {
                    showActionButtons();
                }
                break;

            case R.id.fab1:
                String path=null;
                // POS is zero-based while node paths start at 1; POS 0 with the beginner type
                // gives /docs/biginer/1.
                int pos = getIntent().getIntExtra("POS",-1);
                int loadType = getIntent().getIntExtra("loadType",0);
                switch (loadType){
                    case UniversalConstants.LOAD_BIGINERS:
                        path = "/docs/biginer/"+(pos+1);
                        break;
                    case UniversalConstants.LOAD_ADVANCE:
                        path = "/docs/advance/"+(pos+1);
                        break;
                    default:
                        // Other load types return before the menu is closed.
                        return;
                }
                // bookmarkManager is created by the adapter when it meets a title row. Until such a
                // row has been loaded the bookmark action does nothing.
                if(pos != -1 && bookmarkManager != null) {
                    bookmarkManager.add_remove(v, fab1, adapter.getTitle(), path);
                }
                hideActionButtons();
                break;

            case R.id.fab2:
                hideActionButtons();
                DownloadManager dm = new DownloadManager();
                // A missing extra gives -1, which DownloadManager treats as an unsupported type.
                int fileType = getIntent().getIntExtra("loadType",-1);
                // The adapter only exists after content has arrived, so a tap before that does
                // nothing.
                if(adapter != null)
                    dm.save(fileType, v, this, adapter.images_hasTable, dataString_unbreaked, adapter.getTitle());
                break;
        }
    }

    /**
     * Only fab and fab1 are animated and fab1 made unclickable here; fab2 is not touched.
     */
    private void hideActionButtons(){
        if(isFabOpen && (fab.getVisibility() != View.GONE)) {
            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab1.setClickable(false);
            isFabOpen = false;
        }
    }
    private void showActionButtons(){
        // A missing extra counts as offline here, so the menu stays closed.
        if(getIntent().getIntExtra("loadType",UniversalConstants.LOAD_OFFLINE) != UniversalConstants.LOAD_OFFLINE) {
            if(!isFabOpen && (fab.getVisibility() != View.GONE)) {
                fab.startAnimation(rotate_forward);
                fab1.startAnimation(fab_open);
                fab1.setClickable(true);
                isFabOpen = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back stack entry exists only while the image viewer is shown, so the hidden main
        // button is brought back before super pops that entry.
        if((manager.getBackStackEntryCount()>0) && (getIntent().getIntExtra("loadType",UniversalConstants.LOAD_OFFLINE) != UniversalConstants.LOAD_OFFLINE))
            fab.show();
        super.onBackPressed();
    }

    /**
     * doInBackground only chooses the node and registers the listener; the rows are built later in
     * onDataChange.
     */
    private class LoadingTask extends AsyncTask<Void,Void,Void> {

        private Context context;

        public LoadingTask(Context context){
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String path = null;
            int pos = getIntent().getIntExtra("POS",-1);
            int loadType = getIntent().getIntExtra("loadType",0);
            L.d(""+pos);
            // Bookmark loads don't need POS, because the node path arrives in the "data" extra.
            if ((pos == -1) && (loadType != UniversalConstants.LOAD_BOOKMARK))
                return null;
            else {
                switch (loadType) {
                    default:
                        return null;
                    case UniversalConstants.LOAD_BIGINERS:
                        path = "/docs/biginer/" + (pos + 1);
                        databaseReference = FirebaseDatabase.getInstance().getReference(path);
                        break;
                    case UniversalConstants.LOAD_ADVANCE:
                        path = "/docs/advance/" + (pos + 1);
                        databaseReference = FirebaseDatabase.getInstance().getReference(path);
                        break;
                    case UniversalConstants.LOAD_BOOKMARK:
                        String qpath = getIntent().getStringExtra("data");
                        databaseReference = FirebaseDatabase.getInstance().getReference(qpath);
                        break;
                }
                // addValueEventListener keeps listening until onDestroy. Every later change to the
                // node rebuilds the adapter with the new content. A missing node shows nothing.
                valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.getValue() == null) return;
                        dataString_unbreaked = dataSnapshot.getValue().toString();
                        // The brackets are escaped because split takes a regex;
                        // "[title]Intro[br]Some text[br][img]a.png" gives three rows.
                        adapter = new IndivisualAdapter(context, dataString_unbreaked.split("\\[br\\]"));
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError){
                    }
                });
                return null;
            }
        }
    }

    public class IndivisualAdapter extends RecyclerView.Adapter<IndivisualAdapter.ViewHolder>{

        private String[] data;
        private int[] dataType;
        private int indexOftitle;
        private Context context;
        private LayoutInflater inflater;
        public Hashtable<String, Bitmap> images_hasTable;
        private  DatabaseHelper dbh;
        private Cursor cursor;

        /**
         * data is copied so removing the markers doesn't change the caller's array. Rows marked
         * "[title]" get type 1, rows marked "[img]" get type 2 and all others get type 3. If there
         * are several title rows, the last one sets indexOftitle, and a new BookmarkManager is
         * made for each.
         */
        public IndivisualAdapter(Context context, String[] data){
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data.clone();
            dataType = new int[data.length];
            indexOftitle = 0;
            for(int i=0; i<data.length; i++) {
                if (data[i].contains("[title]")) {
                    dataType[i] = 1;
                    indexOftitle = i;
                    this.data[i] = this.data[i].replace("[title]","");
                    // This sets the activity's bookmarkManager, which the bookmark button uses in
                    // onClick.
                    bookmarkManager = new BookmarkManager(fab1,context,this.data[i]);
                }else if (data[i].contains("[img]")) {
                    dataType[i] = 2;
                    this.data[i] = this.data[i].replace("[img]","");
                }else dataType[i] = 3;
            }
            dbh = new DatabaseHelper(context);
            images_hasTable = new Hashtable<>();
            displayRectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            public ImageView imageView;
            public TextView textView;
            public SpinKitView spinKitView;

            public ViewHolder(View itemView, boolean isImage) {
                super(itemView);
                if(isImage){
                    imageView = (ImageView) itemView.findViewById(R.id.imageView);
                    spinKitView = (SpinKitView) itemView.findViewById(R.id.spin_kit);
                } else{
                    textView = (TextView) itemView.findViewById(R.id.textView);
                }
            }
        }

        @Override
        public IndivisualAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 1://TEXT
                    view = inflater.inflate(R.layout.coustom_row_text, parent, false);
                    return new ViewHolder(view,false);
                case 2://Image
                    view = inflater.inflate(R.layout.coustom_row_image, parent, false);
                    return new ViewHolder(view,true);
                default:
                    view = inflater.inflate(R.layout.coustom_row_text, parent, false);
                    return new ViewHolder(view,false);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            switch (dataType[position]) {
                case 1:
                    TextView textView = holder.textView;
                    textView.setText(data[position]);
                    textView.setTextColor(Color.BLUE);
                    textView.setTextSize(16);
                    break;
                case 2:
                    ImageView imageView = holder.imageView;
                    SpinKitView spinKitView = holder.spinKitView;
                    if(getIntent().getIntExtra("loadType",0) == UniversalConstants.LOAD_OFFLINE){
                        // Offline mode: images come from the local database
                        if(!images_hasTable.containsKey(data[position].trim())){
                            cursor = dbh.getData(DatabaseHelper.TABLE_NAMES[1],new String[]{"NAME","DATA"},"NAME = "+DatabaseUtils.sqlEscapeString(data[position].trim()));
                            if((cursor != null)&&(cursor.getCount() > 0)){
                                cursor.moveToFirst();
                                String n = cursor.getString(cursor.getColumnIndex("NAME"));
                                byte[] b = cursor.getBlob(cursor.getColumnIndex("DATA"));
                                images_hasTable.put(n,BitmapFactory.decodeByteArray(b,0,b.length));
                                imageView.setImageBitmap(images_hasTable.get(cursor.getString(cursor.getColumnIndex("NAME"))));
                                cursor.close();
                                spinKitView.setVisibility(View.GONE);
                            } else if(cursor != null) cursor.close();
                        } else {
                            imageView.setImageBitmap(images_hasTable.get(data[position].trim()));
                            spinKitView.setVisibility(View.GONE);
                        }
                    } else {
                        StorageReference sr = storageReference.child(data[position].trim());
                        ImageLoader il = new ImageLoader(imageView, spinKitView);
                        il.loadImage(sr);
                    }
                    // Each bind replaces the click listener, and the tap passes on whatever
                    // drawable the row shows at that moment.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideActionButtons();
                            fab.hide();
                            iFrag.displayImage(imageView.getDrawable());
                            transaction = manager.beginTransaction();
                            transaction.show(iFrag);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    });
                    break;
                default:
                    holder.textView.setText(data[position]);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return data.length;
        }

        @Override
        public int getItemViewType(int position) {
            return dataType[position];
        }

        /**
         * When no row had a title marker, indexOftitle stays 0 and the first row is returned.
         */
        public String getTitle(){
            return data[indexOftitle];
        }

        /**
         * A new loader is made for each image bind and reports to itself as both success and
         * failure listener.
         */
        private class ImageLoader implements OnSuccessListener<byte[]>, OnFailureListener{

            private ImageView imageView;
            private SpinKitView spinKitView;
            private String name;
            public ImageLoader(ImageView imageView, SpinKitView spinKitView){
                this.imageView = imageView;
                this.spinKitView = spinKitView;
            }

            public void loadImage(StorageReference sr){
                name = sr.getName();
                // The row remembers the image it shows now, so a late result for a recycled row
                // only fills the cache.
                imageView.setTag(name);
                if(images_hasTable.containsKey(name)){
                    imageView.setImageBitmap(images_hasTable.get(name));
                    spinKitView.setVisibility(View.GONE);
                } else {
                    // The size cap is 1024*10240 = 10,485,760 bytes; a larger file ends in
                    // onFailure.
                    sr.getBytes(1024*10240).addOnSuccessListener(this).addOnFailureListener(this);
                }
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure the spinner stays visible and nothing is cached.
                L.s(context,"Fail to load images");
            }

            @Override
            public void onSuccess(byte[] bytes) {
                Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Scales by 2.7 without filtering; a 200x100 image becomes 540x270.
                b = Bitmap.createScaledBitmap(b,(int)(b.getWidth()*2.7),(int)(b.getHeight()*2.7),false);
                if(name.equals(imageView.getTag())) imageView.setImageBitmap(b);
                // The bitmap is cached even when the row now shows another image, so a later bind
                // or a download can use it.
                images_hasTable.put(name,b);
                spinKitView.setVisibility(View.GONE);
            }
        }
    }
}
