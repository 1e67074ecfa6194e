// Stand-in for SimpleSearchView (not served here): a search bar with one text field that stays
// hidden until showSearch and reports submitted and changed queries.
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class SimpleSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        boolean onQueryTextCleared();
    }

    private final EditText searchEditText;
    private OnQueryTextListener listener;

    public SimpleSearchView(Context context) {
        this(context, null);
    }

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchEditText = new EditText(context);
        searchEditText.setId(context.getResources().getIdentifier("searchEditText", "id", context.getPackageName()));
        searchEditText.setSingleLine(true);
        addView(searchEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null && actionId != EditorInfo.IME_NULL) {
                if (!listener.onQueryTextSubmit(v.getText().toString())) closeSearch();
                return true;
            }
            return false;
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                if (listener == null) return;
                if (s.length() == 0) listener.onQueryTextCleared(); else listener.onQueryTextChange(s.toString());
            }
        });
        setVisibility(GONE);
    }

    public void setHint(CharSequence hint) {
        searchEditText.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        searchEditText.requestFocus();
    }

    public void closeSearch() {
        searchEditText.setText("");
        setVisibility(GONE);
    }

    /** Back closes an open search and is consumed; otherwise it is left to the page. */
    public boolean onBackPressed() {
        if (!isSearchOpen()) return false;
        closeSearch();
        return true;
    }
}
