/*
 * Returns typed search text to the activity that started this screen. One click handler serves the
 * back, clear and search buttons and dispatches on the tapped view's id, so each button needs a
 * distinct id in the layout.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Search box of the PDF reader: hands the typed key back to PDFReader as SEARCH_KEY. An empty or
 * blank key keeps the screen open.
 */
public class BookSearchActivity extends Activity implements View.OnClickListener {
    private EditText searchEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_search);
        searchEdit = (EditText) findViewById(R.id.search_key);
        findViewById(R.id.menu_back).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_back) {
            // Finishing without setResult leaves the default RESULT_CANCELED, so the caller gets
            // no key.
            finish();
        } else if (id == R.id.btn_clear) {
            searchEdit.getText().clear();
        } else if (id == R.id.search_button) {
            String key = searchEdit.getText().toString();
            // Only the blank check trims; the key itself goes back untrimmed, so "  cat " arrives
            // as "  cat ".
            if (!key.trim().isEmpty()) {
                setResult(RESULT_OK, new Intent().putExtra("SEARCH_KEY", key));
                finish();
            }
        }
    }
}
