package garnevan.musicplayerforyoutube;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's main screen; its content lies outside these files.
 */
public class MainActivity extends AppCompatActivity {
}
