/*
 * Robolectric tests with native graphics that take MainActivity through its full start-up and
 * inspect the real views. They check that each part is shown on screen and that the sticker sits
 * in the photo frame. They check that each list pairs icon and text by index, that the jewellery
 * grid reuses a cell and its tag, and that the saved grid shows one cell per file. Icons are
 * compared by pixels against the decoded resource, because the drawable in a view is a different
 * object from a freshly decoded one.
 */
package com.torvevan.jewelleryphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevan.jewelleryphotoeditor.sticker.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the editor screen as Android does and checks its lists and grids. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every view in this array must be visible and fit on screen; a new screen part has to be
     * added here to be covered.
     */
    private static final int[] PARTS = {R.id.gv_tools, R.id.fl_photo, R.id.et_sticker_text, R.id.lv_effects,
            R.id.gv_jewellery, R.id.gv_saved};

    private static MainActivity start() {
        // setup() runs create, start, resume and makes the window visible, so views are measured
        // and laid out before the assertions read sizes.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void assertIcon(int resId, View cell, int imageId) {
        ImageView image = (ImageView) cell.findViewById(imageId);
        Bitmap expected = BitmapFactory.decodeResource(image.getResources(), resId);
        // The cast fails with ClassCastException if an adapter sets anything other than a
        // BitmapDrawable.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(expected));
    }

    @Test
    public void startShowsEveryPartOnScreen() {
        MainActivity activity = start();
        // The decor view height serves as the bottom edge of the screen.
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        for (int id : PARTS) {
            View part = activity.findViewById(id);
            int[] at = new int[2];
            part.getLocationOnScreen(at);
            // A part fails if hidden, zero-height, or running past the screen bottom; for example
            // top 900 plus height 200 on a 1000-pixel screen gives 1100 and fails.
            assertTrue(part.isShown() && part.getHeight() > 0 && at[1] + part.getHeight() <= screenHeight);
        }
        assertTrue(((ViewGroup) activity.findViewById(R.id.fl_photo)).getChildAt(0) instanceof TextStickerView);
        // No folder of saved images: an empty grid.
        assertEquals(0, ((AbsListView) activity.findViewById(R.id.gv_saved)).getAdapter().getCount());
    }

    // One item per icon, each showing its icon and the text at the same index of the string-array.
    private static void assertItems(int listId, int[] icons, int imageId, int textsId, int textId) {
        MainActivity activity = start();
        AbsListView list = (AbsListView) activity.findViewById(listId);
        String[] texts = activity.getResources().getStringArray(textsId);
        // Checks that the adapter count equals the icon count, so each icon gets exactly one item.
        assertEquals(icons.length, list.getAdapter().getCount());
        for (int i = 0; i < icons.length; i++) {
            // A null convertView makes the adapter build a fresh item for each position.
            View item = list.getAdapter().getView(i, null, list);
            assertIcon(icons[i], item, imageId);
            assertEquals(texts[i], ((TextView) item.findViewById(textId)).getText().toString());
        }
    }

    @Test
    public void toolStripShowsEachIconWithItsTitle() {
        assertItems(R.id.gv_tools, new int[] {R.drawable.ic_tool_photo, R.drawable.ic_tool_jewellery,
                R.drawable.ic_tool_text}, R.id.iv_tr_img, R.array.tool_titles, R.id.tv_tr_titles);
    }

    @Test
    public void effectsListShowsEachIconWithItsLabel() {
        assertItems(R.id.lv_effects, new int[] {R.drawable.ic_effect_sepia, R.drawable.ic_effect_grey,
                R.drawable.ic_effect_bright}, R.id.iv_effects_img, R.array.effect_labels, R.id.tv_effects_txt);
    }

    @Test
    public void jewelleryGridRecyclesCellWithItsHolder() {
        AbsListView grid = (AbsListView) start().findViewById(R.id.gv_jewellery);
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertIcon(R.drawable.jewel_ring, cell, R.id.iv_imgg);
        Object holder = cell.getTag();
        // Passing the position-0 cell back as convertView for position 2 must return that same
        // view rather than a new one.
        assertSame(cell, grid.getAdapter().getView(2, cell, grid));
        // The holder kept in the tag survives the reuse, and the next line shows the holder's
        // image was rebound to the earring.
        assertSame(holder, cell.getTag());
        assertIcon(R.drawable.jewel_earring, cell, R.id.iv_imgg);
    }

    @Test
    public void savedImagesShowOneCellPerFileAndUndecodableOnesEmpty() throws Exception {
        // Builds the same path MainActivity lists, external storage plus the app name.
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // mkdirs returns true only when it creates the folder, so this assumes each test starts
        // without it.
        assertTrue(folder.mkdirs());
        Bitmap saved = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Opaque colour, written as lossless PNG below, so the exact pixel value can be compared
        // after decoding.
        saved.eraseColor(0xFFC62828);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "saved.png"))) {
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, "broken.png"))) {
            // Plain text bytes under a .png name, which BitmapFactory cannot decode.
            out.write("not an image".getBytes());
        }
        AbsListView grid = (AbsListView) start().findViewById(R.id.gv_saved);
        // Both files count, decodable or not, since the adapter gets every listed name.
        assertEquals(2, grid.getAdapter().getCount());
        int empty = 0;
        // File.list gives no order guarantee, so the loop counts empty cells instead of checking a
        // fixed position.
        for (int i = 0; i < 2; i++) {
            Drawable drawn = ((ImageView) grid.getAdapter().getView(i, null, grid)
                    .findViewById(R.id.iv_list_view_imgs)).getDrawable();
            if (drawn == null) {
                empty++;
            } else {
                // Pixel (1, 1) lies inside the 4 by 4 image, away from any edge.
                assertEquals(0xFFC62828, ((BitmapDrawable) drawn).getBitmap().getPixel(1, 1));
            }
        }
        // Exactly one cell, the broken file, shows no drawable.
        assertEquals(1, empty);
    }
}
