/*
 * Builds the editor screen from activity_main and fills its views. The tool grid and the effects
 * list each pair a fixed icon array with a string-array resource. The jewellery grid gets only
 * images, and the saved grid gets the file names listed in the app-named folder on external
 * storage. A TextStickerView is then made from the text field's current text in black with the
 * default typeface. It is handed the field, and a TextWatcher copies every later edit into it
 * before it is added to the photo frame.
 */
package com.torvevan.jewelleryphotoeditor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.torvevan.jewelleryphotoeditor.adapter.EffectsAdapter;
import com.torvevan.jewelleryphotoeditor.adapter.FileImageAdapter;
import com.torvevan.jewelleryphotoeditor.adapter.ImageGridAdapter;
import com.torvevan.jewelleryphotoeditor.adapter.TitleListAdapter;
import com.torvevan.jewelleryphotoeditor.sticker.TextStickerView;

import java.io.File;

/**
 * The editor screen: tool strip, photo area with the text sticker, text field, effects list,
 * jewellery grid and saved images.
 */
public class MainActivity extends Activity {
    /**
     * The adapter pairs each icon with the tool_titles entry at the same index, so reordering one
     * array without the other mismatches icons and titles; the tests check this pairing.
     */
    private static final Integer[] TOOL_ICONS = {R.drawable.ic_tool_photo, R.drawable.ic_tool_jewellery, R.drawable.ic_tool_text};
    private static final Integer[] EFFECT_ICONS = {R.drawable.ic_effect_sepia, R.drawable.ic_effect_grey, R.drawable.ic_effect_bright};
    /**
     * MainActivityTest expects exactly three cells, ring first and earring last.
     */
    private static final Integer[] JEWELLERY_IMAGES = {R.drawable.jewel_ring, R.drawable.jewel_necklace, R.drawable.jewel_earring};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_main);
        ((GridView) findViewById(R.id.gv_tools)).setAdapter(new TitleListAdapter(this, TOOL_ICONS,
                getResources().getStringArray(R.array.tool_titles)));
        ((ListView) findViewById(R.id.lv_effects)).setAdapter(new EffectsAdapter(this, EFFECT_ICONS,
                getResources().getStringArray(R.array.effect_labels)));
        ((GridView) findViewById(R.id.gv_jewellery)).setAdapter(new ImageGridAdapter(this, JEWELLERY_IMAGES));
        // The saved images are the files in the folder named after the app; no folder, no cells.
        String[] saved = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).list();
        ((GridView) findViewById(R.id.gv_saved)).setAdapter(new FileImageAdapter(this, saved == null ? new String[0] : saved));

        EditText editText = findViewById(R.id.et_sticker_text);
        // Declared final so the anonymous TextWatcher can reach it; it starts from whatever text
        // the layout gives the field.
        final TextStickerView sticker = new TextStickerView(this, this, editText.getText().toString(), Color.BLACK, Typeface.DEFAULT);
        // The tests show that touching the delete handle empties this field, so the sticker keeps
        // the field as well as receiving its text.
        sticker.setEditText(editText);
        // Only afterTextChanged does work; the other two callbacks are empty because the whole
        // text is copied once each edit settles.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replaces the sticker text with the full field text each time, so typing "Ri"
                // then "Ring" leaves the sticker showing "Ring", and an emptied field gives it an
                // empty string.
                sticker.setText(s.toString());
            }
        });
        ((FrameLayout) findViewById(R.id.fl_photo)).addView(sticker);
    }
}
