/*
 * Sets a toolbar as the action bar and shows an up arrow that closes the screen. The title comes
 * from an intent extra whose key is read from a string resource.
 */
package net.talveren.estante.android.satellite;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * 戻るボタン付きのツールバーとFragmentの置き場所(placeholder_for_fragment)を持つ画面.
 * タイトルはIntentのkey_nav_titleで渡す.
 */
public class BaseBackPageNavigationActivity extends SatelliteBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_page_navigation);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Without the extra, the activity keeps its existing title.
		String title = getIntent().getStringExtra(getString(R.string.key_nav_title));
		if (title != null) {
			setTitle(title);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up only closes this screen; it does not navigate to a parent activity.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
