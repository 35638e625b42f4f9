package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common superclass for the app's activities. It adds nothing to AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {

}
