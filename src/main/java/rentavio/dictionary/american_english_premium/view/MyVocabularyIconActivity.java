/*
 * Lets the user pick an icon name from a fixed grid and returns it to the activity that started
 * this screen. onCreate reads the current icon from the "ICON" extra, binds the views, then fills
 * the list and the grid. Tapping a cell returns that cell's name; tapping close returns the value
 * that came in. Both paths finish with result code 101 and an "ICON" extra.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.VocabularyIconAdapter;
import rentavio.dictionary.american_english_premium.utils.MyActivity;

public class MyVocabularyIconActivity extends MyActivity implements View.OnClickListener{

    RelativeLayout rlTopBar;
    ImageView ivClose;
    GridView gridview;

    VocabularyIconAdapter vocabularyIconAdapter = null;

    ArrayList<String> list = new ArrayList<>();

    /**
     * The icon passed in by the caller, sent back unchanged on close. It is null if the starting
     * intent had no "ICON" extra.
     */
    String icon = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vocabulary_icon);

        //get data extra
        icon = (String) getIntent().getSerializableExtra("ICON");

        // InitId must come first, because LoadData attaches the adapter to gridview.
        InitId();
        LoadData();
    }

    /**
     * The list order is the grid order, so a tapped cell at position i returns list.get(i); for
     * example, the first cell returns "voca_1".
     */
    private void LoadData() {
        list.add("voca_1");
        list.add("voca_2");
        list.add("voca_3");
        list.add("voca_4");
        list.add("voca_5");
        list.add("voca_6");
        list.add("voca_7");
        list.add("voca_8");
        list.add("voca_9");
        list.add("voca_10");
        list.add("voca_11");
        list.add("voca_12");
        list.add("voca_13");
        list.add("voca_14");
        list.add("voca_15");
        list.add("voca_16");
        list.add("voca_17");
        list.add("voca_18");
        list.add("voca_19");
        list.add("voca_20");
        list.add("voca_21");
        list.add("voca_22");
        list.add("voca_23");
        list.add("voca_24");
        list.add("voca_25");
        list.add("voca_26");
        list.add("voca_27");
        list.add("voca_28");
        list.add("voca_29");
        list.add("voca_30");
        list.add("voca_31");
        list.add("voca_32");
        list.add("voca_33");
        list.add("voca_34");
        list.add("voca_35");
        list.add("voca_36");
        list.add("voca_37");
        list.add("voca_38");
        list.add("voca_39");
        list.add("voca_40");
        list.add("voca_41");
        list.add("voca_42");
        list.add("voca_43");
        list.add("ic_aa");
        list.add("ic_b");
        list.add("ic_c");
        list.add("ic_d");
        list.add("ic_e");
        list.add("ic_f");
        list.add("ic_g");
        list.add("ic_h");
        list.add("ic_i");
        list.add("ic_j");
        list.add("ic_k");
        list.add("ic_l");
        list.add("ic_m");
        list.add("ic_n");
        list.add("ic_o");
        list.add("ic_p");
        list.add("ic_q");
        list.add("ic_r");
        list.add("ic_w");
        list.add("ic_y");

        vocabularyIconAdapter = new VocabularyIconAdapter(MyVocabularyIconActivity.this, R.layout.adapter_my_vocabulary_icon_gripview, list);
        gridview.setAdapter(vocabularyIconAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The starting intent is reused, so its other extras go back to the caller as
                // well, with "ICON" overwritten by the chosen name.
                Intent intent = getIntent();
                intent.putExtra("ICON", list.get(i));
                // This is the same result code the close path uses; the two paths differ only in
                // the "ICON" value.
                setResult(101, intent);
                finish();
            }
        });
    }

    private void InitId() {
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        gridview = (GridView) findViewById(R.id.gridview);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivClose:
                // Sends back the icon received at start, so the caller still gets an "ICON" extra
                // when nothing was chosen.
                Intent intent = getIntent();
                intent.putExtra("ICON", icon); //khong co thay doi gi
                setResult(101, intent);
                finish();
                break;
        }
    }
}
