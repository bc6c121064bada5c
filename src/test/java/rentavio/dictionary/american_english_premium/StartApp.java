/*
 * Runs the app from its launcher through Screens.start and prints the main title and each entry in
 * the adapter's filtered list with its type and spelling. It then draws the whole window into a
 * bitmap and saves it as target/main-screen.png. Native graphics mode gives the decor view real
 * pixels to draw, and the fixed qualifiers set the screen size.
 */
package rentavio.dictionary.american_english_premium;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import rentavio.dictionary.american_english_premium.adapter.SearchWordAdapter;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.view.MainActivity;

/**
 * The start: runs the app from its launcher under Robolectric, prints what the main screen lists
 * and writes target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = Screens.start();
        RecyclerView list = main.findViewById(R.id.recyclerList);
        System.out.println(((TextView) main.findViewById(R.id.tvTitleWord)).getText() + ":");
        for (Word word : ((SearchWordAdapter) list.getAdapter()).mFilteredList) {
            System.out.println("  " + word.getWord() + "  " + word.getType() + "  /" + word.getSpelling() + "/");
        }
        View root = main.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so the bitmap's pixel size equals the decor view's size in
        // dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory the test runs in.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen: " + png.getAbsolutePath());
    }
}
