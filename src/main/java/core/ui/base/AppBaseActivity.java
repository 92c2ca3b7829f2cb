package core.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalbenia.radical.R;

/**
 * Base of the app's screens. It sets the content view from getLayoutId() and, when the layout
 * holds a Toolbar with the id toolbar, makes it the action bar (the theme has none of its own).
 */
public abstract class AppBaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            setToolbar((Toolbar) view);
        }
    }

    protected boolean hasToolbar() {
        return toolbar != null;
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    protected ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    /** Hides the soft keyboard of the focused view, if any. */
    public void hideKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
