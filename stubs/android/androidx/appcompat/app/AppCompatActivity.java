/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which is served only as AARs whose classes need
 * R classes that only the Android Gradle toolchain makes: here it is a plain android.app.Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
