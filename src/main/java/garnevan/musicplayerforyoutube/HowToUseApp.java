package garnevan.musicplayerforyoutube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows how to use the app, once: after it Welcome opens MainActivity.
 */
public class HowToUseApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_use);
        Utils.setPrefs(this, "seenhowappworks", "yes");
        findViewById(R.id.start).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
