/*
 * Shows the saved pronunciation recordings as a list and lets the user delete them one at a time.
 * onCreate finds the views and tints the status bar and top bar from the stored theme color. It
 * then asks WordDetailInterator to delete records with status 0, and asks WordInterator for the
 * record list. The RecyclerView and its adapter are built inside the success callback. Deleting a
 * row removes the stored record first and then the adapter entry. A right-side drawer holds the
 * more-apps menu, and the back key closes it before it leaves the screen.
 */
package rentavio.dictionary.american_english_premium.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.RecordAdapter;
import rentavio.dictionary.american_english_premium.menu.MenuMoreAppDrawnerFragment;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.WordInterator;
import rentavio.dictionary.american_english_premium.model.entity.Record;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

/*
    Nội dung bài trong lịch sử phát âm
    Cho phép xóa bản ghi
 */
public class RecordActivity  extends MyActivity implements View.OnClickListener {
    ImageView ivClose;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    RecordAdapter recordAdapter;
    TextView tvNotification;

    WordInterator wordInterator;
    WordDetailInterator wordDetailInterator;

    RelativeLayout rlTopBar;
    Toolbar toolbar;
    ImageView ivMore;
    /**
     * Set in initID; it must be found before onCreate hands it to the drawer fragment and before
     * onClick or onBackPressed use it.
     */
    DrawerLayout drawerLayout = null;

    //set màu cho cái topbar
    private void SetColorStatusBar() {
        // The same theme string is parsed for both bars, so it must be a color string
        // Color.parseColor accepts, such as "#RRGGBB"; otherwise parseColor throws
        // IllegalArgumentException.
        String theme = Session.getColorTheme(this);
        //change color for bar background
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // The window must draw the system bar background and drop the translucent status flag,
            // or the status bar color set next does not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(theme));
        }
        //change color for toolbar
        rlTopBar.setBackgroundColor(Color.parseColor(theme));
    }

    private void initID() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);

        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initID();
        // Must come after initID, because it paints rlTopBar, which initID finds.
        SetColorStatusBar();
        wordInterator = new WordInterator(this);
        wordDetailInterator = new WordDetailInterator(this);

        // Issued before the record list is requested.
        wordDetailInterator.DeleteGhiAmByStatus(0);

        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The fragment is found by id in activity_record, so that layout must contain
        // fragment_navigation_drawer, or the cast and setUp fail.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        wordInterator.GetListRecord(new LoadCallBackListenerOut<ArrayList<Record>>() {
            @Override
            public void onSuccess(ArrayList<Record> records) {
                // An empty result hides the list and shows "No result" instead; otherwise the text
                // is hidden and the layout manager is set before the adapter is attached.
                if(records.size()>0)
                {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    LinearLayoutManager layoutManager=new LinearLayoutManager(RecordActivity.this);
                    recyclerList.setLayoutManager(layoutManager);

                    recordAdapter=new RecordAdapter(RecordActivity.this,records, new RecordAdapter.Listener() {
                        @Override
                        public void click_remove(Record record,int position) {
                            // The stored record is deleted first and the adapter row is removed
                            // afterwards, so the screen matches storage. The toast is shown
                            // without checking either result.
                            wordDetailInterator.DeleteGhiAmById(record);

                            recordAdapter.remove(record);
                            Toast.makeText(RecordActivity.this, "Remove file record success", Toast.LENGTH_SHORT).show();
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(recordAdapter);

                }else
                {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Record> records) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.ivMore) {
            // Opens from the right edge, the same gravity that onBackPressed checks.
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // If the drawer is open, back only closes it; the activity finishes on the next back
        // press.
        int navigationBarPosition = Gravity.RIGHT;

        if (drawer.isDrawerOpen(navigationBarPosition))
            drawer.closeDrawer(navigationBarPosition);
        else
            super.onBackPressed();
    }

}
