/*
 * Gives the UI tests an activity whose whole content is one FrameLayout they can add views to.
 */
package app.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** A plain host screen for the UI kit's controls and dialogs. */
public class UiTestActivity extends AppCompatActivity {
    public FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the AppCompat views are created with it.
        setTheme(com.bratetia.gaj.R.style.AppTheme);
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        setContentView(root);
    }
}
